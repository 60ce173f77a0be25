/*
 * Robolectric tests of the photo editor ImageEditing on a 320 x 470 px mdpi screen, with native
 * graphics so that pixels can be read. Each test reaches the editor as a user would. setUp writes
 * a 500 x 600 red JPEG, hands it to MainActivity as a gallery result under code 41, and builds the
 * editor from the intent this starts. Stickers land as children of the fl_Main frame, which the
 * helpers stickers, touch and pixel inspect and drive. StickerCatalog.selectedStickers and
 * AppConfig.backgroundBitmap are static state shared with the app, so setUp clears the sticker
 * selection. The last two tests call scaleToScreen and trimTransparent directly.
 */
package dalnotro.lovecollage.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.privodor.snappy.BitmapHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import dalnotro.lovecollage.MultipleSticker.AddStickerActivity;
import dalnotro.lovecollage.MultipleSticker.StickerCatalog;
import dalnotro.lovecollage.MultipleSticker.StickerItem;
import dalnotro.lovecollage.PhotoInTest;
import dalnotro.lovecollage.R;
import dalnotro.lovecollage.parser.AppConfig;
import dalnotro.lovecollage.sticker.ImageSticker;
import dalnotro.lovecollage.sticker.TextSticker;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h470dp-mdpi")
public class EditorTest {
    private ImageEditing editor;
    private FrameLayout frame;

