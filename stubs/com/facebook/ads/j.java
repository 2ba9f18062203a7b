// Stand-in for the Facebook Audience Network SDK (not served here): the interstitial listener.
package com.facebook.ads;

public interface j {
    void a(b ad);

    void a(b ad, d adError);

    void b(b ad);

    void c(b ad);

    void d(b ad);
}
