/*
 * Shows a short toast when a broadcast arrives while AppConfig.isOnline reports no connected
 * network. It checks through the context given to the constructor, not the one passed to
 * onReceive.
 */
package dalnotro.lovecollage.parser;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * Tells the user when the connection is lost.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
    private final Context context;

    public NetworkChangeReceiver(Context context) {
        this.context = context;
    }

    @Override
    public void onReceive(Context c, Intent intent) {
        if (!AppConfig.isOnline(context)) {
            Toast.makeText(context, "No Internet Connection..", Toast.LENGTH_SHORT).show();
        }
    }
}
