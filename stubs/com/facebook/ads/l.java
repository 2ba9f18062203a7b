// Stand-in for the Facebook Audience Network SDK (not served here): a native ad. It has no network,
// so no ad is ever served, its texts stay empty and the screens keep their ad views hidden.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public class l implements b {
    /** What to cache when loading. */
    public enum b {
        d
    }

    public l(Context context, String placementId) {
    }

    public void a(a_2 listener) {
    }

    /** Loads the ad: none is served. */
    public void a(b cacheFlag) {
    }

    /** Forgets the view the ad was registered with. */
    public void j() {
    }

    /** Registers the view that shows the ad. */
    public void a(View view) {
    }

    /** The icon's address. */
    public String b() {
        return null;
    }

    public String d() {
        return null;
    }

    public String e() {
        return null;
    }

    public String f() {
        return null;
    }

    /** Shows the icon in the view. */
    public static void a(String icon, ImageView view) {
    }
}
