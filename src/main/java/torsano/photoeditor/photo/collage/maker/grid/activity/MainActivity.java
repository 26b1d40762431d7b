/*
 * Home screen of a photo app that sends the user into its editing tools and fills a grid of
 * promoted apps. Each tool opens only once the storage permission is granted, and sometimes only
 * after an interstitial ad. onCreate copies bundled assets on early launches and registers the
 * install once. It also uses flags and an open counter in shared preferences to decide whether the
 * promoted-app lists come from the server or from the local database. onResume sometimes prepares
 * an interstitial; a tool button then stores its target in pendingAdAction and calls
 * showInterstitialThenRun, and the ad listener's onAdClosed opens that screen. The prefs and
 * prefsEditor fields are shared, and onCreate, the network callbacks and onBackPressed each
 * reassign them.
 */
package torsano.photoeditor.photo.collage.maker.grid.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.crashlytics.android.Crashlytics;
import com.brilezo.lib.adapter.JsonListAdapter;
import com.brilezo.lib.models.AppCount;
import com.brilezo.lib.models.Application;
import com.brilezo.lib.models.ApplicationList;
import com.brilezo.lib.ui.AppAdsActivity;
import com.brilezo.lib.utils.ApiClient;
import com.brilezo.lib.utils.ApiInterface;
import com.brilezo.lib.utils.ConnectionDetector;
import com.brilezo.lib.utils.DWIConst;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import dmax.dialog.SpotsDialog;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import torsano.photoeditor.photo.collage.maker.grid.R;
import torsano.photoeditor.photo.collage.maker.grid.activity.editor.ImageSelectionActivity;
import torsano.photoeditor.photo.collage.maker.grid.activity.moment.ActivityMyAlbum;
import torsano.photoeditor.photo.collage.maker.grid.model.PIP;
import torsano.photoeditor.photo.collage.maker.grid.utils.Constants;
import torsano.photoeditor.photo.collage.maker.grid.utils.DBHelper;
import torsano.photoeditor.photo.collage.maker.grid.utils.DataBinder;
import torsano.photoeditor.photo.collage.maker.grid.utils.SharedPref;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keeps views, dialogs and ad objects as fields so that callbacks and click listeners created in
 * one method can reach objects built in another, often after the creating method has returned.
 */
public class MainActivity extends AppCompatActivity {


    /**
     * Forced back to its top on layout passes by the listeners that onResume registers.
     */
    ScrollView scrollView;
    Button rateUsButton;
    /**
     * The placeholder stays visible until the banner's onAdLoaded hides it; the cancel button
     * belongs to the rate dialog.
     */
    ImageView dialogCancelButton, adPlaceholder;
    /**
     * Shared by the popup-app dialog and the rate dialog, so each dismiss call acts on whichever
     * of them was created last.
     */
    AlertDialog dialog;
    /**
     * Filled either from the server response or from the database cache, with
     * Constants.adjustGridHeight called after each adapter is set.
     */
    GridView moreAppGrid;
    RelativeLayout storeLayout;
    ImageView moreAppsIcon;
    ImageView popupAppsIcon;
    /**
     * Stays null until an onResume picks it for loading, and is replaced by a fresh instance each
     * time that happens; button handlers test both null and isLoaded().
     */
    private InterstitialAd interstitialAd;
    private AdView adView;
    /**
     * Created at the end of onCreate and shown for about one second before the interstitial
     * appears.
     */
    SpotsDialog loadingDialog;
    /**
     * Gives the anonymous listeners and callbacks a context, since inside them this is the inner
     * object rather than the activity.
     */
    Activity activity = this;
    /**
     * Points at Constants.PREFS_NAME in onCreate and the network callbacks, but at
     * Constants.RATE_PREFS_NAME while onBackPressed runs.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    // ImageView for Popup App Dialog box
    ImageView popupAppImage;
    /**
     * Looked up again each time showPopupApps builds a new dialog, so these always refer to the
     * latest popup.
     */
    TextView popupAppName;
    TextView popupAppDescription;
    Button downloadButton;
    // Object for Popup App Dialog box
    Application popupApp;


