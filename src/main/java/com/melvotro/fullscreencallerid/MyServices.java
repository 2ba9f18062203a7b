/*
 * Fires reminder notifications for rows in the callerid table. Each start reads all rows, and for
 * any row whose time text equals the current hour and minute it posts a notification titled with
 * the stored name. Tapping that notification opens the dialer for the stored number, and the row
 * is then deleted so it fires once. onCreate schedules a wake-up alarm that starts the service
 * again every 50 seconds, and onDestroy starts it anew, so the check keeps repeating.
 */
package com.melvotro.fullscreencallerid;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.app.NotificationCompat;
import android.util.Log;

import java.util.Calendar;

public class MyServices extends Service {
    Cursor cursor;
    int customerId;
    String customerNo="";
    String customerName="";
    String currentTime;
    String time="";
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Calendar cal = Calendar.getInstance();
        Intent intent = new Intent(this, MyServices.class);
        // Request code 0 and no flags yield the same PendingIntent on every onCreate, so
        // setRepeating replaces the earlier alarm instead of adding another.
        PendingIntent pintent = PendingIntent.getService(this, 0, intent, 0);
        AlarmManager alarm = (AlarmManager)getSystemService(Context.ALARM_SERVICE);

// Repeat every 50 seconds
        alarm.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(),
                50000, pintent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        startService(new Intent(this, MyServices.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        CallerDatabase callerDatabase=new CallerDatabase(getApplicationContext());
        callerDatabase.open();
        cursor=callerDatabase.queryRecords("callerid");

        if(cursor!=null) {
            if (cursor.getCount() > 0) {
                // moveToNext from the cursor's start position before the first row visits every
                // row once.
                while (cursor.moveToNext()) {
                    customerId = cursor.getInt(cursor.getColumnIndex("id"));
                    customerName = cursor.getString(cursor.getColumnIndex("customername"));
                    customerNo = cursor.getString(cursor.getColumnIndex("customerno"));
                    time = cursor.getString(cursor.getColumnIndex("time"));
                    Calendar c = Calendar.getInstance();
                    int hours = c.get(Calendar.HOUR_OF_DAY);
                    int minutes = c.get(Calendar.MINUTE);
                    // Neither part is zero-padded: 9:05 becomes "9:5" and 14:30 stays "14:30", so
                    // a stored time matches only when written in that same form.
                    currentTime = hours + ":" + minutes;
                    Log.e("Current time", "" + currentTime);
                    Log.e("time", "" + time);
                    if (currentTime.equalsIgnoreCase(time)) {
                        Intent smsintent = new Intent(android.content.Intent.ACTION_VIEW);
                        smsintent.setType("vnd.android-dir/mms-sms");
                        smsintent.putExtra("address", customerNo);
                        smsintent.putExtra("sms_body", "message");
                        smsintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        PendingIntent.getActivity(this, 0, smsintent, PendingIntent.FLAG_UPDATE_CURRENT);
                        Intent callIntent = new Intent();
                        callIntent.setAction(Intent.ACTION_DIAL);
                        callIntent.setData(Uri.parse("tel:" + customerNo));
                        callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so
                        // each new match updates the number it dials.
                        PendingIntent pCall = PendingIntent.getActivity(this, 0, callIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
                        mBuilder.setSmallIcon(R.drawable.ic_launcher)
                                .setContentIntent(pCall)
                                .setContentTitle(customerName + " calling you");
                        mBuilder.setContentText(customerNo)
                                .setAutoCancel(true);
                        Notification notification = mBuilder.build();
                        // The fixed id 0 means a later match replaces the visible notification
                        // rather than adding a second one.
                        NotificationManagerCompat.from(this).notify(0, notification);
                        notification.flags |= Notification.FLAG_AUTO_CANCEL;
                        callerDatabase.open();
                        // Removing the row by its id keeps it from matching again when the next
                        // run falls in the same minute.
                        callerDatabase.deleteRecords("callerid","id="+customerId);
                        callerDatabase.close();
                    }
                }
            }
        }
        cursor.close();
        callerDatabase.close();
        // The base class result decides how the system restarts the service after its process is
        // killed.
        return super.onStartCommand(intent, flags, startId);
    }
}
