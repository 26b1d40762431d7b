/*
 * Lists sticker packs, downloads a chosen pack as a zip behind a rewarded video ad, and extracts
 * it into app storage. A row's download button opens a dialog, and that dialog's views are stored
 * in fragment fields. The dialog's own download button goes through showRewardOrDownload, which
 * shows a ready ad, waits for one behind a loading dialog or, after a load failure, starts
 * DownloadSticker at once. Watching the ad to its end and closing it starts the download. A
 * successful, uncancelled download hands the zip to UnZipTask and UnzipUtil. Every download shares
 * one cached zip path, and the pack list lives in the shared Constants.stickerDataList.
 */
package torsano.photoeditor.photo.collage.maker.grid.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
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
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import torsano.photoeditor.photo.collage.maker.grid.R;
import torsano.photoeditor.photo.collage.maker.grid.model.StickerData;
import torsano.photoeditor.photo.collage.maker.grid.utils.Constants;
import torsano.photoeditor.photo.collage.maker.grid.utils.DataBinder;

public class  Fragment_sticker extends Fragment implements RewardedVideoAdListener {

    StickerAdapter stickerAdapter;
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    /**
     * Holds the task currently running or run last; the dialog's cancel button acts on it, and
     * each new download replaces it.
     */
    DownloadSticker downloadTask;
    /**
     * These view fields belong to the download dialog opened last; each row click rebinds them, so
     * ad callbacks and DownloadSticker update whichever dialog was opened most recently.
     */
    Dialog progressDialog;
    Button doneButton, downloadButton, cancelButton;
    ProgressBar progressBar;
    LinearLayout progressLayout, doneLayout;
    TextView progressText, downloadedText, stickerNameText, stickerSizeText;
    ImageView dialogCancelButton, stickerBanner;
    RelativeLayout progressBarLayout;
    /**
     * Set in DownloadSticker.doInBackground and later read by unzipSticker as the extraction
     * target.
     */
    File stickerDir;
    /**
     * Directory name of the pack picked by the last row click; it chooses the folder and also
     * forms the download address.
     */
    String stickerDirectoryName;
    String zipPath;
    private RewardedVideoAd mRewardedVideoAd;
    /**
     * adClosed means the video reached its end, so a download is owed when the ad closes. adFailed
     * means an ad load failed; it is only ever set to true, so later presses download without an
     * ad.
     */
    private boolean adClosed = false, adFailed = false;
    SpotsDialog loadingDialog;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK return here without reaching super.onActivityResult.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // Request code 9 rebuilds the adapter from the shared list so each row re-checks which
        // packs are already on disk.
        if (requestCode == 9) {
            stickerAdapter = new StickerAdapter(getActivity(), Constants.stickerDataList);
            recyclerView.setAdapter(stickerAdapter);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_fragment_sticker, container, false);
        recyclerView = view.findViewById(R.id.rvstickers);

        loadingDialog = new SpotsDialog(getActivity(), "Loading Rewarded Video Ads...", R.style.Custom);
        // Every download writes to this one cache file, so a new download replaces the previous
        // zip.
        zipPath = new File(getActivity().getCacheDir(), "DownloadedZip").getPath();

        Constants.stickerDataList.clear();
        Constants.stickerDataList = DataBinder.getStickers();
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter gets the same list object that DownloadSticker later scans to pick the
        // target folder.
        stickerAdapter = new StickerAdapter(getActivity(), Constants.stickerDataList);
        recyclerView.setAdapter(stickerAdapter);

