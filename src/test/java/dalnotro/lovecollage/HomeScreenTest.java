/*
 * Robolectric tests of the home screen, run against a local TestServer that setUp starts before
 * every launch so the promo links point at it. Each test builds MainActivity and then drives it
 * through shadows. Connectivity is switched off on the ConnectivityManager shadow, and permissions
 * are granted or denied on the application or activity shadow. Started intents, toasts and popups
 * are read back from shadows. AppConfig's static fields are shared by the app and the tests, so
 * setUp empties the app lists, and some tests set links there or read parsed links from there.
 * Fetches finish asynchronously, so online tests poll with TestServer.waitFor until the looper has
 * delivered the results.
 */
package dalnotro.lovecollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.privodor.snappy.imagesavelib.MyPhotos;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import dalnotro.lovecollage.activities.ExitActivity;
import dalnotro.lovecollage.activities.MainActivity;
import dalnotro.lovecollage.activities.ShareActivity;
import dalnotro.lovecollage.activities.WebActivity;
import dalnotro.lovecollage.parser.AppConfig;
import dalnotro.lovecollage.parser.AppItem;
import dalnotro.lovecollage.parser.LinkOpener;
import dalnotro.lovecollage.parser.SplashConfig;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    /**
     * Two promo apps, served as both the app list and the more-apps list; an online launch should
     * show exactly these two.
     */
    private static final String APPS = "[{\"name\":\"Frames\",\"package\":\"a.frames\",\"icon\":\"\"},"
            + "{\"name\":\"Blur\",\"package\":\"a.blur\",\"icon\":\"\"}]";
    /**
     * Splash JSON with both links and one cached app, served for the splash fetch and stored
     * directly in the offline tests.
     */
    private static final String SPLASH = "{\"ac_link\":\"market://search?q=x\",\"privacy_link\":\"http://p/privacy\","
            + "\"data\":[{\"name\":\"Cached\",\"package\":\"a.cached\",\"icon\":\"\"}]}";
    private TestServer server;

    @Before
    public void setUp() throws Exception {
        // Constructing the server also repoints AppConfig's links at its port, so it must exist
        // before any activity is built.
        server = new TestServer();
        server.bodies.put("/apps.json", APPS);
        server.bodies.put("/more_apps.json", APPS);
        // SplashDataTask Uri-encodes the app name, while the server matches on the decoded request
        // path, so the space appears unencoded in this key.
        server.bodies.put("/splash/Love Collage.json", SPLASH);
        // Empty the static app lists so that item counts reflect only this test's fetch or cache.
        AppConfig.apps = new ArrayList<>();
        AppConfig.moreApps = new ArrayList<>();
    }

    @After
    public void tearDown() {
        // Frees the port; each test starts its own server.
        server.stop();
    }

    /**
     * Only switches the connection off: with no active network info the app sees no network, and
     * passing true leaves the shadow's default.
     */
    private static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!online) {
            shadowOf(cm).setActiveNetworkInfo(null);
        }
    }

    private static int showcaseResId(Activity activity) {
        // The shadow reports which drawable resource the showcase image was loaded from, so the
        // images of two launches can be compared.
        return shadowOf(((ImageView) activity.findViewById(R.id.iv_showcase)).getDrawable()).getCreatedFromResId();
    }

    private static RecyclerView appsList(Activity activity) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_splash_apps);
        // Measuring and laying out gives the RecyclerView a size so that it binds its child views;
        // without this, getChildCount stays zero.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 400);
        return list;
    }

    @Test
    public void launchOnlineFetchesAndShowsTheAppsAndStoresTheSplashJsonOnce() throws Exception {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Polls until the adapter holds both served apps and the splash JSON has been stored.
        TestServer.waitFor(() -> appsList(activity).getAdapter() != null
                && appsList(activity).getAdapter().getItemCount() == 2
                && !SplashConfig.getInstance(activity).getString("splash1_json").isEmpty());
        assertEquals(SPLASH, SplashConfig.getInstance(activity).getString("splash1_json"));
        // Online, the banner stays hidden and a native ad with its title view fills the ad
        // container.
        assertEquals(View.GONE, activity.findViewById(R.id.banner_layout).getVisibility());
        assertNotNull(activity.findViewById(R.id.native_ad_container).findViewById(R.id.native_ad_title));
        int first = showcaseResId(activity);

        // A second launch: after a short wait the splash file must still have been fetched only
        // once, and the showcase must show a different image.
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        Thread.sleep(300);
        assertEquals(1, server.hits("/splash/Love Collage.json"));
        assertTrue(first != showcaseResId(second));
    }

    @Test
    public void launchOfflineShowsTheCachedListAndLinksAndTheBanner() {
        // The offline launch reads everything from the splash JSON seeded beforehand: one listed
        // app, both links copied into AppConfig, the banner shown, and no request for the app
        // list.
        setOnline(false);
        SplashConfig.getInstance(RuntimeEnvironment.getApplication()).putString("splash1_json", SPLASH);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(1, appsList(activity).getAdapter().getItemCount());
        assertEquals("market://search?q=x", AppConfig.acLink);
        assertEquals("http://p/privacy", AppConfig.privacyLink);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.banner_layout).getVisibility());
        assertEquals(0, server.hits("/apps.json"));
    }

    private static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void launchAsksForStorageUnderRequestOneOnlyWithoutTheGrant() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Without a prior grant, the launch asks for both storage permissions under request code
        // 1, and denying them must show a toast.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertEquals(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE), Arrays.asList(request.requestedPermissions));
        activity.onRequestPermissionsResult(1, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("Permission denied to read your External storage", ShadowToast.getTextOfLatestToast());

        // After a grant on the application shadow, a fresh launch makes no request at all.
        grantStorage();
        MainActivity granted = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(shadowOf(granted).getLastRequestedPermission());
    }

    private static void clickMenuItem(Activity activity, int position) {
        // Opens the popup menu, then clicks a row of its ListView; the row view is built with a
        // null convertView only so that it can be passed as the clicked view.
        activity.findViewById(R.id.menu).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) popup.getContentView();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void menuRatesSharesOpensMoreAppsAndThePrivacyPolicy() {
        // Links for the more-apps and privacy items, set before the launch.
        AppConfig.acLink = "market://search?q=more";
        AppConfig.privacyLink = "http://localhost/privacy.html";
        grantStorage();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Item 0 opens the app's store details page.
        clickMenuItem(activity, 0);
        assertEquals(Uri.parse("market://details?id=dalnotro.lovecollage"),
                shadowOf(activity).getNextStartedActivity().getData());

        // Item 1 shares: with read permission denied, it asks again under request code 159.
        shadowOf(activity).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        clickMenuItem(activity, 1);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(159, asked.requestCode);
        // Denied with "don't ask again": no new request.
        activity.onRequestPermissionsResult(159, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        // The same request object means that no second request was made.
        assertSame(asked, shadowOf(activity).getLastRequestedPermission());
        // Once the permission is granted and the result redelivered, a chooser starts whose
        // EXTRA_INTENT is a send intent with the store link and a non-empty image file.
        shadowOf(activity).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(159, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=dalnotro.lovecollage",
                send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);

        // Item 2 opens the more-apps link set above.
        clickMenuItem(activity, 2);
        assertEquals(Uri.parse("market://search?q=more"), shadowOf(activity).getNextStartedActivity().getData());

        // Item 3 starts WebActivity, which loads the privacy link into the WebView that is the
        // first child of its content view.
        clickMenuItem(activity, 3);
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), privacy.getComponent().getClassName());
        WebActivity web = Robolectric.buildActivity(WebActivity.class, privacy).setup().get();
        WebView webView = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://localhost/privacy.html", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void menuOfflineSaysThereIsNoConnection() {
        setOnline(false);
        grantStorage();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Offline, items 2 and 3 each show a toast instead of starting anything, two toasts in
        // all.
        clickMenuItem(activity, 2);
        assertEquals("No Internet Connection..", ShadowToast.getTextOfLatestToast());
        clickMenuItem(activity, 3);
        assertEquals(2, ShadowToast.shownToastCount());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void tappingAPromoAppOpensItsStorePage() throws Exception {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until both served apps are laid out as rows; clicking the second opens its
        // package's store page.
        TestServer.waitFor(() -> appsList(activity).getChildCount() == 2);
        appsList(activity).getChildAt(1).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=a.blur"), store.getData());
    }

    @Test
    public void myCreationsListsTheSavedPicturesAndOpensOne() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // My creations starts MyPhotos, which lists the app's save folder.
        activity.findViewById(R.id.ll_Creation).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyPhotos.class.getName(), intent.getComponent().getClassName());

        File folder = new File(Environment.getExternalStorageDirectory(), AppConfig.folderName);
        folder.mkdirs();
        // With the folder empty, the empty-text view shows.
        MyPhotos empty = Robolectric.buildActivity(MyPhotos.class, intent).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.tv_empty).getVisibility());

        // Of a .jpeg and a .txt only the picture is listed, and tapping it opens ShareActivity
        // with its absolute path.
        new File(folder, "Love_Collage_1.jpeg").createNewFile();
        new File(folder, "notes.txt").createNewFile();
        MyPhotos photos = Robolectric.buildActivity(MyPhotos.class, intent).setup().get();
        GridView grid = (GridView) photos.findViewById(R.id.gv_photos);
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(View.GONE, photos.findViewById(R.id.tv_empty).getVisibility());
        grid.performItemClick(null, 0, 0);
        Intent share = shadowOf(photos).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(new File(folder, "Love_Collage_1.jpeg").getAbsolutePath(), share.getStringExtra("finalImagePath"));
    }

    @Test
    public void backAsksToExitAndYesFinishesTheHomeScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Back starts ExitActivity for a result, which is then fed back to the home screen.
        activity.onBackPressed();
        Intent exit = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ExitActivity.class.getName(), exit.getComponent().getClassName());

        ExitActivity no = Robolectric.buildActivity(ExitActivity.class, exit).setup().get();
        // No finishes the exit screen but leaves the home screen running.
        no.findViewById(R.id.btn_no).performClick();
        assertTrue(no.isFinishing());
        shadowOf(activity).receiveResult(exit, shadowOf(no).getResultCode(), null);
        assertFalse(activity.isFinishing());

        ExitActivity yes = Robolectric.buildActivity(ExitActivity.class, exit).setup().get();
        // Yes returns a result code that finishes the home screen.
        yes.findViewById(R.id.btn_yes).performClick();
        shadowOf(activity).receiveResult(exit, shadowOf(yes).getResultCode(), null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void losingTheConnectionShowsTheToast() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // The connection drops after launch, and the broadcast reaches the app's receiver only
        // once the main looper is idled.
        setOnline(false);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("No Internet Connection..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void parsingKeepsAnAppWithAMissingFieldAndSkipsWhatIsNoObject() throws Exception {
        // Parsing keeps an object that lacks its icon, reading the icon as empty, and skips the
        // bare number.
        ArrayList<AppItem> apps = new LinkOpener().parseApps(new JSONArray("[{\"name\":\"A\",\"package\":\"a.b\"}, 7]"));
        assertEquals(1, apps.size());
        assertEquals("a.b", apps.get(0).getPackageName());
        assertEquals("", apps.get(0).getIconUrl());
    }

    @Test
    public void aSplashJsonWithoutDataStillGivesItsLinksAndAnEmptyDataKeepsTheList() {
        setOnline(false);
        SplashConfig config = SplashConfig.getInstance(RuntimeEnvironment.getApplication());
        // A splash JSON with only ac_link still sets that link but leaves the list without an
        // adapter.
        config.putString("splash1_json", "{\"ac_link\":\"market://search?q=nodata\"}");
        MainActivity noData = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("market://search?q=nodata", AppConfig.acLink);
        assertNull(appsList(noData).getAdapter());

        // An empty data array also leaves the adapter null.
        config.putString("splash1_json", "{\"data\":[]}");
        MainActivity emptyData = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(appsList(emptyData).getAdapter());
    }
}
