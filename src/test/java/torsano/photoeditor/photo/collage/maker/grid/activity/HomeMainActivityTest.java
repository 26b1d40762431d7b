/*
 * Robolectric tests of the home screen. They cover its mode buttons and the screens they start,
 * the one-time copy of bundled assets, and the calls that register the install and fetch the
 * more-apps and share-apps lists. They also cover the popup app dialog and the dialogs shown on
 * back. Each test starts from Host.device() and launches MainActivity through HomeFixtures.launch.
 * It then reads the outcome from the preferences under Constants.PREFS_NAME, the DBHelper tables,
 * the files directory or the intents the shadow activity recorded. Work that lands after launch
 * returns is waited for with Host.await, and Host.settle is run before checks that something did
 * not happen.
 */
package torsano.photoeditor.photo.collage.maker.grid.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static torsano.photoeditor.photo.collage.maker.grid.Host.await;
import static torsano.photoeditor.photo.collage.maker.grid.Host.settle;
import static torsano.photoeditor.photo.collage.maker.grid.activity.HomeFixtures.launch;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.widget.GridView;
import android.widget.TextView;

import com.brilezo.lib.ui.AppAdsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import standin.AppListServer;
import standin.StandInServer;
import torsano.photoeditor.photo.collage.maker.grid.Host;
import torsano.photoeditor.photo.collage.maker.grid.R;
import torsano.photoeditor.photo.collage.maker.grid.activity.moment.ActivityMyAlbum;
import torsano.photoeditor.photo.collage.maker.grid.utils.Constants;
import torsano.photoeditor.photo.collage.maker.grid.utils.DBHelper;
import torsano.photoeditor.photo.collage.maker.grid.utils.DataBinder;

@RunWith(RobolectricTestRunner.class)
public class HomeMainActivityTest {
    /**
     * Prefix of the store links that the more-apps grid and the popup open; each test appends the
     * app's short name to it.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=example.";
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = Host.device();
    }

    /**
     * Preferences where the home screen keeps its install, more-apps, share-apps and open-count
     * markers.
     */
    private SharedPreferences prefs() {
        return app.getSharedPreferences(Constants.PREFS_NAME, 0);
    }

    /**
     * A key counts as saved only when it holds a non-empty string. A missing key reads as the
     * empty default, so it counts as not saved.
     */
    private boolean saved(String key) {
        return !prefs().getString(key, "").isEmpty();
    }

    /** Launches the home screen and waits for its install, more-apps and share-apps calls to land. */
    private MainActivity launchOnline() throws InterruptedException {
        MainActivity home = launch();
        // The launch returns before these markers are written, so the helper waits until all three
        // are present rather than checking once.
        await(() -> saved(Constants.KEY_INSTALL_REGISTERED) && saved(Constants.KEY_MORE_APPS_SAVED)
                && saved(Constants.KEY_SHARE_APPS_SAVED));
        return home;
    }

