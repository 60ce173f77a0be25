/*
 * Binds the promo app list to a RecyclerView. Each row shows the app's name and an icon that Glide
 * loads from its URL. A tap builds a market details link from the package name and passes it to
 * the hosting SplashActivity's openUrl. The adapter keeps a reference to the list it was given, so
 * changes to that list appear once the adapter is notified.
 */
package dalnotro.lovecollage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.privodor.snappy.splash.SplashActivity;

import java.util.ArrayList;

import dalnotro.lovecollage.R;
import dalnotro.lovecollage.parser.AppItem;

/**
 * The promo apps: icon and name; a tap opens the app's store page.
 */
public class AppsAdapter extends RecyclerView.Adapter<AppsAdapter.ViewHolder> {
    private final Context context;
    private final ArrayList<AppItem> apps;

    public AppsAdapter(Context context, ArrayList<AppItem> apps) {
        this.context = context;
        this.apps = apps;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // applies its layout params.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_app, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final AppItem app = apps.get(position);
        holder.name.setText(app.getName());
        Glide.with(context).load(app.getIconUrl()).into(holder.icon);
        // The listener is set again on every bind, so a recycled row opens the app it shows now.
        // The context must be a SplashActivity, because a tap casts it to one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SplashActivity) context).openUrl("market://details?id=" + app.getPackageName());
            }
        });
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_app_icon);
            name = (TextView) itemView.findViewById(R.id.tv_app_name);
        }
    }
}
