/*
 * Abstract base for a launch screen that shows ads, a grid of promoted apps and a menu, and routes
 * picked or captured photos to a subclass. onCreate sets up the window and the subclass layout,
 * rotates an optional showcase image, restores a collage fragment, wires the views, starts a
 * one-time app data fetch and then calls loadAds. Online, loadAds shows apps cached in AppConfig
 * and a native Facebook ad; offline, it parses JSON kept by SplashConfig. Results from other
 * activities come back through onActivityResult, keyed by request code, and feed PhotoSaver, whose
 * callback ends in the subclass hook onImageValidated. A connectivity receiver is registered in
 * onResume and must be unregistered in the matching onPause.
 */
package com.privodor.snappy.splash;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.privodor.snappy.collagelib.CollageActivity;
import com.privodor.snappy.collagelib.CollageManager;
import com.privodor.snappy.collagelib.ImageSizeUtils;
import com.privodor.snappy.fragment.CollageFragment;
import com.privodor.snappy.imagesavelib.MyPhotos;
import com.privodor.snappy.imagesavelib.PhotoSaver;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import dalnotro.lovecollage.R;
import dalnotro.lovecollage.activities.ExitActivity;
import dalnotro.lovecollage.activities.WebActivity;
import dalnotro.lovecollage.adapter.AppsAdapter;
import dalnotro.lovecollage.parser.AppConfig;
import dalnotro.lovecollage.parser.AppItem;
import dalnotro.lovecollage.parser.LinkOpener;
import dalnotro.lovecollage.parser.LinkOpener.AppsListener;
import dalnotro.lovecollage.parser.NetworkChangeReceiver;
import dalnotro.lovecollage.parser.SplashConfig;
import dalnotro.lovecollage.task.SplashDataTask;

/**
 * Lint's NewApi check is silenced for the whole class, so API-level guards such as the SDK_INT
 * test in showPopup are not checked by the tool.
 */
@SuppressLint("NewApi")
public abstract class SplashActivity extends AppCompatActivity implements AppsListener {

    /**
     * Both fields point at this instance; context is what ImageSizeUtils and the default
     * preferences receive.
     */
    public Activity activity = this;
    public Context context = this;
    private InterstitialAd admobInterstitial;
    private com.facebook.ads.InterstitialAd fbInterstitial;
    /**
     * Request code of the last picker result handled. It starts at 41, and onActivityResult sets
     * it to 41, 47 or 48; request 44 also records 48.
     */
    public int pickerRequestCode = 41;
    boolean consentLoaded = false;

    public PhotoSaver photoSaver;
    private LinkOpener linkOpener;
    private SplashConfig splashConfig;
    private ImageView menuButton;
    private SharedPreferences prefs;
    private RecyclerView appsRecyclerView;
    private ImageView bannerView;
    private LinearLayout nativeAdView;
    private LinearLayout nativeAdContainer;
    private GridLayoutManager gridLayoutManager;
    private AppsAdapter appsAdapter;
    private NativeAd fbNativeAd;
    private NetworkChangeReceiver networkReceiver;
    private int launchCount;
    private SharedPreferences.Editor prefsEditor;
    /**
     * Cached copy of the "gm" preference: "" before the first write, "0" while a fetch is still
     * owed, "1" once the task has been started.
     */
    private String gmValue;


