/*
 * Lists downloadable pattern packs in a vertical RecyclerView and downloads a chosen pack as a
 * zip, then unpacks it into the app's files folder. Tapping a row's button opens a dialog. The
 * dialog's download button either shows a rewarded video ad first or, once ad loading has failed,
 * downloads at once. A completed ad, checked when it closes, starts DownloadPattern.
 * DownloadPattern writes the zip to one shared external file and, on success, calls
 * extractPatternZip, whose UnZipTask runs UnzipUtil. The dialog's views, patternName and
 * patternDir live in activity fields that the row handler, ad callbacks and tasks share, so each
 * dialog rewires them.
 */
package torsano.photoeditor.photo.collage.maker.grid.activity.collage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import dmax.dialog.SpotsDialog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import torsano.photoeditor.photo.collage.maker.grid.R;
import torsano.photoeditor.photo.collage.maker.grid.model.Background;
import torsano.photoeditor.photo.collage.maker.grid.utils.Constants;
import torsano.photoeditor.photo.collage.maker.grid.utils.DataBinder;

/**
 * Implements the rewarded video listener itself, so the ad callbacks below decide when a download
 * starts.
 */
public class ActivityPatternImageSelection extends AppCompatActivity implements RewardedVideoAdListener {

    RecyclerView recyclerView;
    PatternAdapter patternAdapter;
    LinearLayoutManager layoutManager;
    /**
     * Used as the Context for the adapter, ads, dialogs and toasts, including inside the inner
     * classes.
     */
    Activity activity = this;
    /**
     * Set from the tapped row's title and read later by DownloadPattern to build both the download
     * URL and the target folder name.
     */
    String patternName;
    Dialog progressDialog;
    RelativeLayout progressLayout;
    ProgressBar progressBar;
    /**
     * These and the view fields on the next lines are looked up again each time a row's dialog
     * opens, so they point at the most recent dialog.
     */
    TextView progressText, stickerSize, stickerName, downloadedText, toolbarTitle;
    Button downloadButton, doneButton, cancelButton;
    ImageView stickerBanner, dialogCancelImage;
    LinearLayout llDone, llProgress;
    /**
     * One fixed path on external storage: every download overwrites this file and extraction reads
     * it, so all packs share the same temporary zip.
     */
    String zipFilePath = Environment.getExternalStorageDirectory() + "/DownloadedZip";
    DownloadPattern downloadTask;
    /**
     * Assigned in DownloadPattern.doInBackground and read by extractPatternZip, so extraction can
     * run only after a download task has set it.
     */
    File patternDir;
    SpotsDialog loadingDialog;
    private Toolbar toolbar;
    private RewardedVideoAd rewardedVideoAd;
    /**
     * Set by onRewardedVideoCompleted and consumed by onRewardedVideoAdClosed.
     */
    private boolean rewardGranted = false;
    /**
     * Set to true on the first failed load and not reset in this class, so from then on
     * showAdOrDownload downloads directly whenever no ad is loaded.
     */
    private boolean adLoadFailed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collage_pattern_selection);
        setupToolbar();
        setupViews();
    }

    private void setupToolbar() {

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        // setSupportActionBar above makes this return the toolbar's action bar; the title is
        // emptied so only the custom toolbar_title text shows.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText("Pattern");

    }


    /**
     * Loads a new ad only when none is ready, so calling this after every close does not discard a
     * loaded ad.
     */
    private void requestRewardedAd() {
        if (!rewardedVideoAd.isLoaded()) {
            rewardedVideoAd.loadAd(getResources().getString(R.string.sticker_download_revered_video),
                    new AdRequest.Builder().build());

        }

    }


    /**
     * If an ad is ready it is shown. If loading already failed, the download starts without an ad.
     * Otherwise the loading dialog waits, and onRewardedVideoAdLoaded() retries this method if the dialog is still
     * showing.
     */
    private void showAdOrDownload() {
        if (rewardedVideoAd.isLoaded())
            rewardedVideoAd.show();

        else {
            if (adLoadFailed) {
                // Same steps as onRewardedVideoAdClosed: the download button gives way to cancel
                // and an indeterminate bar before the task starts.
                downloadButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.VISIBLE);
                progressLayout.setVisibility(View.VISIBLE);
                progressBar.setIndeterminate(true);
                downloadTask = new DownloadPattern();
                downloadTask.execute();
            } else
                loadingDialog.show();

        }

    }

    private void setupViews() {
        recyclerView = (RecyclerView) findViewById(R.id.rvPattern);
        loadingDialog = new SpotsDialog(this, "Loading Rewarded Video Ads...", R.style.Custom);
        // clear() empties the old list object, then the field is pointed at a new list; the
        // adapter and DownloadPattern both read Constants.patternList after this.
        Constants.patternList.clear();
        Constants.patternList = DataBinder.getBannerBackgrounds(activity);
        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        patternAdapter = new PatternAdapter(activity, Constants.patternList);
        recyclerView.setAdapter(patternAdapter);

        // Ads are initialized and this activity attached as listener before the first request, so
        // that request's callbacks arrive here.
        MobileAds.initialize(activity,
                getResources().getString(R.string.admob_app_id));

        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity);
        rewardedVideoAd.setRewardedVideoAdListener(this);

        // Loading starts when the screen opens, so it can be under way before the first download
        // tap.
        requestRewardedAd();


    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

        if (loadingDialog.isShowing())
            loadingDialog.dismiss();
        adLoadFailed = true;

    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
    }

    @Override
    public void onRewardedVideoAdOpened() {
    }

    @Override
    public void onRewardedVideoCompleted() {
        // onRewardedVideoAdClosed() clears rewardGranted when it starts the download, so each reward starts one.
        rewardGranted = true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A non-OK result returns before super.onActivityResult, so super only sees OK results.
        if (resultCode != RESULT_OK) {
            return;
        } else {
            if (requestCode == 263) {
                // A fresh adapter makes every row run findPatternImages again, which updates the
                // free buttons.
                patternAdapter = new PatternAdapter(activity, Constants.patternList);
                recyclerView.setAdapter(patternAdapter);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back and the toolbar home button both end with RESULT_OK, whether or not anything was
        // downloaded.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    public void extractPatternZip() throws IOException {
        // The trailing slash matters because UnzipUtil appends entry names to this string directly
        // and compares canonical paths against it as a prefix.
        String destinationUnzipFolder = patternDir.getCanonicalPath() + "/";
        UnZipTask unzipTask = new UnZipTask();
        unzipTask.execute(zipFilePath, destinationUnzipFolder);
    }

    @Override
    public void onRewardedVideoStarted() {
    }

    @Override
    public void onRewardedVideoAdClosed() {

        // A download starts only if onRewardedVideoCompleted() has set rewardGranted. A new ad is requested in either
        // case so the next tap has one ready.
        if (rewardGranted) {
            rewardGranted = false;
            downloadButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.VISIBLE);
            progressBar.setIndeterminate(true);
            downloadTask = new DownloadPattern();
            downloadTask.execute();
        }
        requestRewardedAd();
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        // A showing loading dialog means the user is waiting to download, so the ad is shown now;
        // otherwise it stays loaded for the next tap.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            showAdOrDownload();
        }
    }

    /**
     * Params are the zip path and then the destination folder; an exception here is logged to
     * Crashlytics and turns the result into false.
     */
    private class UnZipTask extends AsyncTask<String, Void, Boolean> {
        @Override
        protected Boolean doInBackground(String... params) {
            String filePath = params[0];
            String destinationPath = params[1];
            try {
                UnzipUtil unzipUtil = new UnzipUtil(filePath, destinationPath);
                unzipUtil.unzip();
            } catch (Exception e) {
                Crashlytics.logException(e);
                return false;
            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
        }
    }

    /**
     * Reads entries from the zip at zipPath and writes them under destDir, which must end with a
     * separator because names are appended to it.
     */
    public class UnzipUtil {
        private String zipPath;
        private String destDir;

        public UnzipUtil(String zipPath, String destDir) {
            this.zipPath = zipPath;
            this.destDir = destDir;
            // An empty name resolves to destDir itself, so the destination folder exists before
            // any entry is written.
            makeDirectory("");
        }

        /**
         * dir is relative to destDir; mkdirs also creates missing parents, and an existing folder
         * is left as is.
         */
        private void makeDirectory(String dir) {
            File f = new File(destDir + dir);
            if (!f.isDirectory()) {
                f.mkdirs();
            }
        }

        public void unzip() {
            try {
                FileInputStream fis = new FileInputStream(zipPath);
                ZipInputStream zis = new ZipInputStream(fis);
                ZipEntry ze = null;
                while ((ze = zis.getNextEntry()) != null) {

                    Log.v("Decompress", "Unzipping " + ze.getName());

                    // Skip entries that would land outside the destination folder
                    if (!new File(destDir, ze.getName()).getCanonicalPath().startsWith(destDir)) {
                        Log.d("SecurityException", "");
                        continue;
                    }
                    if (ze.isDirectory()) {
                        // Directory entries only create folders; file entries are written in the
                        // else branch.
                        makeDirectory(ze.getName());
                    } else {
                        FileOutputStream fout = new FileOutputStream(destDir + ze.getName());
                        // Copies in 8 KB chunks until read returns -1, which ZipInputStream
                        // reports at the end of the current entry, not of the whole archive.
                        byte[] buffer = new byte[8192];
                        int len;
                        while ((len = zis.read(buffer)) != -1) {
                            fout.write(buffer, 0, len);
                        }
                        fout.close();
                        zis.closeEntry();
                    }

                }
                zis.close();
            } catch (Exception e) {
                Crashlytics.logException(e);
                Log.e("Decompress", "unzip", e);
            }

        }
    }

    /**
     * Downloads the zip for patternName into zipFilePath with percent progress, then on the main
     * thread updates the dialog and starts extraction.
     */
    public class DownloadPattern extends AsyncTask<Void, Integer, Void> {

        /**
         * Cleared by cancelDownload from the cancel button; onPostExecute reads it to choose
         * between showing a result and closing the dialog.
         */
        private volatile boolean running = true;

        /**
         * Stays empty when the server reports no length, so that case shows the failure text and
         * skips extraction.
         */
        String resultStatus = "";
        int contentLength;

        @Override
        protected Void doInBackground(Void... params) {

            // A name matching any title in patternList becomes the folder PatternImage; rows built
            // from that same list supply patternName, so a tapped title T matches and T's files go
            // to PatternImage.
            String zip = patternName;
            for (int i = 0; i < Constants.patternList.size(); i++) {
                if (zip.equals(Constants.patternList.get(i).getTitle())) {
                    zip = "PatternImage";
                    break;
                }
            }
            // The folder sits in the app's private files directory; mkdir creates only this last
            // level, which is enough because getFilesDir returns an existing folder.
            patternDir = new File(getFilesDir() + "", zip);
            if (!patternDir.exists()) {
                patternDir.mkdir();
            } else {
                patternDir.delete();

            }
            try {
                // The base is the collage.server system property, or a built-in default when it is
                // unset, followed by a fixed path and patternName plus .zip.
                URL url = new URL(System.getProperty("collage.server", "https://content.example") + "/ARM/app/PhotoGridTorsaNo/NewPatternZip/" + patternName + ".zip");
                Log.d("DownloadUrl", url + "");
                URLConnection connection = url.openConnection();
                // This connection only supplies the length; openStream below opens a second
                // connection for the body.
                connection.connect();

                // this will be useful so that you can show a typical 0-100% progress bar
                contentLength = connection.getContentLength();
                Log.d("lenghtOfFile", contentLength + "");
                // An unknown length is reported as -1, so nothing is downloaded and resultStatus
                // stays empty.
                if (contentLength > 0) {
                    // download the file
                    BufferedInputStream input = new BufferedInputStream(url.openStream());


                    FileOutputStream output = new FileOutputStream(zipFilePath);

                    byte data[] = new byte[1024];

                    long total = 0;

                    int count;

                    // isCancelled is checked before each read, so cancel(true) stops the copy
                    // after the current chunk. total is a long, so total * 100 cannot overflow:
                    // 512000 of 1024000 bytes gives 50.
                    while (!isCancelled() && (count = input.read(data)) != -1) {
                        total += count;
                        publishProgress((int) (total * 100 / contentLength));
                        output.write(data, 0, count);
                    }

                    output.close();
                    input.close();

                    // Also reached when the loop stopped through cancellation, which is why
                    // onPostExecute checks isCancelled before extracting.
                    resultStatus = "true";

                }

            } catch (Exception e) {
                // Any network or file error, including one from close, marks the download as
                // failed.
                Crashlytics.logException(e);
                resultStatus = "false";
            }
            return null;
        }

        /**
         * Called by the cancel button right after cancel(true); the flag is read only in
         * onPostExecute.
         */
        public void cancelDownload() {
            running = false;
        }

        @Override
        protected void onCancelled(Void v) {
            super.onCancelled(v);
            onPostExecute(v);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            progressBar.setProgress(values[0]);
            progressText.setText(values[0] + " %");
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // For every outcome the bar goes back to indeterminate and the percent text is hidden.
            progressBar.setIndeterminate(true);
            progressText.setVisibility(View.GONE);
            // running is false only after the cancel button, and then the dialog is closed instead
            // of showing a result.
            if (running) {
                // Both branches swap the progress row for the done row. Only a failed download
                // adds the retry text.
                if (resultStatus.equalsIgnoreCase("true")) {
                    cancelButton.setVisibility(View.GONE);
                    llProgress.setVisibility(View.GONE);
                    llDone.setVisibility(View.VISIBLE);

                } else {
                    cancelButton.setVisibility(View.GONE);
                    llProgress.setVisibility(View.GONE);
                    llDone.setVisibility(View.VISIBLE);
                    downloadedText.setText("Some Issue In Download! Try Again.");

                }
            } else {
                Constants.dismissDialog(progressDialog);

            }

            // Extraction starts only after the whole body was copied. resultStatus is "true" only
            // when the read loop ended without an exception; a cancelled download is not extracted.
            if (!isCancelled() && resultStatus.equalsIgnoreCase("true")) {
                try {
                    extractPatternZip();

                } catch (IOException e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }
            }


        }

        @Override
        protected void onPreExecute() {
            // execute() runs this on the main thread after the callers have set the bar
            // indeterminate, so the bar is determinate before the first progress update.
            progressBar.setIndeterminate(false);
            super.onPreExecute();
        }
    }

    /**
     * Binds one row per Background; each row's button opens the download dialog whose views the
     * activity's download flow then updates.
     */
    public class PatternAdapter extends RecyclerView.Adapter<PatternAdapter.ViewHolder> {
        ArrayList<Background> backgrounds;
        String selectedId = "-1";
        Context context;

        public PatternAdapter(Context context, ArrayList<Background> backgrounds) {
            this.backgrounds = backgrounds;
            this.context = context;

        }

        @Override
        public PatternAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_pattern, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final PatternAdapter.ViewHolder holder, final int position) {
            // Loads the row's banner with a placeholder while it loads.
            DrawableRequestBuilder<Integer> thumbnailRequest = Glide
                    .with(context)
                    .load(backgrounds.get(position).getBanner());
            thumbnailRequest.placeholder(R.drawable.placeholder);
            thumbnailRequest.into(holder.patternImage);

            holder.nameText.setText(backgrounds.get(position).getTitle());
            holder.sizeText.setText(backgrounds.get(position).getSize());
            // The list starts empty, so if findPatternImages throws, the row counts as not
            // downloaded and shows the free button.
            ArrayList<String> list = new ArrayList<>();
            try {
                list = DataBinder.findPatternImages(backgrounds.get(position).getTitle(), context);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Any image already present for the title hides the button, which is how a finished
            // download changes its row once the adapter is rebuilt.
            if (list.size() > 0)
                holder.freeButton.setVisibility(View.GONE);
            else
                holder.freeButton.setVisibility(View.VISIBLE);

            holder.freeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Connectivity is checked here before the dialog opens and again when download
                    // is tapped.
                    if (DataBinder.isNetworkAvailable(activity)) {

                        // Set before any download starts; DownloadPattern reads it later on its
                        // background thread.
                        patternName = backgrounds.get(position).getTitle();
                        progressDialog = new Dialog(activity, R.style.Custom_Dialog);
                        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        progressDialog.setContentView(R.layout.layout_progress_download_dialog);
                        progressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
                        progressDialog.show();
                        progressDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                        progressDialog.setCancelable(false);
                        progressDialog.setCanceledOnTouchOutside(false);
                        if (!progressDialog.isShowing()) {
                            progressDialog.show();
                        }

                        // These lookups overwrite the activity fields, so the ad callbacks and
                        // download task update this dialog from now on.
                        llProgress = (LinearLayout) progressDialog.findViewById(R.id.llProgress);
                        llDone = (LinearLayout) progressDialog.findViewById(R.id.llDone);
                        progressBar = (ProgressBar) progressDialog.findViewById(R.id.progressBar);
                        progressText = (TextView) progressDialog.findViewById(R.id.txtProgress);
                        cancelButton = (Button) progressDialog.findViewById(R.id.btn_Cancel);
                        doneButton = (Button) progressDialog.findViewById(R.id.txtDone);
                        downloadedText = (TextView) progressDialog.findViewById(R.id.txtDownloadedText);
                        downloadButton = (Button) progressDialog.findViewById(R.id.btn_download);
                        progressLayout = (RelativeLayout) progressDialog.findViewById(R.id.layout_progressbar);
                        stickerBanner = (ImageView) progressDialog.findViewById(R.id.img_sticker_banner);
                        stickerName = (TextView) progressDialog.findViewById(R.id.txt_sticker_name);
                        stickerSize = (TextView) progressDialog.findViewById(R.id.txt_sticker_size);
                        dialogCancelImage = (ImageView) progressDialog.findViewById(R.id.btn_dialog_cancel);

                        stickerName.setText(backgrounds.get(position).getTitle());
                        stickerSize.setText(backgrounds.get(position).getSize());
                        stickerBanner.setImageResource(backgrounds.get(position).getDownloadbanner());
                        progressBar.setIndeterminate(true);

                        downloadButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (DataBinder.isNetworkAvailable(activity)) {
                                    // showAdOrDownload chooses between showing an ad, waiting for
                                    // one behind the loading dialog, and downloading directly.
                                    showAdOrDownload();
                                } else {
                                    Toast.makeText(ActivityPatternImageSelection.this, "Please check your internet connection !", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                        cancelButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    if (downloadTask != null) {
                                        // Both calls run on the main thread before the posted
                                        // onCancelled can, so running is already false when
                                        // onPostExecute runs and the dialog is simply closed.
                                        downloadTask.cancel(true);
                                        downloadTask.cancelDownload();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Crashlytics.logException(e);
                                }
                            }
                        });


                        doneButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Rebuilding the adapter makes each row check again whether its
                                // pack's images exist.
                                Constants.dismissDialog(progressDialog);

                                patternAdapter = new PatternAdapter(activity, Constants.patternList);
                                recyclerView.setAdapter(patternAdapter);
                            }
                        });


                        dialogCancelImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Only closes the dialog; it neither cancels downloadTask nor
                                // rebuilds the adapter.
                                Constants.dismissDialog(progressDialog);
                            }
                        });

                    } else {
                        Toast.makeText(ActivityPatternImageSelection.this, "Please check your internet connection !", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return backgrounds.size();
        }

        /**
         * Looks up the row views once per inflated layout, so onBindViewHolder only sets values
         * and listeners.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView patternImage;
            TextView nameText;
            TextView sizeText;
            Button freeButton;

            public ViewHolder(View itemView) {
                super(itemView);
                patternImage = (ImageView) itemView.findViewById(R.id.pattern_img);
                nameText = (TextView) itemView.findViewById(R.id.txtpatternmName);
                freeButton = (Button) itemView.findViewById(R.id.btnfree);
                sizeText = (TextView) itemView.findViewById(R.id.txtsize);
            }
        }
    }
}
