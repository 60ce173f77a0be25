/*
 * Reads and writes integers in the app's default shared preferences; a missing key returns the
 * given default.
 */
package dalnotro.lovecollage.MultipleSticker;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Whole numbers kept in the app's default preferences.
 */
public class PrefsHelper {

    public static int getInt(Context context, String key, int defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defaultValue);
    }

    public static void putInt(Context context, String key, int value) {
        // commit writes synchronously on the calling thread, so the value is on disk when this
        // method returns.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).commit();
    }
}
