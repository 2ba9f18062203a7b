/*
 * Tests of the incoming call screen, driven through FakePhone's contacts provider, ringing
 * broadcasts and call-state changes. They check that a ring starts MyServices and then
 * CallIncoming, showing the caller's name or "Unknown". They check that accept sends a
 * headset-hook press, and that going off hook swaps the buttons. Going idle must restore audio,
 * stop the timer and finish the screen. They also check that a stored quick reply goes out by SMS,
 * and that a call-back reminder is saved in CallerDatabase.
 */
package com.melvotro.fullscreencallerid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.melvotro.fullscreencallerid.FakePhone.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CallIncomingTest {
    private static final String ADA = "5551234567";
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Registers a contact for ADA before opening the screen, so the tests that use this helper see
     * a caller name rather than "Unknown".
     */
    private CallIncoming ringing() {
        FakePhone.contacts().add("Ada Lovelace", ADA);
        return FakePhone.callScreen(CallIncoming.class, ADA, TelephonyManager.CALL_STATE_RINGING);
    }

    @Test
    public void aRingingCallOpensTheScreenWithTheCallersName() {
        FakePhone.contacts().add("Ada Lovelace", ADA);
        FakePhone.ring(ADA);
        // The ring broadcast first starts MyServices; the activity it leads to is read after this
        // through started().
        assertEquals(MyServices.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // started() takes the intent the app itself launched, so the screen gets whatever "number"
        // extra the app put in it.
        CallIncoming call = FakePhone.callScreen(CallIncoming.class, FakePhone.started(CallIncoming.class), TelephonyManager.CALL_STATE_RINGING);
        assertFalse(call.isFinishing());
        assertEquals(ADA, text(call, R.id.txtincomingno));
        assertEquals("Ada Lovelace", text(call, R.id.txtincomingname));

        // No contact has this number, so the phone_lookup query returns an empty cursor and the
        // name falls back to "Unknown".
        FakePhone.ring("5550000000");
        call = FakePhone.callScreen(CallIncoming.class, FakePhone.started(CallIncoming.class), TelephonyManager.CALL_STATE_RINGING);
        assertEquals("Unknown", text(call, R.id.txtincomingname));
    }

    @Test
    public void acceptAnswersThenHangingUpClosesTheScreen() {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Set before the call so that the check after the call ends shows the ringer mode comes
        // back as vibrate.
        audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        CallIncoming call = ringing();
        audio.setMode(AudioManager.MODE_IN_CALL);

        call.findViewById(R.id.incallaccept).performClick();
        // Advances the main looper by 2.5 s; the duration shows whole seconds only, so it reads
        // "00:02".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals("00:02", text(call, R.id.txtincomingduration));
        List<Integer> hook = new ArrayList<Integer>();
        // Gathers the actions of every media-button broadcast carrying KEYCODE_HEADSETHOOK. Accept
        // must have sent exactly one press: down, then up.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            KeyEvent key = sent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            if (Intent.ACTION_MEDIA_BUTTON.equals(sent.getAction()) && key.getKeyCode() == KeyEvent.KEYCODE_HEADSETHOOK) {
                hook.add(key.getAction());
            }
        }
        assertEquals(List.of(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP), hook);

        // Off hook, the ringing controls are hidden and the in-call controls are shown.
        FakePhone.callState(call, TelephonyManager.CALL_STATE_OFFHOOK, ADA);
        assertEquals(View.GONE, call.findViewById(R.id.incoming_lout_accept).getVisibility());
        assertEquals(View.GONE, call.findViewById(R.id.incoming_lout_decline).getVisibility());
        assertTrue(call.findViewById(R.id.answered_call_btn_decline).isShown());
        assertTrue(call.findViewById(R.id.inrlout).isShown());

        // Android 15 has no ITelephony.endCall: the request fails, is logged, and the screen stays.
        call.findViewById(R.id.answered_call_btn_decline).performClick();
        assertFalse(call.isFinishing());

        FakePhone.callState(call, TelephonyManager.CALL_STATE_IDLE, ADA);
        // Going idle must put the audio mode back to normal and leave the ringer mode as it was
        // before the call.
        assertEquals(AudioManager.MODE_NORMAL, audio.getMode());
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        assertTrue(call.isFinishing());
        // Two more seconds on the clock must not change the text, showing the duration timer
        // stopped when the call ended.
        String ended = text(call, R.id.txtincomingduration);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(ended, text(call, R.id.txtincomingduration));
    }

    @Test
    public void messageSendsTheChosenQuickReplyToTheCaller() {
        // Msg1 to Msg3 supply the three quick-reply rows in order.
        AdHelper.setPreference(app, "Msg1", "Sorry, I can't talk right now.");
        AdHelper.setPreference(app, "Msg2", "I'm on my way");
        AdHelper.setPreference(app, "Msg3", "Can I call you later");
        CallIncoming call = ringing();
        call.findViewById(R.id.message_icon).performClick();
        assertTrue(call.findViewById(R.id.lout_message).isShown());
        assertEquals("Sorry, I can't talk right now.", text(call, R.id.txtmsg1));
        assertEquals("Can I call you later", text(call, R.id.txtmsg3));

        // The second row's text goes through the default SmsManager to the caller's number, and
        // the shadow records what was sent.
        call.findViewById(R.id.lymsg2).performClick();
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals(ADA, sms.getDestinationAddress());
        assertEquals("I'm on my way", sms.getText());
    }

    @Test
    public void remindMeStoresTheCallerAndTheTimeToCallBack() throws Exception {
        CallIncoming call = ringing();
        call.findViewById(R.id.reminde_me_icon).performClick();
        assertTrue(call.findViewById(R.id.lout_remindme).isShown());
        // Waits out seconds 58 and 59, so that the expected time and the app's own clock fall in
        // the same minute.
        while (Calendar.getInstance().get(Calendar.SECOND) > 57) {
            Thread.sleep(500);
        }
        Calendar later = Calendar.getInstance();
        // The fourth reminder choice must store the time 30 minutes from now.
        later.add(Calendar.MINUTE, 30);
        call.findViewById(R.id.lout_rm4).performClick();

        Cursor rows = new CallerDatabase(app).open().queryRecords("callerid");
        assertTrue(rows.moveToFirst());
        assertEquals("Ada Lovelace", rows.getString(rows.getColumnIndex("customername")));
        assertEquals(ADA, rows.getString(rows.getColumnIndex("customerno")));
        // The stored time is hour and minute joined by ":" with no zero padding: 9:05 is expected
        // as "9:5".
        assertEquals(later.get(Calendar.HOUR_OF_DAY) + ":" + later.get(Calendar.MINUTE), rows.getString(rows.getColumnIndex("time")));
        // One tap stores exactly one row.
        assertEquals(1, rows.getCount());
    }
}
