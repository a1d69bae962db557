/*
 * Plays a launcher's part under Robolectric. Each hop goes through startActivity, which loads the
 * class named by the intent's component and builds it from that same intent, so what the splash
 * puts in its intent reaches the next screen.
 */
package app.obvitia.nepali.constitution;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The app's start, not a test: Robolectric is the host. It starts the activity that the manifest
 * marks as launcher, lets the splash's delay run, starts what the splash asks for and prints the
 * screen then showing with the labels of its tiles. Run it with: mvn -q test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = startActivity(launch);
        // Advances the main looper's clock by 5 s, so posts delayed up to then run. A longer
        // splash delay leaves nothing started, and the next line then fails on a null intent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Activity screen = startActivity(shadowOf(splash).getNextStartedActivity());
        System.out.println("Showing: " + screen.getClass().getSimpleName());
        int[] tiles = { R.id.tv_item1, R.id.tv_item2, R.id.tv_item3, R.id.tv_item4, R.id.tv_item5, R.id.tv_item6,
                R.id.tv_item7 };
        for (int tile : tiles) {
            // Each id must name a TextView on the shown screen; a missing id gives null from
            // findViewById and throws here.
            System.out.println("  tile: " + ((TextView) screen.findViewById(tile)).getText());
        }
    }

    private static Activity startActivity(Intent intent) throws ClassNotFoundException {
        // asSubclass throws ClassCastException when the named component is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
