// Stand-in for the Facebook Audience Network SDK: an interstitial that loads at once, shows nothing
// and reports itself shown and closed when asked to show.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /** Loads the ad. */
    public void loadAd() {
        loaded = true;
        listener.onAdLoaded(this);
    }

    /** Whether the ad is loaded. */
    public boolean isAdLoaded() {
        return loaded;
    }

    /** Shows the ad. */
    public void show() {
        loaded = false;
        listener.onInterstitialDisplayed(this);
        listener.onInterstitialDismissed(this);
    }
}
