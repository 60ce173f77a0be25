package dalnotro.lovecollage.parser;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

/**
 * The app's shared state: the promo links, the promo lists, the saved photos' folder and the
 * picture being edited.
 */
public class AppConfig {

    /**
     * The one setting for the promo server: every promo link starts with it. By default it is the
     * stand-in of stubs/promo on this machine.
     */
    public static String promoServer = "http://localhost:8080/";
    public static String appLink = promoServer + "apps.json";
    public static String promoLink = promoServer + "more_apps.json";
    public static String privacyLink = promoServer + "privacy.html";
    public static String acLink = "market://search?q=photo%20collage";

    public static ArrayList<AppItem> apps = new ArrayList<>();
    public static ArrayList<AppItem> moreApps = new ArrayList<>();

    /** The folder on external storage that holds the saved pictures. */
    public static String folderName = "Love Collage";
    public static Bitmap backgroundBitmap;
    public static int screenWidth;
    public static int screenHeight;

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
