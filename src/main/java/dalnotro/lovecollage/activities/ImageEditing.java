/*
 * Lets the user decorate a background picture with image and text stickers, then save it and hand
 * it on for sharing. onCreate fits AppConfig.backgroundBitmap onto a screen-sized black canvas,
 * trims the black edges away again, and stores the trimmed size in AppConfig.screenWidth and
 * screenHeight; bindViews then sizes the main frame to match. Image stickers come back from
 * AddStickerActivity (request 123) through StickerCatalog.selectedStickers. Text is rendered in a
 * dialog into a bitmap passed through BitmapHolder.bitmap. Saving draws the whole frame into one
 * JPEG and passes its path to ShareActivity (request 111); a RESULT_OK from there finishes this
 * activity with RESULT_OK too.
 */
package dalnotro.lovecollage.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.privodor.snappy.BitmapHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.util.ArrayList;

import dalnotro.lovecollage.MultipleSticker.AddStickerActivity;
import dalnotro.lovecollage.MultipleSticker.PrefsHelper;
import dalnotro.lovecollage.MultipleSticker.StickerCatalog;
import dalnotro.lovecollage.R;
import dalnotro.lovecollage.adapter.FontListAdapter;
import dalnotro.lovecollage.parser.AppConfig;
import dalnotro.lovecollage.parser.NetworkChangeReceiver;
import dalnotro.lovecollage.sticker.ImageSticker;
import dalnotro.lovecollage.sticker.StickerEditCallback;
import dalnotro.lovecollage.sticker.TextSticker;

/**
 * Handles clicks for the back, save, sticker and text buttons and the background image, all wired
 * in bindViews.
 */
public class ImageEditing extends AppCompatActivity implements View.OnClickListener {

    /**
     * Static, so one bitmap and canvas are shared by all instances; each viewToBitmap call
     * replaces both and returns this same bitmap object.
     */
    private static Bitmap snapshotBitmap = null;
    private static Canvas snapshotCanvas = null;
    private ImageView backButton, backgroundImage, stickerButton, textButton, saveButton;
    private InterstitialAd interstitialAd;
    private FrameLayout mainFrame;
    /**
     * Holds the last capture of mainFrame made by shareImage.
     */
    private Bitmap flattenedBitmap;
    /**
     * Reset to white each time the text dialog opens and changed by the colour grid; the sticker
     * itself takes its colour from textInput.
     */
    private int textColor = Color.WHITE;
    private LinearLayout adContainer;
    /**
     * Running save counter, loaded from and written back to PrefsHelper under "fileCount".
     */
    private Integer fileCount;
    /**
     * Absolute path of the last saved JPEG, or null after a failed write; shareImage checks it
     * before starting ShareActivity.
     */
    private String savedImagePath;
    InputMethodManager inputMethodManager;
    private LinearLayout fontListLayout;
    private LinearLayout colorListLayout;
    private GridView fontGrid;
    private GridView colorGrid;
    private ImageView keyboardButton;
    private ImageView fontStyleButton;
    private ImageView colorButton;
    private ImageView gravityButton;
    private ImageView doneButton;
    /**
     * Alignment cycle state for the gravity button: each click from 0, 1 and 2 applies right, left
     * and centre respectively and moves to 1, 2 and 0.
     */
    private int gravityMode = 0;
    private EditText textInput;
    private Typeface selectedTypeface;

    /**
     * Width and height in pixels of each colour cell in the text dialog's colour grid.
     */
    private static int gridCellSize = 80;
    /**
     * Resource id of the most recent image sticker created in onActivityResult.
     */
    private int stickerResId;

    private NetworkChangeReceiver networkReceiver;

    /**
     * The text and image stickers currently in edit mode, tracked separately; selecting one type
     * only deselects the previous sticker of the same type, except that image selection also
     * clears the text sticker.
     */
    private TextSticker currentTextSticker;
    private ImageSticker currentImageSticker;
    /**
     * Stickers in the order they were added; onDelete removes an entry and onBringToFront moves it
     * to the end of this list.
     */
    private ArrayList<View> stickerViews = new ArrayList<View>();