    /**
     * Builds the AdMob interstitial with the unit id from resources but does not load it; loadAds
     * calls loadAdmobInterstitial right after. Reloading in onAdClosed means a fresh ad is
     * requested each time one is dismissed. Load results are ignored, so a failed load just leaves
     * isLoaded false.
     */
    private InterstitialAd createAdmobInterstitial() {
        // Create the interstitial
        InterstitialAd interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.ads_interstitial_id));
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadAdmobInterstitial();
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

        });
        return interstitial;
    }

    /**
     * Needs admobInterstitial to be non-null; it is called only after createAdmobInterstitial in
     * loadAds and from that ad's own close callback.
     */
    private void loadAdmobInterstitial() {
        // Begin loading your interstitial
        AdRequest.Builder adBuilder = new AdRequest.Builder();
        admobInterstitial.loadAd(adBuilder.build());
    }

    /**
     * Shows the ad only if it has already loaded; otherwise the tap that called this goes on with
     * no ad and nothing waits for loading.
     */
    private void showAdmobInterstitial() {
        if (admobInterstitial != null && admobInterstitial.isLoaded()) {
            admobInterstitial.show();
        }
    }

    /**
     * The preference file is named after the package, separate from the default preferences used
     * for the showcase. Trace: first launch reads "" and writes "0"; if online the task starts and
     * "1" is written, so later launches skip it. If the device is offline, "0" stays and the next
     * online launch runs the task.
     */
    private void fetchAppData(String appName) {
        // fetch apps data; the task only runs while the "gm" flag is still "0"
        prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        gmValue = prefs.getString("gm", "");
        if ((launchCount == 0) && gmValue.equals("")) {
            prefsEditor = prefs.edit();
            prefsEditor.putString("gm", "0");
            // commit writes synchronously, so the re-read on the next line already sees "0".
            prefsEditor.commit();
            gmValue = prefs.getString("gm", "");
        }

        if (AppConfig.isOnline(this)) {
            try {
                if (gmValue.equals("0")) {
                    SplashDataTask splashDataTask = new SplashDataTask(getApplicationContext());
                    splashDataTask.execute(appName);
                    // "1" is stored only after execute returns; if starting the task throws, the
                    // catch skips this write and "0" remains for a retry.
                    prefsEditor = prefs.edit();
                    prefsEditor.putString("gm", "1");
                    prefsEditor.commit();
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Shows the list and installs a new adapter on every call, replacing any earlier one; called
     * from loadSplashJson, onAppsLoaded and loadAds.
     */
    private void showApps(ArrayList<AppItem> apps) {
        appsRecyclerView.setVisibility(View.VISIBLE);
        appsAdapter = new AppsAdapter(this, apps);
        appsRecyclerView.setAdapter(appsAdapter);
    }

    /**
     * PhotoSaver's saved callback lands here. It reads photoSaver.imagePath, which must be set
     * before the callback fires, and hands control to the subclass through onImageValidated.
     */
    private void validateSelectedImage() {
        File imageFile = new File(photoSaver.imagePath);
        int maxSize = ImageSizeUtils.getMaxSize(context, 1, 1500.0F);

        Point scaledSize = ImageUtils.getScaledSize(imageFile, maxSize);
        if (scaledSize != null && scaledSize.x == -1) {
            onImageValidated();
        } else {
            onImageValidated();
        }
    }

    /**
     * Always the same file, pic.jpg at the root of external storage; results 42, 43 and 44 all
     * read this path, so the capture step must write the photo there.
     */
    private Uri getTempPhotoUri() {
        File file = new File(Environment.getExternalStorageDirectory(), "pic.jpg");
        return Uri.fromFile(file);
    }

    /**
     * Offline source of the app list, taken from the "splash1_json" entry. ac_link and
     * privacy_link replace the AppConfig values only when non-empty, so earlier values survive a
     * blank field. A missing "data" array throws JSONException, which is caught after any links
     * were already set. Example: {"ac_link":"x","data":[]} sets acLink and leaves the list hidden.
     */
    private void loadSplashJson() {
        String appsJsonString = splashConfig.getString("splash1_json");
        if (!TextUtils.isEmpty(appsJsonString)) {
            try {
                JSONObject mainObj = new JSONObject(appsJsonString);
                if (mainObj.optString("ac_link") != null && !TextUtils.isEmpty(mainObj.optString("ac_link"))) {
                    AppConfig.acLink = mainObj.optString("ac_link");
                }
                if (mainObj.optString("privacy_link") != null && !TextUtils.isEmpty(mainObj.optString("privacy_link"))) {
                    AppConfig.privacyLink = mainObj.optString("privacy_link");
                }
                JSONArray apps = mainObj.getJSONArray("data");
                if (apps.length() != 0) {
                    ArrayList<AppItem> appItems = linkOpener.parseApps(apps);
                    showApps(appItems);
                }

            } catch (JSONException je) {
                je.printStackTrace();
            }
        }

    }

    /**
     * Once the ad loads, ad_unit is inflated into nativeAdContainer, replacing what it held, then
     * filled with title, social context, body, call to action, icon and media. An AdChoices view
     * goes into ad_choices_container from the activity layout, and only the title and button are
     * registered as clickable. Load errors are ignored, so the container keeps its earlier
     * content. nativeAdContainer must be found before loadAds runs, which onCreate does.
     */
    private void loadNativeFbAd() {
        fbNativeAd = new NativeAd(this, getResources().getString(R.string.native_fb));
        fbNativeAd.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                LayoutInflater inflater = LayoutInflater.from(SplashActivity.this);
                nativeAdView = (LinearLayout) inflater.inflate(R.layout.ad_unit, nativeAdContainer, false);
                if (nativeAdContainer != null)
                    nativeAdContainer.removeAllViews();
                nativeAdContainer.addView(nativeAdView);

                final ImageView nativeAdIcon = (ImageView) nativeAdView.findViewById(R.id.native_ad_icon);
                final TextView nativeAdTitle = (TextView) nativeAdView.findViewById(R.id.native_ad_title);
                final MediaView nativeAdMedia = (MediaView) nativeAdView.findViewById(R.id.native_ad_media);
                final TextView nativeAdSocialContext = (TextView) nativeAdView.findViewById(R.id.native_ad_social_context);
                final TextView nativeAdBody = (TextView) nativeAdView.findViewById(R.id.native_ad_body);
                final Button nativeAdCallToAction = (Button) nativeAdView.findViewById(R.id.native_ad_call_to_action);

                nativeAdTitle.setText(fbNativeAd.getAdTitle());
                nativeAdSocialContext.setText(fbNativeAd.getAdSocialContext());
                nativeAdBody.setText(fbNativeAd.getAdBody());
                nativeAdCallToAction.setText(fbNativeAd.getAdCallToAction());

                NativeAd.downloadAndDisplayImage(fbNativeAd.getAdIcon(), nativeAdIcon);

                nativeAdMedia.setNativeAd(fbNativeAd);

                LinearLayout adChoicesContainer = (LinearLayout) SplashActivity.this.findViewById(R.id.ad_choices_container);
                AdChoicesView adChoicesView = new AdChoicesView(SplashActivity.this, fbNativeAd, true);
                adChoicesContainer.addView(adChoicesView);


                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                fbNativeAd.registerViewForInteraction(nativeAdContainer, clickableViews);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

        });
        fbNativeAd.loadAd();
    }

    /**
     * Both wrappers pass a link stored in AppConfig to LinkOpener; loadAds calls them.
     */
    private void openAppLink() {
        linkOpener.openStoreLink(SplashActivity.this, AppConfig.appLink);
    }

    private void openPromoLink() {
        linkOpener.openWebLink(SplashActivity.this, AppConfig.promoLink);
    }

    /**
     * Two rows that scroll sideways: items fill the top and bottom cells of a column before moving
     * right. Fixed size tells RecyclerView that adapter changes don't alter its own size.
     */
    private void setupRecyclerView() {
        appsRecyclerView.setHasFixedSize(true);
        gridLayoutManager = new GridLayoutManager(this, 2, LinearLayoutManager.HORIZONTAL, false);
        appsRecyclerView.setLayoutManager(gridLayoutManager);
    }

    /**
     * Decodes the banner mipmap, writes it as PNG to image.png in the external cache, replacing
     * any earlier copy, then offers it with the store URL through a chooser. PNG is lossless, so
     * the quality value of 100 has no effect. A write failure is rethrown as RuntimeException and
     * ends the activity. Called from the share menu item and after permission request 159 is
     * granted.
     */
    private void shareImage() {


        Bitmap image = BitmapFactory.decodeResource(getResources(), R.mipmap.banner);

        File file = new File(getExternalCacheDir() + "/image.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);

            out.flush();

        } catch (Exception e) {
            throw new RuntimeException(e);
        }


        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("image/*");
        sendIntent.putExtra(Intent.EXTRA_TEXT,
                "https://play.google.com/store/apps/details?id="+ getPackageName());
        sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        startActivity(Intent.createChooser(sendIntent, "Share Image using"));

    }

    /**
     * Creates the Facebook interstitial and starts loading it at once; dismissing it starts the
     * next load, so each show uses a fresh ad. Every other callback is ignored.
     */
    private void loadFbInterstitial() {
        fbInterstitial = new com.facebook.ads.InterstitialAd(this, getResources().getString(R.string.inter_fb));
        fbInterstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                fbInterstitial.loadAd();

            }
        });
        fbInterstitial.loadAd();
    }

    /**
     * Like the AdMob variant, shows only an ad that has already loaded and never waits for one.
     */
    private void showFbInterstitial() {
        if (fbInterstitial != null && fbInterstitial.isAdLoaded()) {
            fbInterstitial.show();

        }
    }

    /**
     * Opens any URI with ACTION_VIEW; if no installed activity handles it, a toast appears instead
     * of ActivityNotFoundException reaching the caller.
     */
    public void openUrl(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * AppsListener callback. A non-empty list is cached in AppConfig.apps, so a later loadAds can
     * show it without a new fetch, and is displayed now; null or empty lists are ignored and leave
     * the current list in place.
     */
    @Override
    public void onAppsLoaded(ArrayList<AppItem> apps) {

        if (apps != null && apps.size() > 0) {
            AppConfig.apps = apps;
            showApps(apps);
        }
    }

    /**
     * Only caches the list; loadAds reads AppConfig.moreApps to decide whether to open the promo
     * link.
     */
    @Override
    public void onMoreAppsLoaded(ArrayList<AppItem> moreApps) {
        if (moreApps != null && moreApps.size() > 0) {
            AppConfig.moreApps = moreApps;
        }

    }


    /**
     * Start hides the collage fragment in its container and marks it inactive before showing the
     * Facebook interstitial. Creation opens MyPhotos first, so the AdMob ad appears over it. Other
     * view ids do nothing.
     */
    public void myClickHandler(View view) {
        switch (view.getId()) {
            case R.id.ll_Start:
                collageFragment = CollageManager
                        .getCollageFragment(this, R.id.pip_collage_gallery_fragment_container);
                collageFragment.setVisible(false);
                collageFragment.isActive = false;
                showFbInterstitial();
                break;
            case R.id.ll_Creation:
                startActivity(new Intent(SplashActivity.this, MyPhotos.class));
                showAdmobInterstitial();
                break;
        }
    }

    /**
     * When true, onCreate picks a showcase image, so getShowCaseImages must then return a
     * non-empty array and getShowCaseImageViewId a view in the layout.
     */
    protected abstract boolean isShowCaseEnabled();

    /**
     * Called once a selected or captured photo has passed the size checks in this class;
     * photoSaver.imagePath holds its path.
     */
    protected abstract void onImageValidated();

    protected abstract int[] getShowCaseImages();

    protected abstract int getShowCaseImageViewId();

    /**
     * The layout must contain rv_splash_apps, menu, banner_layout, native_ad_container and
     * ad_choices_container, which this class looks up.
     */
    protected abstract int getLayoutResId();

    /**
     * Set by the Start button in myClickHandler or restored by tag in onCreate.
     */
    public CollageFragment collageFragment;

    /**
     * Called in onCreate and again from onActivityResult if photoSaver is still null, so a result
     * never finds it missing.
     */
    void initPhotoSaver() {
        photoSaver = new PhotoSaver(this);
        photoSaver.setListener(new PhotoSaver.PhotoSaverListener() {
            @Override
            public void onPhotoSaved() {
                validateSelectedImage();
            }
        });
    }

    /**
     * The switch and the if blocks after it are independent, and each runs only for RESULT_OK.
     * 1234 comes back from CollageActivity, launched here for 42; 102 comes from ExitActivity.
     * Picker codes 41, 47 and 48 go to photoSaver, while 43 and 44 read the temporary photo file
     * directly. Any other code does nothing beyond making sure photoSaver exists.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.i("PhotoActivity", "alex onActivityResult: ");
        if (resultCode == RESULT_OK) {
            Log.i("PhotoActivity", "alex onRESULT_Ok: ");
            switch (requestCode) {
                case 1234:
                    Log.i("PhotoActivity", "alex onREQ_COLLAGE: ");
                    final CollageFragment fragment = CollageManager
                            .findCollageFragment(this);
                    // A finished collage means the gallery fragment is no longer needed, so it is
                    // closed.
                    fragment.close();
                    break;



                case 102:
                    // Exit confirmed: the OK result is passed on to whoever started this activity
                    // and the screen finishes.
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }


        if (photoSaver == null) {
            initPhotoSaver();
        }


        if (requestCode == 41 && resultCode == Activity.RESULT_OK) {
            pickerRequestCode = 41;
            photoSaver.handleResult(data);
        }

        if (requestCode == 47 && resultCode == Activity.RESULT_OK) {
            pickerRequestCode = 47;
            photoSaver.handleResult(data);
        }

        if (requestCode == 48 && resultCode == Activity.RESULT_OK) {
            pickerRequestCode = 48;
            photoSaver.handleResult(data);
        }

        if (requestCode == 43 && resultCode == Activity.RESULT_OK) {
            Uri imageUri = getTempPhotoUri();
            photoSaver.imagePath = imageUri.getPath();

            if (photoSaver.imagePath != null) {
                File imageFile = new File(photoSaver.imagePath);
                int maxSize = ImageSizeUtils.getMaxSize(context, 1, 1500.0F);

                Point scaledSize = ImageUtils.getScaledSize(imageFile, maxSize);
                // For 43 the subclass hook runs only when getScaledSize reports an x of -1; any
                // other size leaves the photo unhandled.
                if (scaledSize != null && scaledSize.x == -1) {
                    onImageValidated();
                }
            }
        }

        if (requestCode == 42 && resultCode == Activity.RESULT_OK) {
            String imagePath = getTempPhotoUri().getPath();
            if (imagePath != null) {

                // The captured path is handed to CollageActivity, and its result returns here as
                // 1234.
                Intent intent = new Intent(this, CollageActivity.class);
                intent.putExtra("selected_image_path", imagePath);

                startActivityForResult(intent, 1234);

            }
        }
        if (requestCode == 44 && resultCode == Activity.RESULT_OK) {
            // 44 records 48, so later readers of pickerRequestCode treat it like the 48 picker.
            // Unlike 43, any non-null scaled size triggers onImageValidated.
            pickerRequestCode = 48;

            Uri imageUri = getTempPhotoUri();
            photoSaver.imagePath = imageUri.getPath();

            if (photoSaver.imagePath != null) {
                File imageFile = new File(photoSaver.imagePath);
                int maxSize = ImageSizeUtils.getMaxSize(context, 1, 1500.0F);

                Point scaledSize = ImageUtils.getScaledSize(imageFile, maxSize);
                if (scaledSize != null) {
                    onImageValidated();
                }
            }

        }
    }


    /**
     * super is never called, so back never finishes the screen directly; it opens ExitActivity,
     * and only result 102 finishes. A busy fragment blocks that dialog. When no fragment exists,
     * close throws and the catch swallows it.
     */
    @Override
    public void onBackPressed() {
        final CollageFragment fragment = CollageManager
                .findCollageFragment(this);
        if (fragment == null || !fragment.isBusy()) {
            startActivityForResult(new Intent(this, ExitActivity.class), 102);
        }
        try {
            fragment.close();
        } catch (Exception e) {
        }
    }

    /**
     * requestWindowFeature has to come before setContentView, which the platform enforces by
     * throwing. View lookups come before setupRecyclerView and loadAds because both use those
     * fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);


        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        AdSettings.addTestDevice("");


        initPhotoSaver();

        if (isShowCaseEnabled()) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            String key = "colmir_show_case_index";
            // The index is stored incremented on every launch and wrapped with modulo, so the
            // showcase rotates. Example: with 3 images and a stored index of 4, image 1 is shown
            // and 5 is saved.
            int index = prefs.getInt(key, 0);
            int length = getShowCaseImages().length;
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(key, index + 1);
            editor.commit();
            ImageView imageView = (ImageView) findViewById(getShowCaseImageViewId());

            imageView.setImageResource(getShowCaseImages()[index % length]);
        }

        // After recreation the fragment is found by tag, shown again and re-attached through
        // CollageManager instead of being rebuilt.
        if (savedInstanceState != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            collageFragment = (CollageFragment) fragmentManager.findFragmentByTag(
                    "myFragmentTag");
            if (collageFragment != null) {
                fragmentManager.beginTransaction()
                        .show(collageFragment).commit();
                collageFragment
                        .attachTo(CollageManager.restoreCollageFragment(this, collageFragment));
            }
        }

        AdSettings.addTestDevice("");

        linkOpener = new LinkOpener();
        splashConfig = SplashConfig.getInstance(this);
        appsRecyclerView = (RecyclerView) findViewById(R.id.rv_splash_apps);
        menuButton = (ImageView) findViewById(R.id.menu);


        menuButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showPopup(v);
            }
        });

        bannerView = (ImageView) findViewById(R.id.banner_layout);
        setupRecyclerView();
        // Runs before loadAds, whose online branch shows apps that this fetch may already have
        // cached in AppConfig.
        fetchAppData(getResources().getString(R.string.app_name));

        nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);
        loadAds();
    }

    /**
     * Releases what PhotoSaver holds; the null check covers an activity destroyed before it was
     * set up.
     */
    @Override
    public void onDestroy() {
        if (photoSaver != null) {
            photoSaver.release();
        }
        super.onDestroy();
    }

    /**
     * Unregisters the receiver made in onResume; the two calls must stay paired, because
     * unregistering a receiver that is not registered throws IllegalArgumentException.
     */
    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(networkReceiver);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Code 1 only shows a toast when denied; a grant needs no further action here.
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                }  else {

                    Toast.makeText(this, "Permission denied to read your External storage", Toast.LENGTH_SHORT).show();
                }
                break;
            }

            // 159 comes from the share menu item, which requests it only on SDK 23 or later, so
            // checkSelfPermission here runs on those versions only. Empty grantResults, from a
            // cancelled dialog, count as a denial. A denial asks again only while the system still
            // shows the dialog, not after "don't ask again".
            case 159: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // A grant resumes the share the menu item had to postpone.
                    shareImage();
                }  else {
                    if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED
                            && shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                159);
                    }
                }
                break;
            }

        }
    }

    /**
     * A new receiver is built on every resume and registered for connectivity changes, matching
     * the single unregister in onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        networkReceiver = new NetworkChangeReceiver(this);
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Both interstitials start loading whether or not the device is online. Online: native ad, app
     * link, the promo link only if no more-apps list is cached, cached apps or a second app-link
     * call, and the banner is hidden. Offline: the stored JSON fills the list and the banner is
     * shown. AppConfig.apps and moreApps must be non-null lists here.
     */
    public void loadAds() {
        loadFbInterstitial();
        admobInterstitial = createAdmobInterstitial();
        loadAdmobInterstitial();


        if (AppConfig.isOnline(SplashActivity.this)) {
            loadNativeFbAd();
            openAppLink();
            if (AppConfig.moreApps.size() <= 0) {
                openPromoLink();
            }

            if (AppConfig.apps.size() > 0) {
                showApps(AppConfig.apps);
            } else {
                openAppLink();
            }

            bannerView.setVisibility(View.GONE);
        } else {

            loadSplashJson();
            bannerView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Inflates splash_menu and handles its items; every click returns true, so none is passed on.
     * Rate opens the market URI for this package. More and privacy policy need a connection and a
     * non-null link, otherwise they show a toast; privacy opens WebActivity without extras.
     */
    public void showPopup(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.splash_menu, popup.getMenu());

        // looks up the popup's "mPopup" field by name and makes it accessible
        try {
            Class.forName(popup.getClass().getName()).getDeclaredField("mPopup").setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Menu menu = popup.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            SubMenu subMenu = item.getSubMenu();
            if (subMenu != null && subMenu.size() > 0) {
                for (int j = 0; j < subMenu.size(); j++) {
                    MenuItem subMenuItem = subMenu.getItem(j);
                }
            }
        }

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.rate:
                        openUrl("market://details?id=" + getPackageName());
                        break;
                    case R.id.share:
                        // Runtime permission exists only from SDK 23 (M); below that,
                        // READ_EXTERNAL_STORAGE is granted at install and the share goes ahead at
                        // once.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                                    == PackageManager.PERMISSION_GRANTED) {
                                shareImage();
                            } else {
                                if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                                        != PackageManager.PERMISSION_GRANTED) {
                                    // The answer comes back through onRequestPermissionsResult
                                    // with code 159.
                                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                            159);
                                }
                            }

                        }else {
                            shareImage();
                        }

                        break;
                    case R.id.more:
                        if (AppConfig.isOnline(SplashActivity.this) && AppConfig.acLink != null) {
                            openUrl(AppConfig.acLink);
                        } else {
                            Toast.makeText(SplashActivity.this, "No Internet Connection..",
                                    Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case R.id.privacy_policy:
                        if (AppConfig.isOnline(SplashActivity.this) && AppConfig.privacyLink != null) {
                            Intent intent = new Intent(SplashActivity.this, WebActivity.class);
                            startActivity(intent);
                        } else {
                            Toast.makeText(SplashActivity.this, "No Internet Connection..",
                                    Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
                return true;
            }
        });

        popup.show();

    }

}
