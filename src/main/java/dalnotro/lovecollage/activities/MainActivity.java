package dalnotro.lovecollage.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;

import com.privodor.snappy.collagelib.ImageSizeUtils;
import com.privodor.snappy.splash.ImageUtils;
import com.privodor.snappy.splash.SplashActivity;

import java.io.File;

import dalnotro.lovecollage.R;
import dalnotro.lovecollage.parser.AppConfig;

/**
 * The launcher: the home screen, which opens the editor on the photo the user picked or shot.
 */
public class MainActivity extends SplashActivity {

    /**
     * Asks for the storage that Save, the camera and My Creations use, under request 1, which
     * SplashActivity answers.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    @Override
    protected boolean isShowCaseEnabled() {
        return true;
    }

    @Override
    protected int[] getShowCaseImages() {
        return new int[]{R.drawable.love_01, R.drawable.love_bird_01, R.drawable.sticker_1};
    }

    @Override
    protected int getShowCaseImageViewId() {
        return R.id.iv_showcase;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_main;
    }

    /**
     * Opens the editor on photoSaver.imagePath, scaled so its longer side fits the maximum size. A
     * file that is no image opens nothing.
     */
    @Override
    protected void onImageValidated() {
        Bitmap bitmap = ImageUtils.decodeFitted(new File(photoSaver.imagePath),
                ImageSizeUtils.getMaxSize(this, 1, 1500f));
        if (bitmap != null) {
            AppConfig.backgroundBitmap = bitmap;
            startActivity(new Intent(this, ImageEditing.class));
        }
    }
}
