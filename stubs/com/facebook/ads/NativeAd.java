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
    public void b() {
        listener.a(this);
    }

    /** The icon; the stand-in has none. */
    public String d() {
        return null;
    }

    /** The title. */
    public String f() {
        return "Ad";
    }

    /** The body. */
    public String g() {
        return "";
    }

    /** The call to action. */
    public String h() {
        return "Open";
    }

    /** The social context. */
    public String i() {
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
