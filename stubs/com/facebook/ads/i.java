// Stand-in for the Facebook Audience Network SDK (not served here): an interstitial ad. It has no
// network, so no ad is ever served and the listener is never told of one.
package com.facebook.ads;

import android.content.Context;

public class i implements b {
    public i(Context context, String placementId) {
    }

    public void a(j listener) {
    }

    /** Loads the ad: none is served. */
    public void a() {
    }

    /** Shows the ad, once loaded. */
    public void b() {
    }
}
