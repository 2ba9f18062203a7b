// Stand-in for the Facebook Audience Network SDK (not served here): an interstitial ad. It has no
// network, so no ad is ever served and the listener is never told of one.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
    }

    /** None is served. */
    public void loadAd() {
    }

    public void show() {
    }
}