    @Test
    public void launcherIntentOpensHomeWithModeButtons() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher intent must resolve to MainActivity, which is what HomeFixtures.launch
        // relies on to open the home screen.
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        MainActivity home = launch();
        // labels[i] is the text of the button with ids[i], so both arrays must keep the same
        // order.
        String[] labels = {"Collage", "Edit", "Film strip", "PIP", "My album", "Mirror"};
        int[] ids = {R.id.btnCollage, R.id.btnEdit, R.id.btnFilmStrip, R.id.btnPIP, R.id.btnMoment, R.id.btnMirror};
        for (int i = 0; i < ids.length; i++) {
            TextView button = home.findViewById(ids[i]);
            assertTrue(button.isShown());
            assertEquals(labels[i], button.getText().toString());
        }
        assertTrue(home.findViewById(R.id.btnstore).isShown());
    }

    @Test
    public void firstLaunchCopiesBundledAssetsOnce() throws Exception {
        launch();
        File files = app.getFilesDir();
        DBHelper db = new DBHelper(app);
        // The copy finishes after launch returns, so the test waits for one file of each asset
        // kind and for all 28 PIP rows.
        await(() -> new File(files, "stickers/food_3.png").length() > 0 && new File(files, "PatternImage/fruit_3.png").length() > 0
                && db.getAllPips().size() == 28 && new File(files, "pipframe/frame_3_thumb.png").length() > 0);
        assertEquals(3, DataBinder.findStickerFiles("emoji", app).size());
        assertTrue(DataBinder.hasPatternImages(app, "doted"));
        assertEquals(3, db.getDownloadedPips(1).size());
        assertEquals(0, db.getDownloadedPips(2).size());
        // The PIP row keeps the full path of its copied image under the files directory, not just
        // the file name.
        assertEquals(new File(files, "pipframe/frame_1_pip.png").getPath(), db.getPipByLayout("frame_1").getImage());

        // Deleting one copied file of each kind and relaunching shows the copy runs only once. A
        // second copy would bring the files back, and the PIP table would grow past 28.
        assertTrue(new File(files, "stickers/emoji_1.png").delete());
        assertTrue(new File(files, "PatternImage/doted_1.png").delete());
        assertTrue(new File(files, "pipframe/frame_2_pip.png").delete());
        launch();
        settle();
        assertFalse(new File(files, "stickers/emoji_1.png").exists());
        assertFalse(new File(files, "PatternImage/doted_1.png").exists());
        assertFalse(new File(files, "pipframe/frame_2_pip.png").exists());
        assertEquals(28, db.getAllPips().size());
    }

    @Test
    public void installIsRegisteredOnceWhenTheServerAnswers() throws Exception {
        String pkg = app.getPackageName();
        // With the server down, the first launch cannot register the install, so the install
        // marker stays empty.
        System.setProperty("collage.server", HomeFixtures.DOWN_SERVER);
        launch();
        // before is the server's install count for this package once it has stopped changing. The
        // loop repeats until one settle passes with no new install arriving.
        int before;
        do {
            // Installs that launches in earlier tests sent may still be landing on the shared server.
            before = AppListServer.installCount(pkg);
            settle();
        } while (before != AppListServer.installCount(pkg));
        assertFalse(saved(Constants.KEY_INSTALL_REGISTERED));

        // Once the server started here answers, a launch registers the install. The marker gets
        // VALUE_INSTALL_REGISTERED and the count rises by exactly one, for example from 4 to 5.
        StandInServer.start();
        launchOnline();
        assertEquals(Constants.VALUE_INSTALL_REGISTERED, prefs().getString(Constants.KEY_INSTALL_REGISTERED, ""));
        assertEquals(before + 1, AppListServer.installCount(pkg));
        // Another launch with the marker already set sends nothing, so the count stays at before +
        // 1.
        launch();
        settle();
        assertEquals(before + 1, AppListServer.installCount(pkg));
    }

    @Test
    public void moreAppsComeFromServerThenFromCacheUntilTheFifthCachedLaunch() throws Exception {
        MainActivity home = launchOnline();
        GridView grid = home.findViewById(R.id.moreAppGrid);
        // The first online launch shows 8 server entries in the grid and stores 6 home ads and 2
        // share ads in the database.
        assertEquals(8, grid.getAdapter().getCount());
        DBHelper db = new DBHelper(app);
        assertEquals(6, db.getHomeAds().size());
        assertEquals("Photo Blur", db.getHomeAds().get(0).getAppName());
        assertEquals(2, db.getShareAds().size());
        grid.getChildAt(1).performClick();
        Intent view = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(STORE + "squarefit", view.getDataString());

        // Each cached launch shows the 6 stored home ads and advances KEY_OPEN_COUNT modulo 5. The
        // counts read 1, 2, 3 and 4, then 0 on the fifth launch, which also clears the more-apps
        // marker.
        for (int open = 1; open <= 5; open++) {
            assertTrue(saved(Constants.KEY_MORE_APPS_SAVED));
            grid = launch().findViewById(R.id.moreAppGrid);
            assertEquals(6, grid.getAdapter().getCount());
            assertEquals(open % 5, prefs().getInt(Constants.KEY_OPEN_COUNT, -1));
        }
        assertFalse(saved(Constants.KEY_MORE_APPS_SAVED));
        // With the marker cleared, the next launch fetches from the server again and shows 8
        // entries, while the home-ad table still holds 6 rows, so a refetch does not add a second
        // copy.
        GridView fresh = launch().findViewById(R.id.moreAppGrid);
        await(() -> fresh.getAdapter() != null && fresh.getAdapter().getCount() == 8);
        assertEquals(6, db.getHomeAds().size());
    }

    @Test
    public void emptyAppListOrDownServerFillsNothing() throws Exception {
        // An app list that has both keys but no apps is written to a temporary file named by the
        // applist.data system property.
        Path data = Files.createTempFile("apps", ".json");
        Files.write(data, "{\"keys\":[\"PhotoGridTorsaNo\",\"PhotoGridTorsaNoShare\"],\"categories\":[],\"apps\":[]}".getBytes());
        System.setProperty("applist.data", data.toString());
        GridView grid = launch().findViewById(R.id.moreAppGrid);
        // An empty list still sets the more-apps marker, so the test waits for it. The grid stays
        // empty, and neither share ads nor the share marker appear.
        await(() -> saved(Constants.KEY_MORE_APPS_SAVED));
        settle();
        assertEquals(0, grid.getAdapter().getCount());
        assertFalse(saved(Constants.KEY_SHARE_APPS_SAVED));
        assertEquals(0, new DBHelper(app).getShareAds().size());

        // Clearing the preferences drops the saved marker, so the next launch has to fetch. With
        // the server down no adapter is ever set and the marker stays empty.
        prefs().edit().clear().commit();
        System.setProperty("collage.server", HomeFixtures.DOWN_SERVER);
        grid = launch().findViewById(R.id.moreAppGrid);
        settle();
        assertNull(grid.getAdapter());
        assertFalse(saved(Constants.KEY_MORE_APPS_SAVED));
    }

    @Test
    public void popupAppOpensItsPageOrClosesAndNeedsTheNetwork() throws Exception {
        MainActivity home = launch();
        home.findViewById(R.id.imgPopupApps).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        TextView name = popup.findViewById(R.id.txtAppName);
        // The app name fills in after the popup opens, so the test waits for it before reading the
        // description.
        await(() -> name.getText().toString().equals("Art Filter"));
        assertEquals("Art Filter for your photos.", ((TextView) popup.findViewById(R.id.txtAppDescription)).getText().toString());
        // Download opens the popup app's store page and also closes the popup.
        popup.findViewById(R.id.btnDownload).performClick();
        assertEquals(STORE + "artfilter", shadowOf(home).getNextStartedActivity().getDataString());
        assertFalse(popup.isShowing());

        home.findViewById(R.id.imgPopupApps).performClick();
        popup = ShadowDialog.getLatestDialog();
        popup.findViewById(R.id.btnCancel).performClick();
        assertFalse(popup.isShowing());

        // With no active network, the popup button shows the no-internet toast.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        home.findViewById(R.id.imgPopupApps).performClick();
        assertEquals("We are in progress. Please check Internet.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backAsksForARatingUntilRatedThenConfirmsExit() throws Exception {
        MainActivity home = launchOnline();
        // Until the app is rated, back opens the rating dialog. Cancel closes it and keeps the
        // home screen, while the later button finishes the activity.
        home.onBackPressed();
        Dialog rate = ShadowDialog.getLatestDialog();
        rate.findViewById(R.id.btn_dialog_cancel).performClick();
        assertFalse(rate.isShowing());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnlater).performClick();
        assertTrue(home.isFinishing());

        // A fresh launch asks again, since later records no rating. Rate-us opens the market page
        // and stores VALUE_RATED in the separate RATE_PREFS_NAME preferences.
        home = launchOnline();
        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnrateus).performClick();
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(home).getNextStartedActivity().getDataString());
        assertEquals(Constants.VALUE_RATED, app.getSharedPreferences(Constants.RATE_PREFS_NAME, 0).getString(Constants.KEY_RATED, ""));

        // Once rated, back shows an exit AlertDialog instead. Its negative button keeps the
        // activity and its positive button finishes it, and Host.idle lets each click's work run
        // before the checks.
        home.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.idle();
        assertFalse(exit.isShowing());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        assertTrue(home.isFinishing());
    }

    @Test
    public void modeButtonsOpenTheirScreensOnlyWithTheStoragePermission() {
        MainActivity home = launch();
        // Each row holds a button id, the activity that button must start and the expected
        // noOfImage extra (null where none is passed). Only PIP also passes currentPipName as
        // frame_1.
        Object[][] cases = {
                {R.id.btnCollage, torsano.photoeditor.photo.collage.maker.grid.activity.collage.ImageSelectionActivity.class, "9"},
                {R.id.btnEdit, torsano.photoeditor.photo.collage.maker.grid.activity.editor.ImageSelectionActivity.class, "1"},
                {R.id.btnFilmStrip, torsano.photoeditor.photo.collage.maker.grid.activity.filmstrip.ImageSelectionActivity.class, "9"},
                {R.id.btnPIP, torsano.photoeditor.photo.collage.maker.grid.activity.pip.ImageSelectionActivity.class, "1"},
                {R.id.btnMirror, torsano.photoeditor.photo.collage.maker.grid.activity.mirror.ImageSelectionActivity.class, "1"},
                {R.id.btnMoment, ActivityMyAlbum.class, null},
                {R.id.btnstore, StoreMaterialActivity.class, null},
                {R.id.imgMenu, SettingActivity.class, null},
                {R.id.imgMoreApps, AppAdsActivity.class, null}};
        for (Object[] c : cases) {
            home.findViewById((int) c[0]).performClick();
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(((Class<?>) c[1]).getName(), started.getComponent().getClassName());
            assertEquals(c[2], started.getStringExtra("noOfImage"));
            assertEquals(c[0].equals(R.id.btnPIP) ? "frame_1" : null, started.getStringExtra("currentPipName"));
        }

        // With storage denied, the collage button starts the permission request instead of its
        // screen, and the store button starts nothing further. The last recorded request uses
        // request code 23.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        home.findViewById(R.id.btnCollage).performClick();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(home).getNextStartedActivity().getAction());
        home.findViewById(R.id.btnstore).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(23, shadowOf(home).getLastRequestedPermission().requestCode);
    }
}
