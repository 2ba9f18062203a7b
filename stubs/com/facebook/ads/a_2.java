// Stand-in for the Facebook Audience Network SDK (not served here): the native ad listener.
package com.facebook.ads;

public class a_2 {
    /** The ad loaded. */
    public void a(b ad) {
    }

    /** The ad failed to load. */
    public void a(b ad, d adError) {
    }

    /** The ad was clicked. */
    public void b(b ad) {
    }
}
