// Stand-in for the Android support library (not served here): the notification builder, handed on
// to android.app.Notification.Builder.
package android.support.v7.a;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public class c {
    public static class a {
        private final Notification.Builder builder;

        public a(Context context) {
            builder = new Notification.Builder(context);
        }

        /** The small icon. */
        public a a(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        /** What a tap opens. */
        public a a(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        /** The title. */
        public a a(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        /** The text. */
        public a b(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        /** Whether a tap removes it. */
        public a a(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        public Notification a() {
            return builder.build();
        }
    }
}
