// Stand-in for the Facebook Audience Network SDK (not served here): the ad that a listener hears about.
package com.facebook.ads;

public interface Ad {
}
