/*
 * Lists pattern backgrounds in a vertical RecyclerView and lets the user download a pattern pack
 * from a server, with each download gated behind a rewarded video ad. A row shows its download
 * button only when DataBinder finds no images stored for that pattern's title. Tapping the button
 * opens a dialog whose views are kept in fragment fields, so the ad callbacks and the background
 * tasks can update them later. Once the ad flow allows it, DownloadPattern streams the zip into a
 * cache file, and on success UnZipTask extracts it into a folder under the app's files directory.
 * patternName, patternDir and downloadZipPath must be set before the tasks that read them run.
 */
package torsano.photoeditor.photo.collage.maker.grid.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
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
import torsano.photoeditor.photo.collage.maker.grid.model.Background;
import torsano.photoeditor.photo.collage.maker.grid.utils.Constants;
import torsano.photoeditor.photo.collage.maker.grid.utils.DataBinder;

/**
 * The fragment is its own rewarded video ad listener, so the ad callbacks below drive the dialog
 * buttons and start downloads.
 */
public class Fragment_Pattern extends Fragment implements RewardedVideoAdListener {

    LinearLayoutManager layoutManager;
    PatternAdapter adapter;
    /**
     * Holds the latest download task so the dialog's cancel button can stop it; each new download
     * replaces it.
     */
    DownloadPattern downloadTask;
    RecyclerView recyclerView;
    /**
     * These dialog views, down to progressBarLayout, are reassigned each time a row's download
     * dialog opens and stay null until then; callbacks and tasks act on whichever dialog was
     * opened last.
     */
    Button doneButton,downloadButton,cancelButton;
    LinearLayout progressLayout,doneLayout;
    ImageView dialogCancelButton,stickerBanner;
    ProgressBar progressBar;
    TextView progressText,downloadedText,stickerNameText,stickerSizeText;
    RelativeLayout progressBarLayout;
    /**
     * Extraction target, set by DownloadPattern on its background thread and read by unzipPattern
     * afterward.
     */
    File patternDir;
    /**
     * patternName is the title of the row whose dialog was opened last and names the zip on the
     * server; downloadZipPath is one fixed cache file reused by every download.
     */
    String patternName, downloadZipPath;
    Dialog patternDialog;
    SpotsDialog loadingDialog;
    private RewardedVideoAd rewardedVideoAd;
    /**
     * Set by onRewardedVideoCompleted and reset by onRewardedVideoAdClosed when it starts a
     * download.
     */
    private boolean adLoaded = false;
    /**
     * Set when any ad load fails and never reset in this class, so from then on a request
     * downloads directly whenever no ad is loaded.
     */
    private boolean rewardEarned = false;

