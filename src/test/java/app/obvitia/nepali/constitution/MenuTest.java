/*
 * Robolectric tests of the app's entry path. Splash registers for GCM push and later opens
 * MainActivity, and each MainActivity tile starts its screen. Back on the menu shows an exit
 * dialog, and the Exit screen can close the menu. The tests share the application's
 * started-service and started-activity queues, which each read consumes.
 */
package app.obvitia.nepali.constitution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import app.obvitia.nepali.constitution.gcm.RegisterForGcm;
import app.obvitia.nepali.constitution.searchplaces.NewsPapper;

import cn.pedant.SweetAlert.SweetAlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Test
    public void splashRegistersForPushThenOpensMenuAndKeepsRegistration() {
        Application app = RuntimeEnvironment.getApplication();
        // setup() drives Splash through create, start and resume. By then the REGISTER service
        // intent must have been started.
        ActivityController<Splash> controller = Robolectric.buildActivity(Splash.class).setup();
        Splash splash = controller.get();

        Intent register = shadowOf(app).getNextStartedService();
        assertEquals("com.google.android.c2dm.intent.REGISTER", register.getAction());
        assertEquals(RegisterForGcm.SENDER_ID, register.getStringExtra("sender"));
        Intent reply = new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "id-42");
        // As the GCM service sends it: only a sender holding its SEND permission is heard.
        String gcmSend = "com.google.android.c2dm.permission.SEND";
        app.sendBroadcast(reply, gcmSend);
        // Idling delivers the broadcast to the receiver, which stores id-42 in the gcm
        // preferences.
        shadowOf(Looper.getMainLooper()).idle();

        // Splash is still open before the delay runs. Five simulated seconds are enough for the
        // delayed start of MainActivity and the finish of Splash.
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        controller.pause().stop().destroy();
        assertNull("closing the splash must not unregister the device", shadowOf(app).getNextStartedService());
        // The same intent is resent with the id "late" after Splash is destroyed. If id-42 is
        // still stored, the receiver stopped listening when Splash went away.
        app.sendBroadcast(reply.putExtra("registration_id", "late"), gcmSend);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("id-42", app.getSharedPreferences(RegisterForGcm.PREFERENCES, 0)
                .getString(RegisterForGcm.KEY_REGISTRATION_ID, null));
    }

    @Test
    public void backOnSplashLeavesWithoutOpeningMenuLater() {
        ActivityController<Splash> controller = Robolectric.buildActivity(Splash.class).setup();
        // Back during the delay, followed by destroy, must cancel the pending start, so no
        // activity appears even after five simulated seconds.
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void eachTileOpensItsScreen() {
        int[] tiles = { R.id.MenuItem1, R.id.MenuItem2, R.id.MenuItem3, R.id.MenuItem4, R.id.MenuItem5,
                R.id.MenuItem6, R.id.MenuItem7 };
        Class<?>[] screens = { ContentList.class, AgreementList.class, ConstituentMembers.class, NewsPapper.class,
                PrimeMinister.class, SearchPlaces.class, ContentList.class };
        // Tiles 1 and 7 both open ContentList and differ only in the static
        // ContentList.CONSTITUTION_TYPE each sets before starting it. Null means that tile's type
        // is not checked.
        String[] constitutionTypes = { "OLD", null, null, null, null, null, "NEW" };
        MainActivity menu = Screens.menu();
        for (int i = 0; i < tiles.length; i++) {
            // One menu instance is reused, and getNextStartedActivity removes each intent it
            // returns, so every iteration sees only its own tile's intent.
            menu.findViewById(tiles[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
            if (constitutionTypes[i] != null) {
                assertEquals(constitutionTypes[i], ContentList.CONSTITUTION_TYPE);
            }
        }
    }

    @Test
    public void backShowsExitDialogWhoseNopeStaysAndExitCloses() {
        MainActivity menu = Screens.menu();
        menu.onBackPressed();
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        // The confirm button is the Nope choice. The dialog closes after its animation, hence the
        // one-second idle, and the menu stays open.
        dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(dialog.isShowing());
        assertFalse(menu.isFinishing());

        menu.onBackPressed();
        dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The cancel button is the exit choice here and finishes MainActivity.
        dialog.findViewById(cn.pedant.SweetAlert.R.id.cancel_button).performClick();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void exitScreenClosesMenuWithExitAndOnlyItselfWithCancel() {
        MainActivity menu = Screens.menu();
        // Exit is built while the menu is still alive. Its cancel button must close only Exit
        // itself.
        Activity exit = Robolectric.buildActivity(Exit.class).setup().get();
        exit.findViewById(R.id.btn_cancel).performClick();
        assertTrue(exit.isFinishing());
        assertFalse(menu.isFinishing());

        exit = Robolectric.buildActivity(Exit.class).setup().get();
        // A new Exit's exit button must also finish the earlier MainActivity, so Exit reaches
        // beyond its own screen.
        exit.findViewById(R.id.btn_exit).performClick();
        assertTrue(exit.isFinishing());
        assertTrue(menu.isFinishing());
    }
}
