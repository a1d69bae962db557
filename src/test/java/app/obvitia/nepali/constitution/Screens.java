/*
 * Plays the system's part for screen tests under Robolectric. menu() builds a set-up MainActivity,
 * and tile() clicks a view on a fresh one. next() reads the intent that the click recorded, checks
 * its target class by name and builds that activity from the same intent, so its extras arrive.
 * await() and row() serve screens that load data in the background or show lists.
 */
package app.obvitia.nepali.constitution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

/** Test helper: plays the host's part of starting the screens that the app asks for. */
final class Screens {

    private Screens() {
    }

    static MainActivity menu() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps the tile and starts the screen that it asks for, which must be of the given type. */
    static <T extends Activity> T tile(int tileId, Class<T> expected) {
        MainActivity menu = menu();
        menu.findViewById(tileId).performClick();
        return next(menu, expected);
    }

    static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // When nothing was started the intent is null, and this throws NullPointerException before
        // any comparison.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Runs the main looper until the condition holds, while background work goes on. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // Runs at most 400 rounds of 25 ms, about 10 s of sleeping, before the final assertion
        // fails.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /** The row view that the list's own adapter makes for the position. */
    static View row(AdapterView<?> list, int position) {
        return list.getAdapter().getView(position, null, list);
    }
}
