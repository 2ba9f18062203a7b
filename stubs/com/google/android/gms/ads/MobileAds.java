// Stand-in for Google Mobile Ads (not served here): the SDK's start.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    /**
     * Does nothing here, unlike the SDK, which starts itself with this app ID.
     */
    public static void initialize(Context context, String appId) {
    }
}
