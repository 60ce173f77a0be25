// Stand-in for the Facebook Audience Network SDK: a native ad that loads at once with plain texts
// and no image.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

public class NativeAd implements Ad {
    private AdListener listener;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Loads the ad. */
    public void loadAd() {
        listener.onAdLoaded(this);
    }

    /** The icon; the stand-in has none. */
    public String getAdIcon() {
        return null;
    }

    /** The title. */
    public String getAdTitle() {
        return "Ad";
    }

    /** The body. */
    public String getAdBody() {
        return "";
    }

    /** The call to action. */
    public String getAdCallToAction() {
        return "Open";
    }

    /** The social context. */
    public String getAdSocialContext() {
        return "";
    }

    /** Shows the image in the view; with no image the view stays empty. */
    public static void downloadAndDisplayImage(String image, ImageView view) {
        view.setImageDrawable(null);
    }

    /** Taps on the views would open the ad; the stand-in has nothing to open. */
    public void registerViewForInteraction(View container, List<View> clickableViews) {
    }
}
