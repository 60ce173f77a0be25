package com.privodor.snappy;

import android.graphics.Bitmap;

/**
 * Hands a bitmap from the screen that makes it to the one that uses it.
 */
public class BitmapHolder {
    public static Bitmap bitmap;
}
