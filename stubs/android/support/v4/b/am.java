// Stand-in for the Android support library (not served here): NotificationManagerCompat, handed on
// to android.app.NotificationManager.
package android.support.v4.b;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

public class am {
    private final NotificationManager manager;

    private am(Context context) {
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static am a(Context context) {
        return new am(context);
    }

    public void a(int id, Notification notification) {
        manager.notify(id, notification);
    }
}
