package com.privodor.snappy.collagelib;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.privodor.snappy.fragment.CollageFragment;

/**
 * Keeps the home screen's one CollageFragment, under the tag "myFragmentTag".
 */
public class CollageManager {
    static final String TAG = "myFragmentTag";

    /**
     * Finds the fragment, or adds a new one to the container; either way it offers its chooser.
     */
    public static CollageFragment getCollageFragment(FragmentActivity activity, int containerId) {
        CollageFragment fragment = findCollageFragment(activity);
        if (fragment == null) {
            fragment = new CollageFragment();
            activity.getSupportFragmentManager().beginTransaction()
                    .add(containerId, fragment, TAG).commitNow();
            fragment.attachTo(activity.findViewById(containerId));
        }
        fragment.showChooser();
        return fragment;
    }

    public static CollageFragment findCollageFragment(FragmentActivity activity) {
        return (CollageFragment) activity.getSupportFragmentManager().findFragmentByTag(TAG);
    }

    /**
     * The container of a fragment that came back with its recreated activity.
     */
    public static View restoreCollageFragment(FragmentActivity activity, CollageFragment fragment) {
        return activity.findViewById(fragment.getId());
    }
}
