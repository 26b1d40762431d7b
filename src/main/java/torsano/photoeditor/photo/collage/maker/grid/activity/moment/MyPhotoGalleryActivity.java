/*
 * Shows a swipeable gallery of the image paths held in ActivityMyAlbum.imagePaths, opening at
 * ActivityMyAlbum.selectedPosition, with toolbar actions to delete, show details of, or share the
 * image on screen. onCreate only sets the layout and toolbar. Each onResume re-reads the shared
 * list and rebuilds the gallery, so the gallery index and the list index refer to the same image.
 * Delete removes the MediaStore row and the list entry, then relaunches this activity with its own
 * intent so the next onResume rebuilds from the shortened list.
 */
package torsano.photoeditor.photo.collage.maker.grid.activity.moment;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.mylib.scrollgalleryview.MediaInfo;
import com.app.mylib.scrollgalleryview.MediaLoader;
import com.app.mylib.scrollgalleryview.ScrollGalleryView;
import com.crashlytics.android.Crashlytics;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import torsano.photoeditor.photo.collage.maker.grid.R;
import torsano.photoeditor.photo.collage.maker.grid.utils.Constants;
import torsano.photoeditor.photo.collage.maker.grid.utils.ImageOperation;

public class MyPhotoGalleryActivity extends AppCompatActivity {


    /**
     * Kept as a Context for the dialogs and for FileProvider.
     */
    Activity activity=this;

    LinearLayout contentLayout;
    TextView noDataView;
    ScrollGalleryView galleryView;
    List<MediaInfo> mediaList;
    /**
     * Replaced in initViews by a reference to ActivityMyAlbum.imagePaths, so changes made here
     * also change that list.
     */
    ArrayList<String> photoPaths = new ArrayList<String>();
    /**
     * Set from the gallery's current item at the start of each action, so it reflects the page on
     * screen when the action runs.
     */
    int currentIndex;

    /**
     * Holds the content URI most recently built for sharing.
     */
    Parcelable shareUri;


    /**
     * Adds one MediaInfo per path in list order, so gallery page i shows photoPaths.get(i); the
     * delete, detail and share handlers depend on this match.
     */
    private void setupGallery() {
        mediaList = new ArrayList<>(photoPaths.size());
        for (final String path : photoPaths) {

            // Each loader keeps its own path. The full image and the thumbnail both decode the
            // same bitmap synchronously on the calling thread and report success straight away.
            mediaList.add(MediaInfo.mediaLoader(new MediaLoader() {
                @Override
                public void loadMedia(Context context, ImageView imageView, SuccessCallback successCallback) {
                    imageView.setImageBitmap(ImageOperation.loadBitmap(path));
                    successCallback.onSuccess();
                }
                @Override
                public void loadThumbnail(Context context, ImageView imageView, SuccessCallback successCallback) {
                    imageView.setImageBitmap(ImageOperation.loadBitmap(path));
                    successCallback.onSuccess();
                }
            }));

        }

        galleryView
                .setThumbnailSize(100)
                .setZoom(true)
                .setFragmentManager(getSupportFragmentManager())
                .addMedia(mediaList);
        galleryView.setCurrentItem(ActivityMyAlbum.selectedPosition);
    }




