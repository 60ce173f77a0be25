package dalnotro.lovecollage.parser;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Fetches the promo lists off the main thread and hands them back on it.
 */
public class LinkOpener {

    public interface AppsListener {
        void onAppsLoaded(ArrayList<AppItem> apps);

        void onMoreAppsLoaded(ArrayList<AppItem> moreApps);
    }

    /**
     * One item per object of the array, with "" for a missing field.
     */
    public ArrayList<AppItem> parseApps(JSONArray array) {
        ArrayList<AppItem> apps = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject app = array.optJSONObject(i);
            if (app != null) {
                apps.add(new AppItem(app.optString("name"), app.optString("package"), app.optString("icon")));
            }
        }
        return apps;
    }

    /** Fetches the apps list at url for listener.onAppsLoaded. */
    public void openStoreLink(AppsListener listener, String url) {
        load(listener, url, false);
    }

    /** Fetches the more-apps list at url for listener.onMoreAppsLoaded. */
    public void openWebLink(AppsListener listener, String url) {
        load(listener, url, true);
    }

    /**
     * A list that can't be fetched or read reaches the listener as null.
     */
    private void load(final AppsListener listener, final String url, final boolean more) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<AppItem> apps = null;
                try {
                    apps = parseApps(new JSONArray(fetch(url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final ArrayList<AppItem> result = apps;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (more) {
                            listener.onMoreAppsLoaded(result);
                        } else {
                            listener.onAppsLoaded(result);
                        }
                    }
                });
            }
        }).start();
    }

    /** The body of a GET at url; an answer other than 200 throws. */
    public static String fetch(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException(url + ": " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