        MobileAds.initialize(getActivity(), getResources().getString(R.string.admob_app_id));
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(getActivity());
        // The listener is registered before the first load so the result reaches
        // onRewardedVideoAdLoaded or onRewardedVideoAdFailedToLoad.
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        loadRewardedVideoAd();
        return view;
    }

    private void loadRewardedVideoAd() {
        // A request is skipped when an ad is already waiting; this runs on creation and after
        // every ad close.
        if (!mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.loadAd(getResources().getString(R.string.sticker_download_revered_video), new AdRequest.Builder().build());
        }
    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoCompleted() {
        // Only marks completion; the download waits until onRewardedVideoAdClosed.
        adClosed = true;
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        // Dismissing the loading dialog returns the user to the download dialog. No download
        // starts here, but adFailed makes the next press download without an ad.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        adFailed = true;
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        // The ad is shown only to a user waiting behind the loading dialog; a background preload
        // stays ready for the next press.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            showRewardOrDownload();
        }
    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdClosed() {
        // adClosed is set only in onRewardedVideoCompleted() and is reset here when the download starts. A fresh ad is
        // requested afterwards so the next download has one ready.
        if (adClosed) {
            adClosed = false;
            // Switches the dialog opened last into its progress state, the same steps
            // showRewardOrDownload takes after a failed load.
            downloadButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.VISIBLE);
            progressBarLayout.setVisibility(View.VISIBLE);

            progressBar.setIndeterminate(true);
            downloadTask = new DownloadSticker();
            downloadTask.execute();
        }
        loadRewardedVideoAd();
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
    }

    /**
     * Extracts a zip entry by entry. destDir must end with a separator because output paths are
     * built by plain string concatenation, and unzipSticker appends a slash for this.
     */
    public class UnzipUtil {
        private String zipFilePath;
        private String destDir;

        public UnzipUtil(String zipFilePath, String destDir) {
            this.zipFilePath = zipFilePath;
            this.destDir = destDir;
            // Creating the destination folder here also restores it if DownloadSticker removed it.
            createDirectory("");
        }

        private void createDirectory(String path) {
            File file = new File(destDir + path);
            if (!file.isDirectory()) {
                file.mkdirs();
            }
        }

        public void unzip() {
            try {
                FileInputStream fileInputStream = new FileInputStream(zipFilePath);
                ZipInputStream zipInputStream = new ZipInputStream(fileInputStream);
                ZipEntry zipEntry = null;
                while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                    Log.v("Decompress", "Unzipping " + zipEntry.getName());
                    // The canonical path resolves parent references in the entry name. For
                    // example, an entry ../x.png under /files/stickers/ resolves to /files/x.png,
                    // which does not start with destDir.
                    File file = new File(this.destDir, zipEntry.getName());
                    String canonicalPath = file.getCanonicalPath();
                    // Skip entries that would land outside the destination directory
                    if (!canonicalPath.startsWith(destDir)) {
                        Log.d("SecurityException", "");
                        continue;
                    }
                    // Directory entries only create folders; each file comes from its own entry.
                    if (zipEntry.isDirectory()) {
                        createDirectory(zipEntry.getName());
                    } else {
                        // The raw entry name is joined to destDir, so a nested file needs its
                        // parent folder to exist already; otherwise opening it throws and the
                        // catch below ends extraction of the remaining entries.
                        FileOutputStream fileOutputStream = new FileOutputStream(destDir + zipEntry.getName());
                        // Copies in 8 KB chunks; read returns -1 at the end of the current entry,
                        // not the end of the whole zip.
                        byte[] buffer = new byte[8192];
                        int len;
                        while ((len = zipInputStream.read(buffer)) != -1) {
                            fileOutputStream.write(buffer, 0, len);
                        }
                        fileOutputStream.close();
                        zipInputStream.closeEntry();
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
     * Runs extraction off the main thread; params are the zip path followed by the destination
     * folder.
     */
    private class UnZipTask extends AsyncTask<String, Void, Boolean> {
        @Override
        protected Boolean doInBackground(String... params) {
            boolean state = false;
            String zipFile = params[0];
            String location = params[1];
            try {
                // Because unzip handles its own exceptions, state becomes false only if building
                // UnzipUtil throws; onPostExecute does nothing with the result.
                new UnzipUtil(zipFile, location).unzip();
                state = true;
            } catch (Exception ex) {
                Crashlytics.logException(ex);
                state = false;
            }
            return state;
        }

        protected void onPostExecute(Boolean result) {

        }
    }

    public void unzipSticker() throws IOException {
        // Needs stickerDir set by DownloadSticker first. The appended slash keeps UnzipUtil's
        // joined paths inside the folder and makes its canonical prefix check match.
        new UnZipTask().execute(zipPath, stickerDir.getCanonicalPath() + "/");
    }

    /**
     * Binds one row per pack and builds the download dialog when a row's button is pressed.
     */
    public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.ViewHolder> {
        ArrayList<StickerData> stickers;
        Context context;
        String defaultId = "-1";

        public StickerAdapter(Context context, ArrayList<StickerData> stickers) {
            this.stickers = stickers;
            this.context = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context)
                    .inflate(R.layout.adapter_sticker1, parent, false);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // Sticker icons are drawable resource ids, loaded through Glide with a placeholder
            // until ready.
            DrawableRequestBuilder<Integer> thumbnailRequest = Glide.with(context).load((Integer) stickers.get(position).getStickerIcon());
            thumbnailRequest.placeholder(R.drawable.placeholder);
            thumbnailRequest.into(holder.stickerImage);

            holder.nameText.setText(stickers.get(position).getStickerName());
            holder.sizeText.setText(stickers.get(position).getStickerDiscription());

            ArrayList<String> stickerImagePaths = new ArrayList<>();

            // A pack counts as downloaded when DataBinder finds any files for its directory name;
            // on IOException the list stays empty and the button shows.
            try {
                stickerImagePaths = DataBinder.findStickerFiles(stickers.get(position).getStickerDirectoryName(), context);
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Already downloaded stickers need no download button
            if (stickerImagePaths.size() > 0) {
                holder.downloadButton.setVisibility(View.GONE);
            } else {
                holder.downloadButton.setVisibility(View.VISIBLE);
            }

            holder.downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Connectivity is checked again on the dialog's download button before any ad
                    // or download starts.
                    if (DataBinder.isNetworkAvailable(getActivity())) {
                        // Stored in the fragment because DownloadSticker, which may start later
                        // from an ad callback, reads it to know which pack to fetch.
                        stickerDirectoryName =
                                stickers.get(position).getStickerDirectoryName();
                        progressDialog = new Dialog(getActivity(), R.style.Custom_Dialog);
                        // FEATURE_NO_TITLE has to be requested before setContentView.
                        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        progressDialog.setContentView(R.layout.layout_progress_download_dialog);

                        Window window = progressDialog.getWindow();
                        WindowManager.LayoutParams wlp = window.getAttributes();

                        wlp.gravity = Gravity.CENTER;
                        progressDialog.show();
                        progressDialog.getWindow().setLayout(
                                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                        // Back presses and outside touches cannot close it. It closes through the
                        // done or close buttons, or when a user-cancelled download dismisses it.
                        progressDialog.setCancelable(false);
                        progressDialog.setCanceledOnTouchOutside(false);
                        if (!progressDialog.isShowing())
                            progressDialog.show();

                        // Fields rather than locals, so the ad callbacks and DownloadSticker can
                        // reach this dialog.
                        progressLayout = progressDialog.findViewById(R.id.llProgress);
                        doneLayout = progressDialog.findViewById(R.id.llDone);
                        progressBar = progressDialog.findViewById(R.id.progressBar);
                        progressText = progressDialog.findViewById(R.id.txtProgress);
                        cancelButton = progressDialog.findViewById(R.id.btn_Cancel);
                        doneButton = progressDialog.findViewById(R.id.txtDone);
                        downloadedText = progressDialog.findViewById(R.id.txtDownloadedText);

                        downloadButton = progressDialog.findViewById(R.id.btn_download);
                        progressBarLayout = progressDialog.findViewById(R.id.layout_progressbar);

                        stickerBanner = progressDialog.findViewById(R.id.img_sticker_banner);
                        stickerNameText = progressDialog.findViewById(R.id.txt_sticker_name);
                        stickerSizeText = progressDialog.findViewById(R.id.txt_sticker_size);
                        dialogCancelButton = progressDialog.findViewById(R.id.btn_dialog_cancel);
                        stickerNameText.setText(stickers.get(position).getStickerName());
                        stickerSizeText.setText(stickers.get(position).getStickerDiscription());
                        stickerBanner.setImageResource(stickers.get(position).getStickerBanner());
                        progressBar.setIndeterminate(true);

                        downloadButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (DataBinder.isNetworkAvailable(getActivity())) {
                                    showRewardOrDownload();
                                } else {
                                    Toast.makeText(getActivity(), "Please check your internet connection !", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                        cancelButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Both calls are needed. cancel(true) stops the copy loop and
                                // routes completion to onCancelled, and markCancelled makes
                                // onPostExecute dismiss the dialog. Both run on the main thread
                                // before onCancelled can be delivered.
                                try {
                                    if (downloadTask != null) {
                                        downloadTask.cancel(true);
                                        downloadTask.markCancelled();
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
                                // Rebuilding the adapter re-runs each row's file check, so a
                                // freshly extracted pack hides its button.
                                Constants.dismissDialog(progressDialog);
                                stickerAdapter = new StickerAdapter(getActivity(), Constants.stickerDataList);
                                recyclerView.setAdapter(stickerAdapter);
                            }
                        });

                        dialogCancelButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Closes the dialog without touching any running download.
                                Constants.dismissDialog(progressDialog);
                            }
                        });
                    } else {
                        Toast.makeText(getActivity(), "Please check your internet connection !", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return stickers.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView stickerImage;
            TextView nameText;
            LinearLayout container;
            Button downloadButton;
            TextView sizeText;

            /**
             * Looks up each row view once so binding does not search the view tree again.
             */
            public ViewHolder(View itemView) {
                super(itemView);
                stickerImage = itemView.findViewById(R.id.sticker_img);
                nameText = itemView.findViewById(R.id.txtstickerName);
                downloadButton = itemView.findViewById(R.id.btnfree);
                container = itemView.findViewById(R.id.view);
                sizeText = itemView.findViewById(R.id.txtsize);
            }

        }
    }

    /**
     * Shows a ready ad, or starts the download directly after a failed load. Otherwise it shows
     * the loading dialog, and onRewardedVideoAdLoaded calls back here once an ad arrives.
     */
    private void showRewardOrDownload() {
        if (mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show();
        } else {
            if (adFailed) {
                downloadButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.VISIBLE);
                progressBarLayout.setVisibility(View.VISIBLE);

                progressBar.setIndeterminate(true);
                downloadTask = new DownloadSticker();
                downloadTask.execute();
            } else {
                loadingDialog.show();
            }
        }
    }

    /**
     * Downloads the chosen pack's zip to zipPath with percent progress, then updates the dialog
     * and starts extraction. downloadStatus is "true" after the copy loop ends, "false" after an
     * exception, and empty when the server reported no positive length.
     */
    public class DownloadSticker extends AsyncTask<Void, Integer, Void> {
        int contentLength;
        String downloadStatus = "";
        /**
         * Cleared from the main thread by markCancelled and read in onPostExecute to tell a user
         * cancel from a finished run.
         */
        private volatile boolean isActive = true;

        public void markCancelled() {
            isActive = false;
        }

        @Override
        protected Void doInBackground(Void... aVoid) {

            String stickerDirectory = stickerDirectoryName;
            // Names already in the sticker list are stored in the shared "stickers" folder
            for (int i = 0; i < Constants.stickerDataList.size(); i++) {
                if (stickerDirectory.equals(Constants.stickerDataList.get(i).getStickerDirectoryName())) {
                    stickerDirectory = "stickers";
                    break;
                }
            }

            stickerDir = new File(String.valueOf(getActivity().getFilesDir()), stickerDirectory);
            // File.delete removes only a file or an empty folder, so an existing folder with files
            // is kept; UnzipUtil recreates the folder with mkdirs either way.
            if (!stickerDir.exists()) {
                stickerDir.mkdir();
            } else {
                stickerDir.delete();
            }

            try {
                // The address joins the collage.server system property (or a built-in default)
                // with the pack's own directory name, not the folder chosen above.
                URL url = new URL(System.getProperty("collage.server", "https://downloads.example") + "/ARM/app/PhotoGridTorsaNo/NewStickerZip/" + stickerDirectoryName + ".zip");
                Log.d("DownloadUrl", String.valueOf(url));

                URLConnection urlConnection = url.openConnection();
                urlConnection.connect();
                // getContentLength returns -1 when the server sends no length. Then nothing is
                // downloaded and downloadStatus stays empty, which onPostExecute shows as a failed
                // download.
                contentLength = urlConnection.getContentLength();

                Log.d("lenghtOfFile", String.valueOf(contentLength));

                if (contentLength > 0) {
                    // A second request through openStream fetches the body; the first connection
                    // supplied only the length.
                    InputStream inputStream = new BufferedInputStream(url.openStream());

                    OutputStream outputStream = new FileOutputStream(zipPath);

                    byte data[] = new byte[1024];
                    long totalBytes = 0;
                    int count;
                    // isCancelled is checked before each read, so a cancel stops the copy at a
                    // chunk boundary.
                    while (!isCancelled() && (count = inputStream.read(data)) != -1) {
                        totalBytes += count;
                        // Done in long so totalBytes*100 cannot overflow int; e.g. 512000 of
                        // 2048000 bytes gives 51200000/2048000 = 25.
                        int progress = (int) ((totalBytes * 100) / contentLength);
                        publishProgress(progress);
                        outputStream.write(data, 0, count);
                    }

                    outputStream.close();
                    inputStream.close();
                    // Also reached when the loop stopped through cancellation, leaving a partial
                    // file.
                    downloadStatus = "true";
                }
            } catch (Exception e) {
                Crashlytics.logException(e);
                downloadStatus = "false";
            }

            return null;
        }

        @Override
        protected void onCancelled(Void aVoid) {
            super.onCancelled(aVoid);
            // Reuses onPostExecute so a cancelled task still updates the dialog; after a user
            // cancel isActive is false, so the dialog is dismissed.
            onPostExecute(aVoid);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // Each value is a 0-100 percent; e.g. 25 shows as "25 %".
            progressBar.setProgress(values[0]);
            progressText.setText(values[0] + " %");
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Back to indeterminate with the percent hidden, since extraction follows without
            // progress reporting.
            progressBar.setIndeterminate(true);
            progressText.setVisibility(View.GONE);
            if (isActive) {
                if (downloadStatus.equalsIgnoreCase("true")) {
                    cancelButton.setVisibility(View.GONE);
                    progressLayout.setVisibility(View.GONE);
                    doneLayout.setVisibility(View.VISIBLE);
                } else {
                    // An exception and an unknown length both land here; the done layout is reused
                    // with an error message.
                    cancelButton.setVisibility(View.GONE);
                    progressLayout.setVisibility(View.GONE);
                    doneLayout.setVisibility(View.VISIBLE);
                    downloadedText.setText("Some Issue In Download! Try Again.");
                }
            } else {
                Constants.dismissDialog(progressDialog);
            }

            // A zip is unzipped only when the task was not cancelled, even if it was written
            // completely.
            if (!isCancelled() && downloadStatus.equalsIgnoreCase("true")) {
                try {
                    unzipSticker();
                } catch (IOException e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }
            }
        }

        @Override
        protected void onPreExecute() {
            // Made determinate just before doInBackground so published percents move the bar; the
            // callers set it indeterminate right before execute.
            progressBar.setIndeterminate(false);
            super.onPreExecute();
        }
    }

}