    /**
     * Asset font file names; index 0 is the default typeface of the text box, and a font grid
     * position indexes this array directly.
     */
    String[] fontFiles = new String[]{
            "font1.ttf",
            "font2.ttf",
            "font3.ttf",
            "font4.ttf",
            "font5.ttf",
            "font6.ttf",
            "font7.otf",
            "font8.ttf",
            "font9.ttf",
            "font10.ttf",
            "font11.ttf",
            "font12.ttf",
            "font13.ttf",
            "font14.ttf",
            "font15.ttf",
            "font16.ttf",
            "font17.ttf",
            "font18.ttf",
            "font19.ttf",
            "font20.ttf",
            "font21.ttf",
            "font22.ttf"
    };

    /**
     * Takes both current stickers out of edit mode; onClick runs it before every toolbar action so
     * no sticker stays selected.
     */
    StickerEditCallback editCallback = new StickerEditCallback() {

        @Override
        public void clearEdit() {
            if (currentImageSticker != null) {
                currentImageSticker.setInEdit(false);
            }
            if (currentTextSticker != null) {
                currentTextSticker.setInEdit(false);
            }
        }
    };

    /**
     * Alpha is fixed at 255, so every palette colour is fully opaque.
     */
    public static int hsvToColor(float hue, float sat, float val) {
        return Color.HSVToColor(255, new float[]{hue, sat, val});
    }

    /**
     * Crops away rows and columns at each edge whose pixels all equal trimColor exactly; alpha is
     * part of the comparison. Example: width 100, first differing column 5 and last differing
     * column 94 give left and right margins of 5 and a crop width of 90. When every pixel matches,
     * all margins stay 0 and the crop is the whole bitmap.
     */
    private static Bitmap trimBorder(Bitmap b, int trimColor) {
        Long sTime = System.currentTimeMillis();
        int[] pixelArr = new int[b.getWidth() * b.getHeight()];
        int[] point = {b.getWidth(), b.getHeight()};
        int[][] pixelStruct = new int[point[0]][point[1]];
        b.getPixels(pixelArr, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        int iTopMargin = 0;
        int iBotMargin = 0;
        int iLeftMargin = 0;
        int iRightMargin = 0;
        boolean topValueFound = false;
        boolean botValueFound = false;
        boolean leftValueFound = false;
        boolean rightValueFound = false;

        int currentPixel = 0;
        int xCount = 0;
        int yCount = 0;

        // Copies the row-major pixel array into a [x][y] grid: index i maps to x = i % width and y
        // = i / width.
        for (currentPixel = 0; currentPixel < pixelArr.length; currentPixel++) {
            pixelStruct[xCount][yCount] = pixelArr[currentPixel];
            xCount++;
            if (xCount >= b.getWidth()) {
                yCount++;
                if (yCount >= b.getHeight()) {
                    break;
                } else
                    xCount = 0;
            }
        }
        // Top margin is the first row, scanning down, that has any pixel differing from trimColor.
        for (int nodeY = 0; nodeY < pixelStruct[0].length && !topValueFound; nodeY++) {
            for (int nodeX = 0; nodeX < pixelStruct.length && !topValueFound; nodeX++) {
                if (pixelStruct[nodeX][nodeY] != trimColor) { // Not the border colour
                    iTopMargin = nodeY;
                    topValueFound = true;
                    Log.e("MTop 2", "Pixel found @" + iTopMargin);
                }
            }
        }
        // The bottom and right margins are kept as distances from the far edge. For example,
        // height 100 with the last differing row at 89 gives iBotMargin 10.
        for (int nodeY = pixelStruct[0].length - 1; nodeY >= 0 && !botValueFound; nodeY--) {
            for (int nodeX = 0; nodeX < pixelStruct.length && !botValueFound; nodeX++) {
                if (pixelStruct[nodeX][nodeY] != trimColor) { // Not the border colour
                    iBotMargin = nodeY;
                    iBotMargin = (b.getHeight() - 1) - iBotMargin;
                    botValueFound = true;
                    Log.e("MBot 2", "Pixel found @" + nodeY);
                }
            }
        }
        // Left margin is the first column, scanning right, that has any differing pixel; the right
        // margin is found the same way from the last column.
        for (int nodeX = 0; nodeX < pixelStruct.length && !leftValueFound; nodeX++) {
            for (int nodeY = 0; nodeY < pixelStruct[0].length && !leftValueFound; nodeY++) {
                if (pixelStruct[nodeX][nodeY] != trimColor) { // Not the border colour
                    iLeftMargin = nodeX;
                    leftValueFound = true;
                    Log.e("MLeft 2", "Pixel found @" + iLeftMargin);
                }
            }
        }
        for (int nodeX = pixelStruct.length - 1; nodeX >= 0 && !rightValueFound; nodeX--) {
            for (int nodeY = 0; nodeY < pixelStruct[0].length && !rightValueFound; nodeY++) {
                if (pixelStruct[nodeX][nodeY] != trimColor) { // Not the border colour
                    iRightMargin = nodeX;
                    iRightMargin = (b.getWidth() - 1) - iRightMargin;
                    rightValueFound = true;
                    Log.e("MRight 2", "Pixel found @" + nodeX);
                }
            }
        }
        // Crop size is the full size minus both margins, so a 100-wide bitmap with margins 5 and 5
        // gives width 90.
        Bitmap trimmedBitmap = Bitmap.createBitmap(b, iLeftMargin, iTopMargin, b.getWidth() - iRightMargin - iLeftMargin, b.getHeight() - iBotMargin - iTopMargin);
        Long tot = System.currentTimeMillis() - sTime;
        Log.e("Margin   2", "Time needed " + tot + "mSec" + "\n" + "h:" + b.getWidth() + "w:" + b.getHeight() + "\n" + "array x:" + pixelStruct.length + "y:" + pixelStruct[0].length);
        return trimmedBitmap;
    }

    /**
     * Renders a view into a new ARGB bitmap. A view that has never been measured (height 0), such
     * as the detached ImageView built in the text dialog, is measured, laid out at the origin and
     * drawn at its measured size; otherwise its current size and position are used.
     */
    public static Bitmap viewToBitmap(View view) {

        if (view.getMeasuredHeight() <= 0) {
            view.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            snapshotBitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            snapshotCanvas = new Canvas(snapshotBitmap);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            view.draw(snapshotCanvas);

            return snapshotBitmap;
        }

        snapshotBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);

        snapshotCanvas = new Canvas(snapshotBitmap);

        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        view.draw(snapshotCanvas);

        return snapshotBitmap;
    }