    /**
     * Builds the list and starts preloading an ad. The patterns are reloaded from DataBinder into
     * the shared Constants.patternList, which both the adapter and DownloadPattern read.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_fragment_pattern, container, false);
        this.recyclerView = view.findViewById(R.id.rvpattern);
        this.loadingDialog = new SpotsDialog(getActivity(), "Loading Rewarded Video Ads...",R.style.Custom);
        this.downloadZipPath = new File(getActivity().getCacheDir(), "DownloadedZip").getPath();
        // The old list is emptied before the reference is replaced, so any holder of the previous
        // list sees it empty.
        Constants.patternList.clear();
        Constants.patternList = DataBinder.getBannerBackgrounds(getActivity());
        // The list is vertical and not reversed.
        this.layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(this.layoutManager);
        this.adapter = new PatternAdapter(getActivity(), Constants.patternList);
        this.recyclerView.setAdapter(this.adapter);
        // The listener must be set before loadRewardedAd so load results reach this fragment's
        // callbacks.
        MobileAds.initialize(getActivity(), getResources().getString(R.string.admob_app_id));
        this.rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(getActivity());
        this.rewardedVideoAd.setRewardedVideoAdListener(this);
        loadRewardedAd();
        return view;
    }

    @Override
    public void onRewardedVideoCompleted() {
        // onRewardedVideoAdClosed() checks this flag before it starts a download.
        adLoaded = true;
    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {
        // A download starts here only after onRewardedVideoCompleted() has set adLoaded, and clears it.
        if (adLoaded){
            adLoaded = false;
            // These views belong to the dialog opened last; an ad is shown only through
            // onDownloadRequested, which is reached from that dialog's download button.
            downloadButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.VISIBLE);
            progressBarLayout.setVisibility(View.VISIBLE);
            progressBar.setIndeterminate(true);
            this.downloadTask = new DownloadPattern();
            this.downloadTask.execute();
        }
        // Requests the next ad at once so a later download can show one; loadRewardedAd skips the
        // request if an ad is already loaded.
        loadRewardedAd();

    }

    @Override
    public void onRewarded(RewardItem rewardItem) {

    }

    @Override
    public void onRewardedVideoAdLoaded() {
        // The loading dialog shows only when the user asked to download before an ad was ready, so
        // re-entering onDownloadRequested now shows the ad; a load with no one waiting just leaves
        // the ad cached.
        if (loadingDialog.isShowing()){
            loadingDialog.dismiss();
            onDownloadRequested();
        }
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        if (loadingDialog.isShowing())
            loadingDialog.dismiss();
        // From now on onDownloadRequested downloads directly while no ad is loaded, instead of
        // showing the loading dialog.
        rewardEarned =true;
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    /**
     * The ad unit id comes from a string resource.
     */
    private void loadRewardedAd() {
        if (!rewardedVideoAd.isLoaded()) {
            rewardedVideoAd.loadAd(getResources().getString(R.string.sticker_download_revered_video), new AdRequest.Builder().build());
        }
    }

