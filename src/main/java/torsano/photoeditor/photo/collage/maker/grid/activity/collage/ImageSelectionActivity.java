/*
 * Lets the user browse the device's photo albums and pick images, then passes the picked file
 * paths on. onCreate builds the views and starts AsyncFetchImages, which runs loadAlbums off the
 * main thread and binds the album list when it finishes. Tapping an album runs loadImages to fill
 * the grid, and each thumbnail tap appends a path to selectedPaths, shown in a horizontal strip.
 * selectedCount, its text in selectedCountText and selectedPaths are shared by all three adapters
 * and must be kept in step by hand. The next button either returns one path through
 * Constants.selectedImagePath with RESULT_OK or starts CollageActivity with the whole list.
 */
package torsano.photoeditor.photo.collage.maker.grid.activity.collage;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import dmax.dialog.SpotsDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;

import torsano.photoeditor.photo.collage.maker.grid.R;
import torsano.photoeditor.photo.collage.maker.grid.model.Album;
import torsano.photoeditor.photo.collage.maker.grid.model.Image;
import torsano.photoeditor.photo.collage.maker.grid.utils.Constants;

public class ImageSelectionActivity extends AppCompatActivity
{
    Toolbar toolbar;
    Activity activity;
    /**
     * Set by loadAlbums on the worker thread; onPostExecute only checks it for null to decide
     * whether to show the storage error dialog.
     */
    Cursor imageCursor;
    SpotsDialog loadingDialog;
    TextView selectedCountText;
    TextView titleText, clearAllText;
    ListView albumListView;
    Button nextButton;
    ArrayList<Album> albums;
    ArrayList<Image> images;
    /**
     * Ordered picked paths; the same list object is held by SelectedImageAdapter, whose delete
     * button removes from it directly, and a path is appended on every thumbnail tap, so it can
     * appear twice.
     */
    ArrayList<String> selectedPaths;
    LinearLayout albumNameLayout, selectedImageLayout, recyclerViewLayout;
    LinearLayout albumListLayout;
    String selectedAlbumName;
    GalleryImageAdapter galleryAdapter;
    GridView imageGridView;
    Animation slideUpAnim, slideDownAnim;
    /**
     * Upper bound on picks, parsed in initViews; 1 switches the next button into single-pick
     * return mode.
     */
    int maxSelectCount;
    RecyclerView selectedRecyclerView;
    SelectedImageAdapter selectedAdapter;
    /**
     * Kept equal to the number of picks by hand; its string form in selectedCountText is what the
     * next button and the thumbnail gate compare against.
     */
    int selectedCount=0;
    AlbumSelectAdapter albumAdapter;

    private AdView adView;

    private void initToolbar()
    {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        titleText = (TextView) toolbar.findViewById(R.id.txtToolbarTitle);
        titleText.setText("Album");
        albumNameLayout = (LinearLayout) toolbar.findViewById(R.id.llAlbumName);
    }

    /**
     * Column order matters: both loaders read by index, 0 bucket id, 1 bucket display name, 2 file
     * path; loadImages stores projection[0], the bucket id, as each Image's id.
     */
    private final String[] projection = new String[]{MediaStore.Images.ImageColumns.BUCKET_ID, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, MediaStore.Images.ImageColumns.DATA};