    /**
     * Makes ts the only text sticker in edit mode by turning the previous one off first.
     */
    private void setActiveTextSticker(TextSticker ts) {
        if (currentTextSticker != null) {
            currentTextSticker.setInEdit(false);
        }
        currentTextSticker = ts;
        ts.setInEdit(true);
    }

    /**
     * Makes is the only image sticker in edit mode by turning the previous one off first.
     */
    private void setActiveImageSticker(ImageSticker is) {
        if (currentImageSticker != null) {
            currentImageSticker.setInEdit(false);
        }
        currentImageSticker = is;
        is.setInEdit(true);
    }

    /**
     * Draws v at its current laid-out size; Bitmap.createBitmap throws if that width or height is
     * 0, so v must already be laid out.
     */
    private Bitmap captureView(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas c = new Canvas(b);
        v.draw(c);
        return b;
    }


    /**
     * Writes the bitmap as a JPEG at quality 100 into AppConfig.folderName on external storage.
     * savedImagePath is set before the write and cleared again when the write fails.
     */
    private void saveBitmap(Bitmap bitmap) {

        Log.v("TAG", "saveImageInCache is called");
        File sdCardDirectory = Environment.getExternalStorageDirectory();

        File folder = new File(sdCardDirectory.getAbsolutePath() + "/" + AppConfig.folderName);
        folder.mkdirs();

        // The counter is incremented and stored before the write, so a failed write still uses up
        // its number; reading it back gives the value actually stored. Example: a stored 4 gives
        // "Love_Collage_5.jpeg".
        fileCount = PrefsHelper.getInt(this.getApplicationContext(),
                "fileCount", 0);
        fileCount++;
        PrefsHelper.putInt(this.getApplicationContext(), "fileCount",
                fileCount);
        fileCount = PrefsHelper.getInt(this.getApplicationContext(),
                "fileCount", 0);

        String fileName = "Love_Collage_" + fileCount.toString() + ".jpeg";

        // the File to save to
        File imageFile = new File(folder, fileName);

        // Used only in the log line below.
        final String tempUri = "file://"
                + sdCardDirectory.getAbsolutePath() + "/"
                + AppConfig.folderName + "/" + fileName;
        savedImagePath = sdCardDirectory.getAbsolutePath() + "/"
                + AppConfig.folderName + "/" + fileName;
        Log.d("cache uri=", tempUri);

        try (OutputStream fout = new FileOutputStream(imageFile)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100,
                    fout);
            fout.flush();
            // Asks the media scanner to index the new file so it appears in gallery apps.
            sendBroadcast(new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                    .fromFile(imageFile)));

        } catch (Exception e) {
            // savedImagePath is cleared so shareImage sees the failure and starts nothing.
            e.printStackTrace();
            savedImagePath = null;
        }

    }

    /**
     * Builds the opaque colours for the text colour grid. Each hue loop runs over 0, 20, …, 360,
     * which is 19 hues, and 0 and 360 both give red. The blocks are 19 fully saturated colours, 57
     * lighter tints at saturation 0.25, 0.5 and 0.75, 38 darker shades at value 0.5 and 0.75, and
     * then greys. Elements are boxed Integers in a raw list.
     */
    public static ArrayList buildColorPalette() {
        final ArrayList colorPalette = new ArrayList();

        // Full saturation and value
        for (int i = 0; i <= 360; i += 20) {
            colorPalette.add(hsvToColor(i, 1f, 1f));
        }

        // Reduced saturation, full value
        for (int i = 0; i <= 360; i += 20) {
            float val = 1f;

            colorPalette.add(hsvToColor(i, 0.25f, val));

            colorPalette.add(hsvToColor(i, 0.5f, val));

            colorPalette.add(hsvToColor(i, 0.75f, val));
        }

        // Full saturation, reduced value
        for (int i = 0; i <= 360; i += 20) {
            float sat = 1f;

            colorPalette.add(hsvToColor(i, sat, 0.5f));

            colorPalette.add(hsvToColor(i, sat, 0.75f));
        }

        // Grayscale from black to white
        for (float val = 0f; val <= 1f; val += 0.1f) {
            colorPalette.add(hsvToColor(0f, 0f, val));
        }

        return colorPalette;
    }

    /**
     * Must run after onCreate has set AppConfig.screenWidth and screenHeight, because the main
     * frame is given exactly that size and centred.
     */
    private void bindViews() {
        backButton = (ImageView) findViewById(R.id.iv_Back);
        backButton.setOnClickListener(this);
        saveButton = (ImageView) findViewById(R.id.iv_Save);
        saveButton.setOnClickListener(this);
        mainFrame = (FrameLayout) findViewById(R.id.fl_Main);
        mainFrame.setLayoutParams(new FrameLayout.LayoutParams(AppConfig.screenWidth, AppConfig.screenHeight,
                Gravity.CENTER));
        backgroundImage = (ImageView) findViewById(R.id.iv_Image);
        backgroundImage.setImageBitmap(AppConfig.backgroundBitmap);
        backgroundImage.setOnClickListener(this);
        stickerButton = (ImageView) findViewById(R.id.iv_Sticker);
        stickerButton.setOnClickListener(this);
        textButton = (ImageView) findViewById(R.id.iv_Text);
        textButton.setOnClickListener(this);
    }

    /**
     * The bitmap is saved before ShareActivity starts, because the activity gets the file path
     * through the "finalImagePath" extra. Request code 111 is matched in onActivityResult. A
     * failed save starts nothing.
     */
    private void shareImage() {
        flattenedBitmap = captureView(mainFrame);
        saveBitmap(flattenedBitmap);
        if (savedImagePath == null) {
            Toast.makeText(this, "Image could not be saved", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent newIntent = new Intent(ImageEditing.this.getApplicationContext(),
                ShareActivity.class);
        newIntent.putExtra("finalImagePath", savedImagePath);
        startActivityForResult(newIntent, 111);
        // Shown only if an ad has already loaded; otherwise sharing continues without one.
        showInterstitial();
    }

    /**
     * Creates the interstitial from the string resource id and loads it. Dismissing it starts
     * loading the next one, so a later shareImage can show another ad; load errors are ignored.
     */
    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.inter_fb));
        interstitialAd.setAdListener(new InterstitialAdListener() {

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                interstitialAd.loadAd();

            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError error) {
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }
        });
        interstitialAd.loadAd();
    }

    private void showInterstitial() {
        if ((interstitialAd != null) && (interstitialAd.isAdLoaded())) {
            interstitialAd.show();
        }
    }

    /**
     * Rounds both sides up to a multiple of 100, reduces them by their gcd to a small aspect
     * ratio, and grows a scale factor in 0.2 steps while the result still fits the display.
     * Example: 1080x1920 becomes 1100x2000, then 11x20; on a 1080x1920 screen the height limits
     * scale to about 96, giving about 1056x1920. The scaled image is centred on a new screen-sized
     * RGB_565 bitmap whose unused area stays black, which trimBorder later removes.
     */
    Bitmap scaleToScreen(Bitmap bmpOrig) {
        int defaultMultiple = 100;
        int tHeight = bmpOrig.getHeight();
        int tWidth = bmpOrig.getWidth();
        tHeight = (int) (Math.ceil((tHeight / (double) defaultMultiple)) * defaultMultiple);
        tWidth = (int) (Math.ceil((tWidth / (double) defaultMultiple)) * defaultMultiple);
        BigInteger bH = BigInteger.valueOf(tHeight);
        BigInteger bW = BigInteger.valueOf(tWidth);
        int gcd = (bH.gcd(bW)).intValue();
        tHeight /= gcd;
        tWidth /= gcd;
        int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        int screenHeight = getWindowManager().getDefaultDisplay().getHeight();

        float scale = 0;
        // Scale starts at 0, which always fits, so at least one 0.2 step is taken.
        while (true) {
            if ((tWidth * scale) <= screenWidth && (tHeight * scale) <= screenHeight) {
                scale += 0.2f;
            } else
                break;
        }
        // The loop stops at the first scale that no longer fits: step back unless, in whole pixels,
        // it still does.
        if ((int) (scale * tWidth) > screenWidth || (int) (scale * tHeight) > screenHeight) {
            scale -= 0.2f;
        }
        Bitmap b = Bitmap.createScaledBitmap(bmpOrig, (int) (scale * tWidth), (int) (scale * tHeight), true);

        // Gaps are split evenly; for an odd difference the extra pixel ends up on the right or
        // bottom.
        int wGap = (screenWidth - b.getWidth()) / 2;
        int hGap = (screenHeight - b.getHeight()) / 2;

        // RGB_565 has no alpha channel, so the new bitmap's initial zero pixels read back as
        // opaque black, matching Color.BLACK in trimBorder.
        Bitmap returnedBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(returnedBitmap);
        canvas.drawBitmap(b, wGap, hGap, null);
        return returnedBitmap;
    }

    /**
     * Builds an AdMob banner of 360x100 dp and replaces whatever the container held, so repeated
     * calls do not stack banners.
     */
    public void loadBannerAd(Context ctx, LinearLayout container) {
        AdView bannerAd = new AdView(ctx);
        bannerAd.setAdSize(new AdSize(360, 100));
        bannerAd.setAdUnitId(ctx.getString(R.string.admob_native_small));
        AdRequest adRequest = new AdRequest.Builder().build();
        bannerAd.loadAd(adRequest);
        if (container != null) {
            container.removeAllViews();
        }
        container.addView(bannerAd);
    }

    /**
     * Returns the smallest crop that holds every pixel with alpha above 0, or null if the bitmap
     * is fully transparent. Example: visible pixels spanning x 3..12 and y 2..5 give a 10x4 crop.
     * Each pixel is read with getPixel, one call per pixel.
     */
    Bitmap trimTransparent(Bitmap srcBmp) {
        int width = srcBmp.getWidth();
        int height = srcBmp.getHeight();
        int leastX = width;
        int leastY = height;
        int currentX = -1;
        int currentY = -1;
        // Find the bounds of the non-transparent pixels
        for (int y = 0; y < srcBmp.getHeight(); y++) {
            for (int x = 0; x < srcBmp.getWidth(); x++) {
                // Check if pixel is not fully transparent
                if (((srcBmp.getPixel(x, y) >> 24) & 0xFF) > 0) {
                    if (x < leastX) {
                        leastX = x;
                    }
                    if (x > currentX) {
                        currentX = x;
                    }
                    // Check top
                    if (y < leastY) {
                        leastY = y;
                    }
                    // Check bottom
                    if (y > currentY) {
                        currentY = y;
                    }
                }
            }
        }
        // Bounds start inverted (least values at the far edge, current values at -1), so they stay
        // inverted only when no visible pixel was found.
        if (currentX < leastX || currentY < leastY) {
            return null;
        }
        Bitmap dstBmp = Bitmap.createBitmap(srcBmp, leastX, leastY, 1 + currentX - leastX, 1 + currentY - leastY);
        return dstBmp;
    }

    /**
     * The banner is requested only when AppConfig.isOnline reports a connection.
     */
    public void loadAds() {
        if (AppConfig.isOnline(ImageEditing.this)) {
            loadBannerAd(ImageEditing.this, adContainer);
        }
    }

    /**
     * Opens a full-screen, title-less dialog for entering text with a chosen font, colour and
     * alignment. The font and colour panels and the soft keyboard take turns, since each button
     * shows one and hides the others. Done renders the styled text to a trimmed bitmap and adds it
     * to mainFrame as a new active TextSticker.
     */
    protected void showTextDialog() {

        final Dialog d = new Dialog(this);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.text_layout);

        textColor = Color.WHITE;

        // Transparent background
        d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // Forces the keyboard up straight away so typing can start as soon as the dialog opens.
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        final TextView previewText = new TextView(this);

        textInput = (EditText) d.findViewById(R.id.edittext);
        textInput.requestFocus();

        fontListLayout = (LinearLayout) d.findViewById(R.id.lyfontlist);
        fontListLayout.setVisibility(View.GONE);
        fontGrid = (GridView) d.findViewById(R.id.gvfontlist);
        textInput.setTypeface(Typeface.createFromAsset(ImageEditing.this.getAssets(), fontFiles[0]));
        final FontListAdapter fontAdapter = new FontListAdapter(ImageEditing.this, fontFiles);
        fontGrid.setAdapter(fontAdapter);
        fontGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The adapter needs the clicked position to mark the chosen font, and
                // notifyDataSetChanged redraws the grid so the mark moves.
                fontAdapter.setSelectedPosition(position); //this is done because we need to know
                //which position is clicked.
                fontAdapter.notifyDataSetChanged();//this is done because we need to refresh the view
                selectedTypeface = Typeface.createFromAsset(
                        ImageEditing.this.getAssets(), fontFiles[position]);
                textInput.setTypeface(selectedTypeface);
                previewText.setTypeface(selectedTypeface);
            }
        });

        // Setting up color list
        colorListLayout = (LinearLayout) d.findViewById(R.id.lycolorlist);
        colorListLayout.setVisibility(View.GONE);
        colorGrid = (GridView) d.findViewById(R.id.gvcolorlist);
        final ArrayList colors = ImageEditing.buildColorPalette();
        // Initialize the ColorAdapter
        ArrayAdapter<Integer> sampleColorAdapter = new ArrayAdapter<Integer>(
                this.getApplicationContext(), android.R.layout.simple_list_item_1, colors
        ) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses the platform text cell as a plain swatch: its background takes the colour
                // at this position, its text is cleared, and it is sized gridCellSize by
                // gridCellSize pixels.
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setBackgroundColor((int) colors.get(position));
                view.setText("");
                view.setLayoutParams(new AbsListView.LayoutParams(
                        GridView.LayoutParams.MATCH_PARENT, GridView.LayoutParams.MATCH_PARENT
                ));
                AbsListView.LayoutParams params = (AbsListView.LayoutParams) view.getLayoutParams();
                params.width = gridCellSize;
                params.height = gridCellSize;
                view.setLayoutParams(params);
                view.requestLayout();
                return view;
            }
        };
        colorGrid.setAdapter(sampleColorAdapter);
        colorGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Grid items are the palette Integers, so the item can be unboxed directly as a
                // colour.
                textColor = (Integer) parent.getItemAtPosition(position);
                textInput.setTextColor(textColor);
                previewText.setTextColor(textColor);
            }
        });


        keyboardButton = (ImageView) d.findViewById(R.id.iv_keyboard);
        keyboardButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                inputMethodManager.showSoftInput(textInput, InputMethodManager.SHOW_FORCED);
                fontListLayout.setVisibility(View.GONE);
                colorListLayout.setVisibility(View.GONE);
            }
        });


        fontStyleButton = (ImageView) d.findViewById(R.id.iv_fontstyle);
        fontStyleButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                fontListLayout.setVisibility(View.VISIBLE);
                colorListLayout.setVisibility(View.GONE);
                inputMethodManager.hideSoftInputFromWindow(textInput.getWindowToken(), 0);
            }
        });


        colorButton = (ImageView) d.findViewById(R.id.iv_color);
        colorButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                inputMethodManager.hideSoftInputFromWindow(textInput.getWindowToken(), 0);
                colorListLayout.setVisibility(View.VISIBLE);
                fontListLayout.setVisibility(View.GONE);
            }
        });


        gravityButton = (ImageView) d.findViewById(R.id.iv_gravity);
        gravityButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                if (gravityMode == 0) {
                    gravityMode = 1;
                    gravityButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_align_right));
                    textInput.setGravity(Gravity.RIGHT);
                    previewText.setGravity(Gravity.RIGHT);
                } else if (gravityMode == 1) {
                    gravityButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_align_left));
                    textInput.setGravity(Gravity.LEFT);
                    previewText.setGravity(Gravity.LEFT);
                    gravityMode = 2;
                } else if (gravityMode == 2) {
                    gravityMode = 0;
                    gravityButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_aligncenter));
                    textInput.setGravity(Gravity.CENTER);
                    previewText.setGravity(Gravity.CENTER);
                }
            }
        });


        doneButton = (ImageView) d.findViewById(R.id.iv_done);
        final TextView enteredTextView = (TextView) d.findViewById(R.id.txtEnteredText);
        doneButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {

                // Only a completely empty string is refused; text made of spaces passes and is
                // rendered.
                if (textInput.getText().toString().matches("")) {
                    Toast.makeText(
                            ImageEditing.this,
                            "Please enter text First",
                            Toast.LENGTH_SHORT).show();
                } else {
                    inputMethodManager.hideSoftInputFromWindow(arg0.getWindowToken(), 0);

                    String userEnteredText = textInput.getText().toString();

                    if (!userEnteredText.isEmpty()) {
                        // Copies the input's text, typeface, colour and gravity onto the dialog's
                        // text view, captures that view, renders the capture again through a
                        // detached ImageView, and trims transparent margins. The resulting bitmap
                        // goes through BitmapHolder.bitmap to the sticker.
                        enteredTextView.setText(userEnteredText);
                        enteredTextView.setTypeface(textInput.getTypeface());
                        enteredTextView.setTextColor(textInput.getTextColors());
                        enteredTextView.setGravity(textInput.getGravity());
                        final ImageView temp = new ImageView(ImageEditing.this);
                        temp.setImageBitmap(captureView(enteredTextView));
                        BitmapHolder.bitmap = viewToBitmap(temp);
                        BitmapHolder.bitmap = trimTransparent(BitmapHolder.bitmap);
                        inputMethodManager.hideSoftInputFromWindow(textInput.getWindowToken(), 0);
                    } else
                        Toast.makeText(
                                ImageEditing.this,
                                "text empty",
                                Toast.LENGTH_SHORT).show();
                    // The sticker fills mainFrame and becomes the active text sticker, which
                    // deselects the previous one.
                    final TextSticker sticker = new TextSticker(ImageEditing.this);
                    sticker.setBitmap(BitmapHolder.bitmap);
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
                    mainFrame.addView(sticker, layoutParams);
                    stickerViews.add(sticker);
                    setActiveTextSticker(sticker);
                    sticker.setOperationListener(new TextSticker.OperationListener() {
                        @Override
                        public void onDelete() {
                            stickerViews.remove(sticker);
                            mainFrame.removeView(sticker);
                        }

                        @Override
                        public void onSelected(TextSticker sticker) {
                            // currentTextSticker is already set here, because setActiveTextSticker
                            // ran when this sticker was added.
                            currentTextSticker.setInEdit(false);
                            currentTextSticker = sticker;
                            currentTextSticker.setInEdit(true);
                        }

                        @Override
                        public void onBringToFront(TextSticker sticker) {
                            // Does nothing if the sticker is already last; otherwise moves its
                            // entry to the end of stickerViews.
                            final int index = stickerViews.indexOf(sticker);
                            if (index == stickerViews.size() - 1) {
                                return;
                            }
                            final View v = stickerViews.remove(index);
                            stickerViews.add(stickerViews.size(), v);
                        }
                    });
                    d.dismiss();
                }
            }
        });

        d.show();

        // Window size is set after show so the dialog fills the screen.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = d.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

    }

    /**
     * For request 123, adds one ImageSticker for each entry in StickerCatalog.selectedStickers.
     * Each new sticker is made active in turn, so the last one stays selected. For request 111
     * with RESULT_OK, sharing is done, and this activity returns RESULT_OK to its caller and
     * closes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 123) {
            for (int i = 0; i < StickerCatalog.selectedStickers.size(); i++) {
                final ImageSticker sticker = new ImageSticker(this);
                stickerResId = StickerCatalog.selectedStickers.get(i).getId();
                sticker.setImageResource(stickerResId);
                sticker.setOperationListener(new ImageSticker.OperationListener() {
                    @Override
                    public void onDelete() {
                        stickerViews.remove(sticker);
                        mainFrame.removeView(sticker);
                    }

                    @Override
                    public void onSelected(ImageSticker sticker) {
                        // Moves edit mode to the tapped image sticker and also clears any text
                        // sticker, so only one sticker of either type stays selected.
                        currentImageSticker.setInEdit(false);
                        currentImageSticker = sticker;
                        currentImageSticker.setInEdit(true);
                        if (currentTextSticker != null) {
                            currentTextSticker.setInEdit(false);
                        }
                    }

                    @Override
                    public void onBringToFront(ImageSticker sticker) {
                        final int index = stickerViews.indexOf(sticker);
                        if (index == stickerViews.size() - 1) {
                            return;
                        }
                        final View v = stickerViews.remove(index);
                        stickerViews.add(stickerViews.size(), v);
                    }
                });
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER
                );
                sticker.setLayoutParams(new FrameLayout.LayoutParams(200, 200, Gravity.CENTER));
                // addView applies layoutParams, replacing the 200x200 params set just above, so
                // the sticker view fills the frame.
                mainFrame.addView(sticker, layoutParams);
                stickerViews.add(sticker);
                setActiveImageSticker(sticker);
            }
        }
        if (resultCode == Activity.RESULT_OK && requestCode == 111) {
            ImageEditing.this.setResult(RESULT_OK);
            ImageEditing.this.finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Go through each of our current stickers and un-select them. This
        // is so that two can't be selected at once if there are multiple.
        editCallback.clearEdit();
        switch (v.getId()) {
            case R.id.iv_Back:
                onBackPressed();
                break;
            case R.id.iv_Save:
                shareImage();
                break;
            case R.id.iv_Sticker:
                editCallback.clearEdit();
                // The shared selection list is emptied before the picker opens, so
                // onActivityResult adds only stickers picked this time.
                StickerCatalog.selectedStickers.clear();
                startActivityForResult(new Intent(this, AddStickerActivity.class), 123);
                break;
            case R.id.iv_Text:
                showTextDialog();
                break;
        }
    }

    /**
     * Order matters: the background is scaled and trimmed before its size is copied into
     * AppConfig, and bindViews reads that size. AppConfig.backgroundBitmap is replaced with the
     * processed bitmap.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_editing);
        loadInterstitial();
        AppConfig.backgroundBitmap = scaleToScreen(AppConfig.backgroundBitmap);
        AppConfig.backgroundBitmap = trimBorder(AppConfig.backgroundBitmap, Color.BLACK);  //Trim black borders
        AppConfig.screenWidth = AppConfig.backgroundBitmap.getWidth();
        AppConfig.screenHeight = AppConfig.backgroundBitmap.getHeight();
        bindViews();
        adContainer = (LinearLayout) findViewById(R.id.llAdView);
        loadAds();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so the receiver is registered only while the
        // activity is in the foreground.
        unregisterReceiver(networkReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Register BroadcastReceiver to track connection changes
        networkReceiver = new NetworkChangeReceiver(this);
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

}
