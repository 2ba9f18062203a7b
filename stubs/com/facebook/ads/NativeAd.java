// Stand-in for the Facebook Audience Network SDK (not served here): a native ad. It has no network,
// so no ad is ever served, its texts stay empty and the screens keep their ad views hidden.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public class NativeAd implements Ad {
    public enum MediaCacheFlag {
        ALL
    }

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AbstractAdListener listener) {
    }

    /** None is served. */
    public void loadAd(MediaCacheFlag cacheFlag) {
    }

    public void unregisterView() {
    }

    public void registerViewForInteraction(View view) {
    }

    public String getAdIcon() {
        return null;
    }

    public String getAdTitle() {
        return null;
    }

    public String getAdSocialContext() {
        return null;
    }

    public String getAdCallToAction() {
        return null;
    }

    public static void downloadAndDisplayImage(String icon, ImageView view) {
    }
}
