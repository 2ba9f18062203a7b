// Stand-in for Google Mobile Ads (not served here): an interstitial ad. It has no network, so no ad
// is ever served: it never reports itself loaded and never shows.
package com.google.android.gms.ads;

import android.content.Context;

public class h {
    public h(Context context) {
    }

    public void a(String adUnitId) {
    }

    public void a(a_2 listener) {
    }

    /** Loads the ad: none is served. */
    public void a(c_2 request) {
    }

    /** Whether an ad is loaded. */
    public boolean a() {
        return false;
    }

    public void b() {
    }
}
