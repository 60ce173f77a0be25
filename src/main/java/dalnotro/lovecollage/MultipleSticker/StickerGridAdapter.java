/*
 * Supplies the sticker grid's cells from a list of StickerItem. Each cell draws its sticker's
 * drawable with Glide and shows an overlay when the item's selected flag is set. Cells are
 * recycled through a ViewHolder kept in the view's tag.
 */
package dalnotro.lovecollage.MultipleSticker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import dalnotro.lovecollage.R;

public class StickerGridAdapter extends BaseAdapter
{

    // Context
    Context context;

    // Item List
    ArrayList<StickerItem> items;

    private LayoutInflater inflater;
    private int imageSize;

    public StickerGridAdapter(Context context, ArrayList<StickerItem> items)
    {
        this.context = context;
        this.items = items;
        inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }



    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow the current list order.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        // Read on every call, but it is used only when a new cell is inflated.
        imageSize = context.getResources().getDisplayMetrics().widthPixels;
        ViewHolder holder = null;

        if(view == null){
            view = LayoutInflater.from(context).inflate(R.layout.sticker_grid_item, viewGroup, false);
            holder = new ViewHolder();
            holder.container = (RelativeLayout) view.findViewById(R.id.fl_Main);
            holder.imageView = (ImageView) view.findViewById(R.id.imageView);
            holder.selectedView = (ImageView) view.findViewById(R.id.iv_Selected);

            // Cells are square at a quarter of the screen width; a 1080-pixel-wide screen gives
            // 270 by 270.
            holder.container.setLayoutParams(new FrameLayout.LayoutParams(imageSize/4, imageSize/4));
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }

        int id = items.get(position).getId();

        Glide.with(context)
                .load(Integer.valueOf(id))
                .into(holder.imageView);

        // Both branches set visibility because a recycled cell may still show the overlay from the
        // sticker it held before.
        if(items.get(position).isSelected()) {
            holder.selectedView.setVisibility(View.VISIBLE);
        } else {
            holder.selectedView.setVisibility(View.GONE);
        }

        System.gc();

        return view;
    }
    public class ViewHolder {

        RelativeLayout container;
        ImageView imageView, selectedView;
    }
}
