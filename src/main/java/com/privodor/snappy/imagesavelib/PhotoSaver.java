package com.privodor.snappy.imagesavelib;

import android.app.Activity;
import android.content.Intent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a picked image into the app's own storage, so that it stays readable, and reports it.
 */
public class PhotoSaver {

    public interface PhotoSaverListener {
        void onPhotoSaved();
    }

    /** The copy's path, once saved. */
    public String imagePath;
    private Activity activity;
    private PhotoSaverListener listener;

    public PhotoSaver(Activity activity) {
        this.activity = activity;
    }

    public void setListener(PhotoSaverListener listener) {
        this.listener = listener;
    }

    /**
     * Copies the image that the picker's answer points at; an answer that can't be read saves
     * nothing.
     */
    public void handleResult(Intent data) {
        File copy = new File(activity.getFilesDir(), "picked.jpg");
        try (InputStream in = activity.getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        imagePath = copy.getAbsolutePath();
        listener.onPhotoSaved();
    }

    public void release() {
        activity = null;
        listener = null;
    }
}
