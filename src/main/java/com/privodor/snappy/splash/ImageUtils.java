package com.privodor.snappy.splash;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;

import java.io.File;

public class ImageUtils {

    /**
     * The size that fits the image in a maxSize square, keeping its proportions: null for a file
     * that is no image, Point(-1, -1) when it already fits.
     */
    public static Point getScaledSize(File file, int maxSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int longer = Math.max(options.outWidth, options.outHeight);
        if (longer <= maxSize) {
            return new Point(-1, -1);
        }
        float scale = maxSize / (float) longer;
        return new Point(Math.round(options.outWidth * scale), Math.round(options.outHeight * scale));
    }

    /**
     * The image decoded at the size of getScaledSize, or null for a file that is no image.
     */
    public static Bitmap decodeFitted(File file, int maxSize) {
        Point size = getScaledSize(file, maxSize);
        if (size == null) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (size.x == -1) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, size.x, size.y, true);
    }
}
