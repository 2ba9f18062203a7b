/*
 * Drives a full-screen call screen for the number passed in the "number" extra: onCreate binds the
 * views, saves the ringer mode, registers a CallStateListener and wires the reply, reminder, mute,
 * speaker, dialer and contact controls, and may load an ad. The listener then steers the screen by
 * call state: ringing arms accept and decline, off-hook swaps in the in-call controls, and idle
 * restores audio, stops the duration timer and finishes. Declining, hanging up, sending a quick
 * reply and saving a reminder all go through endCall, which finishes the screen after a second.
 * The remindShown and messageShown flags are shared between the overlay listeners and
 * onBackPressed.
 */
package com.melvotro.fullscreencallerid;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.support.v4.content.res.ResourcesCompat;
import android.telephony.PhoneStateListener;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.android.internal.telephony.ITelephony;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The screen stays open until the call goes idle or endCall's timer fires, since back presses only
 * close overlays.
 */
public class CallIncoming extends Activity {

    TextView nameText, numberText, durationText, msgText, remindText,
            acceptText, endText, muteText, dialerText, speakerText, addText,
            faceTimeText, contactText,remindMeText,fiveMinText,tenMinText,thirtyMinText,sixtyMinText,
            messageCancelText,messageText,
            msg1Text,msg2Text,msg3Text,cancelText;

    RelativeLayout messageLayout, remindLayout,declineCallLayout,acceptCallLayout,answeredDeclineLayout,inCallLayout;

    FrameLayout remindMeLayout,messageOptionsLayout;

    LinearLayout cancelLayout, msg1Layout, msg2Layout, msg3Layout,
            incomingDeclineLayout,incomingAcceptLayout,messageIcon,remindMeIcon,
            remindCancelLayout,remind1Layout,remind2Layout,remind4Layout,remind5Layout;

    ImageView speakerImage, muteImage, dialerImage,
            contactImage, faceTimeImage, addCallImage;

    /**
     * A no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread, so timerRunnable runs there and may update durationText.
     */
    private Handler handler = new Handler();

    Context baseContext = getBaseContext();

    /**
     * Uptime in milliseconds at the moment accept was tapped; the timer measures from here, not
     * from when the call was actually picked up.
     */
    private long pressStartTime = 0L;
    private long elapsedMillis = 0L;
    /**
     * Added to the live span to give totalElapsedMillis, the value shown; nothing in this class
     * assigns it after its initial 0.
     */
    private long savedElapsedMillis = 0L;
    private long totalElapsedMillis = 0L;

    /**
     * Stays empty until onCreate reads the "number" extra; replies and reminders use this field,
     * not the displayed number.
     */
    String phoneNumber = "";

    /**
     * String flags, "1" while the reminder or message overlay is visible and "0" otherwise;
     * onBackPressed reads them to decide what to close.
     */
    String messageShown = "0", remindShown = "0";

    /**
     * Read in onCreate before any call handling and written back when the call goes idle.
     */
    int ringerMode;

    /**
     * Both kept in fields so the idle branch can unregister the listener from the same manager it
     * was registered with.
     */
    CallStateListener stateListener;
    TelephonyManager telephonyManager;
    /**
     * Kept in a field so the load callback can show the same ad object it was created with.
     */
    private com.facebook.ads.InterstitialAd interstitialAd;

    private ITelephony iTelephony;

