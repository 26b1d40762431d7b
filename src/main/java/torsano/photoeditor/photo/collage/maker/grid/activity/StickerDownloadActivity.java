/*
 * Lists downloadable sticker packs and, when the user asks, downloads a pack's zip and extracts it
 * into the app's private files directory. onCreate fills the shared Constants.stickerList from
 * DataBinder and shows it through StickerAdapter. A row's free button opens a dialog whose views
 * are stored in activity fields. Its download button goes through startDownloadOrAd, which puts a
 * rewarded video ad before the download unless an ad load has failed. DownloadSticker streams the
 * zip to one external file with progress, and its onPostExecute hands that file to UnZipTask,
 * which extracts into stickerDir. The dialog must exist before a download starts, because the
 * tasks write to its views.
 */
package torsano.photoeditor.photo.collage.maker.grid.activity;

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
import android.view.LayoutInflater;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
import torsano.photoeditor.photo.collage.maker.grid.model.StickerData;
import torsano.photoeditor.photo.collage.maker.grid.utils.Constants;
import torsano.photoeditor.photo.collage.maker.grid.utils.DataBinder;
import torsano.photoeditor.photo.collage.maker.grid.utils.LinearLayoutManagerWrapper;

public class StickerDownloadActivity extends AppCompatActivity implements RewardedVideoAdListener {
    RecyclerView stickerRecycler;
    RelativeLayout layoutProgressBar;
    ProgressBar progressBar;
    TextView txtProgress, txtDownloadedText, txtStickerName, txtStickerSize;
    /**
     * Every download writes to this one file and the unzip step reads it back, so each new
     * download overwrites the previous zip.
     */
    String downloadedZipPath = Environment.getExternalStorageDirectory() + "/DownloadedZip";
    /**
     * Set when a pack's dialog opens. DownloadSticker uses it both to name the remote zip and to
     * choose the local folder.
     */
    String currentStickerDirName;
    /**
     * Assigned inside DownloadSticker.doInBackground and read later by unzipDownloadedFile, so it
     * is only valid after a download has run.
     */
    File stickerDir;
    Button btnDownload, btnCancel, btnDone;
    ImageView imgStickerBanner, btnDialogCancel;
    LinearLayout llDone, progressLayout;
    StickerAdapter stickerAdapter;
    Dialog progressDialog;
    /**
     * Holds the most recent task so the dialog's cancel button can stop it.
     */
    DownloadSticker downloadTask;
    Activity activity = this;
    SpotsDialog loadingDialog;
    private RewardedVideoAd rewardedVideoAd;
    /**
     * Set by onRewardedVideoCompleted and cleared by onRewardedVideoAdClosed, so one finished
     * video pays for exactly one download.
     */
    private boolean rewardGranted = false;
    /**
     * Nothing in this class sets this back to false, so after one failed load every later download
     * skips the ad.
     */
    private boolean adUnavailable = false;
    private Toolbar toolbar;
    TextView toolbarTitle;

    /**
     * The request is made only when no ad is loaded, so repeated calls never replace an ad that is
     * ready. The ad unit id comes from a string resource.
     */
    private void loadRewardedAd() {
        if (!rewardedVideoAd.isLoaded()) {
            rewardedVideoAd.loadAd(getResources().getString(R.string.sticker_download_revered_video),
                    new AdRequest.Builder().build());
        }
    }

    /**
     * Three outcomes: a ready ad is shown, and the download waits for its callbacks. An earlier
     * load failure starts the download with no ad. Otherwise a loading dialog waits for onRewardedVideoAdLoaded() to
     * call this method again.
     */
    private void startDownloadOrAd() {
        if (rewardedVideoAd.isLoaded()) {
            rewardedVideoAd.show();
        } else if (adUnavailable) {
            // Swaps the dialog from its Download button to Cancel plus the progress area. These
            // fields point at the views of the most recently opened dialog.
            btnDownload.setVisibility(View.GONE);
            btnCancel.setVisibility(View.VISIBLE);
            layoutProgressBar.setVisibility(View.VISIBLE);
            progressBar.setIndeterminate(true);
            // An AsyncTask can execute only once, so each download needs a new instance.
            downloadTask = new DownloadSticker();
            downloadTask.execute();
        } else {
            // The showing dialog is the signal onRewardedVideoAdLoaded checks to resume. If the
            // load fails instead, onRewardedVideoAdFailedToLoad only dismisses it, and the user
            // must tap Download again to take the no-ad branch.
            loadingDialog.show();
        }
    }

