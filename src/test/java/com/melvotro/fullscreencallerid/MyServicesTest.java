/*
 * Robolectric test of the MyServices reminder service. It writes two reminder rows through
 * CallerDatabase: one stamped with the current hour and minute, and one 30 minutes later. It then
 * starts the service once and checks three results: the scheduled alarm's interval, the single
 * notification with its dial intent, and that only the not-yet-due row is left in the table.
 */
package com.melvotro.fullscreencallerid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyServicesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The time column is stored as hour:minute with no zero padding, so 9:05 is written as "9:5";
     * the test relies on the service reading this same unpadded form.
     */
    private static void remind(CallerDatabase database, String name, String number, Calendar at) {
        ContentValues values = new ContentValues();
        values.put("customername", name);
        values.put("customerno", number);
        values.put("time", at.get(Calendar.HOUR_OF_DAY) + ":" + at.get(Calendar.MINUTE));
        database.insertRecord("callerid", values);
    }

    @Test
    public void aReminderThatIsDueNowNotifiesAndIsDeleted() throws Exception {
        // In the last two seconds of a minute it sleeps in half-second steps until the second
        // rolls over to 0. Without this wait, the minute stamped on the due row could be gone by
        // the time the service runs.
        while (Calendar.getInstance().get(Calendar.SECOND) > 57) {
            Thread.sleep(500);
        }
        Calendar now = Calendar.getInstance();
        Calendar later = Calendar.getInstance();
        // Thirty minutes ahead, so this row is not due and must survive the service's pass.
        later.add(Calendar.MINUTE, 30);
        CallerDatabase database = new CallerDatabase(app).open();
        remind(database, "Ada Lovelace", "5551234567", now);
        remind(database, "Alan Turing", "5559876543", later);
        database.close();

        Robolectric.buildService(MyServices.class).create().startCommand(0, 1);

        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The next scheduled alarm repeats every 50000 ms, that is, every 50 seconds.
        assertEquals(50000, shadowOf(alarms).getNextScheduledAlarm().getIntervalMs());
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Ada Lovelace calling you", posted.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("5551234567", posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The content intent is a PendingIntent; its shadow returns the Intent it wraps, which
        // must dial the due row's number.
        Intent dial = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:5551234567", dial.getDataString());

        // A fresh database handle reads back what the service left in the table.
        Cursor left = new CallerDatabase(app).open().queryRecords("callerid");
        assertEquals(1, left.getCount());
        left.moveToFirst();
        assertEquals("Alan Turing", left.getString(left.getColumnIndex("customername")));
    }
}
