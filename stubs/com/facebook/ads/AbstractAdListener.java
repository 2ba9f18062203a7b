// Stand-in for the Facebook Audience Network SDK (not served here): the native ad listener.
package com.facebook.ads;

public class AbstractAdListener {
    public void onAdLoaded(Ad ad) {
    }

    public void onError(Ad ad, AdError adError) {
    }

    public void onAdClicked(Ad ad) {
    }
}
