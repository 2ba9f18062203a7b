/*
 * Robolectric tests of the Settings activity. Each test builds the activity, clicks one of its
 * rows, and checks the stored preference, the switch picture, or the activity started, read
 * through the application's shadow. switchRow puts a call-screen switch through an off-then-on
 * cycle. After each click it fakes a call through FakePhone, showing that the matching call screen
 * starts only while the switch is on. The remaining tests cover the share and more rows and the
 * rate-or-exit dialog shown on back.
 */
package com.melvotro.fullscreencallerid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.melvotro.fullscreencallerid.FakePhone.picture;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * setup drives the activity through create, start and resume, so the layout and saved switch
     * states are in place before any view is touched.
     */
    private Settings settings() {
        return Robolectric.buildActivity(Settings.class).setup().get();
    }

    /**
     * Removes and returns the oldest recorded activity start, or null when none is queued, so each
     * call consumes one start.
     */
    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void opensWithItsSixRowsAndTheSavedSwitchStates() {
        // With incoming stored as "nah", the incoming picture (toggleon) must show toggle_off.
        // Outgoing is left unset and its picture (toggleoff) must show toggle_on; switchRow's
        // callers pair the ids the same way.
        AdHelper.setPreference(app, "incoming", "nah");
        Settings settings = settings();
        for (int row : new int[]{R.id.lyincoming, R.id.lyoutgoing, R.id.lychangemsg, R.id.lychangering, R.id.lyshare, R.id.lymore}) {
            assertTrue(settings.findViewById(row).isShown());
        }
        assertEquals(R.drawable.toggle_off, picture(settings, R.id.toggleon));
        assertEquals(R.drawable.toggle_on, picture(settings, R.id.toggleoff));
    }

    /** Taps a switch row twice: the call screen is off, then on again, and the receiver follows it. */
    private void switchRow(int row, String key, int picture, Runnable call, Class<?> screen) {
        Settings settings = settings();
        // The test expects each switch to start on: the first click turns it off and stores "nah",
        // and the second stores "yeah".
        settings.findViewById(row).performClick();
        assertEquals("nah", AdHelper.getPreference(app, key, ""));
        assertEquals(R.drawable.toggle_off, picture(settings, picture));
        call.run();
        // While the switch is off, the faked call must start no activity at all.
        assertNull(nextStarted());

        settings.findViewById(row).performClick();
        assertEquals("yeah", AdHelper.getPreference(app, key, ""));
        assertEquals(R.drawable.toggle_on, picture(settings, picture));
        call.run();
        // Once the switch is back on, the same faked call must start the given screen, compared by
        // class name.
        assertEquals(screen.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void incomingRowTurnsTheIncomingScreenOffAndOn() {
        switchRow(R.id.lyincoming, "incoming", R.id.toggleon, () -> FakePhone.ring("5551234567"), CallIncoming.class);
    }

    @Test
    public void outgoingRowTurnsTheOutgoingScreenOffAndOn() {
        switchRow(R.id.lyoutgoing, "outgoing", R.id.toggleoff, () -> {
            FakePhone.dial("5551234567");
            // Advances the main looper by one second of fake time before the check, so any start
            // posted with a delay after the dial has run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }, CallOutgoing.class);
    }

    @Test
    public void shareRowSendsTheStoreLink() {
        settings().findViewById(R.id.lyshare).performClick();
        Intent share = nextStarted();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // Checks with contains rather than equals, so the shared text may carry more than the
        // link.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)
                .contains("https://play.google.com/store/apps/details?id=com.melvotro.fullscreencallerid"));
    }

    @Test
    public void moreRowOpensThePrivacyPage() {
        settings().findViewById(R.id.lymore).performClick();
        Intent page = nextStarted();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://policy.example/privacy/", page.getDataString());
    }

    @Test
    public void backAsksToRateOrExit() {
        Settings settings = settings();
        settings.onBackPressed();
        // getLatestAlertDialog returns the newest dialog shown; its positive button is the rate
        // choice.
        Button rate = ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Rateus", rate.getText().toString());
        rate.performClick();
        FakePhone.idle();
        Intent store = nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("http://play.google.com/store/apps/details?id=com.melvotro.fullscreencallerid", store.getDataString());
        // Rating leaves the screen open; only the negative Exit button below makes the activity
        // finish.
        assertFalse(settings.isFinishing());

        settings.onBackPressed();
        Button exit = ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("Exit", exit.getText().toString());
        exit.performClick();
        FakePhone.idle();
        assertTrue(settings.isFinishing());
    }
}
