/*
 * Reacts to phone-state and outgoing-call broadcasts by opening full-screen call activities. Any
 * broadcast that carries extras first starts MyServices if it is not already running. On a ringing
 * state it disables the keyguard through the shared lock, waits 700 ms and opens CallIncoming with
 * the caller's number. On an outgoing call it opens CallOutgoing 700 ms later for dialled numbers
 * that qualify. The preferences "incoming" and "outgoing" turn each screen off when set to "nah".
 */
package com.melvotro.fullscreencallerid;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;

public class MyReceiver extends BroadcastReceiver {
    Context context;
    /**
     * Static because the system makes a new receiver object for each broadcast, and the lock must
     * outlive it.
     */
    private static KeyguardManager.KeyguardLock keyguardLock;

    /**
     * The one lock that a ringing call disables and CallIncoming re-enables: a lock re-enables
     * only what it disabled itself.
     */
    static KeyguardManager.KeyguardLock keyguardLock(Context context) {
        if (keyguardLock == null) {
            keyguardLock = ((KeyguardManager) context.getApplicationContext().getSystemService(Context.KEYGUARD_SERVICE)).newKeyguardLock("IN");
        }
        return keyguardLock;
    }
    /**
     * Asks for up to Integer.MAX_VALUE running services so the list is not cut short, and matches
     * by MyServices' class name.
     */
    private boolean isServiceRunning(Context context) {

        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (MyServices.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }

        return false;
    }
    @Override
    public void onReceive(final Context context, final Intent intent) {
        this.context=context;
        Bundle bundle=intent.getExtras();
        if(bundle!=null) {
            if (!isServiceRunning(context)) {
                Intent myService = new Intent(context, MyServices.class);
                context.startService(myService);
            }
            String state = bundle.getString(TelephonyManager.EXTRA_STATE);
            if (state != null && state.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_RINGING)) {
                // Anything other than "nah", including the empty default when unset, leaves the
                // incoming screen on.
                if(!AdHelper.getPreference(context,"incoming","").equalsIgnoreCase("nah")){
                    KeyguardManager.KeyguardLock kl=keyguardLock(context);
                    kl.disableKeyguard();
                    String incomingNumber = bundle.getString(TelephonyManager.EXTRA_INCOMING_NUMBER);
                    Intent i= new Intent(context, CallIncoming.class);
                    // All extras from the broadcast are copied over first, then the number is
                    // added under "number".
                    i.putExtras(intent);
                    i.putExtra("number",incomingNumber);
                    // NEW_TASK is required because a receiver's context is not an activity.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    try {
                        // onReceive runs on the main thread, so this blocks it for 700 ms before
                        // launching.
                        Thread.sleep(700);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    context.startActivity(i);
                }
            }
            if (intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")) {
                if(!AdHelper.getPreference(context,"outgoing","").equalsIgnoreCase("nah")) {
                    final String phoneNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
                    // Posts the launch 700 ms later instead of blocking, keeping the number in a
                    // final local for the runnable.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Service codes such as "*123#" and numbers shorter than seven
                            // characters, e.g. "112", get no screen; "5551234" passes.
                            if(!phoneNumber.contains("*")&&phoneNumber.length()>=7) {
                                Intent i = new Intent(context, CallOutgoing.class);
                                i.putExtras(intent);
                                i.putExtra("number", phoneNumber);
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                context.startActivity(i);
                            }
                        }
                    },700);

                }
        }

        }
    }
}
