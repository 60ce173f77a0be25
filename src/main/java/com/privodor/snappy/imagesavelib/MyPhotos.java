/*
 * Lists the JPEG files in the saved-pictures folder on external storage as a grid of thumbnails
 * and opens the tapped one on the sharing screen. onCreate builds the file list once, sorted by
 * path. The grid's adapter and its click listener both read that same list, so a grid position
 * points to the same file in both. Files saved while this screen is open only appear when it is
 * created again.
 */
package com.privodor.snappy.imagesavelib;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import dalnotro.lovecollage.R;
import dalnotro.lovecollage.activities.ShareActivity;
import dalnotro.lovecollage.parser.AppConfig;

/**
 * The saved pictures of the AppConfig.folderName folder; a tap opens one in ShareActivity.
 */
public class MyPhotos extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_photos);
        final ArrayList<File> photos = new ArrayList<>();
        // listFiles returns null when the folder is missing or can't be read. That case and an
        // empty folder both end with the empty message showing.
        File[] files = new File(Environment.getExternalStorageDirectory(), AppConfig.folderName).listFiles();
        if (files != null) {
            // Files compare by path, so the grid shows the pictures in file-name order.
            Arrays.sort(files);
            for (File file : files) {
                // The name is lowercased so that IMG.JPG and photo.Jpeg match too. Other types,
                // such as .png, are left out.
                String name = file.getName().toLowerCase();
                if (name.endsWith(".jpeg") || name.endsWith(".jpg")) {
                    photos.add(file);
                }
            }
        }
        findViewById(R.id.tv_empty).setVisibility(photos.isEmpty() ? View.VISIBLE : View.GONE);
        GridView grid = (GridView) findViewById(R.id.gv_photos);
        grid.setAdapter(new ArrayAdapter<File>(this, 0, photos) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled cells are reused. Every property is set again below, so a reused cell
                // looks the same as a new one.
                ImageView view = convertView == null ? new ImageView(getContext()) : (ImageView) convertView;
                // Each cell is the full column width and 300 pixels high. Center crop fills the
                // cell without distortion and cuts off what overflows.
                view.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Glide loads and scales the file off the main thread. Starting a new load into a
                // reused view replaces that view's earlier request.
                Glide.with(getContext()).load(getItem(position)).into(view);
                return view;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyPhotos.this, ShareActivity.class);
                // The absolute path is passed as an extra under the key that ShareActivity reads.
                intent.putExtra("finalImagePath", photos.get(position).getAbsolutePath());
                startActivity(intent);
            }
        });
    }
}
