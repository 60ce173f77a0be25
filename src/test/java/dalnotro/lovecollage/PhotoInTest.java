/*
 * Robolectric tests, with native graphics so that real bitmaps are encoded and decoded, of how the
 * home screen's Start chooser brings a picture in: from the gallery, from the camera, or from a
 * camera shot turned into a collage. setUp registers MediaScanner under the media store authority
 * before it launches MainActivity. It also resets the shared AppConfig.backgroundBitmap, which
 * each path is expected to fill. choose taps Start and one item and returns the request that item
 * started, and answer then feeds a result back for that request. The last test checks two image
 * size helpers on a fixed screen size.
 */
package dalnotro.lovecollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;

import com.privodor.snappy.collagelib.CollageActivity;
import com.privodor.snappy.collagelib.CollageManager;
import com.privodor.snappy.collagelib.ImageSizeUtils;
import com.privodor.snappy.splash.ImageUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import dalnotro.lovecollage.activities.ImageEditing;
import dalnotro.lovecollage.activities.MainActivity;
import dalnotro.lovecollage.parser.AppConfig;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoInTest {
    private MainActivity activity;

    /** The device's media scanner, which turns the camera's file Uri into its own. */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String path, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        // Registered before the activity exists, so that MainActivity finds this provider under
        // the media store's authority.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        // Each picture path must set this static anew, so a value left by an earlier test cannot
        // make a check pass.
        AppConfig.backgroundBitmap = null;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    public static File writeJpeg(File file, int width, int height) throws Exception {
        // A solid red bitmap of the requested size, saved as JPEG; it is public and static so that
        // EditorTest writes its photo the same way.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Taps Start, then the chooser's item, and gives back the intent it started. */
    private ShadowActivity.IntentForResult choose(int item) {
        activity.findViewById(R.id.ll_Start).performClick();
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(chooser.isShowing());
        chooser.getListView().performItemClick(null, item, item);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // Also clears the plain started-activity list, so later getNextStartedActivity checks see
        // only what happens after the choice.
        shadowOf(activity).clearNextStartedActivities();
        return request;
    }

    private void answer(ShadowActivity.IntentForResult request, Intent data) {
        // Delivers RESULT_OK with the given data to the activity as the answer to that request.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, data);
    }

    private static File picJpg() {
        // The fixed camera output file at the root of external storage; the camera tests write it
        // before they answer.
        return new File(Environment.getExternalStorageDirectory(), "pic.jpg");
    }

    @Test
    public void startOffersGalleryCameraAndCollageAndBackClosesIt() {
        // Item 0 picks from the gallery under code 41, item 1 shoots to pic.jpg under code 44, and
        // item 2 shoots for a collage under code 42.
        ShadowActivity.IntentForResult gallery = choose(0);
        assertEquals(41, gallery.requestCode);
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        ShadowActivity.IntentForResult camera = choose(1);
        assertEquals(44, camera.requestCode);
        assertEquals(Uri.fromFile(picJpg()), camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        ShadowActivity.IntentForResult collage = choose(2);
        assertEquals(42, collage.requestCode);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, collage.intent.getAction());

        activity.findViewById(R.id.ll_Start).performClick();
        Dialog chooser = ShadowDialog.getLatestDialog();
        // Back while the chooser shows only dismisses it: no collage fragment and no started
        // activity.
        activity.onBackPressed();
        assertFalse(chooser.isShowing());
        assertNull(CollageManager.findCollageFragment(activity));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aGalleryPickOpensTheEditorOnThatPhotoAndANonImageOpensNothing() throws Exception {
        ShadowActivity.IntentForResult gallery = choose(0);
        File notImage = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.txt");
        try (FileOutputStream out = new FileOutputStream(notImage)) {
            out.write("no image".getBytes());
        }
        // A picked file that decodes to no image starts nothing.
        answer(gallery, new Intent().setData(Uri.fromFile(notImage)));
        assertNull(shadowOf(activity).getNextStartedActivity());

        File photo = writeJpeg(new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg"), 60, 40);
        // A 60 x 40 photo opens ImageEditing with the background bitmap at that same size.
        answer(gallery, new Intent().setData(Uri.fromFile(photo)));
        assertEquals(ImageEditing.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(60, AppConfig.backgroundBitmap.getWidth());
        assertEquals(40, AppConfig.backgroundBitmap.getHeight());
    }

    @Test
    public void aCameraShotOpensTheEditorOnPicJpg() throws Exception {
        ShadowActivity.IntentForResult camera = choose(1);
        // The shot is written before the answer, and the answer carries null data, so the picture
        // has to come from pic.jpg.
        writeJpeg(picJpg(), 30, 50);
        answer(camera, null);
        assertEquals(ImageEditing.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(30, AppConfig.backgroundBitmap.getWidth());
    }

    @Test
    public void aCollageShotMakesATwoByTwoCollageAndTheEditorsOkClosesTheFragment() throws Exception {
        ShadowActivity.IntentForResult shot = choose(2);
        writeJpeg(picJpg(), 30, 50);
        answer(shot, null);
        // The collage shot starts CollageActivity for result code 1234 with the path of pic.jpg.
        ShadowActivity.IntentForResult collageRequest = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1234, collageRequest.requestCode);
        assertEquals(picJpg().getPath(), collageRequest.intent.getStringExtra("selected_image_path"));

        CollageActivity collage = Robolectric.buildActivity(CollageActivity.class, collageRequest.intent).setup().get();
        collage.findViewById(R.id.btn_next).performClick();
        // Next builds a two-by-two collage of the 30 x 50 shot: 2 x 30 = 60 wide and 2 x 50 = 100
        // tall.
        assertEquals(60, AppConfig.backgroundBitmap.getWidth());
        assertEquals(100, AppConfig.backgroundBitmap.getHeight());
        ShadowActivity.IntentForResult edit = shadowOf(collage).getNextStartedActivityForResult();
        assertEquals(ImageEditing.class.getName(), edit.intent.getComponent().getClassName());
        // The editor's OK finishes CollageActivity with RESULT_OK, and handing that result to the
        // home screen removes the collage fragment.
        shadowOf(collage).receiveResult(edit.intent, Activity.RESULT_OK, null);
        assertTrue(collage.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(collage).getResultCode());

        shadowOf(activity).receiveResult(collageRequest.intent, Activity.RESULT_OK, null);
        assertNull(CollageManager.findCollageFragment(activity));
    }

    @Test
    @Config(qualifiers = "w400dp-h800dp-mdpi")
    public void scaledSizeAndMaxSize() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File notImage = new File(dir, "empty.jpg");
        notImage.createNewFile();
        // An empty file gives null. A 200 x 100 picture gives (-1, -1) against a limit of 200, and
        // against a limit of 100 it is halved to 100 x 50, keeping its 2:1 shape.
        assertNull(ImageUtils.getScaledSize(notImage, 100));
        File photo = writeJpeg(new File(dir, "big.jpg"), 200, 100);
        assertEquals(new Point(-1, -1), ImageUtils.getScaledSize(photo, 200));
        assertEquals(new Point(100, 50), ImageUtils.getScaledSize(photo, 100));

        // Expected maximum sizes on this screen: 400 for count 2 with 1500, and 700 for count 1
        // with 700.
        assertEquals(400, ImageSizeUtils.getMaxSize(RuntimeEnvironment.getApplication(), 2, 1500f));
        assertEquals(700, ImageSizeUtils.getMaxSize(RuntimeEnvironment.getApplication(), 1, 700f));
    }
}
