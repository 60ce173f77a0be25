/*
 * Builds a two-by-two tiling of one photo and passes it to the editor through the shared
 * AppConfig.backgroundBitmap field. onCreate decodes the photo, draws it four times into a bitmap
 * twice as wide and twice as tall, and shows the result. The Next button publishes that bitmap and
 * starts the editor under request 1. onActivityResult passes an OK result back and closes, so the
 * screen that started this one learns that the editor finished.
 */
package com.privodor.snappy.collagelib;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.privodor.snappy.splash.ImageUtils;

import java.io.File;

import dalnotro.lovecollage.R;
import dalnotro.lovecollage.activities.ImageEditing;
import dalnotro.lovecollage.parser.AppConfig;

/**
 * A 2x2 collage of the photo at "selected_image_path"; Next opens the editor on it. When the
 * editor ends with RESULT_OK, so does this screen.
 */
public class CollageActivity extends AppCompatActivity {
    private Bitmap collage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collage);
        // Divider 2 halves the screen's longer side before the 1500 cap is applied, so each tile
        // is at most half the screen's longer side. For example, a 1920-pixel screen gives
        // 960-pixel tiles and a 1920-pixel collage.
        Bitmap photo = ImageUtils.decodeFitted(new File(getIntent().getStringExtra("selected_image_path")),
                ImageSizeUtils.getMaxSize(this, 2, 1500f));
        collage = Bitmap.createBitmap(photo.getWidth() * 2, photo.getHeight() * 2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(collage);
        for (int i = 0; i < 4; i++) {
            // Tile i goes to column i % 2 and row i / 2, so 0 is top-left, 1 top-right, 2
            // bottom-left and 3 bottom-right.
            canvas.drawBitmap(photo, (i % 2) * photo.getWidth(), (i / 2) * photo.getHeight(), null);
        }
        ((ImageView) findViewById(R.id.iv_collage)).setImageBitmap(collage);
        findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent carries no picture; the editor gets its picture through this static
                // field, which MainActivity also sets before starting it.
                AppConfig.backgroundBitmap = collage;
                startActivityForResult(new Intent(CollageActivity.this, ImageEditing.class), 1);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than OK, including the user backing out of the editor, leaves this
        // screen open on the collage.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
