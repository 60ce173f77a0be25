// Stand-in for Google Mobile Ads: the banner view. It loads at once and shows nothing of its own.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /** Loads the ad: there is nothing to fetch. */
    public void loadAd(AdRequest request) {
    }
}