    /**
     * Blanks the built-in action bar title and writes the title into the toolbar's own TextView.
     * The home arrow is handled by onOptionsItemSelected.
     */
    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");

        toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText("Stickers");
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // From now on startDownloadOrAd starts downloads directly.
        adUnavailable = true;
    }

    @Override
    public void onRewardedVideoCompleted() {
        // Only marks the reward. The download starts once the ad is closed.
        rewardGranted = true;
    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    /**
     * The download starts only if onRewardedVideoCompleted() set rewardGranted first, and the reward is used up by it.
     * Either way another ad is requested for the next pack.
     */
    @Override
    public void onRewardedVideoAdClosed() {
        if (rewardGranted) {
            rewardGranted = false;

            btnDownload.setVisibility(View.GONE);
            btnCancel.setVisibility(View.VISIBLE);
            layoutProgressBar.setVisibility(View.VISIBLE);
            progressBar.setIndeterminate(true);
            downloadTask = new DownloadSticker();
            downloadTask.execute();

        }
        loadRewardedAd();
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdLoaded() {
        // Loads that finish in the background, from onCreate or after an ad closes, do nothing
        // here. Only a user waiting on the loading dialog resumes. The second startDownloadOrAd
        // call then finds isLoaded true and shows the ad.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            startDownloadOrAd();
        }
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result that is not OK returns early, without calling super.
        if (resultCode != RESULT_OK) {
            return;
        } else if (requestCode == 9) {
            // For request code 9, the adapter is rebuilt from the shared list so each row's free
            // button reflects the files now present.
            stickerAdapter = new StickerAdapter(activity,
                    Constants.stickerList);
            stickerRecycler.setAdapter(stickerAdapter);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Empties the shared list before leaving, because onCreate rebuilds it. The caller
        // receives RESULT_OK.
        Constants.stickerList.clear();
        stickerAdapter.notifyDataSetChanged();
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Order matters here. The list is loaded before the adapter that wraps it, and the ad listener
     * is registered before the first loadAd, so load callbacks reach this activity.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_download);
        stickerRecycler = (RecyclerView) findViewById(R.id.rvstickers);
        loadingDialog = new SpotsDialog(this, "Loading Rewarded Video Ads...", R.style.Custom);
        Constants.stickerList.clear();
        Constants.stickerList = DataBinder.getStickers();
        LinearLayoutManagerWrapper linearLayoutManagerWrapper = new LinearLayoutManagerWrapper(this, LinearLayoutManager.VERTICAL, false);
        stickerRecycler.setLayoutManager(linearLayoutManagerWrapper);
        stickerAdapter = new StickerAdapter(activity, Constants.stickerList);
        stickerRecycler.setAdapter(stickerAdapter);
        // The SDK is initialised with the app id from resources before the rewarded ad instance is
        // fetched.
        MobileAds.initialize(this, getResources().getString(R.string.admob_app_id));
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity);
        rewardedVideoAd.setRewardedVideoAdListener(this);
        loadRewardedAd();
        setupToolbar();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The toolbar's home arrow runs the same path as Back, including clearing the list and
        // setting the result.
        if (itemId == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The trailing slash matters: UnzipUtil joins destDir and entry names by plain concatenation
     * and compares canonical paths against this prefix. Extraction runs on UnZipTask's background
     * thread, so this returns before any file is written. The IOException can only come from
     * getCanonicalPath.
     */
    public void unzipDownloadedFile() throws IOException {
        final String unzipPath = stickerDir.getCanonicalPath() + "/";
        new UnZipTask().execute(downloadedZipPath, unzipPath);
    }

    /**
     * Extracts one zip file into destDir. The constructor creates the destination folder, so
     * extract can write straight into it.
     */
    public class UnzipUtil {
        private String zipPath;
        private String destDir;

        public UnzipUtil(String zipPath, String destDir) {
            this.zipPath = zipPath;
            this.destDir = destDir;
            makeDirectory("");
        }
        /**
         * The dir argument is relative to destDir and is appended to it as text. mkdirs creates
         * any missing parents, and its result is not checked.
         */
        private void makeDirectory(String dir) {
            File file = new File(destDir + dir);
            if (!file.isDirectory()) {
                file.mkdirs();
            }
        }
        public void extract()
        {

            try {
                final ZipInputStream zipInputStream = new ZipInputStream(new FileInputStream(this.zipPath));
                while (true)
                {
                    // Entries are read in archive order. getNextEntry returns null at the end of
                    // the archive, while read returning -1 below only marks the end of the current
                    // entry.
                    ZipEntry zipEntry = zipInputStream.getNextEntry();
                    if (zipEntry == null)
                        break;
                    Log.v("Decompress", "Unzipping " + zipEntry.getName());

                    // The canonical form resolves ".." segments. For example, an entry "../x"
                    // under ".../stickers/" resolves to a path beside that folder, which fails the
                    // prefix test below.
                    File file = new File(destDir, zipEntry.getName());
                    String canonicalPath = file.getCanonicalPath();
                    // Skip entries that would resolve outside the destination directory
                    if (!canonicalPath.startsWith(destDir))
                    {
                        Log.d("SecurityException", "");
                    }
                    else
                    {
                        if (zipEntry.isDirectory())
                        {
                            makeDirectory(zipEntry.getName());
                        }
                        else
                        {
                            // The file is written at the same path that was checked. Its parent
                            // folder must already exist, which holds when the archive lists a
                            // directory entry before the files inside it; otherwise this throws
                            // and the catch ends the extraction.
                            FileOutputStream fileOutputStream = new FileOutputStream(destDir + zipEntry.getName());
                            byte[] buffer = new byte[8192];
                            int count;
                            while ((count = zipInputStream.read(buffer)) != -1)
                            {
                                fileOutputStream.write(buffer, 0, count);
                            }
                            fileOutputStream.close();
                            zipInputStream.closeEntry();
                        }
                    }
                }
                zipInputStream.close();
            } catch (Exception e) {
                Crashlytics.logException(e);
                Log.e("Decompress", "unzip", e);
            }
        }
    }

    /**
     * params[0] is the zip path and params[1] the destination folder ending in "/". onPostExecute
     * is empty, so the Boolean result is not acted on.
     */
    private class UnZipTask extends AsyncTask<String, Void, Boolean> {

        @Override
        protected Boolean doInBackground(final String... params)
        {
            try {
                UnzipUtil unzipUtil = new UnzipUtil(params[0], params[1]);
                unzipUtil.extract();
            } catch (Exception e){
                Crashlytics.logException(e);
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
        }
    }

    /**
     * Binds each StickerData to a row. A row's free button builds the download dialog and wires
     * the dialog's buttons to the activity's ad and download logic.
     */
    public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.ViewHolder> {
        Context context;
        String selectedStickerId = "-1";
        ArrayList<StickerData> stickers;

        public StickerAdapter(Context context,
                              ArrayList<StickerData> stickers) {
            this.stickers = stickers;
            this.context = context;
        }

        public int getItemCount() {
            return this.stickers.size();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View inflate = LayoutInflater.from(this.context).inflate(R.layout.adapter_sticker1, viewGroup, false);
            return new ViewHolder(inflate);
        }

        public void onBindViewHolder(ViewHolder viewHolder, final int i) {
            // getStickerIcon is an int drawable id, boxed to Integer so Glide loads it as a
            // resource, with a placeholder until it is ready.
            DrawableRequestBuilder iconRequest = Glide.with(this.context)
                    .load(Integer.valueOf(this.stickers.get(i).getStickerIcon()));
            iconRequest.placeholder(R.drawable.placeholder);
            iconRequest.into(viewHolder.stickerImage);
            viewHolder.nameText.setText(this.stickers.get(i).getStickerName());
            viewHolder.sizeText.setText(this.stickers.get(i).getStickerDiscription());
            ArrayList<String> stickerFileDirectories = new ArrayList<>();
            try {
                stickerFileDirectories = DataBinder.findStickerFiles(this.stickers.get(i).getStickerDirectoryName(), this.context);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Any file that DataBinder.findStickerFiles finds for the pack's directory counts as
            // downloaded and hides the button. An IOException leaves the list empty, so the button
            // shows.
            if (stickerFileDirectories.size() > 0) {
                viewHolder.freeButton.setVisibility(View.GONE);
            } else {
                viewHolder.freeButton.setVisibility(View.VISIBLE);
            }
            // The listener captures position i and reads stickers.get(i) at click time.
            viewHolder.freeButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (DataBinder.isNetworkAvailable(activity)) {
                        currentStickerDirName = stickers.get(i).getStickerDirectoryName();
                        // Each click builds a new Dialog, and the findViewById calls below replace
                        // the activity's view fields. Ad callbacks and DownloadSticker therefore
                        // update only the latest dialog.
                        progressDialog = new Dialog(activity, R.style.Custom_Dialog);
                        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        progressDialog.setContentView(R.layout.layout_progress_download_dialog);
                        progressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
                        progressDialog.show();
                        progressDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        // The dialog cannot be closed by Back or an outside touch, only by its own
                        // buttons.
                        progressDialog.setCancelable(false);
                        progressDialog.setCanceledOnTouchOutside(false);
                        if (!progressDialog.isShowing()) {
                            progressDialog.show();
                        }
                        progressLayout = progressDialog.findViewById(R.id.llProgress);
                        llDone = progressDialog.findViewById(R.id.llDone);
                        progressBar = progressDialog.findViewById(R.id.progressBar);
                        txtProgress = progressDialog.findViewById(R.id.txtProgress);
                        btnCancel = progressDialog.findViewById(R.id.btn_Cancel);
                        btnDone = progressDialog.findViewById(R.id.txtDone);
                        txtDownloadedText = progressDialog.findViewById(R.id.txtDownloadedText);
                        btnDownload = progressDialog.findViewById(R.id.btn_download);
                        layoutProgressBar = progressDialog.findViewById(R.id.layout_progressbar);
                        imgStickerBanner = progressDialog.findViewById(R.id.img_sticker_banner);
                        txtStickerName = progressDialog.findViewById(R.id.txt_sticker_name);
                        txtStickerSize = progressDialog.findViewById(R.id.txt_sticker_size);
                        btnDialogCancel = progressDialog.findViewById(R.id.btn_dialog_cancel);
                        txtStickerName.setText(stickers.get(i).getStickerName());
                        txtStickerSize.setText(stickers.get(i).getStickerDiscription());
                        imgStickerBanner.setImageResource(stickers.get(i).getStickerBanner());
                        // The bar stays indeterminate until DownloadSticker.onPreExecute switches
                        // it to percentages.
                        progressBar.setIndeterminate(true);
                        btnDownload.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Network is checked again at tap time, since the dialog may have
                                // been open for a while.
                                if (DataBinder.isNetworkAvailable(activity)) {
                                    startDownloadOrAd();
                                } else {
                                    Toast.makeText(getApplicationContext(), "Please check your internet connection !",
                                            Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        btnCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    // cancel(true) makes isCancelled true, which ends the copy
                                    // loop, and causes onCancelled to run instead of
                                    // onPostExecute. stopDownloading clears keepRunning so that
                                    // path dismisses the dialog. Before any download, downloadTask
                                    // is null and the tap does nothing.
                                    if (downloadTask != null) {
                                        downloadTask.cancel(true);
                                        downloadTask.stopDownloading();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Crashlytics.logException(e);
                                }
                            }
                        });
                        btnDone.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Constants.dismissDialog(progressDialog);
                                // A new adapter rebinds every row, so the just-downloaded pack
                                // loses its free button once its files are found.
                                stickerAdapter = new StickerAdapter(activity, Constants.stickerList);
                                stickerRecycler.setAdapter(stickerAdapter);
                            }
                        });
                        btnDialogCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Closes the dialog without touching any running task.
                                Constants.dismissDialog(progressDialog);
                            }
                        });
                    } else {
                        Toast.makeText(getApplicationContext(), "Please check your internet connection !",
                                Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView stickerImage;
            TextView nameText;
            Button freeButton;
            LinearLayout container;
            TextView sizeText;

            public ViewHolder(View view) {
                super(view);
                this.stickerImage = view.findViewById(R.id.sticker_img);
                this.nameText = view.findViewById(R.id.txtstickerName);
                this.freeButton = view.findViewById(R.id.btnfree);
                this.container = view.findViewById(R.id.view);
                this.sizeText = view.findViewById(R.id.txtsize);
            }
        }

    }

    /**
     * Downloads the current pack's zip. onPreExecute readies the bar, doInBackground streams the
     * bytes and publishes percentages, and onPostExecute, also reached through onCancelled,
     * updates the dialog and starts extraction.
     */
    public class DownloadSticker extends AsyncTask<Void, Integer, Void> {
        /**
         * Cleared only by stopDownloading. onPostExecute reads it to tell a user cancel from a
         * finished or failed download.
         */
        private volatile boolean keepRunning = true;
        int contentLength;
        /**
         * Stays empty when the server reports no content length. onPostExecute treats that the
         * same as "false" and shows the error text.
         */
        String downloadStatus = "";

        public void stopDownloading() {
            keepRunning = false;
        }

        /**
         * After cancel, AsyncTask calls this instead of onPostExecute. Forwarding makes the dialog
         * cleanup run in both cases, and isCancelled stays true there, so nothing is unzipped.
         */
        protected void onCancelled(Void aVoid) {
            super.onCancelled(aVoid);
            onPostExecute(aVoid);
        }

        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // values[0] is a percentage from 0 to 100, computed in doInBackground.
            progressBar.setProgress(values[0]);
            txtProgress.setText(values[0] + " %");
        }

        protected Void doInBackground(Void... voids) {
            String folderName = currentStickerDirName;
            // A pack found in the sticker list is stored in the shared "stickers" folder
            for (int i = 0; i < Constants.stickerList.size(); i++) {
                if (folderName.equals(Constants.stickerList.get(i).getStickerDirectoryName())) {
                    folderName = "stickers";
                    break;
                }
            }
            // The folder lives in the app's private files directory. mkdir creates one level only,
            // which is enough because getFilesDir already exists.
            stickerDir = new File(String.valueOf(getFilesDir()), folderName);
            if (!stickerDir.exists()) {
                stickerDir.mkdir();
            } else {
                stickerDir.delete();
            }
            try {
                // The server base comes from the "collage.server" system property when set. The
                // file name always uses currentStickerDirName, even when the local folder was
                // switched to "stickers" above.
                URL downloadUrl = new URL(System.getProperty("collage.server", "https://downloads.example") + "/ARM/app/PhotoGridTorsaNo/NewStickerZip/" + currentStickerDirName + ".zip");
                Log.d("DownloadUrl", downloadUrl + "");
                URLConnection urlConnection = downloadUrl.openConnection();
                urlConnection.connect();
                // getContentLength returns -1 when the server sends no length. Then nothing is
                // read, and downloadStatus stays empty.
                contentLength = urlConnection.getContentLength();
                Log.d("lenghtOfFile", contentLength + "");
                int downloadedBytes = 0;
                if (contentLength > 0) {
                    // openStream opens a second connection for the body. The first connection is
                    // used only for the length.
                    BufferedInputStream bufferedInputStream = new BufferedInputStream(downloadUrl.openStream());
                    FileOutputStream fileOutputStream = new FileOutputStream(downloadedZipPath);
                    byte[] buffer = new byte[1024];
                    long total = 0;
                    // isCancelled is checked before each read of up to 1024 bytes.
                    while (!isCancelled() && (downloadedBytes = bufferedInputStream.read(buffer)) != -1) {
                        total += downloadedBytes;
                        // total is a long, so total * 100 cannot overflow for large files. For
                        // example, 512,000 of 2,048,000 bytes gives 51,200,000 / 2,048,000 = 25
                        // percent.
                        publishProgress((int) ((total * 100) / contentLength));
                        fileOutputStream.write(buffer, 0, downloadedBytes);
                    }
                    fileOutputStream.close();
                    bufferedInputStream.close();
                    // "true" is set only after the copy loop ends without an exception, and the
                    // unzip step depends on it unless the task was cancelled.
                    downloadStatus = "true";
                    return null;
                }
                return null;
            } catch (Exception e) {
                Crashlytics.logException(e);
                // Any network or file error, including one from the copy loop, marks the download
                // as failed. onPostExecute then shows the error text and skips extraction.
                downloadStatus = "false";
            }
            return null;
        }

        /**
         * keepRunning false means the user cancelled, so the dialog is dismissed and nothing is
         * unzipped. Otherwise the done view is shown, with the error text when the download failed.
         */
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The bar goes back to indeterminate and the percentage text is hidden, whatever the
            // outcome.
            progressBar.setIndeterminate(true);
            txtProgress.setVisibility(View.GONE);
            if (keepRunning) {
                if (downloadStatus.equalsIgnoreCase("true")) {
                    btnCancel.setVisibility(View.GONE);
                    progressLayout.setVisibility(View.GONE);
                    llDone.setVisibility(View.VISIBLE);
                } else {
                    btnCancel.setVisibility(View.GONE);
                    progressLayout.setVisibility(View.GONE);
                    llDone.setVisibility(View.VISIBLE);
                    txtDownloadedText.setText("Some Issue In Download! Try Again.");
                }
            } else {
                Constants.dismissDialog(progressDialog);
            }
            // UnZipTask runs on its own thread, so the done view can appear before extraction has
            // finished.
            if (!isCancelled() && downloadStatus.equalsIgnoreCase("true")) {
                try {
                    unzipDownloadedFile();
                } catch (IOException e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }
            }
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so the bar is already determinate when
            // the first progress update arrives.
            progressBar.setIndeterminate(false);
            super.onPreExecute();
        }
    }
}