    /**
     * Builds one Album per bucket, newest image first: rows come sorted by DATE_ADDED ascending
     * and are walked from last to first, so the first existing file seen in a bucket becomes its
     * cover. Runs inside AsyncFetchImages.doInBackground, so it must not touch views.
     */
    private void loadAlbums()
    {
        // Lowers the priority of the calling worker thread, not the main thread.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        imageCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.ImageColumns.DATE_ADDED);
        if (imageCursor != null)
        {
            ArrayList<Album> tempAlbum = new ArrayList<Album>(imageCursor.getCount());
            HashSet<Long> albumSet = new HashSet<Long>();
            long albumId;
            String albumName;
            String album_cover_path;
            if (imageCursor.moveToLast())
            {
                do
                {
                    // On interrupt it returns before albums is replaced, so the previous list
                    // stays as it was.
                    if(Thread.interrupted()) return;

                    albumId = imageCursor.getLong(imageCursor.getColumnIndex(projection[0]));
                    albumName = imageCursor.getString(imageCursor.getColumnIndex(projection[1]));
                    album_cover_path = imageCursor.getString(imageCursor.getColumnIndex(projection[2]));

                    // albumSet keeps one entry per bucket id; later, older rows of a bucket
                    // already seen are skipped.
                    if (!albumSet.contains(albumId))
                    {
                        // The id is not added when the file is missing, so an older existing image
                        // in the same bucket can still become the cover; a bucket with no existing
                        // file gets no album.
                        if(!(new File(album_cover_path).exists()))
                            continue;

                        // The count is taken by display name, not bucket id, so two buckets with
                        // the same name each show the combined row count, missing files included.
                        Cursor tempCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME + " =?", new String[]{albumName}, MediaStore.Images.ImageColumns.DATE_ADDED);
                        tempAlbum.add(new Album(albumName, album_cover_path,"" + tempCursor.getCount()));
                        albumSet.add(albumId);

                        tempCursor.close();
                    }
                } while (imageCursor.moveToPrevious());
            }
            // albums is replaced in one step after the whole scan, before onPostExecute binds it
            // to the list.
            imageCursor.close();
            albums.clear();
            albums.addAll(tempAlbum);

            // Case-insensitive name order, e.g. "camera" sorts before "Download".
            Collections.sort(albums, new Comparator<Album>() {
                @Override
                public int compare(Album lhs, Album rhs) {
                    return lhs.getAlbumName().compareToIgnoreCase(rhs.getAlbumName());
                }
            });
        }
    }

    /**
     * Runs on the main thread from an album tap. It first remembers which ids were flagged
     * selected in the current list, then re-queries the album newest first, skips missing files
     * and restores the flags. images is refilled in place, so any adapter already holding it sees
     * the new rows.
     */
    private void loadImages(String albumName)
    {
        HashSet<Long> selectedImageSet = new HashSet<Long>();
        if(images!=null)
        {
            for (int i = 0, l = images.size(); i < l; i++)
            {
                Image image = images.get(i);
                if(!(new File(image.path).exists()))
                    continue;

                if (image.isSelected)
                    selectedImageSet.add(image.id);
            }
        }

        // A local cursor that shadows the field, so the field still holds what loadAlbums left
        // there.
        Cursor imageCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME + " =?", new String[]{albumName}, MediaStore.Images.ImageColumns.DATE_ADDED);
        ArrayList<Image> tempImages = new ArrayList<Image>(imageCursor.getCount());

        if (imageCursor.moveToLast())
        {
            do
            {
                if(Thread.interrupted()) return;

                long id = imageCursor.getLong(imageCursor.getColumnIndex(projection[0]));
                String name = imageCursor.getString(imageCursor.getColumnIndex(projection[1]));
                String path = imageCursor.getString(imageCursor.getColumnIndex(projection[2]));
                boolean isSelected = selectedImageSet.contains(id) ? true : false;

                if(new File(path).exists())
                    tempImages.add(new Image(id, name, path, isSelected));

            } while (imageCursor.moveToPrevious());
        }
        imageCursor.close();
        if(images==null)
            images = new ArrayList<Image>();

        images.clear();
        images.addAll(tempImages);

        // With no existing files in the album, no new adapter is set and the grid keeps its old
        // adapter, which holds this same, now empty, list.
        if(images.size()>0)
        {
            galleryAdapter = null;
            galleryAdapter = new GalleryImageAdapter(activity, images);
            imageGridView.setAdapter(galleryAdapter);
        }
    }

    private void setClickListeners()
    {
        albumListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
            {
                // Album tap swaps the album list out and the image grid, selection bar and strip
                // in.
                albumListLayout.startAnimation(slideDownAnim);
                albumListLayout.setVisibility(View.GONE);
                imageGridView.startAnimation(slideUpAnim);
                imageGridView.setVisibility(View.VISIBLE);
                selectedImageLayout.setVisibility(View.VISIBLE);
                recyclerViewLayout.setVisibility(View.VISIBLE);
                // Position i indexes albums, the same list object the album adapter displays.
                selectedAlbumName = albums.get(i).getAlbumName();
                titleText.setText(selectedAlbumName);
                loadImages(selectedAlbumName);
            }
        });

        clearAllText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                // A non-empty selection can only come from a thumbnail tap, which is what creates
                // galleryAdapter and selectedAdapter, so both exist here.
                if(selectedPaths!=null && selectedPaths.size()>0)
                {
                    selectedPaths.clear();
                    selectedAdapter.notifyDataSetChanged();
                    galleryAdapter.notifyDataSetChanged();
                    selectedCount=0;
                    selectedCountText.setText(""+selectedCount);
                }
                else
                {
                    Toast.makeText(ImageSelectionActivity.this,"No Image To Clear",Toast.LENGTH_LONG).show();
                }
            }
        });

        //next button listener
        nextButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The gate reads the displayed count text, not selectedPaths.
                if(selectedCountText.getText().equals("0"))
                {
                    Toast.makeText(activity,"Please select image(s)",Toast.LENGTH_SHORT).show();
                }
                else
                {
                    // Single-pick mode hands the first path back through a static field and
                    // RESULT_OK to whoever started this activity.
                    if(maxSelectCount==1)
                    {
                        Constants.selectedImagePath = selectedPaths.get(0);
                        setResult(RESULT_OK);
                        finish();
                    }
                    else
                    {
                        try
                        {
                            Intent intent = new Intent(activity,CollageActivity.class);
                            // Multi-pick mode passes the whole ordered list, duplicates included,
                            // under "selectedImgList".
                            intent.putStringArrayListExtra("selectedImgList",selectedPaths);
                            startActivity(intent);
                            finish();
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                            Crashlytics.logException(e);
                        }
                    }
                }
            }
        });
    }

    private void initViews()
    {
        nextButton = (Button) findViewById(R.id.txtNext);
        // Expects the starting intent to carry extras; "noOfImage" is a string, e.g. "4" gives 4,
        // and a missing key gives 1. Integer.valueOf throws NumberFormatException on non-numeric
        // text.
        maxSelectCount = Integer.valueOf(getIntent().getExtras().getString("noOfImage","1"));
        imageGridView = (GridView) findViewById(R.id.gridViewImages);
        albumListView = (ListView) findViewById(R.id.listViewAlbumName);
        albumListLayout = (LinearLayout) findViewById(R.id.llListView);
        selectedImageLayout = (LinearLayout) findViewById(R.id.llSelectedImage);
        recyclerViewLayout = (LinearLayout) findViewById(R.id.llRecyclerView);
        selectedRecyclerView = (RecyclerView) findViewById(R.id.rvSelectedImage);
        // Horizontal strip of picked thumbnails.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false);
        selectedRecyclerView.setLayoutManager(layoutManager);
        selectedCountText = (TextView) findViewById(R.id.txtSelectedImgCount);
        selectedCountText.setText(""+selectedCount);
        clearAllText = (TextView) findViewById(R.id.txtClearAllImage);
        // One pair of animations is reused for both the album-to-grid and grid-to-album
        // transitions.
        slideUpAnim = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide_up);
        slideDownAnim = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide_down);
    }

    /**
     * Two-level back: from the grid it returns to the album list and keeps the selection; only
     * from the album list does it leave the activity.
     */
    @Override
    public void onBackPressed()
    {
        if(imageGridView.getVisibility()==View.VISIBLE)
        {
            imageGridView.startAnimation(slideDownAnim);
            imageGridView.setVisibility(View.GONE);
            albumListLayout.startAnimation(slideUpAnim);
            albumListLayout.setVisibility(View.VISIBLE);
            titleText.setText("ALBUM");
        }
        else
            super.onBackPressed();
    }

    /**
     * Order matters: the lists must exist before the adapters and loadAlbums use them, initViews
     * must run before the task because onPostExecute uses albumListView and titleText, and
     * loadingDialog must exist before execute because onPreExecute shows it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collage_image_selection);
        activity=this;
        albums = new ArrayList<>();
        images = new ArrayList<>();
        selectedPaths = new ArrayList<>();
        initToolbar();
        initViews();
        loadingDialog = new SpotsDialog(this, "Fetch Album...", R.style.Custom);
        new AsyncFetchImages().execute();
        setClickListeners();


        //admob banner ads initialization start
        adView  =(AdView)findViewById(R.id.adView);
        AdRequest.Builder adRequest= new AdRequest.Builder();
        adRequest.addTestDevice("");
        AdRequest request = adRequest.build();
        // The banner is made visible only from onAdLoaded below; a failed load only logs the error
        // code.
        adView.loadAd(request);
        //admob banner ads initialization end

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdFailedToLoad(int i) {
                Log.d("GADS", "Failed To Load Ad : " + i);
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAdClicked() {

            }
        });
    }

    /**
     * The toolbar up arrow goes through onBackPressed, so it follows the same two-level behaviour.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem aMenuItem)
    {
        if (aMenuItem.getItemId() == android.R.id.home)
        {
            onBackPressed();
            return true;
        }
        else
            return false;
    }

    /**
     * onPreExecute shows a non-cancelable dialog on the main thread, doInBackground runs
     * loadAlbums, and onPostExecute binds the result and dismisses the dialog.
     */
    private class AsyncFetchImages extends AsyncTask<Void,Void,Void>
    {
        @Override
        protected Void doInBackground(Void... params)
        {
            loadAlbums();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid)
        {
            super.onPostExecute(aVoid);
            // A null cursor means the media query itself returned null; the dialog cannot be
            // dismissed except by Ok, which finishes the activity.
            if(imageCursor==null)
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage(getResources().getString(R.string.sdcard_error));
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        finish();
                    }
                });
                builder.setCancelable(false);
                builder.show();
            }
            else
            {
                if(albums!=null)
                {
                    // With no albums no adapter is set, so the list stays empty.
                    if(albums.size()>0)
                    {
                        albumAdapter = new AlbumSelectAdapter(activity,albums);
                        albumListView.setAdapter(albumAdapter);
                    }

                    titleText.setText("ALBUM");
                }
            }
            // Reached from both branches, so the loading dialog is always dismissed.
            Constants.dismissDialog(loadingDialog);
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        }
    }

    /**
     * Runs after onCreate and on every return to this screen, always showing the album list; picks
     * made earlier are kept.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        imageGridView.setVisibility(View.GONE);
        albumListLayout.setVisibility(View.VISIBLE);
        titleText.setText("ALBUM");
    }

    /**
     * Inflates a new row on every call instead of reusing the recycled view; getItem and getItemId
     * both return the position.
     */
    public class AlbumSelectAdapter extends BaseAdapter
    {
        Context context;
        ArrayList<Album> albums;

        public AlbumSelectAdapter(Context mContext, ArrayList<Album> albumList)
        {
            albums = albumList;
            context = mContext;
        }

        @Override
        public int getCount()
        {
            return albums.size();
        }

        @Override
        public Object getItem(int i)
        {
            return i;
        }

        @Override
        public long getItemId(int i)
        {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup)
        {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_album_select, viewGroup, false);
            final Holder holder = new Holder();
            holder.albumImage = (ImageView) view.findViewById(R.id.album_img);
            holder.albumNameText = (TextView) view.findViewById(R.id.album_name);
            holder.albumCountText = (TextView) view.findViewById(R.id.album_total);
            holder.albumNameText.setText(albums.get(position).getAlbumName());

            DrawableRequestBuilder<String> thumbnailRequest = Glide.with(context).load(albums.get(position).getAlbumCover());
            thumbnailRequest.placeholder(R.drawable.placeholder);
            thumbnailRequest.into(holder.albumImage);

            // Shown in parentheses, e.g. "(12)".
            holder.albumCountText.setText("("+albums.get(position).getAlbumCount()+")");

            return view;
        }

        public class Holder
        {
            ImageView albumImage;
            TextView albumNameText;
            TextView albumCountText;
        }
    }

    /**
     * Grid of the current album's images; each cell's click handler writes straight into the
     * activity's selection state.
     */
    public class GalleryImageAdapter extends BaseAdapter
    {
        Context context;
        ArrayList<Image> images;

        public GalleryImageAdapter(Context mContext,ArrayList<Image> mImages)
        {
            context = mContext;
            images = mImages;
        }

        @Override
        public int getCount()
        {
            return images.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup)
        {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_grid_image,viewGroup,false);

            final Holder holder = new Holder();
            holder.thumbnail = (ImageView) view.findViewById(R.id.imageView);
            holder.selectedOverlay = (LinearLayout) view.findViewById(R.id.selectedLayout);

            // Each tap appends the path even if it is already picked. getView does not read
            // Image.isSelected, so the overlay is shown only by this click on this view.
            holder.thumbnail.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Example with maxSelectCount 4: taps go through while the text reads "0" to
                    // "3"; once it reads "4" the toast is shown instead.
                    if(!selectedCountText.getText().equals(""+ maxSelectCount))
                    {
                        holder.selectedOverlay.setVisibility(View.VISIBLE);
                        selectedCount++;
                        selectedCountText.setText("" + selectedCount);
                        selectedPaths.add(images.get(position).path);
                        // A new strip adapter is built on every tap, wrapping the same
                        // selectedPaths list.
                        selectedAdapter = new SelectedImageAdapter(activity, selectedPaths);
                        selectedRecyclerView.setAdapter(selectedAdapter);
                        selectedAdapter.notifyDataSetChanged();
                    }
                    else
                    {
                        Toast.makeText(ImageSelectionActivity.this, "Can't select more than 9 Images", Toast.LENGTH_LONG).show();
                    }
                }
            });

            DrawableRequestBuilder<String> thumbnailRequest = Glide.with(context).load(images.get(position).path);
            thumbnailRequest.placeholder(R.drawable.placeholder);
            thumbnailRequest.into(holder.thumbnail);

            return view;
        }

        public class Holder
        {
            LinearLayout selectedOverlay;
            ImageView thumbnail;
        }
    }

    /**
     * Shows selectedPaths in the horizontal strip; deleting here mutates the activity's list and
     * count directly.
     */
    public class SelectedImageAdapter extends RecyclerView.Adapter<SelectedImageAdapter.ViewHolder>
    {
        ArrayList<String> paths;
        Context context;

        public SelectedImageAdapter(Context mContext,ArrayList<String>列) {
            paths = 列;
            context = mContext;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position)
        {
            DrawableRequestBuilder<String> thumbnailRequest = Glide.with(context).load(paths.get(position));
            thumbnailRequest.placeholder(R.drawable.placeholder);
            thumbnailRequest.into(holder.thumbnail);
            holder.deleteLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if(paths!=null && paths.size()>0)
                    {
                       // Removes by the position captured at bind time; notifyItemRangeChanged
                       // rebinds the rows after it so their captured positions move down, e.g.
                       // removing index 1 of 3 rebinds the old index 2 as 1.
                       paths.remove(position);
                        notifyItemRemoved(position);
                        notifyItemRangeChanged(position, getItemCount());
                        selectedCount--;
                        selectedCountText.setText("" + selectedCount);
                    }
                }
            });
        }

        @Override
        public int getItemCount()
        {
            // Reports zero rather than failing when no list was given.
            return paths!=null? paths.size() : 0;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.adapter_selected_image, parent, false);
            return new ViewHolder(itemView);
        }

        public class ViewHolder extends RecyclerView.ViewHolder
        {
            ImageView thumbnail;
            RelativeLayout deleteLayout;

            public ViewHolder(View itemView)
            {
                super(itemView);
                thumbnail = (ImageView) itemView.findViewById(R.id.imageView);
                deleteLayout = (RelativeLayout) itemView.findViewById(R.id.delete_img);
            }
        }
    }
}