    /**
     * There are three paths: show a ready ad, download at once when rewardEarned is set, or show
     * the loading dialog and wait for onRewardedVideoAdLoaded() to call back here.
     */
    private void onDownloadRequested(){
        // A loaded ad takes priority even when rewardEarned is set; the download then starts from
        // onRewardedVideoAdClosed.
        if (rewardedVideoAd.isLoaded()){
            rewardedVideoAd.show();
        } else {
            if (rewardEarned){
                // The download button hides and the cancel button and indeterminate progress
                // appear, until DownloadPattern's onPreExecute switches to a percentage bar.
                downloadButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.VISIBLE);
                progressBarLayout.setVisibility(View.VISIBLE);
                progressBar.setIndeterminate(true);
                this.downloadTask = new Fragment_Pattern.DownloadPattern();
                this.downloadTask.execute();
            } else {
                // No download starts here. If the ad then loads, the ad is shown; if it fails, the
                // dialog closes and the user must tap download again.
                loadingDialog.show();
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK returns before super.onActivityResult.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Request code 263 rebuilds the adapter from Constants.patternList, so every row rebinds
        // and rechecks which patterns are stored.
        if (requestCode == 263) {

            this.adapter = new PatternAdapter(getActivity(), Constants.patternList);
            this.recyclerView.setAdapter(this.adapter);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The trailing slash matters: UnzipUtil builds file paths by appending entry names and
     * compares canonical entry paths against this prefix. patternDir must already have been set by
     * DownloadPattern.
     */
    public void unzipPattern() throws IOException {
        new UnZipTask().execute(downloadZipPath, this.patternDir.getCanonicalPath() + "/");
    }

    /**
     * Binds each Background to a row and builds that row's download dialog when its button is
     * tapped.
     */
    public class PatternAdapter extends RecyclerView.Adapter<PatternAdapter.ViewHolder> {

        Context context;
        ArrayList<Background> backgrounds;

        String selectedId = "-1";

        public PatternAdapter(Context context, ArrayList<Background> backgrounds) {
            this.backgrounds = backgrounds;
            this.context = context;
        }

        @Override
        public int getItemCount() {
            // Sized by the list passed in; the fragment refreshes rows by building a new adapter.
            return this.backgrounds.size();
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // getBanner() is loaded as an Integer resource id, with a placeholder shown until
            // Glide has the image.
            DrawableRequestBuilder builder = Glide.with(this.context).load(Integer.valueOf(this.backgrounds.get(position).getBanner()));
            builder.placeholder(R.drawable.placeholder);
            builder.into(holder.patternImage);
            holder.titleText.setText(this.backgrounds.get(position).getTitle());
            holder.sizeText.setText(this.backgrounds.get(position).getSize());

            ArrayList<String> images = new ArrayList<>();
            try {
                // A lookup failure is only printed, leaving the list empty, so the row still
                // offers a download.
                images = DataBinder.findPatternImages(this.backgrounds.get(position).getTitle(), this.context);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Patterns already present on the device need no download button
            if (images.size() > 0) {
                holder.downloadButton.setVisibility(View.GONE);
            } else {
                holder.downloadButton.setVisibility(View.VISIBLE);
            }

            holder.downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Network is checked when the dialog opens and again when its download button
                    // is pressed.
                    if (DataBinder.isNetworkAvailable(Fragment_Pattern.this.getActivity())) {
                        // Recorded here because DownloadPattern reads it later to build the URL
                        // and choose the folder.
                        Fragment_Pattern.this.patternName = backgrounds.get(position).getTitle();
                        Fragment_Pattern.this.patternDialog = new Dialog(Fragment_Pattern.this.getActivity(), R.style.Custom_Dialog);
                        // FEATURE_NO_TITLE must be requested before setContentView.
                        Fragment_Pattern.this.patternDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        Fragment_Pattern.this.patternDialog.setContentView(R.layout.layout_progress_download_dialog);
                        Fragment_Pattern.this.patternDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
                        Fragment_Pattern.this.patternDialog.show();
                        // WRAP_CONTENT for both width and height, applied after show().
                        Fragment_Pattern.this.patternDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        Fragment_Pattern.this.patternDialog.setCancelable(false);
                        Fragment_Pattern.this.patternDialog.setCanceledOnTouchOutside(false);
                        // show() was already called above, so this guard normally finds the dialog
                        // showing.
                        if (!Fragment_Pattern.this.patternDialog.isShowing()) {
                            Fragment_Pattern.this.patternDialog.show();
                        }

                        // Each lookup overwrites the fragment's shared view fields; all must be
                        // set before a download can start, since the ad callbacks and tasks use
                        // them.
                        Fragment_Pattern.this.progressLayout = Fragment_Pattern.this.patternDialog.findViewById(R.id.llProgress);
                        Fragment_Pattern.this.doneLayout = Fragment_Pattern.this.patternDialog.findViewById(R.id.llDone);
                        Fragment_Pattern.this.progressBar = Fragment_Pattern.this.patternDialog.findViewById(R.id.progressBar);
                        Fragment_Pattern.this.progressText = Fragment_Pattern.this.patternDialog.findViewById(R.id.txtProgress);
                        Fragment_Pattern.this.cancelButton = Fragment_Pattern.this.patternDialog.findViewById(R.id.btn_Cancel);
                        Fragment_Pattern.this.doneButton = Fragment_Pattern.this.patternDialog.findViewById(R.id.txtDone);
                        Fragment_Pattern.this.downloadedText = Fragment_Pattern.this.patternDialog.findViewById(R.id.txtDownloadedText);
                        Fragment_Pattern.this.downloadButton = Fragment_Pattern.this.patternDialog.findViewById(R.id.btn_download);
                        progressBarLayout = Fragment_Pattern.this.patternDialog.findViewById(R.id.layout_progressbar);
                        stickerBanner = Fragment_Pattern.this.patternDialog.findViewById(R.id.img_sticker_banner);
                        stickerNameText = Fragment_Pattern.this.patternDialog.findViewById(R.id.txt_sticker_name);
                        stickerSizeText = Fragment_Pattern.this.patternDialog.findViewById(R.id.txt_sticker_size);
                        dialogCancelButton = Fragment_Pattern.this.patternDialog.findViewById(R.id.btn_dialog_cancel);

                        stickerNameText.setText(backgrounds.get(position).getTitle());
                        stickerSizeText.setText(backgrounds.get(position).getSize());
                        // getDownloadbanner() is used as a drawable resource id.
                        stickerBanner.setImageResource(backgrounds.get(position).getDownloadbanner());
                        progressBar.setIndeterminate(true);
                        Fragment_Pattern.this.downloadButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (DataBinder.isNetworkAvailable(Fragment_Pattern.this.getActivity())) {
                                    // Starts the ad-gated flow; the download itself may begin
                                    // later from an ad callback.
                                    onDownloadRequested();
                                }
                                else {
                                    Toast.makeText(Fragment_Pattern.this.getActivity(), "Please check your internet connection !", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                        Fragment_Pattern.this.cancelButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    // Null until the first download starts. cancel(true) makes
                                    // onCancelled run instead of onPostExecute, and because this
                                    // handler runs on the UI thread, stopDownload clears running
                                    // before onCancelled runs, so that path dismisses the dialog.
                                    if (Fragment_Pattern.this.downloadTask != null) {
                                        Fragment_Pattern.this.downloadTask.cancel(true);
                                        Fragment_Pattern.this.downloadTask.stopDownload();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Crashlytics.logException(e);
                                }
                            }
                        });

                        Fragment_Pattern.this.doneButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Closing with the done button rebuilds the adapter so the rows
                                // recheck which patterns are stored.
                                Constants.dismissDialog(Fragment_Pattern.this.patternDialog);
                                Fragment_Pattern.this.adapter = new PatternAdapter(Fragment_Pattern.this.getActivity(), Constants.patternList);
                                Fragment_Pattern.this.recyclerView.setAdapter(Fragment_Pattern.this.adapter);
                            }
                        });

                        Fragment_Pattern.this.dialogCancelButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Only closes the dialog; a running download task is left going.
                                Constants.dismissDialog(Fragment_Pattern.this.patternDialog);
                            }
                        });
                    }
                    else {
                        Toast.makeText(Fragment_Pattern.this.getActivity(), "Please check your internet connection !", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Rows are inflated without attaching to the parent; the RecyclerView attaches them
            // itself.
            View myView = LayoutInflater.from(this.context).inflate(R.layout.adapter_pattern, parent, false);
            return new ViewHolder(myView);
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            ImageView patternImage;
            TextView titleText;
            Button downloadButton;
            TextView sizeText;


            /**
             * Each row view is looked up once when the holder is created so binding can reuse it.
             */
            public ViewHolder(View itemView) {
                super(itemView);

                this.patternImage = itemView.findViewById(R.id.pattern_img);
                this.titleText = itemView.findViewById(R.id.txtpatternmName);
                this.downloadButton = itemView.findViewById(R.id.btnfree);
                this.sizeText = itemView.findViewById(R.id.txtsize);
            }
        }
    }

    /**
     * Downloads the zip named by patternName into downloadZipPath with percentage progress, then
     * sets the dialog's final state and starts extraction. An AsyncTask runs only once, so each
     * download creates a new instance.
     */
    public class DownloadPattern extends AsyncTask<Void, Integer, Void> {

        /**
         * Size reported by the server; -1 when unknown, which skips the download entirely.
         */
        int contentLength;
        /**
         * volatile because stopDownload writes it from the UI thread; onPostExecute reads it.
         */
        private volatile boolean running = true;
        /**
         * Stays "" when the content length isn't positive, which onPostExecute shows like a
         * failure.
         */
        String resultState = "";

        @Override
        protected Void doInBackground(Void... voids) {

            // Copied so the folder name can change while patternName, still needed for the URL,
            // keeps the title.
            String designDownloadName = Fragment_Pattern.this.patternName;

            // Known patterns are stored in the shared "PatternImage" folder
            for (int i = 0; i < Constants.patternList.size(); i++) {
                if (designDownloadName.equals(Constants.patternList.get(i).getTitle())) {
                    designDownloadName = "PatternImage";
                    break;
                }
            }

            // For example, a title found in the list gives <filesDir>/PatternImage, and any other
            // title gives <filesDir>/<title>.
            Fragment_Pattern.this.patternDir = new File(String.valueOf(Fragment_Pattern.this.getActivity().getFilesDir()), designDownloadName);
            // Only a missing folder is created here; UnzipUtil also runs mkdirs on the destination
            // before extracting.
            if (!Fragment_Pattern.this.patternDir.exists()) {
                Fragment_Pattern.this.patternDir.mkdir();
            } else {
                Fragment_Pattern.this.patternDir.delete();
            }

            try {
                // The server base comes from the collage.server system property, with a built-in
                // default; the title is appended as the zip file name without encoding.
                URL url = new URL(System.getProperty("collage.server", "https://downloads.example") + "/ARM/app/PhotoGridTorsaNo/NewPatternZip/"
                        + Fragment_Pattern.this.patternName + ".zip");
                Log.d("DownloadUrl", "" + url);
                URLConnection urlConnection = url.openConnection();
                urlConnection.connect();
                // Read before the stream is opened because the percentage below divides by it.
                this.contentLength = urlConnection.getContentLength();
                Log.d("lenghtOfFile", "" + this.contentLength);
                // Zero or negative, such as -1 when no length header is sent, skips writing and
                // leaves resultState empty.
                if (this.contentLength > 0) {
                    BufferedInputStream bufferedInputStream = new BufferedInputStream(url.openStream());

                    // Overwrites the same cache file on each download.
                    FileOutputStream outputStream = new FileOutputStream(Fragment_Pattern.this.downloadZipPath);

                    byte[] data = new byte[1024];
                    long total = 0;

                    // isCancelled is checked before each 1 KB chunk, so cancel(true) ends the loop
                    // at the next chunk.
                    while (!isCancelled()) {
                        int count = bufferedInputStream.read(data);
                        if (count == -1) {
                            break;
                        }
                        total += count;
                        // total is a long, so 100 * total can't overflow an int; for example,
                        // contentLength 2048 after 1024 bytes gives 100*1024/2048 = 50.
                        publishProgress((int) ((100 * total) / this.contentLength));
                        outputStream.write(data, 0, count);
                    }

                    // Reached both at end of stream and when cancellation breaks the loop, so a
                    // cancelled task can leave a partial file at downloadZipPath.
                    outputStream.close();
                    bufferedInputStream.close();

                    // Only a stream written without an exception sets "true", which is the one value
                    // that triggers extraction unless the task was cancelled; an exception sets "false".
                    this.resultState = "true";
                }

            } catch (Exception e) {
                Crashlytics.logException(e);
                this.resultState = "false";
            }
            // The outcome is carried in resultState, not in the return value.
            return null;
        }

        /**
         * Only clears the flag; the transfer itself is stopped by cancel(), which the cancel
         * button calls first.
         */
        public void stopDownload() {
            this.running = false;
        }

        /**
         * Cancellation goes through the same onPostExecute path: running is already false, so the
         * dialog is dismissed, and isCancelled() is true, so nothing is extracted.
         */
        @Override
        protected void onCancelled(Void result) {
            super.onCancelled(result);
            onPostExecute(result);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // Runs on the UI thread with the value from publishProgress; for example, 50 shows "50
            // %".
            Fragment_Pattern.this.progressBar.setProgress(values[0]);
            Fragment_Pattern.this.progressText.setText(values[0] + " %");
        }

        @Override
        protected void onPreExecute() {
            // Switches the bar to determinate before doInBackground runs, so the percentages show;
            // the indeterminate mode set when the download was requested lasts only until here.
            Fragment_Pattern.this.progressBar.setIndeterminate(false);
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Back to indeterminate once the transfer ends, with the percentage text hidden.
            Fragment_Pattern.this.progressBar.setIndeterminate(true);
            Fragment_Pattern.this.progressText.setVisibility(View.GONE);
            // Success and failure both swap the progress layout for the done layout, and failure
            // adds an error message; a stopped task closes the dialog instead.
            if (this.running) {
                if (this.resultState.equalsIgnoreCase("true")) {
                    Fragment_Pattern.this.cancelButton.setVisibility(View.GONE);
                    Fragment_Pattern.this.progressLayout.setVisibility(View.GONE);
                    Fragment_Pattern.this.doneLayout.setVisibility(View.VISIBLE);
                } else {
                    Fragment_Pattern.this.cancelButton.setVisibility(View.GONE);
                    Fragment_Pattern.this.progressLayout.setVisibility(View.GONE);
                    Fragment_Pattern.this.doneLayout.setVisibility(View.VISIBLE);
                    Fragment_Pattern.this.downloadedText.setText("Some Issue In Download! Try Again.");
                }
            } else {
                Constants.dismissDialog(Fragment_Pattern.this.patternDialog);
            }
            // A cancelled download is not extracted, even if the file had been fully written.
            if (!isCancelled() && this.resultState.equalsIgnoreCase("true")) {
                try {
                    Fragment_Pattern.this.unzipPattern();
                } catch (IOException e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }
            }
        }
    }

    /**
     * Runs UnzipUtil off the UI thread; params are the zip path, then the extraction folder ending
     * in a separator.
     */
    private class UnZipTask extends AsyncTask<String, Void, Boolean> {
        @Override
        protected Boolean doInBackground(String... params) {
            String zipFile = params[0];
            String extractPath = params[1];
            boolean flag = true;
            try {
                // unzip logs and swallows its own exceptions, so flag becomes false only when
                // something outside it throws, such as the constructor.
                new UnzipUtil(zipFile, extractPath).unzip();
            } catch (Exception e) {
                Crashlytics.logException(e);
                flag = false;
            }
            return flag;
        }

        @Override
        protected void onPostExecute(Boolean bool) {
        }
    }

    /**
     * Extracts each entry of a zip file into destDir, creating folders for directory entries and
     * copying file entries through an 8 KB buffer.
     */
    public class UnzipUtil {
        private String destDir;
        private String zipPath;

        /**
         * destDir should end with a separator because entry names are appended to it directly.
         */
        public UnzipUtil(String zipFilePath, String destDirectory) {
            this.zipPath = zipFilePath;
            this.destDir = destDirectory;
            // An empty suffix makes the destination directory itself, including any missing
            // parents.
            makeDirectory("");
        }

        /**
         * dir is relative to destDir; for example, "icons/" becomes destDir + "icons/".
         */
        private void makeDirectory(String dir) {
            File dirF = new File(this.destDir + dir);
            if (!dirF.isDirectory()) {
                dirF.mkdirs();
            }
        }

        public void unzip() {
            try {
                FileInputStream fis = new FileInputStream(this.zipPath);
                ZipInputStream zipIn = new ZipInputStream(fis);
                while (true) {
                    // A null entry marks the end of the archive, where the stream is closed and
                    // the method returns.
                    ZipEntry entry = zipIn.getNextEntry();
                    if (entry != null) {
                        Log.v("Decompress", "Unzipping " + entry.getName());
                        // The canonical form resolves "." and ".." segments and symbolic links, so
                        // the prefix check below compares real locations.
                        String name = new File(this.destDir, entry.getName()).getCanonicalPath();
                        // Skip entries that would be extracted outside the destination directory
                        if (!name.startsWith(this.destDir)) {
                            Log.d("SecurityException", "");
                        } else if (entry.isDirectory()) {
                            makeDirectory(entry.getName());
                        } else {
                            // Opens the file under destDir by its raw entry name; if its parent
                            // folder doesn't exist, this throws and the catch below ends the whole
                            // extraction.
                            FileOutputStream fos = new FileOutputStream(this.destDir + entry.getName());
                            byte[] buffer = new byte[8192];
                            while (true) {
                                int read = zipIn.read(buffer);
                                if (read == -1) {
                                    break;
                                }
                                fos.write(buffer, 0, read);
                            }
                            fos.close();
                            // Called only after file entries; getNextEntry closes any entry still
                            // open, so skipped and directory entries are passed over too.
                            zipIn.closeEntry();
                        }
                    } else {
                        zipIn.close();
                        return;
                    }
                }
            } catch (Exception e) {
                // Extraction stops at the failing entry, and files already written stay on disk.
                Crashlytics.logException(e);
                Log.e("Decompress", "unzip", e);
            }
        }
    }


}
