/*
 * Lists font asset files for the text dialog, drawing each one as the sample "Abc" in that font.
 * The selected position is colored yellow and the rest white. setSelectedPosition only records the
 * index, so the caller must notify the adapter for the colors to change. Position 0 starts
 * selected.
 */
package dalnotro.lovecollage.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The text dialog's fonts, each shown as a sample in its own typeface from assets; the selected
 * one is highlighted.
 */
public class FontListAdapter extends BaseAdapter {
    private final Context context;
    private final String[] fontFiles;
    private int selectedPosition = 0;

    public FontListAdapter(Context context, String[] fontFiles) {
        this.context = context;
        this.fontFiles = fontFiles;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public int getCount() {
        return fontFiles.length;
    }

    @Override
    public Object getItem(int position) {
        return fontFiles[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are plain TextViews built in code. A recycled row can be reused because every
        // property is set again below.
        TextView view = convertView == null ? new TextView(context) : (TextView) convertView;
        view.setText("Abc");
        view.setTextSize(24);
        view.setGravity(Gravity.CENTER);
        // The typeface is created from assets again on every getView, for example each time
        // scrolling brings a row into view.
        view.setTypeface(Typeface.createFromAsset(context.getAssets(), fontFiles[position]));
        view.setTextColor(position == selectedPosition ? Color.YELLOW : Color.WHITE);
        return view;
    }
}
