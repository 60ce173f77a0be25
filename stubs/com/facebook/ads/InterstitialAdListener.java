// Stand-in for the Facebook Audience Network SDK: an interstitial's callbacks.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    /** The interstitial was shown. */
    void d(Ad ad);

    /** The interstitial was closed. */
    void e(Ad ad);
}
