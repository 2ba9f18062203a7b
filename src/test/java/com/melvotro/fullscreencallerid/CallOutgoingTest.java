/*
 * Tests of the outgoing call screen and the call broadcasts. A dialled number opens CallOutgoing
 * after a delay and times the call. On idle the screen unmutes, turns the speaker off, stops the
 * timer and finishes. Service codes, short numbers and phone-state broadcasts without extras start
 * nothing. If MyServices is already running, a ring opens CallIncoming directly. The mute, speaker
 * and keypad buttons behave alike on both call screens.
 */
package com.melvotro.fullscreencallerid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.melvotro.fullscreencallerid.FakePhone.picture;
import static com.melvotro.fullscreencallerid.FakePhone.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CallOutgoingTest {
    private static final String ADA = "5551234567";
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Moves the main looper's clock forward and runs every post that falls due in that time.
     */
    private static void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void aDialledCallOpensTheScreenThatTimesItAndClosesWhenItEnds() {
        FakePhone.contacts().add("Ada Lovelace", ADA);
        FakePhone.dial(ADA);
        // Nothing has started at 600 ms but the screen has by 700 ms, so the dial delay lies above
        // 600 ms and at most 700 ms.
        later(600);
        assertNull(shadowOf(app).getNextStartedActivity());
        later(100);
        CallOutgoing call = FakePhone.callScreen(CallOutgoing.class, FakePhone.started(CallOutgoing.class), TelephonyManager.CALL_STATE_OFFHOOK);
        assertEquals(ADA, text(call, R.id.txtoutgoingno));
        assertEquals("Ada Lovelace", text(call, R.id.txtoutgoingname));
        // 3.5 s shows as whole seconds: "00:03".
        later(3500);
        assertEquals("00:03", text(call, R.id.txtoutgoingduration));
        // Android 15 has no ITelephony.endCall: the request fails, is logged, and the screen stays.
        call.findViewById(R.id.anscalldecline).performClick();
        assertFalse(call.isFinishing());

        AudioManager audio = (AudioManager) call.getSystemService(Context.AUDIO_SERVICE);
        // Both are switched on before the call ends, so the checks that follow show idle switches
        // them off.
        audio.setMicrophoneMute(true);
        audio.setSpeakerphoneOn(true);
        FakePhone.callState(call, TelephonyManager.CALL_STATE_IDLE, ADA);
        assertFalse(audio.isMicrophoneMute());
        assertFalse(audio.isSpeakerphoneOn());
        assertTrue(call.isFinishing());
        // The duration must stay "00:03" after two more seconds, so the timer has stopped.
        later(2000);
        assertEquals("00:03", text(call, R.id.txtoutgoingduration));
    }

    @Test
    public void theReceiverSkipsCodesShortNumbersAndBroadcastsWithoutExtras() {
        // A code starting with "*" and a five-digit number must both be ignored.
        FakePhone.dial("*100#");
        FakePhone.dial("12345");
        later(1000);
        assertNull(shadowOf(app).getNextStartedActivity());
        // Clears any service starts from the dials, so the next check sees only what the
        // extra-less broadcast causes.
        shadowOf(app).clearStartedServices();

        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        FakePhone.idle();
        assertNull(shadowOf(app).getNextStartedService());

        // Reports MyServices as already running; a ring must then skip starting the service and
        // open CallIncoming itself.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, MyServices.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(List.of(running));
        FakePhone.ring(ADA);
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(CallIncoming.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void muteSpeakerAndKeypadOnBothCallScreens() {
        // Both screens are opened off hook with the same number, and every check below runs on
        // each.
        Activity[] screens = {
                FakePhone.callScreen(CallIncoming.class, ADA, TelephonyManager.CALL_STATE_OFFHOOK),
                FakePhone.callScreen(CallOutgoing.class, ADA, TelephonyManager.CALL_STATE_OFFHOOK)};
        for (Activity screen : screens) {
            AudioManager audio = (AudioManager) screen.getSystemService(Context.AUDIO_SERVICE);
            // Muting also sets the audio mode to MODE_IN_CALL, and unmuting sets it back to
            // MODE_NORMAL; the icon follows each state.
            screen.findViewById(R.id.imgmute).performClick();
            assertTrue(audio.isMicrophoneMute());
            assertEquals(AudioManager.MODE_IN_CALL, audio.getMode());
            assertEquals(R.drawable.muteon, picture(screen, R.id.imgmute));
            screen.findViewById(R.id.imgmute).performClick();
            assertFalse(audio.isMicrophoneMute());
            assertEquals(AudioManager.MODE_NORMAL, audio.getMode());
            assertEquals(R.drawable.muteoff, picture(screen, R.id.imgmute));

            screen.findViewById(R.id.imgspeaker).performClick();
            assertTrue(audio.isSpeakerphoneOn());
            assertEquals(R.drawable.speskeron, picture(screen, R.id.imgspeaker));
            screen.findViewById(R.id.imgspeaker).performClick();
            assertFalse(audio.isSpeakerphoneOn());
            assertEquals(R.drawable.speskeroff, picture(screen, R.id.imgspeaker));

            // Opening the keypad leaves its button unclickable.
            screen.findViewById(R.id.imgdialer).performClick();
            assertFalse(screen.findViewById(R.id.imgdialer).isClickable());
        }
    }
}