    /**
     * Returns the display name of the first PhoneLookup match for the number, or null when nothing
     * matches or the query yields no cursor. The number is URI-encoded so characters such as + or
     * # stay inside one path segment. Callers treat null as "Unknown" and call this a second time
     * when a name exists, so two queries run.
     */
    public static String lookupContactName(Context context, String phoneNumber) {
        Cursor cursor = null;
        String contactName = null;
        ContentResolver contentResolver = context.getContentResolver();
        cursor = contentResolver.query(Uri.withAppendedPath(
                ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri
                        .encode(phoneNumber)), new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                contactName = cursor.getString(cursor
                        .getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
            }

            // The cursor is closed after reading, whether or not a row was found.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return contactName;
    }

    /**
     * Receives call state changes for as long as it is registered; the idle branch unregisters it
     * just before the activity finishes.
     */
    private class CallStateListener extends PhoneStateListener {
        /**
         * Set once a ringing state has been seen and never reset in this class.
         */
        public boolean wasRinging;

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // Only ringing, off-hook and idle are handled; any other state code is ignored.
            switch (state) {

                case TelephonyManager.CALL_STATE_RINGING:
                    wasRinging = true;
                    // Replaces the number and name set in onCreate with what the ringing event
                    // reports, without touching phoneNumber.
                    numberText.setText(incomingNumber);

                    if (lookupContactName(getApplicationContext(), incomingNumber) == null) {
                        nameText.setText("Unknown");

                    } else {
                        nameText.setText(lookupContactName(getApplicationContext(), incomingNumber));

                    }

                    // Any exception while attaching the listeners is swallowed, leaving the
                    // buttons without new handlers.
                    try {

                        declineCallLayout
                                .setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        endCall();

                                    }
                                });
                        acceptCallLayout
                                .setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        // Timing starts at the tap, before the answer attempt
                                        // below takes effect, so the shown duration counts from
                                        // the press.
                                        pressStartTime = SystemClock
                                                .uptimeMillis();
                                        // A zero delay queues the first tick on the main looper
                                        // rather than running it inline.
                                        handler.postDelayed(timerRunnable, 0);

                                        // Answers the call by simulating a headset button press
                                        final String command = "input keyevent "
                                                + Integer
                                                .toString(KeyEvent.KEYCODE_HEADSETHOOK);
                                        // exec runs the shell input tool and waitFor blocks the
                                        // main thread until it exits; a nonzero exit code becomes
                                        // an IOException so a failed run and a failed start share
                                        // the fallback path.
                                        try {
                                            // Without the right to inject keys the command runs
                                            // and fails: the broadcast below is tried then too.
                                            if (Runtime.getRuntime()
                                                    .exec(command).waitFor() != 0) {
                                                throw new IOException(command + " failed");
                                            }
                                        } catch (IOException | InterruptedException e) {
                                            // Fallback builds a down and then an up HEADSETHOOK
                                            // event, sent in that order so a receiver sees one
                                            // full button press.
                                            Intent headSetUnPluggedintent = new Intent(
                                                    Intent.ACTION_MEDIA_BUTTON)
                                                    .putExtra(
                                                            Intent.EXTRA_KEY_EVENT,
                                                            new KeyEvent(
                                                                    KeyEvent.ACTION_DOWN,
                                                                    KeyEvent.KEYCODE_HEADSETHOOK));
                                            Intent headSetUnPluggedintent2 = new Intent(
                                                    Intent.ACTION_MEDIA_BUTTON)
                                                    .putExtra(
                                                            Intent.EXTRA_KEY_EVENT,
                                                            new KeyEvent(
                                                                    KeyEvent.ACTION_UP,
                                                                    KeyEvent.KEYCODE_HEADSETHOOK));
                                            // Each broadcast only reaches receivers holding
                                            // CALL_PRIVILEGED, and no result is read back from
                                            // either.
                                            getApplicationContext()
                                                    .sendOrderedBroadcast(
                                                            headSetUnPluggedintent,
                                                            "android.permission.CALL_PRIVILEGED");
                                            getApplicationContext()
                                                    .sendOrderedBroadcast(
                                                            headSetUnPluggedintent2,
                                                            "android.permission.CALL_PRIVILEGED");

                                        }

                                    }
                                });

                    } catch (Exception e) {
                    }

                    break;
                // Off-hook is reported however the call was picked up; either way the accept and
                // decline buttons give way to the hang-up button and the in-call controls, the
                // same swap onCreate makes for a CallType extra.
                case TelephonyManager.CALL_STATE_OFFHOOK:

                    incomingAcceptLayout.setVisibility(View.GONE);
                    incomingDeclineLayout.setVisibility(View.GONE);
                    answeredDeclineLayout.setVisibility(View.VISIBLE);
                    inCallLayout.setVisibility(View.VISIBLE);

                    // The hang-up button uses the same endCall path as declining a ringing call.
                    answeredDeclineLayout
                            .setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    endCall();

                                }
                            });
                    if (!wasRinging) {
                    }
                    break;

                case TelephonyManager.CALL_STATE_IDLE:

                    // Puts the ringer back as the call found it and the audio mode back to normal,
                    // because the mute and speaker buttons may have switched the mode to
                    // MODE_IN_CALL.
                    AudioManager audioManager = (AudioManager) getBaseContext()
                            .getSystemService(Context.AUDIO_SERVICE);
                    audioManager.setRingerMode(ringerMode);
                    audioManager.setMode(AudioManager.MODE_NORMAL);
                    // Stops the duration timer, which would otherwise keep reposting itself every
                    // millisecond after the screen closes.
                    handler.removeCallbacks(timerRunnable);
                    // Re-enables the keyguard through the lock that MyReceiver.keyguardLock
                    // returns for this activity.
                    KeyguardManager.KeyguardLock keyguardLock = MyReceiver.keyguardLock(CallIncoming.this);
                    keyguardLock.reenableKeyguard();
                    // Unregistering before finish keeps later state changes from reaching this
                    // activity's views.
                    telephonyManager.listen(stateListener,
                            PhoneStateListener.LISTEN_NONE);
                    finish();
                    break;

                default:
                    break;
            }
        }
    }

    // Ends the current call through the hidden telephony service, then closes the screen
    public void endCall() {
        // Every step below is reflective; any failure lands in the catch, which only prints the
        // trace, so the timer that finishes the screen is never scheduled and the screen stays
        // open.
        try {
            String serviceManagerName = "android.os.ServiceManager";
            String serviceManagerNativeName = "android.os.ServiceManagerNative";
            String telephonyName = "com.android.internal.telephony.ITelephony";

            Class<?> telephonyClass;
            Class<?> telephonyStubClass;
            Class<?> serviceManagerClass;
            Class<?> serviceManagerNativeClass;

            Method telephonyEndCall;
            Method getService;
            Method serviceManagerObject;

            Object telephonyObject;
            Object serviceManagerNativeObjectD;

            IBinder binder;

            telephonyClass = Class.forName(telephonyName);
            // Takes the first nested class of ITelephony as its Stub, which relies on getClasses
            // listing that class first.
            telephonyStubClass = telephonyClass.getClasses()[0];
            serviceManagerClass = Class.forName(serviceManagerName);
            serviceManagerNativeClass = Class
                    .forName(serviceManagerNativeName);

            getService = serviceManagerClass.getMethod("getService",
                    String.class);
            serviceManagerObject = serviceManagerNativeClass.getMethod(
                    "asInterface", IBinder.class);

            // A local Binder with a null interface under a made-up descriptor makes asInterface
            // return a proxy object, which is then passed as the receiver when getService is
            // invoked.
            final Binder f_binder = new Binder();
            f_binder.attachInterface(null, "fake");

            serviceManagerNativeObjectD = serviceManagerObject
                    .invoke(null, f_binder);

            // Looks up the binder registered under the service name "phone".
            binder = (IBinder) getService.invoke(serviceManagerNativeObjectD,
                    "phone");

            Method stub = telephonyStubClass.getMethod("asInterface",
                    IBinder.class);

            // Stub.asInterface wraps that binder as an ITelephony, and its no-argument endCall is
            // invoked on the result.
            telephonyObject = stub.invoke(null, binder);
            telephonyEndCall = telephonyClass.getMethod("endCall");
            telephonyEndCall.invoke(telephonyObject);

            // Finishes one second after the hang-up request, on the Timer's own background thread;
            // a new Timer is created on each call, and if the idle state arrives first the
            // activity has already finished.
            new Timer().schedule(
                    new TimerTask() {

                        @Override
                        public void run() {
                            KeyguardManager.KeyguardLock keyguardLock = MyReceiver.keyguardLock(CallIncoming.this);
                            keyguardLock.reenableKeyguard();
                            finish();

                        }
                    }, 1000);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Back only closes an open overlay, the reminder one first if both are flagged; super is not
     * called, so back never leaves this screen.
     */
    @Override
    public void onBackPressed() {

        if (remindShown.equalsIgnoreCase("1")) {

            remindMeLayout.setVisibility(View.GONE);

            remindShown = "0";

        } else if (messageShown.equalsIgnoreCase("1")) {
            messageOptionsLayout.setVisibility(View.GONE);

            messageShown = "0";

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or each lookup returns null.
        setContentView(R.layout.whatsincomingcall);

        nameText = (TextView) findViewById(R.id.txtincomingname);
        numberText = (TextView) findViewById(R.id.txtincomingno);
        durationText = (TextView) findViewById(R.id.txtincomingduration);
        msgText = (TextView) findViewById(R.id.txtmsg);
        remindText = (TextView) findViewById(R.id.txtremind);
        acceptText = (TextView) findViewById(R.id.txtaccept);
        endText = (TextView) findViewById(R.id.txtend);
        muteText = (TextView) findViewById(R.id.txtmute);
        dialerText = (TextView) findViewById(R.id.txtdialer);
        speakerText = (TextView) findViewById(R.id.txtspeker);
        addText = (TextView) findViewById(R.id.txtadd);
        faceTimeText = (TextView) findViewById(R.id.txtface);
        contactText = (TextView) findViewById(R.id.txtcontact);
        cancelText = (TextView) findViewById(R.id.txtcancel);
        remindMeText = (TextView) findViewById(R.id.txtremindme);
        messageText = (TextView) findViewById(R.id.txtmessage);
        messageCancelText = (TextView) findViewById(R.id.txtmcancel);
        msg1Text = (TextView) findViewById(R.id.txtmsg1);
        msg2Text = (TextView) findViewById(R.id.txtmsg2);
        msg3Text = (TextView) findViewById(R.id.txtmsg3);
        fiveMinText = (TextView) findViewById(R.id.txt5);
        tenMinText = (TextView) findViewById(R.id.txt10);
        thirtyMinText = (TextView) findViewById(R.id.txt30);
        sixtyMinText = (TextView) findViewById(R.id.txt60);

        messageLayout = (RelativeLayout) findViewById(R.id.message_lout);
        remindLayout = (RelativeLayout) findViewById(R.id.remind_lout);

        declineCallLayout = (RelativeLayout) findViewById(R.id.incalldecline);
        acceptCallLayout = (RelativeLayout) findViewById(R.id.incallaccept);
        answeredDeclineLayout = (RelativeLayout) findViewById(R.id.answered_call_btn_decline);
        inCallLayout = (RelativeLayout) findViewById(R.id.inrlout);
        incomingDeclineLayout = (LinearLayout) findViewById(R.id.incoming_lout_decline);
        incomingAcceptLayout = (LinearLayout) findViewById(R.id.incoming_lout_accept);
        remindMeLayout = (FrameLayout) findViewById(R.id.lout_remindme);
        messageOptionsLayout = (FrameLayout) findViewById(R.id.lout_message);
        cancelLayout = (LinearLayout) findViewById(R.id.lout_cancel);
        msg1Layout = (LinearLayout) findViewById(R.id.lymsg1);
        msg2Layout = (LinearLayout) findViewById(R.id.lymsg2);
        msg3Layout = (LinearLayout) findViewById(R.id.lymsg3);
        remindCancelLayout = (LinearLayout) findViewById(R.id.lout_rm_cancel);
        remind1Layout = (LinearLayout) findViewById(R.id.lout_rm1);
        remind2Layout = (LinearLayout) findViewById(R.id.lout_rm2);
        remind4Layout = (LinearLayout) findViewById(R.id.lout_rm4);
        remind5Layout = (LinearLayout) findViewById(R.id.lout_rm5);


        speakerImage = (ImageView) findViewById(R.id.imgspeaker);
        muteImage = (ImageView) findViewById(R.id.imgmute);
        dialerImage = (ImageView) findViewById(R.id.imgdialer);
        faceTimeImage = (ImageView) findViewById(R.id.imgfacetime);
        addCallImage = (ImageView) findViewById(R.id.imgaddcall);
        contactImage = (ImageView) findViewById(R.id.imgcontact);

        remindMeIcon = (LinearLayout) findViewById(R.id.reminde_me_icon);
        messageIcon = (LinearLayout) findViewById(R.id.message_icon);

        // Selecting the name view lets a marquee scroll a long name, provided the layout asks for
        // marquee ellipsizing.
        nameText.setSelected(true);

        // Captured before registering the listener so the idle branch can restore the ringer as it
        // was when this screen opened.
        ringerMode = ((AudioManager) getSystemService(AUDIO_SERVICE)).getRingerMode();
        stateListener = new CallStateListener();
        telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
        // From here on CallStateListener steers the screen by call state.
        telephonyManager.listen(stateListener, PhoneStateListener.LISTEN_CALL_STATE);


        // nextInt(100) + 1 gives 1 to 100, of which 50 are even, so half the time the native ad
        // loads; otherwise a second draw splits evenly, giving loadFacebookInterstitial and
        // loadAdMobInterstitial a quarter each.
        if (AdHelper.shouldShowAds(getApplicationContext())) {

            Random random = new Random();
            int adrandom = (random.nextInt(100) + 1);
            if ((adrandom % 2) == 0) {
                int adrandom2 = (random.nextInt(100) + 1);
                if ((adrandom2 % 2) == 0) {
                    CallIncoming.this.loadFacebookInterstitial();
                } else {
                    CallIncoming.this.loadAdMobInterstitial();
                }

            } else {
                CallIncoming.this.loadNativeAd();


            }
        }

        // Only the presence of CallType matters, not its value; it opens the screen with the
        // in-call controls already showing.
        if (getIntent().hasExtra("CallType")) {
            incomingAcceptLayout.setVisibility(View.GONE);
            incomingDeclineLayout.setVisibility(View.GONE);
            answeredDeclineLayout.setVisibility(View.VISIBLE);
            inCallLayout.setVisibility(View.VISIBLE);
        }

        phoneNumber = getIntent().getStringExtra("number");
        numberText.setText(phoneNumber);
        if (lookupContactName(getApplicationContext(), phoneNumber) == null) {
            nameText.setText("Unknown");
        } else {
            nameText.setText(lookupContactName(getApplicationContext(), phoneNumber));
        }

        // The reminder option listeners are re-attached every time the overlay is opened. The
        // cancel button hides the overlay and clears remindShown.
        remindMeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                remindMeLayout.setVisibility(View.VISIBLE);

                remindShown = "1";

                // The cancel, 5, 10, 30 and 60 minute rows get fresh listeners each time the
                // overlay opens, replacing the previous ones.
                remindCancelLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        remindMeLayout.setVisibility(View.GONE);
                        remindShown = "0";

                    }
                });

                // The four option rows map to 5, 10, 30 and 60 minutes; each saves a reminder and
                // then ends the call.
                remind1Layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        scheduleReminder(5);
                    }
                });

                remind2Layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        scheduleReminder(10);
                    }
                });

                remind4Layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        scheduleReminder(30);
                    }
                });

                remind5Layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        scheduleReminder(60);
                    }
                });

            }
        });

        messageIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                messageOptionsLayout.setVisibility(View.VISIBLE);


                // The reply texts are re-read from the Msg1 to Msg3 preferences each time the
                // overlay opens, defaulting to empty strings, so edits made elsewhere show up
                // without reopening the screen.
                msg1Text.setText(AdHelper.getPreference(getApplicationContext(), "Msg1", ""));
                msg2Text.setText(AdHelper.getPreference(getApplicationContext(), "Msg2", ""));
                msg3Text.setText(AdHelper.getPreference(getApplicationContext(), "Msg3", ""));

                messageShown = "1";

                cancelLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        messageOptionsLayout.setVisibility(View.GONE);
                        messageShown = "0";
                    }
                });

                // Each reply sends the text currently shown in its row as one SMS to phoneNumber,
                // with no sent or delivery callbacks, then ends the call.
                msg1Layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        SmsManager smsManager = SmsManager.getDefault();
                        smsManager.sendTextMessage(phoneNumber, null, msg1Text.getText().toString(), null, null);

                        endCall();
                    }
                });

                msg2Layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SmsManager smsManager = SmsManager.getDefault();
                        smsManager.sendTextMessage(phoneNumber, null, msg2Text.getText().toString(), null, null);

                        endCall();
                    }
                });

                msg3Layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        SmsManager smsManager = SmsManager.getDefault();
                        smsManager.sendTextMessage(phoneNumber, null, msg3Text.getText().toString(), null, null);
                        endCall();
                    }
                });
            }
        });

        muteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Waits half a second on the main thread before reading the mute state.
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                }
                AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
                // Muting also switches the audio mode to MODE_IN_CALL and unmuting sets
                // MODE_NORMAL; the speaker toggle sets the same mode, so turning either off sets
                // MODE_NORMAL.
                if (audioManager.isMicrophoneMute() == false) {

                    audioManager.setMode(AudioManager.MODE_IN_CALL);
                    audioManager.setMicrophoneMute(true);
                    // The icon is swapped to match the new state; the cast requires the drawable
                    // to be a BitmapDrawable.
                    Bitmap bitmap = ((BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.muteon, null)).getBitmap();
                    muteImage.setImageBitmap(bitmap);

                } else {
                    audioManager.setMicrophoneMute(false);
                    audioManager.setMode(AudioManager.MODE_NORMAL);
                    Bitmap bitmap = ((BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.muteoff, null)).getBitmap();
                    muteImage.setImageBitmap(bitmap);
                }
            }
        });


        dialerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // On API 21 and later a tap only makes the button unclickable; older versions
                // enable the dialer through an ITelephony reached by reflection, and any failure
                // there is only printed.
                if (Build.VERSION.SDK_INT >= 21) {

                    dialerImage.setClickable(false);
                } else {

                    try {
                        // Get the internal ITelephony object
                        Class clazz = Class.forName(telephonyManager.getClass().getName());
                        // getDeclaredMethod finds the method even when it is not public, and
                        // setAccessible lets invoke call it then.
                        Method method = clazz.getDeclaredMethod("getITelephony");
                        method.setAccessible(true);
                        iTelephony = (ITelephony) method.invoke(telephonyManager);
                        iTelephony.setDialerEnabled(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        contactImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the Contact activity over this one with no transition animation, leaving
                // this screen underneath.
                Intent i = new Intent(CallIncoming.this, Contact.class);
                startActivity(i);
                overridePendingTransition(0, 0);

            }
        });

        speakerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same half-second wait and audio mode handling as the mute toggle, applied to the
                // speakerphone.
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                }
                AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
                if (audioManager.isSpeakerphoneOn() == false) {

                    audioManager.setMode(AudioManager.MODE_IN_CALL);
                    audioManager.setSpeakerphoneOn(true);
                    Bitmap bitmap = ((BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.speskeron, null)).getBitmap();
                    speakerImage.setImageBitmap(bitmap);
                } else {
                    audioManager.setSpeakerphoneOn(false);
                    audioManager.setMode(AudioManager.MODE_NORMAL);
                    Bitmap bitmap = ((BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.speskeroff, null)).getBitmap();
                    speakerImage.setImageBitmap(bitmap);
                }
            }
        });

    }

    /**
     * Builds a fresh interstitial into the shared field and shows it the moment it loads; errors
     * and the other events are ignored, so a failed load simply shows nothing.
     */
    private void loadFacebookInterstitial() {
        interstitialAd = new com.facebook.ads.InterstitialAd(CallIncoming.this, AdHelper.facebookPlacementId);

        // Set listeners for the Interstitial Ad
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                interstitialAd.show();
            }

            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {
            }

            @Override
            public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
            }
        });

        interstitialAd.loadAd();

    }

    /**
     * Initializes the mobile ads SDK, then loads an interstitial whose listener shows it once
     * loaded; close and load failures are ignored.
     */
    private InterstitialAd loadAdMobInterstitial() {
        com.google.android.gms.ads.MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");
        final InterstitialAd adMobInterstitial = new InterstitialAd(this);
        adMobInterstitial.setAdUnitId(AdHelper.adMobInterstitialId);
        adMobInterstitial.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdFailedToLoad(int error) {

            }

            @Override
            public void onAdLoaded() {
                if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
                    adMobInterstitial.show();
                }
            }
        });
        adMobInterstitial.loadAd(new AdRequest.Builder().build());
        return adMobInterstitial;
    }

    /**
     * Loads an ad into the nativeview slot from the layout; the listener's overrides defer to the
     * defaults, and onAdLoaded does nothing extra.
     */
    private void loadNativeAd() {
        NativeExpressAdView mNativeExpressAdView = (NativeExpressAdView) findViewById(R.id.nativeview);
        // Create a request for the NativeExpressAdView to load the ad.
        AdRequest adRequest = new AdRequest.Builder().build();
        mNativeExpressAdView.loadAd(adRequest);

        mNativeExpressAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdLoaded() {
            }


        });

        mNativeExpressAdView.invalidate();
    }

    /**
     * Saves a reminder row for phoneNumber at the current time plus the given minutes, shows that
     * time in a toast, then ends the call.
     */
    private void scheduleReminder(int minutes) {

        String Name;
        Integer minto, hourto;
        // Falls back to "Unknown", as the screen's name label does.
        if (lookupContactName(getApplicationContext(), phoneNumber) == null) {
            Name = "Unknown";
        } else {
            Name = lookupContactName(getApplicationContext(), phoneNumber);
        }

        Calendar calendar = Calendar.getInstance();
        hourto = calendar.get(Calendar.HOUR_OF_DAY);


        int minute = calendar.get(Calendar.MINUTE);

        // Carries one hour when the minutes pass 59, wrapping 24 to 0; one carry is enough for the
        // 5 to 60 minutes passed here, since 59 + 60 stays below 120. For example, 14:50 plus 10
        // reaches 60, so the hour becomes 15, and 23:55 plus 10 gives hour 0.
        if (minute + minutes >= 60) {

            hourto = hourto + 1;
            if (hourto >= 24) {
                hourto = 0;

            }


        } else {

            hourto = calendar.get(Calendar.HOUR_OF_DAY);
        }
        // Adding to the calendar yields the wrapped minute: 14:50 plus 10 gives 0, and 23:55 plus
        // 10 gives 5.
        calendar.add(Calendar.MINUTE, minutes);
        minto = calendar.get(Calendar.MINUTE);

        // Neither part is zero-padded, so those examples store "15:0" and "0:5", while 14:30 plus
        // 60 stores "15:30".
        String _time = hourto + ":" + minto;
        Toast.makeText(getApplicationContext(), "" + _time, Toast.LENGTH_LONG).show();

        // The row goes to the callerid table with the columns customername, customerno and time.
        ContentValues values = new ContentValues();
        values.put("customername", Name);
        values.put("customerno", phoneNumber);
        values.put("time", _time);
        // The database is opened just for this insert and closed again before the call is ended.
        CallerDatabase instance = new CallerDatabase(getApplicationContext());
        instance.open();
        instance.insertRecord("callerid", values);
        instance.close();
        endCall();

    }

    /**
     * Rewrites durationText from the time since the accept tap; the accept button starts it and
     * only the idle branch stops it.
     */
    private Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            // Both ends use uptime, so time spent in deep sleep is not counted.
            elapsedMillis = SystemClock.uptimeMillis() - pressStartTime;
            totalElapsedMillis = savedElapsedMillis + elapsedMillis;

            // Convert from milliseconds to minutes and seconds
            int seconds = (int) (totalElapsedMillis / 1000);
            // For 3725000 ms this gives 3725 seconds, 62 minutes and 1 hour, with 5 seconds left
            // after the modulo.
            int minutes = seconds / 60;
            int hours = minutes / 60;
            seconds = seconds % 60;

            // %02d pads the seconds, so 5 becomes "05".
            String timeStr = String.format("%02d", seconds);

            // Padding works by prefixing "00" and keeping the last two characters: the hour 1
            // gives "001" and then "01".
            String hourstr = "00" + String.valueOf(hours);

            // 62 % 60 = 2 gives "002", cut to "02", so the example reads "01:02:05"; below an
            // hour, 95000 ms reads "01:35".
            String minutestr = "00" + String.valueOf(minutes % 60);

            int len_minutes = minutestr.length();

            minutestr = minutestr.substring(len_minutes - 2, len_minutes);

            // Hours are shown once the call passes an hour, e.g. "01:40:00".
            durationText.setText((hours > 0 ? hourstr.substring(hourstr.length() - 2) + ":" : "") + minutestr + ":" + timeStr);
            // Reposts itself after 1 ms so the display keeps updating until the call goes idle.
            handler.postDelayed(this, 1);
        }
    };
}