    // PERMISSIONS
    int permissionRequestCode = 23;
    /**
     * The single permission checked by every tool button and the store button; request code 23 is
     * sent with it.
     */
    String[] requiredPermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE

    };

    /**
     * Rerolled to 1 or 2 on every onResume, and an interstitial is loaded only when the value is
     * 2.
     */
    int adChance = 1;
    /**
     * Null until a button handler stores the screen to open once the interstitial's onAdClosed() callback
     * runs.
     */
    String pendingAdAction = null;

    /**
     * Fetches the promoted-app list, shows it in the grid, and replaces the database copy with at
     * most its first six entries before setting the saved flag that sends later launches to the
     * cache.
     */
    private void loadMoreAppsFromServer() {

        // Builds a Retrofit service for this one call; the request runs asynchronously, and
        // onResponse and onFailure arrive later.
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);

        Call<ApplicationList> call = apiService.getAppListByCatId(DWIConst.MORE_APPS_CAT_ID, DWIConst.APP_KEY);
        call.enqueue(new Callback<ApplicationList>() {
            @Override
            public void onResponse(Call<ApplicationList> call, Response<ApplicationList> response) {

                // Logs the whole response object, including failed ones, before any status check.
                Log.e("Response", "" + response);

                try {
                    // Anything other than HTTP 200 with a success status leaves the cache and the
                    // saved flag untouched, so the next launch tries the server again.
                    if (response.code() == 200) {
                        if (response.body() != null && response.body().getStatus().equals(DWIConst.STATUS_SUCCESS)) {

                            // The grid is given the full result here, before the list is cut to
                            // six further down.
                            moreAppGrid.setAdapter(new JsonListAdapter(MainActivity.this, response.body().getResult()));
                            Constants.adjustGridHeight(moreAppGrid);

                            // Old entries are cleared first so the table holds only this response;
                            // an empty result still clears the table and sets the saved flag.
                            DBHelper clearHelper = new DBHelper(activity);
                            clearHelper.clearHomeAds();
                            clearHelper.close();

                            prefs = getSharedPreferences(Constants.PREFS_NAME, MODE_PRIVATE);
                            prefsEditor = prefs.edit();

                            DBHelper saveHelper = new DBHelper(activity);
                            List<Application> appsList = response.body().getResult();

                            // Clearing the subList view trims the backing list itself: with 9
                            // apps, subList(6, 9).clear() removes 3, leaving 6 to save, while 6 or
                            // fewer are saved as they are.
                            if (appsList.size() > 6) {
                                List<Application> extraApps = appsList.subList(6, appsList.size());
                                extraApps.clear();

                                for (int i = 0; i < appsList.size(); i++) {
                                    saveHelper.saveHomeAd(appsList.get(i));
                                }
                                saveHelper.close();

                                // commit writes synchronously, so the flag is in place before this
                                // callback returns.
                                prefsEditor.putString(Constants.KEY_MORE_APPS_SAVED, Constants.VALUE_MORE_APPS_SAVED);
                                prefsEditor.commit();
                            } else {
                                for (int i = 0; i < appsList.size(); i++) {
                                    saveHelper.saveHomeAd(appsList.get(i));
                                }
                                saveHelper.close();

                                prefsEditor.putString(Constants.KEY_MORE_APPS_SAVED, Constants.VALUE_MORE_APPS_SAVED);
                                prefsEditor.commit();
                            }

                        }
                    }
                } catch (Exception e) {
                    // Any exception thrown here, such as one from a missing status, is reported to
                    // Crashlytics and swallowed; if it happens before the commit, the flag stays
                    // unset.
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }
            }

            @Override
            public void onFailure(Call<ApplicationList> call, Throwable t) {
                // On a network failure nothing is cached and no flag changes, so the server is
                // asked again on a later launch.
                Log.e("TAG", t.toString());
            }
        });
    }

    /**
     * Fills the grid from the database rows saved by loadMoreAppsFromServer; when hasHomeAds() is
     * not 1, the grid is left empty.
     */
    private void loadMoreAppsFromCache() {
        DBHelper dbHelper = new DBHelper(activity);

        // The helper is closed on both paths below, whether or not rows were found.
        if (dbHelper.hasHomeAds() == 1) {
            ArrayList<Application> applicationList = dbHelper.getHomeAds();
            moreAppGrid.setAdapter(new JsonListAdapter(MainActivity.this, applicationList));
            Constants.adjustGridHeight(moreAppGrid);
        }
        dbHelper.close();
    }

    /**
     * Caches the share-app list in its own table; this screen stores the list but does not display
     * it.
     */
    private void loadShareAppsFromServer() {

        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);

        Call<ApplicationList> call = apiService.getAppListByCatId(DWIConst.SHARE_APPS_CAT_ID, DWIConst.SHARE_APP_KEY);
        call.enqueue(new Callback<ApplicationList>() {
            @Override
            public void onResponse(Call<ApplicationList> call, Response<ApplicationList> response) {

                try {
                    if (response.code() == 200) {
                        if (response.body().getStatus().equals(DWIConst.STATUS_SUCCESS)) {

                            // An empty result keeps the old share cache and leaves the flag unset,
                            // unlike the more-apps path, which clears its cache first.
                            if (response.body().getResult().size() > 0) {

                                DBHelper clearHelper = new DBHelper(activity);
                                clearHelper.clearShareAds();
                                clearHelper.close();

                                prefs = getSharedPreferences(Constants.PREFS_NAME, MODE_PRIVATE);
                                prefsEditor = prefs.edit();

                                DBHelper saveHelper = new DBHelper(activity);
                                List<Application> appsList = response.body().getResult();

                                // The same six-entry trim as the more-apps path: with 8 apps,
                                // entries 6 and 7 are removed before saving.
                                if (appsList.size() > 6) {
                                    List<Application> extraApps = appsList.subList(6, appsList.size());
                                    extraApps.clear();

                                    for (int i = 0; i < appsList.size(); i++) {
                                        saveHelper.saveShareAd(appsList.get(i));
                                    }
                                    saveHelper.close();

                                    prefsEditor.putString(Constants.KEY_SHARE_APPS_SAVED, Constants.VALUE_SHARE_APPS_SAVED);
                                    prefsEditor.commit();
                                } else {
                                    for (int i = 0; i < appsList.size(); i++) {
                                        saveHelper.saveShareAd(appsList.get(i));
                                    }
                                    saveHelper.close();

                                    prefsEditor.putString(Constants.KEY_SHARE_APPS_SAVED, Constants.VALUE_SHARE_APPS_SAVED);
                                    prefsEditor.commit();
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }
            }


            @Override
            public void onFailure(Call<ApplicationList> call, Throwable t) {

            }
        });
    }

    /**
     * Creates a new interstitial and starts loading it; the listener set afterwards opens whatever
     * screen pendingAdAction names once the ad is closed.
     */
    private void loadInterstitialAd() {

        // Prepare the Interstitial Ad.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.admob_main_screen_interstitial_ads));

        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        builder.addTestDevice("");
        AdRequest adRequest = builder.build();

        // Initiate a general request for interstitial ad.
        interstitialAd.loadAd(adRequest);
        // Set the ad listener.
        interstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            /**
             * Opens the screen chosen before the ad was shown.
             */
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Matches the stored action without regard to case; any value not listed here,
                // including the "gallery" set by btnMoment, falls through to the album screen.
                if (pendingAdAction.equalsIgnoreCase("collage")) {
                    Intent is = new Intent(activity, torsano.photoeditor.photo.collage.maker.grid.activity.collage.ImageSelectionActivity.class);
                    // The image count travels as a String extra; collage and filmstrip ask for
                    // "9", while editor, mirror and PIP ask for "1".
                    is.putExtra("noOfImage", "9");
                    startActivity(is);
                } else if (pendingAdAction.equalsIgnoreCase("editor")) {
                    Intent is = new Intent(activity, ImageSelectionActivity.class);
                    is.putExtra("noOfImage", "1");
                    startActivity(is);
                } else if (pendingAdAction.equalsIgnoreCase("mirror")) {
                    Intent is = new Intent(activity, torsano.photoeditor.photo.collage.maker.grid.activity.mirror.ImageSelectionActivity.class);
                    is.putExtra("noOfImage", "1");
                    startActivity(is);
                } else if (pendingAdAction.equalsIgnoreCase("filmstrip")) {
                    Intent is = new Intent(activity, torsano.photoeditor.photo.collage.maker.grid.activity.filmstrip.ImageSelectionActivity.class);
                    is.putExtra("noOfImage", "9");
                    startActivity(is);
                } else if (pendingAdAction.equalsIgnoreCase("pipframe")) {
                    Intent is = new Intent(activity, torsano.photoeditor.photo.collage.maker.grid.activity.pip.ImageSelectionActivity.class);
                    // The PIP picker also receives the frame name "frame_1" as its starting frame.
                    is.putExtra("currentPipName", "frame_1");
                    is.putExtra("noOfImage", "1");
                    startActivity(is);
                } else {
                    Intent is = new Intent(activity, ActivityMyAlbum.class);
                    startActivity(is);
                }
            }
        });
    }

    /**
     * This method is use to run the icon moving Animations.
     */
    private void startIconAnimations() {

        // Animation for more_apps_icon
        AnimationDrawable animation = new AnimationDrawable();
        // Three frames of 1000 ms each make a three-second cycle, and setOneShot(false) repeats it
        // for as long as the view shows it.
        animation.addFrame(getResources().getDrawable(R.drawable.more_icon_01), 1000);
        animation.addFrame(getResources().getDrawable(R.drawable.more_icon_02), 1000);
        animation.addFrame(getResources().getDrawable(R.drawable.more_icon_03), 1000);
        moreAppsIcon.setImageDrawable(animation);
        animation.setOneShot(false);
        animation.start();

        // Animation for popup_app_icon
        AnimationDrawable animation2 = new AnimationDrawable();
        animation2.addFrame(getResources().getDrawable(R.drawable.ad_ic_01), 1000);
        animation2.addFrame(getResources().getDrawable(R.drawable.ad_ic_02), 1000);
        animation2.addFrame(getResources().getDrawable(R.drawable.ad_ic_03), 1000);
        // A second, independent three-frame loop with the same timing for the popup-app icon.
        popupAppsIcon.setImageDrawable(animation2);

        animation2.setOneShot(false);
        animation2.start();

    }

    /**
     * This method is use to call the API with app name and Package name,
     * for Register each and every App installation.
     */
    private void registerAppInstall() {

        // Sends the app name, the launcher icon as Base64, the package name and the app key to
        // count the installation.
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<AppCount> call = apiService.postApplicationCount(
                getResources().getString(R.string.app_name),
                getIconBase64(),
                getApplicationContext().getPackageName(),
                DWIConst.APP_KEY);

        call.enqueue(new Callback<AppCount>() {
            @Override
            public void onResponse(Call<AppCount> call, Response<AppCount> response) {

                try {
                    if (response.code() == 200) {

                        // The registered flag is written only on a success status, so an install
                        // that failed to register is retried on a later launch when a connection
                        // is available.
                        if (response.body() != null && response.body().getStatus().equals(DWIConst.STATUS_SUCCESS)) {
                            Log.d("Response", "App Install  : " + response.body().getMessage());
                            prefs = getSharedPreferences(Constants.PREFS_NAME, MODE_PRIVATE);
                            prefsEditor = prefs.edit();
                            prefsEditor.putString(Constants.KEY_INSTALL_REGISTERED, Constants.VALUE_INSTALL_REGISTERED);
                            prefsEditor.commit();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }

            }

            // A failed request changes nothing, which leaves the install to be retried on a later
            // launch.
            @Override
            public void onFailure(Call<AppCount> call, Throwable t) {

            }
        });

    }

    /**
     * This method is use to request the required Permissions for the app,
     * if permissions are not granted already.
     */
    private void requestPermissions() {
        // Asks the system only for permissions that are still missing; the result comes back
        // asynchronously, and the button that triggered this opens nothing on the current tap.
        if (!hasPermissions(this, requiredPermissions))
            ActivityCompat.requestPermissions(this, requiredPermissions, permissionRequestCode);
    }

    /**
     * This method is use to show the Popup App dialog box,
     * and call the basic API with the category name.
     */
    private void showPopupApps() {
        // With no network the dialog is never built, and a toast is shown instead.
        if (DataBinder.isNetworkAvailable(activity)) {

            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
            builder.setView(R.layout.dialog_popup_apps);

            dialog = builder.create();
            // A transparent window background lets the shape drawn by the dialog layout show
            // through.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            // Back and outside taps do not close this dialog; only the cancel, download and image
            // controls dismiss it.
            dialog.setCancelable(false);
            dialog.show();

            // Views can only be found after show(), because the dialog inflates its content view
            // at that point.
            popupAppImage = (ImageView) dialog.findViewById(R.id.imgAppImage);
            popupAppName = (TextView) dialog.findViewById(R.id.txtAppName);
            popupAppDescription = (TextView) dialog.findViewById(R.id.txtAppDescription);
            downloadButton = (Button) dialog.findViewById(R.id.btnDownload);
            // The image and download button stay hidden, so they can't be tapped, until a response
            // has set popupApp, which their click handlers read.
            popupAppImage.setVisibility(View.INVISIBLE);
            downloadButton.setVisibility(View.INVISIBLE);

            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            Call<ApplicationList> call = apiService.postGetPopupApps(DWIConst.APP_KEY);

            call.enqueue(new Callback<ApplicationList>() {
                @Override
                public void onResponse(Call<ApplicationList> call, Response<ApplicationList> response) {
                    try {
                        if (response.code() == 200) {
                            // The status is compared with the literal "1", and only the first
                            // result is used; an empty result throws inside the try, leaving the
                            // dialog with its controls hidden.
                            if (response.body().getStatus().equals("1")) {
                                popupApp = response.body().getResult().get(0);

                                popupAppImage.setVisibility(View.VISIBLE);
                                downloadButton.setVisibility(View.VISIBLE);

                                popupAppName.setText(popupApp.getAppName());
                                popupAppDescription.setText(popupApp.getDescription());
                                // Glide fills the banner into the image view with centre cropping,
                                // a placeholder while it loads and a cross-fade when it arrives.
                                DrawableRequestBuilder requestBuilder = Glide
                                        .with(MainActivity.this)
                                        .load(popupApp.getBanner());
                                requestBuilder.centerCrop();
                                requestBuilder.placeholder(R.drawable.placeholder);
                                requestBuilder.crossFade();
                                requestBuilder.into(popupAppImage);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }
                }

                @Override
                public void onFailure(Call<ApplicationList> call, Throwable t) {

                }
            });

            // Cancel just dismisses the dialog without opening anything.
            Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the promoted app's URL with ACTION_VIEW in whatever app handles it,
                    // then closes the dialog.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(popupApp.getAppUrl()));
                    startActivity(intent);
                    dialog.dismiss();
                }
            });

            popupAppImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(popupApp.getAppUrl()));
                    startActivity(intent);
                    dialog.dismiss();
                }
            });

        } else {
            // Shown instead of the dialog whenever DataBinder reports no network.
            Toast.makeText(MainActivity.this, "We are in progress. Please check Internet.", Toast.LENGTH_LONG).show();
        }
    }

    //********************** Permission Methods *******************************************//

    public boolean hasPermissions(Context context, String... permissions) {
        // Below Android M, or when context or permissions is null, the loop is skipped and true is
        // returned; otherwise one missing permission is enough to return false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    public void btnCollage(View v) {

        // Without the storage permission this tap only triggers the system request and opens
        // nothing, so the user has to tap again after granting it. With the permission, an
        // interstitial for which isLoaded() is true is shown first, and the screen is opened later from
        // the ad listener instead of here.
        if (hasPermissions(activity, requiredPermissions)) {
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                pendingAdAction = "collage";
                showInterstitialThenRun();
            } else {
                Intent is = new Intent(activity, torsano.photoeditor.photo.collage.maker.grid.activity.collage.ImageSelectionActivity.class);
                is.putExtra("noOfImage", "9");
                startActivity(is);
            }
        } else {
            requestPermissions();
        }
    }

    /**
     * Opens the settings screen without any permission check or ad.
     */
    public void imgMenu(View v) {
        Intent i = new Intent(activity, SettingActivity.class);
        startActivity(i);
    }

    /**
     * Opens the library's screen listing more apps, again without a permission check or ad.
     */
    public void imgMore(View v) {
        Intent i = new Intent(MainActivity.this, AppAdsActivity.class);
        startActivity(i);
    }

    /**
     * Same gating as btnCollage, leading to the single-image editor picker.
     */
    public void btnEdit(View v) {

        if (hasPermissions(activity, requiredPermissions)) {
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                pendingAdAction = "editor";
                showInterstitialThenRun();
            } else {
                Intent is = new Intent(activity, ImageSelectionActivity.class);
                is.putExtra("noOfImage", "1");
                startActivity(is);
            }
        } else {
            requestPermissions();
        }
    }

    /**
     * Same gating as btnCollage, leading to the filmstrip picker with nine images.
     */
    public void btnFilmStrip(View v) {

        if (hasPermissions(activity, requiredPermissions)) {
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                pendingAdAction = "filmstrip";
                showInterstitialThenRun();
            } else {
                Intent is = new Intent(activity, torsano.photoeditor.photo.collage.maker.grid.activity.filmstrip.ImageSelectionActivity.class);
                is.putExtra("noOfImage", "9");
                startActivity(is);
            }
        } else {
            requestPermissions();
        }
    }

    /**
     * Same gating as btnCollage, leading to the PIP picker with frame "frame_1" and one image.
     */
    public void btnPIPClick(View v) {

        if (hasPermissions(activity, requiredPermissions)) {
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                pendingAdAction = "pipframe";
                showInterstitialThenRun();
            } else {
                Intent is = new Intent(activity, torsano.photoeditor.photo.collage.maker.grid.activity.pip.ImageSelectionActivity.class);
                is.putExtra("currentPipName", "frame_1");
                is.putExtra("noOfImage", "1");
                startActivity(is);

            }
        } else {
            requestPermissions();
        }
    }

    /**
     * Stores "gallery", which onAdClosed has no branch for, so the album is opened through its
     * else branch.
     */
    public void btnMoment(View view) {

        if (hasPermissions(activity, requiredPermissions)) {
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                pendingAdAction = "gallery";
                showInterstitialThenRun();
            } else {
                Intent is = new Intent(activity, ActivityMyAlbum.class);
                startActivity(is);
            }
        } else {
            requestPermissions();
        }
    }

    /**
     * Same gating as btnCollage, leading to the mirror picker with one image.
     */
    public void btnMirror(View view) {

        if (hasPermissions(activity, requiredPermissions)) {
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                pendingAdAction = "mirror";
                showInterstitialThenRun();
            } else {
                Intent is = new Intent(activity, torsano.photoeditor.photo.collage.maker.grid.activity.mirror.ImageSelectionActivity.class);
                is.putExtra("noOfImage", "1");
                startActivity(is);
            }
        } else {
            requestPermissions();
        }
    }

    /**
     * The rate dialog's "later" control, which both closes the dialog and ends the activity.
     */
    TextView laterButton;

    /**
     * Until the user has chosen to rate, every back press shows the rate dialog; after that, back
     * presses show a yes/no exit confirmation.
     */
    @Override
    public void onBackPressed() {

        prefs = getSharedPreferences(Constants.RATE_PREFS_NAME, MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // An empty stored value means the user has never tapped the rate button.
        if (prefs.getString(Constants.KEY_RATED, "").equals("")) {

            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
            builder.setView(R.layout.custom_dialog_rateus);
            dialog = builder.create();
            // Back cancels the rate dialog, but a tap outside it does not.
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            // The dialog was just created, so this test passes and it is shown before its views
            // are looked up.
            if (!dialog.isShowing()) {
                dialog.show();
            }
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            rateUsButton = (Button) dialog.findViewById(R.id.btnrateus);
            laterButton = (TextView) dialog.findViewById(R.id.btnlater);
            dialogCancelButton = (ImageView) dialog.findViewById(R.id.btn_dialog_cancel);
            // Kept for the rate button: the network callbacks may point prefsEditor at another file.
            final SharedPreferences.Editor rateEditor = prefsEditor;

            rateUsButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    // The rated flag is written before leaving for the store, so every later back
                    // press goes to the exit confirmation instead.
                    rateEditor.putString(Constants.KEY_RATED, Constants.VALUE_RATED);
                    rateEditor.commit();

                    Constants.dismissDialog(dialog);
                    // Tries the store's market scheme first and falls back to the web page when no
                    // activity can handle it.
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    // To count with Play market backstack, After pressing
                    // back button,
                    // to taken back to our application, we need to add following
                    // flags to intent.
                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                            | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                            | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    try {
                        startActivity(goToMarket);
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                    }
                }
            });

            laterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // "Later" closes the dialog and also ends the activity, which is the only way
                    // this branch exits the app.
                    Constants.dismissDialog(dialog);
                    finish();
                }
            });

            dialogCancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The cancel icon only closes the dialog, so the user stays on this screen.
                    Constants.dismissDialog(dialog);
                }
            });
        } else {
            // The exit confirmation shown once the rated flag is set: "Yes" finishes the activity,
            // "No" just closes the alert.
            android.support.v7.app.AlertDialog.Builder alert = new android.support.v7.app.AlertDialog.Builder(activity);
            alert.setTitle(getResources().getString(R.string.alert_Title_text));
            alert.setMessage(getResources().getString(R.string.alert_Supporting_text));
            alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            alert.setNegativeButton("No", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }

            });
            // Not cancelable, so the user has to choose one of the two buttons.
            alert.setCancelable(false);
            alert.show();
        }
    }

    /**
     * Sets up the views, banner and listeners, runs the one-time asset copies, and decides where
     * the promoted-app data comes from before starting the icon animations.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        scrollView = (ScrollView) findViewById(R.id.scrollView1);
        adPlaceholder = (ImageView) findViewById(R.id.placeholder);

        /** Initialize the AdMob App ID */
        MobileAds.initialize(MainActivity.this, getResources().getString(R.string.strAppId));

        // Instantiate an AdView view
        adView = (AdView) findViewById(R.id.adView);
        // Builds and loads the banner request; the view stays hidden behind the placeholder until
        // onAdLoaded is called.
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice("");
        AdRequest adRequest = builder.build();
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The grey placeholder is swapped for the banner when onAdLoaded() is called. If loading
                // fails, the placeholder stays and only the error code is logged.
                adPlaceholder.setVisibility(View.GONE);
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.d("GADS", "Failed To Load Ad : " + errorCode);
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClosed() {
            }
        });

        // Initialize the More apps
        moreAppGrid = (GridView) findViewById(R.id.moreAppGrid);
        // The icon that startIconAnimations animates at the end of this method.
        moreAppsIcon = (ImageView) findViewById(R.id.imgMoreApps);

        popupAppsIcon = (ImageView) findViewById(R.id.imgPopupApps);
        // Tapping the animated icon opens the popup-app dialog, which needs a network connection.
        popupAppsIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupApps();
            }
        });


        // The store screen is gated by the storage permission but not by an interstitial.
        storeLayout = (RelativeLayout) findViewById(R.id.btnstore);
        storeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (hasPermissions(activity, requiredPermissions)) {
                    Intent intent = new Intent(activity, StoreMaterialActivity.class);
                    startActivity(intent);
                } else {
                    requestPermissions();
                }
            }
        });

        /*
		 * Copy Assets normally if the app starts first time.
		 */
        // Get the application's shared preferences
        SharedPreferences myPrefs = this.getSharedPreferences("myPref",
                MODE_PRIVATE);
        SharedPreferences.Editor myPrefsEditor = myPrefs.edit();
        // Defaults to true when the key is missing, so a fresh install copies the sticker assets.
        if (myPrefs.getBoolean("firstLaunch",
                // Safe option if key not found, return true (do first run).
                true)) {

            // Copy assets.
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    // Copies the "emoji" and "food" sticker folders on a background thread; the
                    // flag below is committed without waiting for this copy.
                    DataBinder.copyStickerAssets(activity, "emoji");
                    DataBinder.copyStickerAssets(activity, "food");
                }
            });

            // Record the fact that the app has been started at least once.
            myPrefsEditor.putBoolean("firstLaunch", false);
            // Apply the edits!
            myPrefsEditor.commit();
        }

        // Runs only when SharedPref returns "0" for this key, and sets it to "1" straight after so
        // the PIP setup is not repeated.
        if (SharedPref.getString(activity, "firstLaunchForPip").equals("0")) {

            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    // Copy assets.
                    DBHelper dbHelper = new DBHelper(activity);

                    // Saves every PIP entry from DataBinder into the database, then copies the
                    // "pipframe" asset folder.
                    ArrayList<PIP> items = DataBinder.getPips();

                    for (int i = 0; i < items.size(); i++) {
                        dbHelper.savePip(items.get(i));
                    }
                    dbHelper.close();

                    DataBinder.copyPipAssets(activity, "pipframe", "pipframe");
                }
            });
            // Record the fact that the app has been started at least once.
            SharedPref.putString(activity, "firstLaunchForPip", "1");
        }

        // The same once-only pattern for the "doted" and "fruit" pattern images.
        if (SharedPref.getString(activity, "firstLaunchForPattern").equals("0")) {

            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    // Copy assets.
                    DataBinder.copyPatternImages(activity, "doted");
                    DataBinder.copyPatternImages(activity, "fruit");
                }
            });
            // Record the fact that the app has been started at least once.
            SharedPref.putString(activity, "firstLaunchForPattern", "1");
        }


        // The same file holds the install, more-apps, share-apps, cache
        // and open-count keys read below.
        prefs = getSharedPreferences(Constants.PREFS_NAME, MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // Registers the install only while no registration flag is stored and a connection is
        // present.
        if (prefs.getString(Constants.KEY_INSTALL_REGISTERED, "").equals("")) {
            if (new ConnectionDetector(this).isConnected()) {
                registerAppInstall();
            }

        }

        // With no saved flag the list comes from the server if online; with the flag set, the
        // cache branch runs only while Constants.KEY_CACHE_FLAG is empty.
        if (prefs.getString(Constants.KEY_MORE_APPS_SAVED, "").equals("")) {
            if (new ConnectionDetector(this).isConnected()) {
                loadMoreAppsFromServer();
                Log.d("opencount", "callfromserver");
            }
        } else {
            if (prefs.getString(Constants.KEY_CACHE_FLAG, "").equals("")) {
                loadMoreAppsFromCache();
                // Counts launches that were served from the cache: the stored count goes 0 to 1 on
                // the first such launch and reaches 5 on the fifth.
                int cacheCount = prefs.getInt(Constants.KEY_OPEN_COUNT, 0);
                cacheCount = cacheCount + 1;
                Log.d("opencount", "" + cacheCount);
                prefsEditor.putInt(Constants.KEY_OPEN_COUNT, cacheCount);
                prefsEditor.commit();

                // On the fifth cached launch both saved flags are cleared and the count reset, so
                // the next launch fetches the more-apps list from the server again.
                if (cacheCount == 5) {
                    prefsEditor.putInt(Constants.KEY_OPEN_COUNT, 0);
                    prefsEditor.putString(Constants.KEY_MORE_APPS_SAVED, "");
                    prefsEditor.putString(Constants.KEY_SHARE_APPS_SAVED, "");
                    prefsEditor.commit();
                }

            }


        }

        // Because commit updates prefs right away, the share-app list is refetched on that same
        // fifth cached launch, while the more-apps list waits for the next one.
        if (prefs.getString(Constants.KEY_SHARE_APPS_SAVED, "").equals("")) {
            if (new ConnectionDetector(this).isConnected()) {
                loadShareAppsFromServer();
                Log.d("opencount", "callfromservershare");
            }
        }

        startIconAnimations();

        // The loading dialog must exist before any button calls showInterstitialThenRun.
        loadingDialog = new SpotsDialog(this, "Showing ADS...", R.style.Custom);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Random r = new Random();
        // nextInt(2) returns 0 or 1, so adChance is 1 or 2 with equal odds, and about half of all
        // resumes load an interstitial.
        adChance = r.nextInt(2) + 1;

        if (adChance == 2) {
            loadInterstitialAd();
        }

        // Each onResume registers one more listener, and every registered listener scrolls the
        // view to its top on every layout pass.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                scrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });
    }

    /**
     * Waits 1000 ms with the loading dialog on screen, then dismisses it and calls show() on the ad.
     * Nothing happens when the ad is null or isLoaded() returns false.
     */
    public void showInterstitialThenRun() {
        // The check is repeated here because the ad's state can change after the button handler
        // has tested it.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            loadingDialog.show();

            // The Handler is created on the main thread, so after 1000 ms the dialog is dismissed
            // and show() is called there.
            new Handler().postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            Constants.dismissDialog(loadingDialog);
                            interstitialAd.show();
                        }
                    }, 1000);

        }
    }

    /**
     * Encodes the launcher icon for registerAppInstall by compressing it to JPEG at quality 60 and
     * Base64-encoding the bytes with the DEFAULT flags, which insert line breaks.
     */
    public String getIconBase64() {

        Bitmap myBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        myBitmap.compress(Bitmap.CompressFormat.JPEG, 60, baos);
        byte[] imageBytes = baos.toByteArray();
        return Base64.encodeToString(imageBytes, Base64.DEFAULT);
    }


}
