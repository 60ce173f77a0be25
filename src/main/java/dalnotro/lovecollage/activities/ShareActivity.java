/*
 * Shows the picture at the path in the "finalImagePath" extra. The Share button offers it to other
 * apps through the system chooser. The Home button finishes with RESULT_OK; the back key finishes
 * without it.
 */
package dalnotro.lovecollage.activities;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

import dalnotro.lovecollage.R;

/**
 * Shows a saved picture ("finalImagePath"): Share sends it, Home returns RESULT_OK.
 */
public class ShareActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        // Declared final so the Share listener can use it. The same path feeds both the preview
        // and the shared file URI.
        final String imagePath = getIntent().getStringExtra("finalImagePath");
        ((ImageView) findViewById(R.id.iv_final)).setImageBitmap(BitmapFactory.decodeFile(imagePath));
        findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/jpeg");
                // The stream is a file URI built from the same path, and the receiving app reads
                // the JPEG from it.
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
                startActivity(Intent.createChooser(share, "Share Image using"));
            }
        });
        findViewById(R.id.btn_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only Home sets RESULT_OK, which lets the caller tell it apart from the back key.
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
