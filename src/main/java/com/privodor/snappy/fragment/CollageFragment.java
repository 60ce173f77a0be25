/*
 * Shows a list dialog of photo sources and starts the matching picker or camera through the host
 * activity, so the results reach that activity's onActivityResult and not this fragment. The view
 * given to attachTo is the one that setVisible shows or hides. The chooser field keeps the last
 * dialog, so showChooser does not stack a second one while one is showing, and close can dismiss
 * it before the fragment is removed.
 */
package com.privodor.snappy.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;

import java.io.File;

/**
 * Offers the ways to bring a photo in: Gallery (request 41), Camera (44) and Collage (42). The
 * home screen gets the results. The camera writes pic.jpg at the external storage root.
 */
public class CollageFragment extends Fragment {
    public boolean isActive = true;
    private View container;
    private AlertDialog chooser;

    public void attachTo(View container) {
        this.container = container;
    }

    public void setVisible(boolean visible) {
        // attachTo must run first, because container stays null until it does.
        container.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** True while the chooser shows. */
    public boolean isBusy() {
        return chooser != null && chooser.isShowing();
    }

    public void showChooser() {
        // Stops a second dialog from opening over one that is showing, for example when
        // CollageManager calls showChooser on a fragment it found again.
        if (isBusy()) {
            return;
        }
        chooser = new AlertDialog.Builder(getActivity())
                .setItems(new String[]{"Gallery", "Camera", "Collage"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Index 0 is Gallery. Indexes 1 and 2 both open the camera with the same
                        // output file and differ only in the request code.
                        if (which == 0) {
                            Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            getActivity().startActivityForResult(pick, 41);
                        } else {
                            Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            capture.putExtra(MediaStore.EXTRA_OUTPUT,
                                    Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "pic.jpg")));
                            // Camera gets 44 and Collage gets 42, so the activity can tell the two
                            // flows apart when it reads pic.jpg.
                            getActivity().startActivityForResult(capture, which == 1 ? 44 : 42);
                        }
                    }
                })
                .show();
    }

    /** Dismisses the chooser and removes the fragment. */
    public void close() {
        if (chooser != null) {
            chooser.dismiss();
        }
        // commitNow removes the fragment at once, so a findFragmentByTag call made right after
        // this no longer finds it.
        getFragmentManager().beginTransaction().remove(this).commitNow();
    }
}