    private void initViews() {
        // Shares the list object instead of copying it, so removals in DeleteButtonClick reach
        // ActivityMyAlbum as well.
        photoPaths = ActivityMyAlbum.imagePaths;
        noDataView = (TextView) findViewById(R.id.no_data);
        contentLayout = (LinearLayout) findViewById(R.id.content);
        galleryView = (ScrollGalleryView) findViewById(R.id.scroll_gallery_view);
        // With no paths, shows the empty view and finishes; onResume still calls setupGallery
        // afterwards with an empty media list.
        if (photoPaths.size() == 0)
        {
            noDataView.setVisibility(View.VISIBLE);
            finish();
        }
    }


    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView titleText = (TextView)toolbar.findViewById(R.id.toolbar_title);
        titleText.setText(getResources().getString(R.string.MyPhotoGalleryActivity_Title));

    }

    public void DeleteButtonClick(View v)
    {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        alertDialog.setMessage("Are you sure want to delete this image?");
        alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The position is read when the user confirms, not when the dialog opened.
                currentIndex = galleryView.getCurrentItem();
                File file = new File(photoPaths.get(currentIndex));
                // The MediaStore row is removed only for a file that still exists, but the list
                // entry is dropped either way.
                if (file.exists())
                {
                    removeFromMediaStore(getContentResolver(),file);
                }
                // Removing by index from both lists keeps them aligned. Because photoPaths is
                // ActivityMyAlbum's list, the relaunched activity sees one fewer path.
                photoPaths.remove(currentIndex);
                mediaList.remove(currentIndex);
                // Finish and restart with the same intent, with zero-duration transitions so the
                // swap isn't visible. The new instance opens at ActivityMyAlbum.selectedPosition
                // again, not at the deleted index.
                finish();
                overridePendingTransition( 0, 0);
                startActivity(getIntent());
                overridePendingTransition( 0, 0);
            }
        });
        alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Only Yes or No can close the confirmation.
        alertDialog.setCancelable(false);
        alertDialog.show();
    }



    /**
     * Despite its name, this shows a read-only details dialog with the file's name, formatted size
     * and absolute path. For a missing file, File.length() returns 0.
     */
    public void EditButtonClick(final View v)
    {
        currentIndex = galleryView.getCurrentItem();
        File file = new File(photoPaths.get(currentIndex));
        final Dialog dialog = new Dialog(activity, R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_for_album_detail);
        TextView txtTitle = (TextView) dialog.findViewById(R.id.txtTitle);
        TextView txtSize = (TextView) dialog.findViewById(R.id.txtSize);
        TextView txtPath = (TextView) dialog.findViewById(R.id.txtPath);
        txtTitle.setText(file.getName());
        txtSize.setText(Constants.formatSize(file.length()));
        txtPath.setText(file.getAbsolutePath());

        dialog.findViewById(R.id.txtDialogClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Constants.dismissDialog(dialog);
            }
        });
        dialog.show();
    }
    /**
     * Shares the current image through a FileProvider content URI. Any failure, such as a path
     * outside the provider's configured roots, which makes getUriForFile throw, is printed and
     * reported to Crashlytics instead of crashing.
     */
    public void ShareButtonClick(View v)
    {
        currentIndex = galleryView.getCurrentItem();
        File file;
        try
        {
            file = new File(photoPaths.get(currentIndex));
            shareUri = FileProvider.getUriForFile(activity,"torsano.photoeditor.photo.collage.maker.grid.provider", file);
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
            startActivity(Intent.createChooser(shareIntent, "Share Image"));
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Crashlytics.logException(e);
        }


    }


    /**
     * Deletes MediaStore rows whose DATA column equals the file's canonical path. If none match
     * and the absolute path differs (for example, a path through a symlink), it tries again with
     * the absolute path. When canonicalization fails, both paths are the same absolute path, so
     * only one delete runs.
     */
    public void removeFromMediaStore(ContentResolver resolver, File file) {
        String canonicalPath;
        try {
            canonicalPath = file.getCanonicalPath();
        } catch (IOException e) {
            canonicalPath = file.getAbsolutePath();
            Crashlytics.logException(e);
        }
        Uri uri = MediaStore.Files.getContentUri("external");
        int result = resolver.delete(uri, MediaStore.Files.FileColumns.DATA + "=?", new String[] { canonicalPath });
        if (result == 0) {
            String absolutePath = file.getAbsolutePath();
            if (!absolutePath.equals(canonicalPath)) {
                resolver.delete(uri, MediaStore.Files.FileColumns.DATA + "=?", new String[] { absolutePath });
            }
        }
    }

    /**
     * Gallery setup is left to onResume so it runs again after every relaunch or return.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_photo_gallery);
        setupToolbar();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    //click listener for menu on toolbar

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Up in the toolbar behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;

        }
        return false;
    }


    @Override
    protected void onPause()
    {
        super.onPause();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Views and the shared list are fetched again on every resume, before the gallery is
        // filled.
        initViews();
        setupGallery();


    }







}
