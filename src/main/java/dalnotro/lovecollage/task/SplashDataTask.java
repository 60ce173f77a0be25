package dalnotro.lovecollage.task;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import dalnotro.lovecollage.parser.AppConfig;
import dalnotro.lovecollage.parser.LinkOpener;
import dalnotro.lovecollage.parser.SplashConfig;

/**
 * Fetches the splash JSON of the app named by the argument ({"ac_link", "privacy_link", "data"})
 * and stores it as "splash1_json" for the home screen's offline launches.
 */
public class SplashDataTask extends AsyncTask<String, Void, Void> {
    private final Context context;

    public SplashDataTask(Context context) {
        this.context = context;
    }

    @Override
    protected Void doInBackground(String... appName) {
        try {
            String json = LinkOpener.fetch(AppConfig.promoServer + "splash/" + Uri.encode(appName[0]) + ".json");
            SplashConfig.getInstance(context).putString("splash1_json", json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