    /** The user picks a 500 x 600 photo on the home screen, which opens the editor on it. */
    @Before
    public void openTheEditorOnAPickedPhoto() throws Exception {
        // The static selection survives between tests and feeds the editor's sticker result, so it
        // must start empty.
        StickerCatalog.selectedStickers.clear();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        File photo = PhotoInTest.writeJpeg(new File(main.getCacheDir(), "photo.jpg"), 500, 600);
        // Delivers the gallery pick straight to onActivityResult instead of going through the
        // chooser.
        main.onActivityResult(41, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        editor = Robolectric.buildActivity(ImageEditing.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Lets posted layout and setup work run before fl_Main is read.
        idle();
        frame = (FrameLayout) editor.findViewById(R.id.fl_Main);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Collects the frame's children of the given type, in child order.
     */
    private <T> ArrayList<T> stickers(Class<T> type) {
        ArrayList<T> found = new ArrayList<>();
        for (int i = 0; i < frame.getChildCount(); i++) {
            if (type.isInstance(frame.getChildAt(i))) {
                found.add(type.cast(frame.getChildAt(i)));
            }
        }
        return found;
    }

    /**
     * Makes a tap, or a drag when moveTo holds an x and a y: down at (x, y), one move, and up
     * where the move ended, after which the looper is idled.
     */
    private void touch(float x, float y, float... moveTo) {
        frame.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        if (moveTo.length > 0) {
            x = moveTo[0];
            y = moveTo[1];
            frame.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        frame.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private static int pixel(View view, int x, int y) {
        // Draws the view into a bitmap of the view's own size and reads one pixel in the view's
        // own coordinates.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }

    @Test
    public void opensOnThePhotoFittedToTheScreenWithTheBlackBorderTrimmed() {
        // The picked 500 x 600 photo ends up 320 x 400 and is shown as the editor's image, and the
        // frame takes that same size.
        assertEquals(320, AppConfig.backgroundBitmap.getWidth());
        assertEquals(400, AppConfig.backgroundBitmap.getHeight());
        ImageView image = (ImageView) editor.findViewById(R.id.iv_Image);
        assertEquals(AppConfig.backgroundBitmap, ((BitmapDrawable) image.getDrawable()).getBitmap());
        assertEquals(320, frame.getWidth());
        assertEquals(400, frame.getHeight());
    }

    @Test
    public void stickersPickedAcrossTwoCategoriesBecomeImageStickers() {
        editor.findViewById(R.id.iv_Sticker).performClick();
        // The sticker button opens AddStickerActivity under code 123.
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(123, pick.requestCode);
        AddStickerActivity picker = Robolectric.buildActivity(AddStickerActivity.class, pick.intent).setup().get();
        GridView grid = (GridView) picker.findViewById(R.id.gridStickerList);
        NavigationView drawer = (NavigationView) picker.findViewById(R.id.nav_view);
        // Five picks in category 1 and five in category 2: the tenth is refused with a toast,
        // which leaves 9 of 9 selected.
        for (int i = 0; i < 5; i++) {
            grid.performItemClick(null, i, i);
        }
        picker.onNavigationItemSelected(drawer.getMenu().findItem(R.id.category2));
        for (int i = 0; i < 5; i++) {
            grid.performItemClick(null, i, i);
        }
        assertEquals("Can't select more then 9 stickers", ShadowToast.getTextOfLatestToast());
        assertEquals("9/9 Stickers Selected", ((TextView) picker.findViewById(R.id.tv_Stickers)).getText().toString());
        // Back in category 1, the first item is marked as selected, while the sixth, which was
        // never picked, is not.
        picker.onNavigationItemSelected(drawer.getMenu().findItem(R.id.category1));
        View first = grid.getAdapter().getView(0, null, grid);
        View sixth = grid.getAdapter().getView(5, null, grid);
        assertEquals(View.VISIBLE, first.findViewById(R.id.iv_Selected).getVisibility());
        assertEquals(View.GONE, sixth.findViewById(R.id.iv_Selected).getVisibility());

        picker.findViewById(R.id.iv_Done).performClick();
        assertTrue(picker.isFinishing());
        // The result is RESULT_CANCELED with no data, yet nine ImageStickers appear, so they come
        // from the shared StickerCatalog selection.
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertEquals(9, stickers(ImageSticker.class).size());
    }

    @Test
    public void textWithAFontAColourAndAnAlignmentBecomesATextStickerOfJustTheText() {
        // Done with no text shows a toast and adds no sticker.
        editor.findViewById(R.id.iv_Text).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        idle();
        dialog.findViewById(R.id.iv_done).performClick();
        assertEquals("Please enter text First", ShadowToast.getTextOfLatestToast());
        assertTrue(stickers(TextSticker.class).isEmpty());

        ((EditText) dialog.findViewById(R.id.edittext)).setText("Hi");
        ((GridView) dialog.findViewById(R.id.gvfontlist)).performItemClick(null, 3, 3);
        ((GridView) dialog.findViewById(R.id.gvcolorlist)).performItemClick(null, 0, 0);
        // With text, font 3, colour 0 and a gravity change, Done closes the dialog and adds one
        // TextSticker.
        dialog.findViewById(R.id.iv_gravity).performClick();
        dialog.findViewById(R.id.iv_done).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, stickers(TextSticker.class).size());

        // BitmapHolder.bitmap holds the drawn text. It must be narrower than the dialog's preview
        // and trimmed so that opaque pixels touch all four edges, with some drawn in exactly
        // Color.RED by colour item 0.
        Bitmap text = BitmapHolder.bitmap;
        int width = text.getWidth(), height = text.getHeight();
        assertTrue(width < dialog.findViewById(R.id.txtEnteredText).getWidth());
        boolean top = false, bottom = false, left = false, right = false, red = false;
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                int pixel = text.getPixel(x, y);
                if (Color.alpha(pixel) > 0) {
                    top |= y == 0;
                    bottom |= y == height - 1;
                    left |= x == 0;
                    right |= x == width - 1;
                    red |= pixel == Color.RED;
                }
            }
        }
        assertTrue(top && bottom && left && right && red);
    }

    @Test
    public void aStickerIsDraggedSelectedResizedAndDeletedAndTappingThePhotoDeselects() {
        StickerCatalog.selectedStickers.add(new StickerItem(R.drawable.sticker_1, true));
        StickerCatalog.selectedStickers.add(new StickerItem(R.drawable.sticker_2, true));
        // Hands two stickers to the editor as if the picker had returned them; the drag at their
        // shared centre moves the second, which is the one on top.
        editor.onActivityResult(123, Activity.RESULT_OK, null);
        idle();
        ImageSticker first = stickers(ImageSticker.class).get(0);
        ImageSticker second = stickers(ImageSticker.class).get(1);
        // Both are 96 x 96 in the middle of the 320 x 400 frame: 112..208 x 152..248.
        touch(160, 200, 260, 200);
        assertEquals(Color.RED, pixel(second, 204, 144));

        // A tap at the centre now hits the first sticker, which takes the selection from the
        // second: red at 112 - 8 = 104 and 144, and none left on the second.
        touch(160, 200);
        assertEquals(Color.RED, pixel(first, 104, 144));
        assertEquals(0, pixel(second, 204, 144));

        // Dragging the bottom-right corner from (208, 248) by 48 each way resizes the sticker
        // about its centre to 64..256 x 104..296, which moves the marker to 64 - 8 = 56 and 104 -
        // 8 = 96.
        touch(208, 248, 256, 296);
        assertEquals(Color.RED, pixel(first, 56, 96));

        // Tapping the photo outside every sticker clears the selection.
        touch(20, 20);
        assertEquals(0, pixel(first, 56, 96));

        // Select the first sticker again, then tap its top-left corner at (64, 104): it is deleted
        // and only the second remains.
        touch(160, 200);
        touch(64, 104);
        assertEquals(1, stickers(ImageSticker.class).size());
        assertEquals(second, stickers(ImageSticker.class).get(0));
    }

    @Test
    public void saveWritesNumberedPicturesAndShareSendsOneAndHomeEndsTheEditor() {
        // Each Save writes the next number in the save folder and starts ShareActivity for result
        // code 111 with that path; the saved file decodes 320 px wide.
        editor.findViewById(R.id.iv_Save).performClick();
        Intent first = shadowOf(editor).getNextStartedActivityForResult().intent;
        editor.findViewById(R.id.iv_Save).performClick();
        ShadowActivity.IntentForResult second = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(111, second.requestCode);
        File folder = new File(Environment.getExternalStorageDirectory(), AppConfig.folderName);
        assertEquals(new File(folder, "Love_Collage_1.jpeg").getPath(), first.getStringExtra("finalImagePath"));
        String path = second.intent.getStringExtra("finalImagePath");
        assertEquals(new File(folder, "Love_Collage_2.jpeg").getPath(), path);
        assertEquals(320, BitmapFactory.decodeFile(path).getWidth());

        // Share sends the saved file as EXTRA_STREAM, and Home returns a result that finishes the
        // editor with RESULT_OK.
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, second.intent).setup().get();
        share.findViewById(R.id.btn_share).performClick();
        Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(new File(path)), send.getParcelableExtra(Intent.EXTRA_STREAM));
        share.findViewById(R.id.btn_home).performClick();
        shadowOf(editor).receiveResult(second.intent, shadowOf(share).getResultCode(), null);
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
    }

    @Test
    public void aSaveThatCannotWriteOpensNoShareScreen() {
        // A directory in place of the first file name makes the write fail, which must show a
        // toast and start nothing.
        new File(new File(Environment.getExternalStorageDirectory(), AppConfig.folderName), "Love_Collage_1.jpeg").mkdirs();
        shadowOf(editor).clearNextStartedActivities();
        editor.findViewById(R.id.iv_Save).performClick();
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertEquals("Image could not be saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backLeavesTheEditor() {
        // The back button finishes the editor.
        editor.findViewById(R.id.iv_Back).performClick();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void scaleToScreenFitsThePictureWholeOnABlackScreenSizedCanvas() {
        Bitmap photo = Bitmap.createBitmap(1100, 2000, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        // A 1100 x 2000 picture comes back on a canvas of the full 320 x 470 screen, red in the
        // middle and black in the top and bottom rows of the middle column.
        Bitmap fitted = editor.scaleToScreen(photo);
        assertEquals(320, fitted.getWidth());
        assertEquals(470, fitted.getHeight());
        assertEquals(Color.BLACK, fitted.getPixel(160, 0));
        assertEquals(Color.BLACK, fitted.getPixel(160, 469));
        assertEquals(Color.RED, fitted.getPixel(160, 235));
    }

    @Test
    public void trimTransparentCutsToTheOpaquePixelsAndGivesNullWithoutAny() {
        Bitmap bitmap = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        // A fully transparent bitmap gives null. Opaque pixels at (3, 2) and (7, 5) bound a cut of
        // 7 - 3 + 1 = 5 by 5 - 2 + 1 = 4.
        assertNull(editor.trimTransparent(bitmap));
        bitmap.setPixel(3, 2, Color.RED);
        bitmap.setPixel(7, 5, Color.RED);
        Bitmap cut = editor.trimTransparent(bitmap);
        assertEquals(5, cut.getWidth());
        assertEquals(4, cut.getHeight());
    }
}
