package com.privodor.snappy.collagelib;

import android.content.Context;
import android.util.DisplayMetrics;

public class ImageSizeUtils {

    /**
     * The screen's longer side divided by divider, at most maxSize.
     */
    public static int getMaxSize(Context context, int divider, float maxSize) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float size = Math.max(metrics.widthPixels, metrics.heightPixels) / (float) divider;
        return (int) Math.min(size, maxSize);
    }
}
