// Stand-in for the Android support library (not served here): ContextCompat's drawable lookup,
// handed on to the framework.
package android.support.v4.c;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class a_2 {
    public static Drawable a(Context context, int id) {
        return context.getDrawable(id);
    }
}
