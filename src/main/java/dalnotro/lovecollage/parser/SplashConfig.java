package dalnotro.lovecollage.parser;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The home screen's stored data, such as the splash JSON, over SharedPreferences.
 */
public class SplashConfig {
    private final SharedPreferences prefs;

    private SplashConfig(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("splash_config", Context.MODE_PRIVATE);
    }

    public static SplashConfig getInstance(Context context) {
        return new SplashConfig(context);
    }

    /** The stored value, or "" when there is none. */
    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }
}
