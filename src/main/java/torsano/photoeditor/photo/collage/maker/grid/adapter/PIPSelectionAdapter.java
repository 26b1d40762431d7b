/*
 * Shows picture-in-picture frames in a single sectioned grid and lets the user open or download
 * each one. Binding loads each thumbnail with Glide. A remote thumbnail is also written as a PNG
 * to the "pipframe" folder under the app's files directory, and the model and the database then
 * point at that local file. Tapping a downloaded frame opens either image selection or the PIP
 * editor, depending on whether images are already chosen. Tapping a frame that is not yet
 * downloaded opens a progress dialog, asks the API for the frame's file list, and runs DownloadPip
 * to fetch those files into the same folder. The dialog views, the file list and the task are held
 * in adapter fields that DownloadPip and the dialog buttons read, so each tap replaces what the
 * previous tap left there.
 */
package torsano.photoeditor.photo.collage.maker.grid.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.sectionedrecyclerview.SectionedRecyclerViewAdapter;
import com.app.mylib.widget.CustomTextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import torsano.photoeditor.photo.collage.maker.grid.R;
import torsano.photoeditor.photo.collage.maker.grid.activity.pip.ImageSelectionActivity;
import torsano.photoeditor.photo.collage.maker.grid.activity.pip.PIPActivity;
import torsano.photoeditor.photo.collage.maker.grid.api.ApiClient;
import torsano.photoeditor.photo.collage.maker.grid.api.ApiService;
import torsano.photoeditor.photo.collage.maker.grid.api.FileInfo;
import torsano.photoeditor.photo.collage.maker.grid.model.PIP;
import torsano.photoeditor.photo.collage.maker.grid.utils.Constants;
import torsano.photoeditor.photo.collage.maker.grid.utils.DBHelper;
import torsano.photoeditor.photo.collage.maker.grid.utils.DataBinder;
import torsano.photoeditor.photo.collage.maker.grid.utils.RoundCornersImageView;
import torsano.photoeditor.photo.collage.maker.grid.utils.SharedPref;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PIPSelectionAdapter extends SectionedRecyclerViewAdapter<PIPSelectionAdapter.MainViewHolder> {

    Activity activity;
    /**
     * Refilled from shared preferences on each tap of a downloaded frame; its size decides which
     * screen opens.
     */
    ArrayList<String> selectedImages = new ArrayList<>();
    /**
     * File entries from the latest API reply, minus those with an empty image URL; DownloadPip
     * walks this list in order.
     */
    ArrayList<FileInfo> fileInfos = new ArrayList<>();

    private ArrayList<PIP> pips = new ArrayList<>();
    private DBHelper dbHelper;
    int selectedImageCount;
    /**
     * This dialog and the views below belong to the most recently opened download dialog and are
     * reassigned on every tap of a frame that is not yet downloaded.
     */
    Dialog dialog;
    ProgressBar progressBar;

    LinearLayout llProgress;
    LinearLayout llFailed;
    LinearLayout llDone;

    CustomTextView txtDownloadedText;
    TextView txtProgress;
    Button txtCancel;
    Button txtDone;


    /**
     * Overlay in the activity layout, looked up on each download tap; it is shown while the dialog
     * is open and hidden when the dialog closes.
     */
    RelativeLayout blurLayout;

    DownloadPip downloadTask;

    public PIPSelectionAdapter(Activity activity, ArrayList<PIP> pips) {
        this.activity = activity;
        this.pips = pips;
        // Receives the thumbnail path, image path and downloaded-flag updates made by binding, the
        // Done button and DownloadPip, each keyed by frame id.
        dbHelper = new DBHelper(activity);
    }

    @Override
    public int getSectionCount() {
        // Only section 0 exists, so the grid has one header followed by one run of items.
        return 1;
    }

    @Override
    public int getItemViewType(int section, int relativePosition, int absolutePosition) {
        if (section == 1)
            return 0;

        return super.getItemViewType(section, relativePosition, absolutePosition);
    }

    @Override
    public int getItemCount(int section) {
        if (section != 0)
            return 0;

        // Section 0 reports a fixed count of 28 items.
        return 28;
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

        // VIEW_TYPE_HEADER comes from the sectioned base adapter. Headers and items inflate
        // different layouts but share MainViewHolder, whose lookups return null for any view a
        // layout lacks.
        if (viewType == VIEW_TYPE_HEADER) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_pip_header, parent, false);

        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_pip_image, parent, false);
        }

        return new MainViewHolder(view);
    }


    @Override
    public void onViewAttachedToWindow(MainViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onBindHeaderViewHolder(MainViewHolder holder, int section) {
        // The header's title and its view both take the visibility held in
        // Constants.headerVisibility.
        holder.title.setVisibility(Constants.headerVisibility);
        holder.view.setVisibility(Constants.headerVisibility);
    }

    @Override
    public void onBindViewHolder(final MainViewHolder holder, int section, int relativePosition, final int position) {

        try {
            final PIP pip = pips.get(position);

            if (isValidUrl(pip.getThumb())) {
                // Remote thumbnail: show it and cache a local copy
                Glide.with(activity)
                        .load(pip.getThumb())
                        .asBitmap()
                        .into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {

                            @Override
                            public void onResourceReady(final Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                holder.image.setImageBitmap(resource);

                                // The PNG is written off the main thread, after the bitmap is
                                // already on screen. If the write fails, the URL stays in place
                                // and is loaded from the network again at the next bind.
                                AsyncTask.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        File file = null;
                                        try {

                                            File path = new File(String.valueOf(activity.getFilesDir()), "pipframe");

                                            if (!path.exists()) {
                                                path.mkdir();
                                            }

                                            // The cached thumbnail is named after the frame's
                                            // layout; for example, layout "pip5" gives
                                            // "pip5_thumb.png". The containment check drops any
                                            // name that would resolve outside "pipframe".
                                            file = new File(path, pip.getLayout() + "_thumb.png");
                                            if (!isInsideDirectory(path, file)) {
                                                return;
                                            }
                                            final FileOutputStream fos = new FileOutputStream(file);
                                            resource.compress(Bitmap.CompressFormat.PNG, 100, fos);
                                            fos.close();

                                        } catch (FileNotFoundException e) {
                                            e.printStackTrace();
                                            file = null;
                                        } catch (IllegalStateException e) {
                                            e.printStackTrace();
                                            file = null;
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            file = null;
                                        }


                                        if (file != null) {
                                            // Once the file is written, the model and the database
                                            // row both switch to the local path.
                                            pip.setThumb(file.getAbsolutePath());
                                            dbHelper.updatePipThumb(pip.getId(), file.getAbsolutePath());
                                        }


                                    }
                                });

                            }
                        });
            } else {
                // A local path, or any value that fails the URL pattern, goes straight to Glide
                // with no caching step.
                Glide.with(activity)
                        .load(pip.getThumb()).into(holder.image);
            }

            // Marks the holder not recyclable, so RecyclerView does not reuse it for another
            // position while the flag is set.
            holder.setIsRecyclable(false);

            holder.pip = pip;

            // The download badge shows only for frames not yet downloaded.
            if (pip.isDownloaded()) {
                holder.rlDownloadPip.setVisibility(View.GONE);
            } else {
                holder.rlDownloadPip.setVisibility(View.VISIBLE);
            }

            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    if (pip.isDownloaded()) {

                        // Reads the list stored under "selectedImgList". An empty list sends the
                        // user to ImageSelectionActivity to pick images first; otherwise the user
                        // goes straight to PIPActivity.
                        selectedImages = SharedPref.getStringArrayList(activity, "selectedImgList");
                        selectedImageCount = selectedImages.size();

                        Intent intent;
                        if (selectedImageCount == 0) {
                            intent = new Intent(activity, ImageSelectionActivity.class);
                        } else {
                            intent = new Intent(activity, PIPActivity.class);
                        }
                        // The image count travels as a string extra (3 becomes "3"), so the
                        // receiving screen has to read it as a string.
                        intent.putExtra("noOfImage", String.valueOf(pip.getNoOfImg()));
                        intent.putExtra("currentPipName", pip.getLayout());
                        activity.startActivity(intent);


                    } else {
                        // Without a network connection, only a toast is shown and nothing is
                        // downloaded.
                        if (DataBinder.isNetworkAvailable(activity)) {

                            dialog = new Dialog(activity, R.style.Custom_Dialog);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.layout_progrees1);
                            dialog.getWindow().getAttributes().gravity = Gravity.CENTER;

                            blurLayout = activity.findViewById(R.id.blur_layout);
                            dialog.show();
                            blurLayout.setVisibility(View.VISIBLE);
                            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            // Back can close the dialog, but touching outside it cannot.
                            dialog.setCancelable(true);
                            dialog.setCanceledOnTouchOutside(false);
                            if (!dialog.isShowing())
                                dialog.show();

                            llProgress = dialog.findViewById(R.id.llProgress);
                            llDone = dialog.findViewById(R.id.llDone);
                            progressBar = dialog.findViewById(R.id.progressBar);
                            txtProgress = dialog.findViewById(R.id.txtProgress);
                            txtCancel = dialog.findViewById(R.id.txtCancel);
                            txtDone = dialog.findViewById(R.id.txtDone);
                            txtDownloadedText = dialog.findViewById(R.id.txtDownloadedText);
                            llFailed = dialog.findViewById(R.id.llfailed);

                            // Creates a fresh task on each tap; the Done and Cancel handlers and
                            // the API callback all read this field, so they act on the newest
                            // task.
                            downloadTask = new DownloadPip();

                            txtDone.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Constants.dismissDialog(dialog);
                                    // Same absolute position as used to read pip above. A frame
                                    // whose download failed stays not downloaded.
                                    pips.get(position).setDownloaded(!downloadTask.failed);
                                    notifyDataSetChanged();
                                    dbHelper.setPipDownloaded(pip.getId(), !downloadTask.failed);
                                    blurLayout.setVisibility(View.INVISIBLE);
                                }
                            });

                            txtCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // cancel(true) returns true only if the task had not already
                                    // finished or been cancelled. If the task is RUNNING,
                                    // stopDownload ends the fetch loop, and onCancelled then
                                    // closes the dialog through onPostExecute. A task still
                                    // PENDING, for example while the API call is in flight, takes
                                    // the else branch, which closes the dialog and the overlay at
                                    // once.
                                    if (downloadTask != null && downloadTask.cancel(true)
                                            && downloadTask.getStatus() == AsyncTask.Status.RUNNING) {
                                        downloadTask.stopDownload();
                                        progressBar.setIndeterminate(true);
                                    } else {
                                        if (dialog.isShowing()) {
                                            dialog.dismiss();
                                            blurLayout.setVisibility(View.INVISIBLE);
                                        }
                                    }
                                }
                            });

                            // Asks the API for the files of this frame's layout in the "pipframe"
                            // set; on Android, Retrofit delivers the reply callbacks on the main
                            // thread.
                            ApiService apiService = ApiClient.getDWIClient().create(ApiService.class);
                            Call<List<FileInfo>> call = apiService.getFrameWithShape(56, "pipframe", pip.getLayout());
                            call.enqueue(new Callback<List<FileInfo>>() {
                                @Override
                                public void onResponse(Call<List<FileInfo>> call, Response<List<FileInfo>> response) {
                                    try {
                                        // Only a 200 with a non-empty body starts a download; any
                                        // other response closes the dialog and the overlay.
                                        if (response.code() == 200 && response.body() != null && !response.body().isEmpty()) {
                                            Log.i("TAG", "call API - pip - " + pip.getLayout());
                                            // The reply replaces the previous list, and entries
                                            // without an image URL are skipped; for example, a
                                            // reply of three entries with one lacking a URL leaves
                                            // two to download.
                                            fileInfos.clear();
                                            for (int i = 0; i < response.body().size(); i++) {
                                                FileInfo fileInfo = response.body().get(i);
                                                if (!fileInfo.getImageUrl().equals("")) {
                                                    Log.i("TAG", "" + fileInfo.toString());
                                                    fileInfos.add(fileInfo);
                                                }
                                            }
                                            // AsyncTask.execute has to be called on the main
                                            // thread, which this callback runs on. A task instance
                                            // can run only once, hence the new DownloadPip per
                                            // tap.
                                            downloadTask.execute();
                                        } else {
                                            Constants.dismissDialog(dialog);
                                            blurLayout.setVisibility(View.INVISIBLE);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFailure(Call<List<FileInfo>> call, Throwable t) {
                                    // A network failure closes the dialog if it is open and hides
                                    // the overlay.
                                    if (dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                    blurLayout.setVisibility(View.INVISIBLE);
                                    Log.i("TAG", "onFailure - " + t.getMessage());
                                }
                            });

                        } else {
                            Toast.makeText(activity, "Check internet connection", Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            });

        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public boolean isValidUrl(String url) {
        Pattern p = Pattern.compile("^((https?|ftp)://|(www|ftp)\\.)?[a-z0-9-]+(\\.[a-z0-9-]+)+([/?].*)?$");

        // A null thumbnail counts as not a URL and goes to the plain Glide load.
        if (url == null) return false;

        final Matcher m = p.matcher(url);
        return m.find();
    }

    private static boolean isInsideDirectory(File dir, File file) {
        try {
            // Appending the separator stops a sibling such as "pipframe2" from passing as inside
            // "pipframe". For the name "../x.png", the canonical path leaves the directory and
            // this returns false, just as it does when canonicalisation throws.
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    public class MainViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        RoundCornersImageView image;
        RelativeLayout rlDownloadPip;
        View view;
        public PIP pip;

        public MainViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            image = itemView.findViewById(R.id.imageView);
            rlDownloadPip = itemView.findViewById(R.id.rlDownloadPIP);
            view = itemView.findViewById(R.id.view);
        }

    }

    /**
     * Fetches each file listed in fileInfos into the "pipframe" folder on a worker thread and
     * reports per-file percent to the dialog. When it finishes, it switches the dialog to its Done
     * panel, or closes the dialog after a stop.
     */
    class DownloadPip extends AsyncTask<Void, Integer, Void> {

        /**
         * Holds the length reported for the last file fetched, -1 when none was reported. It stays
         * 0 when nothing was fetched, and onPostExecute reads 0 as a failed download.
         */
        int contentLength;
        /**
         * Volatile because stopDownload sets it on the main thread while the loop reads it on the
         * worker thread.
         */
        private volatile boolean running = true;
        /**
         * Set when fetching or writing a file fails; that file is deleted, and the download is
         * reported as failed.
         */
        boolean failed;

        public void stopDownload() {
            running = false;
        }

        @Override
        protected void onPreExecute() {
            // Determinate mode lets the percent values from onProgressUpdate fill the bar.
            progressBar.setIndeterminate(false);
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            File path = new File(String.valueOf(activity.getFilesDir()), "pipframe");
            if (!path.exists()) {
                path.mkdir();
            }

            // Stops early once stopDownload() has been called
            for (int i = 0; i < fileInfos.size() && running; i++) {

                File file = new File(path.getAbsolutePath(), fileInfos.get(i).getImageName());
                if (!isInsideDirectory(path, file)) {
                    continue;
                }
                // Names are split on "_" and the second and third parts are used.
                // "frame_12_pip.png" sets the image path of frame 12 and "frame_12_thumb.png" sets
                // its thumbnail path; any other third part updates nothing.
                String[] nameParts = file.getName().split("_");

                if (nameParts[2].equals("pip.png")) {
                    dbHelper.updatePipImage(Integer.parseInt(nameParts[1]), file.getAbsolutePath());
                } else if (nameParts[2].equals("thumb.png")) {
                    dbHelper.updatePipThumb(Integer.parseInt(nameParts[1]), file.getAbsolutePath());
                }


                // Only a missing file is fetched; an existing file keeps its content.
                if (!file.exists()) {
                    try {
                        URL url = new URL(fileInfos.get(i).getImageUrl());
                        URLConnection connection = url.openConnection();
                        connection.connect();
                        contentLength = connection.getContentLength();

                        // The file is missing, so its length reads 0 and the body is copied unless
                        // the server reports a length of 0.
                        if ((int) file.length() != contentLength) {
                            // Each file takes two requests: one connection to read the length,
                            // then a second opening of the URL for the body, read 1024 bytes at a
                            // time.
                            InputStream inputStream = new BufferedInputStream(url.openStream(), 8192);
                            OutputStream outputStream = new FileOutputStream(file.getAbsolutePath());

                            byte data[] = new byte[1024];
                            int count, tempsize = 0;
                            while ((count = inputStream.read(data)) != -1) {

                                tempsize += count;

                                // Percent of the current file only: 512 of 2048 bytes gives 25.
                                // A length the server did not report (-1) shows no percent.
                                if (contentLength > 0)
                                    publishProgress((int) (tempsize * 100 / contentLength));

                                outputStream.write(data, 0, count);
                            }

                            outputStream.flush();
                            outputStream.close();
                            inputStream.close();

                        }

                    } catch (Exception e) {
                        // A failure mid-copy deletes the partial file and marks the whole download
                        // failed; the loop then goes on to the next entry.
                        e.printStackTrace();
                        file.delete();
                        failed = true;
                    }
                }

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // On finish, the bar returns to indeterminate mode and the percent text is hidden.
            progressBar.setIndeterminate(true);
            txtProgress.setVisibility(View.GONE);
            // running is false only after stopDownload, which closes the dialog. Otherwise the
            // done panel shows, with an error text when nothing was fetched or a file failed.
            if (running) {
                if (contentLength != 0 && !failed) {
                    txtCancel.setVisibility(View.GONE);
                    llProgress.setVisibility(View.GONE);
                    llDone.setVisibility(View.VISIBLE);
                } else {
                    txtCancel.setVisibility(View.GONE);
                    llProgress.setVisibility(View.GONE);
                    llDone.setVisibility(View.VISIBLE);

                    txtDownloadedText.setText("Some Issue In Download! Try Again.");
                }
            } else {
                Constants.dismissDialog(dialog);
                blurLayout.setVisibility(View.GONE);
            }
        }

        @Override
        protected void onCancelled(Void aVoid) {
            super.onCancelled(aVoid);
            // Cancel during the download has set running to false, so this closes the dialog and
            // the overlay.
            onPostExecute(aVoid);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // values[0] is the current file's percent from 0 to 100; for example, 25 shows as "25
            // %".
            progressBar.setProgress(values[0]);
            txtProgress.setText(values[0] + " %");
        }
    }

}
