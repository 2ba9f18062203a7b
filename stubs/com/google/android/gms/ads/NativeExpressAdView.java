// Stand-in for Google Mobile Ads (not served here): the native ad view the call screens hold. It has
// no network, so no ad is ever served and the view stays as the layout leaves it.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NativeExpressAdView extends FrameLayout {
    public NativeExpressAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads the ad: none is served. */
    public void a(c_2 request) {
    }

    public void setAdListener(a_2 listener) {
    }
}
