/*
 * Builds a film-strip collage from the image paths passed in the launching Intent, lets the user
 * rearrange and edit each image, and saves the result as a JPEG. onCreate wires the views and
 * adapters, then AsyncLoadImages compresses each non-null path into the bitmaps list off the main
 * thread and, when done, builds the vertical strip. showVerticalStrip and showHorizontalStrip
 * rebuild the frame and image view arrays from a layout chosen by image count. bitmaps, imagePaths
 * and the view tags stay index-aligned, and the quick menu's edits act on selectedIndex, which
 * showQuickMenu sets. Saving draws the visible capture layout into a bitmap, writes it to external
 * storage and opens the share screen, either directly or after the interstitial ad closes.
 */
package torsano.photoeditor.photo.collage.maker.grid.activity.filmstrip;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.app.mylib.collage.PorterShapeImageView;
import com.app.mylib.util.Const;
import com.app.mylib.util.CustomViewPager;
import com.app.mylib.util.RoundedCornerLayout;
import com.app.mylib.widget.CustomTextView;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import dmax.dialog.SpotsDialog;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import jp.co.cyberagent.android.gpuimage.GPUImage;

import torsano.photoeditor.photo.collage.maker.grid.R;
import torsano.photoeditor.photo.collage.maker.grid.activity.ShareActivity;
import torsano.photoeditor.photo.collage.maker.grid.adapter.ColorAdapter1;
import torsano.photoeditor.photo.collage.maker.grid.adapter.FilterAdapter;
import torsano.photoeditor.photo.collage.maker.grid.fragment.Fragment_Empty;
import torsano.photoeditor.photo.collage.maker.grid.model.FilmStrip;
import torsano.photoeditor.photo.collage.maker.grid.model.Filter;
import torsano.photoeditor.photo.collage.maker.grid.utils.Constants;
import torsano.photoeditor.photo.collage.maker.grid.utils.DataBinder;
import torsano.photoeditor.photo.collage.maker.grid.utils.ImageOperation;
import torsano.photoeditor.photo.collage.maker.grid.utils.MyDragShadowBuilder;
import torsano.photoeditor.photo.collage.maker.grid.utils.RecyclerItemClickListener;

/**
 * Implements the click, touch, seek bar and filter callbacks itself, so one onClick handles image
 * slots, adjust buttons and the done button by view id.
 */
public class Film_Strip_Activity extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener,
        SeekBar.OnSeekBarChangeListener, FilterAdapter.FilterCallback {
    /**
     * Static hand-off slot for cropping. The crop button stores the shown bitmap here before
     * starting the crop screen, and onActivityResult for request 4 reads this field back instead
     * of the result Intent.
     */
    public static Bitmap sharedBitmap;
    ScrollView scrollView;
    HorizontalScrollView horizontalScrollView;
    SmartTabLayout bottomTabLayout;
    Animation slideUp;
    CustomTextView txtPadding;
    Animation slideDown;
    CustomTextView txtRadius;
    RecyclerView rvFilter;
    CustomTextView txtSpacing;
    RecyclerView rvColor1;
    RecyclerView rvColor2;
    LinearLayout quickLayout;
    LinearLayoutManager filterLayoutManager;
    SpotsDialog loadingDialog;
    LinearLayoutManager colorLayoutManager;
    SpotsDialog adsDialog;
    LinearLayoutManager shadeLayoutManager;
    private InterstitialAd interstitialAd;
    LinearLayout controlLayer;
    ImageView tabIcon;
    LinearLayout doneLayout;
    TextView tabText;
    TextView txtControlName;
    /**
     * Set in initViews from the size of the Intent's path list. It sizes every per-image array and
     * must stay within the nine ids held by frameIds and imageIds.
     */
    int imageCount;
    /**
     * The slot the quick menu acts on. showQuickMenu sets it, and filter, rotate, flip, crop and
     * both activity results read it.
     */
    int selectedIndex;
    int layoutId;
    /**
     * Read from the chosen FilmStrip entry. Value 1 means frames sit in a LinearLayout and are
     * inset through margins; any other value insets them through padding on relativeFrames.
     */
    int layoutType;
    View filmStripView;
    LinearLayout mainFrame;
    /**
     * Holds one bitmap per image path at the same index as imagePaths. An entry is null when its
     * path was null or loading it failed.
     */
    ArrayList<Bitmap> bitmaps;
    FilterAdapter filterAdapter;
    /**
     * Created in loadBitmaps, so onFilterSelected needs loading to have run first.
     */
    GPUImage gpuImage;
    LinearLayout adjustLayout;
    ImageView adjustSpacing;
    ImageView adjustRadius;
    ImageView adjustPadding;
    SeekBar sbSpacing;
    SeekBar sbRadius;
    SeekBar sbPadding;
    RoundedCornerLayout[] frames;
    RelativeLayout[] relativeFrames;
    PorterShapeImageView[] imageViews;
    /**
     * Reset to 0 for every slot whenever a strip is built or a slot gets a new image; this class
     * assigns it no other value.
     */
    int[] imageStates;
    /**
     * Kept so margins can be changed and reapplied with setLayoutParams; filled only when
     * layoutType is 1.
     */
    LinearLayout.LayoutParams[] frameParams;
    Button btnSave;
    ProgressDialog progressDialog;
    RelativeLayout backgroundsLayout;
    RelativeLayout mainLayout;
    LinearLayout colorBackgroundLayout;
    LinearLayout captureLayout;
    ColorAdapter1 colorAdapter;
    LinearLayout mainViewLayout;
    ColorAdapter1 shadeAdapter;
    LinearLayout captureLayout1;
    LinearLayout mainViewLayout1;
    Activity activity = this;
    /**
     * Decides whether back shows the unsaved-changes dialog; saveImage sets and clears it.
     */
    boolean saved = false;
    /**
     * True while the vertical ScrollView layout is shown. It picks which save method runs and what
     * a click on tab 0 does.
     */
    boolean verticalMode = true;
    ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Initial frame inset, applied on each rebuild before the current padding value overrides it.
     */
    int defaultMargin = 6;
    ArrayList<FilmStrip> filmStrips = new ArrayList<>();
    ArrayList<Filter> filters = new ArrayList<>();
    int filterIndex = 0;
    /**
     * Frame and image ids for up to nine slots. Slot i of a strip uses frameIds[i] and
     * imageIds[i], so each inflated layout must contain the first imageCount of both.
     */
    int[] frameIds = {R.id.frame1,
            R.id.frame2,
            R.id.frame3,
            R.id.frame4,
            R.id.frame5,
            R.id.frame6,
            R.id.frame7,
            R.id.frame8,
            R.id.frame9};
    int[] imageIds = {R.id.image_add1,
            R.id.image_add2,
            R.id.image_add3,
            R.id.image_add4,
            R.id.image_add5,
            R.id.image_add6,
            R.id.image_add7,
            R.id.image_add8,
            R.id.image_add9};
    /**
     * The three adjust values are kept across rebuilds, so switching orientation keeps them; seek
     * bar changes overwrite them.
     */
    int cornerRadius = 0;
    int padding = 6;
    int spacing = 6;
    ArrayList<Integer> colors = new ArrayList<>();
    ArrayList<Integer> shades = new ArrayList<>();
    /**
     * Written by both colour lists on each tap, together with mode 0.
     */
    int backgroundMode = 0;
    int backgroundColor = Color.parseColor("#ffffff");
    /**
     * Path of the last saved JPEG. The ad listener reads it when the interstitial closes, so it
     * must be set before the ad is shown.
     */
    String savedImagePath = "";

    /**
     * Applies defaultMargin to every frame: as margins on the held LinearLayout params for type 1,
     * otherwise as padding on relativeFrames. It runs during a strip rebuild, before the current
     * padding overrides it.
     */
    private void applyDefaultMargins() {
        if (layoutType == 1) {
            for (int i = 0; i < imageCount; i++) {
                frameParams[i].setMargins(defaultMargin, defaultMargin, defaultMargin, defaultMargin);
                frames[i].setLayoutParams(frameParams[i]);
            }
        } else {
            for (int i = 0; i < imageCount; i++) {
                relativeFrames[i].setPadding(defaultMargin, defaultMargin, defaultMargin, defaultMargin);
            }
        }
    }

    private void initListeners() {
        // This button and the back dialog's Save button both go through saveImage.
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Film_Strip_Activity.this.saveImage();
            }
        });
        // Tapping a preset paints mainFrame, marks that preset as selected and records the colour.
        // For any colour other than white or black, it then loads the palette at the same position
        // into the second list; for white or black, the previous shade list stays.
        rvColor1.addOnItemTouchListener(new RecyclerItemClickListener(activity, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                Film_Strip_Activity.this.mainFrame.setBackgroundColor(Film_Strip_Activity.this.colors.get(i).intValue());
                Film_Strip_Activity.this.colorAdapter.setSelectedPosition(i);
                Film_Strip_Activity.this.backgroundMode = 0;
                Film_Strip_Activity.this.backgroundColor = Film_Strip_Activity.this.colors.get(i).intValue();
                // White and black have no shade palette
                if (Film_Strip_Activity.this.colors.get(i).intValue() != Color.parseColor("#ffffff")
                        && Film_Strip_Activity.this.colors.get(i).intValue() != Color.parseColor("#000000")) {
                    // The preset's list position is passed straight through as the palette index.
                    Film_Strip_Activity.this.shades = DataBinder.getColorPalette(i);
                    Film_Strip_Activity.this.shadeAdapter = new ColorAdapter1(Film_Strip_Activity.this.activity, Film_Strip_Activity.this.shades);
                    Film_Strip_Activity.this.rvColor2.setAdapter(Film_Strip_Activity.this.shadeAdapter);
                }
            }
        }));
        // A shade tap paints mainFrame with an entry from the current shades list, which a preset
        // tap may have replaced.
        rvColor2.addOnItemTouchListener(new RecyclerItemClickListener(activity, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                Film_Strip_Activity.this.backgroundMode = 0;
                Film_Strip_Activity.this.backgroundColor = Film_Strip_Activity.this.shades.get(i).intValue();
                Film_Strip_Activity.this.mainFrame.setBackgroundColor(Film_Strip_Activity.this.shades.get(i).intValue());
                Film_Strip_Activity.this.shadeAdapter.setSelectedPosition(i);
            }
        }));
    }

    /**
     * Binds the views and reads the Intent extras. It must run before AsyncLoadImages starts,
     * because loading reads imagePaths and imageCount set here. Each RecyclerView gets its own
     * horizontal LinearLayoutManager, since one layout manager cannot be attached to two lists.
     */
    private void initViews() {
        btnSave = (Button) findViewById(R.id.btnSave);
        // The "selectedImgList" extra must be present; imageCount is the size of this list.
        imagePaths = getIntent().getExtras().getStringArrayList("selectedImgList");
        imageCount = imagePaths.size();
        slideUp = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.slide_up);
        slideDown = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.slide_down);
        mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
        captureLayout = (LinearLayout) findViewById(R.id.captureLayout);
        mainViewLayout = (LinearLayout) findViewById(R.id.mainViewLayout);
        captureLayout1 = (LinearLayout) findViewById(R.id.captureLayout1);
        mainViewLayout1 = (LinearLayout) findViewById(R.id.mainViewLayout1);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        horizontalScrollView = (HorizontalScrollView) findViewById(R.id.scrollView1);
        controlLayer = (LinearLayout) findViewById(R.id.rlControlLayer);
        rvFilter = (RecyclerView) findViewById(R.id.rvFilter);
        rvColor1 = (RecyclerView) findViewById(R.id.rvColor1);
        rvColor2 = (RecyclerView) findViewById(R.id.rvColor2);
        filterLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        colorLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        shadeLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        rvFilter.setLayoutManager(filterLayoutManager);
        rvColor1.setLayoutManager(colorLayoutManager);
        rvColor2.setLayoutManager(shadeLayoutManager);
        backgroundsLayout = (RelativeLayout) findViewById(R.id.rlBackgrounds);
        // Both panels start hidden; the bottom tabs and the quick menu show them.
        backgroundsLayout.setVisibility(View.GONE);
        colorBackgroundLayout = (LinearLayout) findViewById(R.id.llColorBackground);
        adjustLayout = (LinearLayout) findViewById(R.id.llAdjustLayout);
        adjustSpacing = (ImageView) findViewById(R.id.llAdjustSpacing);
        adjustRadius = (ImageView) findViewById(R.id.llAdjustRadius);
        adjustPadding = (ImageView) findViewById(R.id.llAdjustPadding);
        adjustPadding.setOnClickListener(this);
        adjustRadius.setOnClickListener(this);
        adjustSpacing.setOnClickListener(this);
        sbSpacing = (SeekBar) findViewById(R.id.sbSpacing);
        sbRadius = (SeekBar) findViewById(R.id.sbRadius);
        sbPadding = (SeekBar) findViewById(R.id.sbPadding);
        txtPadding = (CustomTextView) findViewById(R.id.txtpadding);
        txtRadius = (CustomTextView) findViewById(R.id.txtradius);
        txtSpacing = (CustomTextView) findViewById(R.id.txtspacing);
        sbSpacing.setOnSeekBarChangeListener(this);
        sbRadius.setOnSeekBarChangeListener(this);
        sbPadding.setOnSeekBarChangeListener(this);
        doneLayout = (LinearLayout) findViewById(R.id.llDone);
        txtControlName = (TextView) findViewById(R.id.txtControlName);
        doneLayout.setOnClickListener(this);
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please wait...");
        mainLayout.setVisibility(View.VISIBLE);
        controlLayer.setVisibility(View.GONE);
        quickLayout = (LinearLayout) findViewById(R.id.quickLayout);
    }

    /**
     * Fills the filter, preset colour and shade lists from DataBinder. The shade list starts as
     * palette 0 until a preset colour is tapped.
     */
    private void initAdapters() {
        filters = DataBinder.getFilters();
        filterAdapter = new FilterAdapter(activity, filters);
        rvFilter.setAdapter(filterAdapter);
        colors = DataBinder.getPresetColors();
        shades = DataBinder.getColorPalette(0);
        colorAdapter = new ColorAdapter1(activity, colors);
        colorAdapter.setSelectedPosition(19);
        rvColor1.setAdapter(colorAdapter);
        shadeAdapter = new ColorAdapter1(activity, shades);
        rvColor2.setAdapter(shadeAdapter);
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((TextView) toolbar.findViewById(R.id.txtToolbarTitle))
                .setText("Film Strip");
    }

    /**
     * Builds three tabs over a pager of three empty fragments. Paging is disabled, so the pager
     * only supplies the tab count and the click listener below does all the work.
     */
    private void initBottomTabs() {
        ViewGroup group = (ViewGroup) findViewById(R.id.tabBottom);
        group.addView(LayoutInflater.from(this)
                .inflate(R.layout.custom_tab_bottom_collage,
                group, false));
        CustomViewPager pager = (CustomViewPager) findViewById(R.id.viewPagerBottom);
        bottomTabLayout = (SmartTabLayout) findViewById(R.id.viewPagerBottomTab);
        // Swiping cannot change pages, so tabs change state only through onTabClicked.
        pager.setPagingEnabled(false);
        bottomTabLayout.setDividerColors(ContextCompat.getColor(activity,
                R.color.divider_color));
        LayoutInflater inflater = LayoutInflater.from(bottomTabLayout.getContext());
        // Called once per tab. The position picks the icon and label, and tabIcon and tabText are
        // overwritten each time, so afterwards they refer to the last tab built.
        bottomTabLayout.setCustomTabView(new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup group1, int i, PagerAdapter adapter) {
                View view = inflater.inflate(R.layout.custom_tab_bottom_single_item_collage,
                        group1, false);
                Film_Strip_Activity.this.tabIcon = (ImageView) view.findViewById(R.id.img_collage);
                Film_Strip_Activity.this.tabText = (TextView) view.findViewById(R.id.textView);
                String s;
                if (i != 0) {
                    if (i != 1) {
                        if (i != 2) {
                            // Only three pager items are added below, so only positions 0 to 2
                            // reach this provider.
                            throw new IllegalStateException("Invalid position: " + i);
                        }
                        Film_Strip_Activity.this.tabIcon.setImageDrawable(Film_Strip_Activity.this.getResources()
                                .getDrawable(R.drawable.ic_bg));
                        s = "BG";
                    } else {
                        Film_Strip_Activity.this.tabIcon.setImageDrawable(Film_Strip_Activity.this.getResources()
                                .getDrawable(R.drawable.ic_adjust));
                        s = "ADJUST";
                    }
                } else {
                    Film_Strip_Activity.this.tabIcon.setImageDrawable(Film_Strip_Activity.this.getResources()
                            .getDrawable(R.drawable.ic_film));
                    s = "FILM STRIP";
                }
                Film_Strip_Activity.this.tabText.setText(s);
                return view;
            }
        });
        FragmentPagerItems items = new FragmentPagerItems(activity);
        items.add(FragmentPagerItem.of("Fragment_Empty", Fragment_Empty.class));
        items.add(FragmentPagerItem.of("Fragment_Empty", Fragment_Empty.class));
        items.add(FragmentPagerItem.of("Fragment_Empty", Fragment_Empty.class));
        pager.setAdapter(new FragmentPagerItemAdapter(getSupportFragmentManager(), items));
        bottomTabLayout.setViewPager(pager);
        // Tabs start unselected, because their selected state is used below as an open/closed
        // flag.
        bottomTabLayout.setSelected(false);
        bottomTabLayout.getTabAt(0).setSelected(false);
        // Tab 1 or 2, when unselected, is selected and its panel opens; when already selected,
        // control falls through to hide every panel and deselect it. Tab 0 in vertical mode is
        // selected and switches to the horizontal strip; in horizontal mode it switches back and
        // is deselected. Tab 0's selected state therefore mirrors horizontal mode.
        bottomTabLayout.setOnTabClickListener(new SmartTabLayout.OnTabClickListener() {
            @Override
            public void onTabClicked(int i) {
                if (i != 0) {
                    if (i != 1) {
                        if (i != 2) {
                            return;
                        }
                        // Background tab
                        if (!Film_Strip_Activity.this.bottomTabLayout.getTabAt(i).isSelected()) {
                            Film_Strip_Activity.this.bottomTabLayout.getTabAt(i).setSelected(true);
                            // Only the sixth argument of setControlsVisibility is VISIBLE, so only
                            // the backgrounds panel is shown; the control layer slides away.
                            Film_Strip_Activity.this.setControlsVisibility(View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE);
                            Film_Strip_Activity.this.controlLayer.startAnimation(Film_Strip_Activity.this.slideDown);
                            Film_Strip_Activity.this.controlLayer.setVisibility(View.GONE);
                            Film_Strip_Activity.this.backgroundsLayout.startAnimation(Film_Strip_Activity.this.slideUp);
                            Film_Strip_Activity.this.backgroundsLayout.setVisibility(View.VISIBLE);
                            return;
                        }
                    } else if (!Film_Strip_Activity.this.bottomTabLayout.getTabAt(i).isSelected()) {
                        // Adjust tab
                        Film_Strip_Activity.this.bottomTabLayout.getTabAt(i).setSelected(true);
                        // Shows only the adjust panel inside the control layer, with an empty
                        // title, then slides the layer up.
                        Film_Strip_Activity.this.setControlsVisibility(View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE);
                        Film_Strip_Activity.this.txtControlName.setText("");
                        Film_Strip_Activity.this.controlLayer.startAnimation(Film_Strip_Activity.this.slideUp);
                        Film_Strip_Activity.this.controlLayer.setVisibility(View.VISIBLE);
                        return;
                    }
                    // Reached when tab 1 or 2 was already selected. It closes every panel, and the
                    // lines after the branch hide the control layer and deselect the tab.
                    Film_Strip_Activity.this.setControlsVisibility(View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE);
                } else {
                    // Film strip tab toggles between vertical and horizontal layouts
                    if (Film_Strip_Activity.this.verticalMode) {
                        Film_Strip_Activity.this.bottomTabLayout.getTabAt(i).setSelected(true);
                        Film_Strip_Activity.this.setControlsVisibility(View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE);
                        Film_Strip_Activity.this.controlLayer.setVisibility(View.GONE);
                        // The rebuild discards all current image views, and new ones are found in
                        // the horizontal layout.
                        Film_Strip_Activity.this.showHorizontalStrip();
                        return;
                    }
                    Film_Strip_Activity.this.setControlsVisibility(View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE);
                    Film_Strip_Activity.this.showVerticalStrip();
                }
                // Shared tail for closing an already-selected tab and for returning to the
                // vertical strip.
                Film_Strip_Activity.this.controlLayer.setVisibility(View.GONE);
                Film_Strip_Activity.this.bottomTabLayout.getTabAt(i).setSelected(false);
            }
        });
    }

    /**
     * Runs on the background thread of AsyncLoadImages. A null path or a failed compression leaves
     * that slot's bitmap null, so bitmaps keeps one entry per path, at the path's index.
     */
    private void loadBitmaps() {
        // GPUImage is created here, on the background thread, before any filter can be chosen.
        gpuImage = new GPUImage(activity);
        bitmaps = new ArrayList<>(imageCount);
        for (int i = 0; i < imageCount; i++) {
            // The slot is added as null first, so set(i, ...) stays in range even when compression
            // throws, and later slots keep their index.
            bitmaps.add(null);
            try {
                if (imagePaths.get(i) != null) {
                    Compressor compressor = new Compressor(this);
                    compressor.setCompressFormat(Bitmap.CompressFormat.JPEG);
                    // Output is requested as JPEG with the quality value 0 passed to the
                    // compressor.
                    compressor.setQuality(0);
                    bitmaps.set(i, compressor.compressToBitmap(new File(imagePaths.get(i))));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts loading the interstitial when the activity is created, so it may be ready by save
     * time. On the ad path, closing the ad is what opens the share screen.
     */
    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources()
                .getString(R.string.admob_film_strip_interstitial_ads));
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice("YOUR_TEST_DEVICE_ID");
        builder.addTestDevice("");
        AdRequest request = builder.build();
        interstitialAd.loadAd(request);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Closing the ad leads to ShareActivity with savedImagePath. Failures are logged
                // to Crashlytics, not thrown.
                super.onAdClosed();
                try {
                    Intent intent = new Intent(Film_Strip_Activity.this.activity, ShareActivity.class);
                    intent.putExtra(Const.KEY_IMAGE_PATH, Film_Strip_Activity.this.savedImagePath);
                    Film_Strip_Activity.this.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }
        });
    }

    /**
     * Opens the picker for one image under request code 259. onActivityResult matches that code
     * and reads the chosen path from Constants.selectedImagePath, not from the result Intent.
     */
    private void openImagePicker() {
        Intent intent = new Intent(activity, ImageSelectionActivity.class);
        intent.putExtra("noOfImage", "1");
        startActivityForResult(intent, 259);
    }

    /**
     * Rebuilds the strip inside the vertical ScrollView after clearing the horizontal container.
     * It then finds frames and image views through the fixed id arrays and reapplies corner
     * radius, images, path tags and click handlers. Finally it wires drag-and-drop and applies
     * default margins, spacing and padding, in that order.
     */
    private void showVerticalStrip() {
        verticalMode = true;
        mainViewLayout1.removeAllViews();
        horizontalScrollView.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);
        filmStrips.clear();
        filmStrips = DataBinder.getFilmStripsGroup1(imageCount);
        // The DataBinder list is indexed by image count minus one: with 3 images, entry 2 supplies
        // both the layout resource and its type.
        layoutId = filmStrips.get(imageCount - 1).getLayout();
        layoutType = filmStrips.get(imageCount - 1).getType();
        filmStripView = getLayoutInflater().inflate(layoutId, mainViewLayout, false);
        mainViewLayout.addView(filmStripView);
        mainFrame = (LinearLayout) filmStripView.findViewById(R.id.mainFrame);
        imageStates = new int[imageCount];
        imageViews = new PorterShapeImageView[imageCount];
        frames = new RoundedCornerLayout[imageCount];
        for (int i2 = 0; i2 < imageCount; i2++) {
            imageStates[i2] = 0;
            imageViews[i2] = (PorterShapeImageView) filmStripView.findViewById(imageIds[i2]);
            frames[i2] = (RoundedCornerLayout) filmStripView.findViewById(frameIds[i2]);
            frames[i2].setCornerRadius(cornerRadius);
            // A transparent frame lets mainFrame's background colour show through around each
            // image.
            frames[i2].setBackgroundColor(0);
        }
        for (int i2 = 0; i2 < imageCount; i2++) {
            imageViews[i2].setImageBitmap(bitmaps.get(i2));
            // The tag holds the slot's path; drag-and-drop uses it with indexOfPath to map a view
            // back to its list index.
            imageViews[i2].setTag(imagePaths.get(i2));
            imageViews[i2].setOnClickListener(this);
        }
        if (layoutType == 1) {
            frameParams = new LinearLayout.LayoutParams[imageCount];
            for (int i = 0; i < imageCount; i++) {
                frameParams[i] = (LinearLayout.LayoutParams) frames[i].getLayoutParams();
            }
        } else {
            // For layouts of any other type, frames are inset through this array instead of layout
            // params.
            relativeFrames = new RelativeLayout[imageCount];
        }
        // Listeners must be attached again, because a rebuild replaces every image view.
        initDragAndDrop();
        // Defaults go first, so the stored spacing and padding applied next take effect.
        applyDefaultMargins();
        setSpacing(spacing);
        setFramePadding(padding);
    }

    /**
     * Mirror of showVerticalStrip for the HorizontalScrollView. It uses DataBinder's second group
     * and clears the vertical container, and the same imageCount - 1 lookup picks the layout.
     */
    private void showHorizontalStrip() {
        verticalMode = false;
        mainViewLayout.removeAllViews();
        scrollView.setVisibility(View.GONE);
        horizontalScrollView.setVisibility(View.VISIBLE);
        filmStrips.clear();
        filmStrips = DataBinder.getFilmStripsGroup2(imageCount);
        layoutId = filmStrips.get(imageCount - 1).getLayout();
        layoutType = filmStrips.get(imageCount - 1).getType();
        filmStripView = getLayoutInflater().inflate(layoutId, mainViewLayout1, false);
        mainViewLayout1.addView(filmStripView);
        mainFrame = (LinearLayout) filmStripView.findViewById(R.id.mainFrame);
        imageStates = new int[imageCount];
        imageViews = new PorterShapeImageView[imageCount];
        frames = new RoundedCornerLayout[imageCount];
        for (int i2 = 0; i2 < imageCount; i2++) {
            imageStates[i2] = 0;
            imageViews[i2] = (PorterShapeImageView) filmStripView.findViewById(imageIds[i2]);
            frames[i2] = (RoundedCornerLayout) filmStripView.findViewById(frameIds[i2]);
            frames[i2].setCornerRadius(cornerRadius);
            frames[i2].setBackgroundColor(0);
        }
        for (int i2 = 0; i2 < imageCount; i2++) {
            imageViews[i2].setImageBitmap(bitmaps.get(i2));
            imageViews[i2].setTag(imagePaths.get(i2));
            imageViews[i2].setOnClickListener(this);
        }
        if (layoutType == 1) {
            frameParams = new LinearLayout.LayoutParams[imageCount];
            for (int i = 0; i < imageCount; i++) {
                frameParams[i] = (LinearLayout.LayoutParams) frames[i].getLayoutParams();
            }
        } else {
            relativeFrames = new RelativeLayout[imageCount];
        }
        initDragAndDrop();
        applyDefaultMargins();
        setSpacing(spacing);
        setFramePadding(padding);
    }

    /**
     * Renders captureLayout at the size of the ScrollView's child, so content scrolled out of view
     * is included. It writes the image as JPEG at quality 100 into a folder on external storage
     * and also inserts a copy into the MediaStore. It returns the file path; a write failure is
     * rethrown so saveImage can clear saved.
     */
    private String saveVerticalStrip() throws IOException {
        int height = scrollView.getChildAt(0).getHeight();
        int width = scrollView.getChildAt(0).getWidth();
        Bitmap bitmap = captureView(captureLayout, height, width);
        File file;
        // "mounted" is the value of Environment.MEDIA_MOUNTED.
        if (Environment.getExternalStorageState().equals("mounted")) {
            File file1 = new File(new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory().toString()))
                    .append(File.separator)
                    .append(getResources()
                    .getString(R.string.folder_name)).toString());
            if (!file1.exists()) {
                // The folder is created on first save.
                file1.mkdirs();
            }
            String absolutePath = file1.getAbsolutePath();
            // The name is a prefix, an underscore, a 14-digit timestamp to the second and ".jpg",
            // so two saves within the same second produce the same name.
            file = new File(absolutePath + "/" + getResources()
                    .getString(R.string.save_image_name_4) + "_"
                    + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg");
        } else {
            file = null;
        }
        try {
            FileOutputStream stream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            stream.flush();
            stream.close();
            // A second copy goes into the system gallery through insertImage, separate from the
            // file written above.
            MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "Screen", "screen");
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        return file.getAbsolutePath();
    }

    /**
     * Same as saveVerticalStrip, but sized by the HorizontalScrollView's child and captured from
     * captureLayout1.
     */
    private String saveHorizontalStrip() throws IOException {
        int height = horizontalScrollView.getChildAt(0).getHeight();
        int width = horizontalScrollView.getChildAt(0).getWidth();
        Bitmap bitmap = captureView(captureLayout1, height, width);
        File file;
        if (Environment.getExternalStorageState().equals("mounted")) {
            File file1 = new File(new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory().toString()))
                    .append(File.separator)
                    .append(getResources()
                    .getString(R.string.folder_name)).toString());
            if (!file1.exists()) {
                file1.mkdirs();
            }
            String absolutePath = file1.getAbsolutePath();
            file = new File(absolutePath + "/" + getResources()
                    .getString(R.string.save_image_name_4) + "_"
                    + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg");
        } else {
            file = null;
        }
        try {
            FileOutputStream stream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            stream.flush();
            stream.close();
            MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "Screen", "screen");
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        return file.getAbsolutePath();
    }

    /**
     * Resets all three adjust icons to the normal tint, then tints the first of spacing, radius
     * and padding whose argument is VISIBLE. The three values are then applied to the matching
     * seek bars; each caller passes exactly one VISIBLE, so one bar shows.
     */
    private void selectAdjustOption(int spacingVisibility, int radiusVisibility, int paddingVisibility) {
        this.adjustSpacing.setColorFilter(getResources()
                .getColor(R.color.Collage_Normal_Color));
        adjustRadius.setColorFilter(getResources()
                .getColor(R.color.Collage_Normal_Color));
        adjustPadding.setColorFilter(getResources()
                .getColor(R.color.Collage_Normal_Color));
        ImageView selected;
        if (spacingVisibility == View.VISIBLE) {
            selected = this.adjustSpacing;
            selected.setColorFilter(getResources()
                    .getColor(R.color.Collage_Selected_Color));
        } else if (radiusVisibility == View.VISIBLE) {
            selected = adjustRadius;
            selected.setColorFilter(getResources()
                    .getColor(R.color.Collage_Selected_Color));
        } else if (paddingVisibility == View.VISIBLE) {
            selected = adjustPadding;
            selected.setColorFilter(getResources()
                    .getColor(R.color.Collage_Selected_Color));
        }
        sbSpacing.setVisibility(spacingVisibility);
        sbRadius.setVisibility(radiusVisibility);
        sbPadding.setVisibility(paddingVisibility);
    }

    /**
     * Only the second, third and sixth arguments are used, for the adjust panel, the filter list
     * and the backgrounds panel; the rest are ignored.
     */
    private void setControlsVisibility(int ignored1, int adjustVisibility, int filterVisibility, int ignored4, int ignored5,
            int backgroundsVisibility, int ignored7) {
        adjustLayout.setVisibility(adjustVisibility);
        rvFilter.setVisibility(filterVisibility);
        backgroundsLayout.setVisibility(backgroundsVisibility);
    }

    /**
     * Linear search returning the first index whose path equals s, or 0 when none does. With
     * duplicate paths, every lookup returns the first copy.
     */
    private int indexOfPath(String s) {
        for (int i = 0; i < imageCount; i++) {
            if (imagePaths.get(i).equals(s)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Spacing is applied as padding on mainFrame. The null check covers calls made before the
     * first strip is built.
     */
    private void setSpacing(int spacing) {
        this.spacing = spacing;
        try {
            if (mainFrame != null) {
                mainFrame.setPadding(spacing, spacing, spacing, spacing);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A long press starts a drag with the pressed view as local state, and every image view is
     * also a drop target. On drop, the target and source swap tags and shown bitmaps, and the
     * matching entries of bitmaps and imagePaths swap too. Example: dragging slot 2 (path B) onto
     * slot 0 (path A) resolves indexes 0 and 2 and swaps both lists there, so index i still
     * matches the view showing it.
     */
    public void initDragAndDrop() {
        for (int i = 0; i < imageViews.length; i++) {
            imageViews[i].setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // The dragged view itself travels as local state, so the drop target can read
                    // its tag and drawable directly.
                    view.startDrag(ClipData.newPlainText("test", "drag:"), new MyDragShadowBuilder(view), view, 0);
                    return true;
                }
            });
            this.imageViews[i].setOnDragListener(new View.OnDragListener() {
                @Override
                public boolean onDrag(View view, DragEvent event) {
                    PorterShapeImageView localState;
                    PorterShapeImageView targetView;
                    try {
                        localState = (PorterShapeImageView) event.getLocalState();
                        targetView = (PorterShapeImageView) view;
                        // On ACTION_DRAG_STARTED the switch breaks to the final return, so a view
                        // declines a drag that it started itself.
                        switch (event.getAction()) {
                            case DragEvent.ACTION_DRAG_STARTED:
                                break;
                            case DragEvent.ACTION_DRAG_LOCATION:
                                return true;
                            case DragEvent.ACTION_DROP:
                                {
                                    // Dropped: swap the two images with their paths
                                    String targetPath = targetView.getTag().toString();
                                    String sourcePath = localState.getTag().toString();
                                    targetView.setTag(sourcePath);
                                    localState.setTag(targetPath);
                                    // Indexes are found by path before the lists are swapped;
                                    // equal paths give equal indexes, and the swap changes
                                    // nothing.
                                    int targetIndex = Film_Strip_Activity.this.indexOfPath(targetPath);
                                    int sourceIndex = Film_Strip_Activity.this.indexOfPath(sourcePath);
                                    Bitmap bitmap = ((BitmapDrawable) targetView.getDrawable()).getBitmap();
                                    targetView.setImageBitmap(((BitmapDrawable) localState.getDrawable()).getBitmap());
                                    localState.setImageBitmap(bitmap);
                                    Collections.swap(Film_Strip_Activity.this.bitmaps, targetIndex, sourceIndex);
                                    Collections.swap(Film_Strip_Activity.this.imagePaths, targetIndex, sourceIndex);
                                    return true;
                                }
                            case DragEvent.ACTION_DRAG_ENDED:
                                // Handles the drag ending without a drop.
                                if (!event.getResult()) {
                                    localState.setImageBitmap(((BitmapDrawable) localState.getDrawable()).getBitmap());
                                }
                                return true;
                            case DragEvent.ACTION_DRAG_ENTERED:
                            case DragEvent.ACTION_DRAG_EXITED:
                                return true;
                            default:
                                return false;
                        }
                    } catch (Exception e) {
                        return false;
                    }
                    return localState != targetView;
                }
            });
        }
    }

    /**
     * Mirrors the shown drawable of the selected slot and, separately, its stored bitmap; the
     * stored copy is what later filters start from.
     */
    public void flipHorizontal() {
        Drawable drawable = imageViews[selectedIndex].getDrawable();
        if (flipDrawableHorizontal((BitmapDrawable) drawable.getCurrent()) != null) {
            imageViews[selectedIndex].setImageBitmap(flipDrawableHorizontal((BitmapDrawable) drawable.getCurrent()));
        }
        bitmaps.set(selectedIndex, flipBitmapHorizontal(bitmaps.get(selectedIndex)));
    }

    public void flipVertical() {
        Drawable drawable = imageViews[selectedIndex].getDrawable();
        if (flipDrawableHorizontal((BitmapDrawable) drawable.getCurrent()) != null) {
            imageViews[selectedIndex].setImageBitmap(flipDrawableVertical((BitmapDrawable) drawable.getCurrent()));
        }
        bitmaps.set(selectedIndex, flipBitmapVertical(bitmaps.get(selectedIndex)));
    }

    /**
     * preScale(-1, 1) mirrors along x, and createBitmap with that matrix returns a new bitmap of
     * the same size.
     */
    public Bitmap flipBitmapHorizontal(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.preScale(-1.0F, 1.0F);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
    }

    /**
     * Applies the same x mirror to a drawable's bitmap, returning null when the drawable holds
     * none.
     */
    public Bitmap flipDrawableHorizontal(BitmapDrawable drawable) {
        Matrix matrix = new Matrix();
        matrix.preScale(-1.0F, 1.0F);
        Bitmap bitmap = drawable.getBitmap();
        if (bitmap == null) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
    }

    /**
     * Takes height before width, and both save methods pass them in that order. It draws the
     * view's background first, or white when there is none, then the view itself, onto a new
     * ARGB_8888 bitmap of that size.
     */
    public Bitmap captureView(View view, int height, int width) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable background = view.getBackground();
        if (background != null) {
            background.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return bitmap;
    }

    @Override
    public void onFilterSelected(int filterIndex, boolean selected) {
        this.filterIndex = filterIndex;
        gpuImage.setFilter(DataBinder.createFilterByIndex(activity, filterIndex));
        imageViews[selectedIndex].setImageBitmap(gpuImage.getBitmapWithFilterApplied(bitmaps.get(selectedIndex)));
    }

    /**
     * Clears tab selection, closes the panels, records i as selectedIndex and slides the per-image
     * menu up over 30 ms. Its button handlers are set again on each call, but setOnClickListener
     * replaces the previous one, so they do not stack.
     */
    public void showQuickMenu(View view, int i) {
        bottomTabLayout.getTabAt(0).setSelected(false);
        bottomTabLayout.getTabAt(1).setSelected(false);
        bottomTabLayout.getTabAt(2).setSelected(false);
        setControlsVisibility(View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE);
        controlLayer.setVisibility(View.GONE);
        selectedIndex = i;
        quickLayout.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(this,
                R.anim.slide_up);
        animation.setDuration(30L);
        quickLayout.setAnimation(animation);
        quickLayout.animate();
        animation.start();
        LinearLayout cancelLayout = findViewById(R.id.imgcancel);
        LinearLayout replaceLayout = findViewById(R.id.imgreplace);
        LinearLayout filterLayout = findViewById(R.id.imgfilter);
        LinearLayout rotateLayout = findViewById(R.id.imgrotate);
        LinearLayout flipHorizontalLayout = findViewById(R.id.imgflipH);
        LinearLayout flipVerticalLayout = findViewById(R.id.imgFlipV);
        LinearLayout cropLayout = findViewById(R.id.imgcrop);
        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The filter panel is closed only if it is open; the quick menu is then hidden.
                if (Film_Strip_Activity.this.rvFilter.getVisibility() == View.VISIBLE) {
                    Film_Strip_Activity.this.setControlsVisibility(View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE);
                    Film_Strip_Activity.this.controlLayer.setVisibility(View.GONE);
                }
                Film_Strip_Activity.this.quickLayout.setVisibility(View.GONE);
                Animation animation = AnimationUtils.loadAnimation(Film_Strip_Activity.this.activity,
                        R.anim.slide_down);
                animation.setDuration(30L);
                Film_Strip_Activity.this.quickLayout.setAnimation(animation);
                Film_Strip_Activity.this.quickLayout.animate();
                animation.start();
            }
        });
        filterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the filter panel; the value 0 is View.VISIBLE and 8 is View.GONE.
                Film_Strip_Activity.this.txtControlName.setText("Filter");
                LinearLayout layout;
                int i;
                if (Film_Strip_Activity.this.controlLayer.getVisibility() != View.VISIBLE) {
                    Film_Strip_Activity.this.setControlsVisibility(View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE);
                    Film_Strip_Activity.this.controlLayer.startAnimation(Film_Strip_Activity.this.slideUp);
                    layout = Film_Strip_Activity.this.controlLayer;
                    i = 0;
                } else {
                    Film_Strip_Activity.this.setControlsVisibility(View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE);
                    Film_Strip_Activity.this.controlLayer.startAnimation(Film_Strip_Activity.this.slideDown);
                    layout = Film_Strip_Activity.this.controlLayer;
                    i = 8;
                }
                layout.setVisibility(i);
            }
        });
        replaceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Film_Strip_Activity.this.rvFilter.getVisibility() == View.VISIBLE) {
                    Film_Strip_Activity.this.setControlsVisibility(View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE);
                    Film_Strip_Activity.this.controlLayer.setVisibility(View.GONE);
                }
                // The picker's result lands in onActivityResult and replaces the image at
                // selectedIndex.
                Film_Strip_Activity.this.openImagePicker();
                Film_Strip_Activity.this.quickLayout.getVisibility();
                Film_Strip_Activity.this.quickLayout.setVisibility(View.GONE);
            }
        });
        rotateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Film_Strip_Activity.this.rvFilter.getVisibility() == View.VISIBLE) {
                    Film_Strip_Activity.this.setControlsVisibility(View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE);
                    Film_Strip_Activity.this.controlLayer.setVisibility(View.GONE);
                }
                // Rotates the shown drawable 90 degrees, and the stored bitmap through
                // ImageOperation.rotateBitmap.
                Drawable drawable = Film_Strip_Activity.this.imageViews[Film_Strip_Activity.this.selectedIndex].getDrawable();
                if (Film_Strip_Activity.this.rotateDrawable((BitmapDrawable) drawable.getCurrent()) != null) {
                    Film_Strip_Activity.this.imageViews[Film_Strip_Activity.this.selectedIndex].setImageBitmap(Film_Strip_Activity.this.rotateDrawable((BitmapDrawable) drawable.getCurrent()));
                }
                Film_Strip_Activity.this.bitmaps.set(Film_Strip_Activity.this.selectedIndex, ImageOperation.rotateBitmap(Film_Strip_Activity.this.bitmaps.get(Film_Strip_Activity.this.selectedIndex)));
            }
        });
        flipHorizontalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Film_Strip_Activity.this.rvFilter.getVisibility() == View.VISIBLE) {
                    Film_Strip_Activity.this.setControlsVisibility(View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE);
                    Film_Strip_Activity.this.controlLayer.setVisibility(View.GONE);
                }
                Film_Strip_Activity.this.flipHorizontal();
            }
        });
        flipVerticalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Film_Strip_Activity.this.rvFilter.getVisibility() == View.VISIBLE) {
                    Film_Strip_Activity.this.setControlsVisibility(View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE);
                    Film_Strip_Activity.this.controlLayer.setVisibility(View.GONE);
                }
                Film_Strip_Activity.this.flipVertical();
            }
        });
        cropLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Film_Strip_Activity.this.rvFilter.getVisibility() == View.VISIBLE) {
                    Film_Strip_Activity.this.setControlsVisibility(View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE);
                    Film_Strip_Activity.this.controlLayer.setVisibility(View.GONE);
                }
                // Passes the shown bitmap, including any filter, through the static sharedBitmap
                // and starts the crop screen under request code 4.
                Film_Strip_Activity.sharedBitmap = ((BitmapDrawable) Film_Strip_Activity.this.imageViews[Film_Strip_Activity.this.selectedIndex].getDrawable().getCurrent())
                        .getBitmap();
                Intent intent = new Intent(Film_Strip_Activity.this.getApplicationContext(), CropImageActivity.class);
                Film_Strip_Activity.this.startActivityForResult(intent, 4);
            }
        });
    }

    /**
     * preScale(1, -1) mirrors along y and keeps the width and height.
     */
    public Bitmap flipBitmapVertical(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.preScale(1.0F, -1.0F);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
    }

    public Bitmap flipDrawableVertical(BitmapDrawable drawable) {
        Matrix matrix = new Matrix();
        matrix.preScale(1.0F, -1.0F);
        Bitmap bitmap = drawable.getBitmap();
        if (bitmap == null) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
    }

    /**
     * postRotate(90) turns the bitmap clockwise on screen. createBitmap sizes the result to the
     * rotated bounds, so a 400x300 bitmap comes back 300x400. Returns null if the drawable holds
     * no bitmap.
     */
    public Bitmap rotateDrawable(BitmapDrawable drawable) {
        Matrix matrix = new Matrix();
        matrix.postRotate(90.0F);
        Bitmap bitmap = drawable.getBitmap();
        if (bitmap == null) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
    }

    /**
     * Stores the value, then applies it to every frame: as margins on the held params for type 1,
     * otherwise as padding on relativeFrames. Example: padding 10 on a type 1 strip gives each
     * frame 10 px margins on all sides, so neighbouring frames sit 20 px apart.
     */
    public void setFramePadding(int padding) {
        this.padding = padding;
        for (int i = 0; i < imageCount; i++) {
            if (layoutType == 1) {
                frameParams[i].setMargins(padding, padding, padding, padding);
                frames[i].setLayoutParams(frameParams[i]);
            } else {
                relativeFrames[i].setPadding(padding, padding, padding, padding);
            }
        }
    }

    /**
     * Cancelled results change nothing. Both branches act on selectedIndex, which
     * showQuickMenu set before the picker or crop screen opened.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode != 4) {
            // Image replaced from the picker
            if (requestCode == 259) {
                // The new path is written first, so the tag set below matches it.
                imagePaths.set(selectedIndex, Constants.selectedImagePath);
                try {
                    Compressor compressor = new Compressor(this);
                    compressor.setQuality(0);
                    // The replacement is compressed the same way as the initial load, but without
                    // setting the output format.
                    Bitmap bitmap = compressor.compressToBitmap(new File(imagePaths.get(selectedIndex)));
                    imageViews[selectedIndex].setImageBitmap(bitmap);
                    this.imageStates[selectedIndex] = 0;
                    imageViews[selectedIndex].setTag(imagePaths.get(selectedIndex));
                    bitmaps.set(selectedIndex, bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }
            }
        } else {
            // Returned from cropping
            Bitmap cropped = Film_Strip_Activity.sharedBitmap;
            // A null field leaves the slot as it was.
            if (cropped != null) {
                imageViews[selectedIndex].setImageBitmap(cropped);
                imageStates[selectedIndex] = 0;
                bitmaps.set(selectedIndex, Film_Strip_Activity.sharedBitmap);
            }
        }
        // Only OK results reach super, because cancelled ones return at the top.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Closes the topmost open layer first: the control layer (clearing every tab), then the
     * backgrounds panel, then the quick menu. Only when none is open does it leave, at once if
     * saved, otherwise through a Yes/No/Save dialog.
     */
    @Override
    public void onBackPressed() {
        LinearLayout layout;
        if (controlLayer.getVisibility() == View.VISIBLE) {
            bottomTabLayout.getTabAt(0).setSelected(false);
            bottomTabLayout.getTabAt(1).setSelected(false);
            bottomTabLayout.getTabAt(2).setSelected(false);
            controlLayer.startAnimation(slideDown);
            layout = controlLayer;
        } else {
            if (backgroundsLayout.getVisibility() == View.VISIBLE) {
                bottomTabLayout.getTabAt(2).setSelected(false);
                backgroundsLayout.startAnimation(slideDown);
                backgroundsLayout.setVisibility(View.GONE);
                return;
            }
            if (quickLayout.getVisibility() != View.VISIBLE) {
                if (saved) {
                    finish();
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(getResources()
                        .getString(R.string.alert_Title_text));
                builder.setMessage(getResources()
                        .getString(R.string.alert_Supporting_text));
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int i) {
                        Film_Strip_Activity.this.finish();
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int i) {
                        di.dismiss();
                    }
                });
                builder.setNeutralButton("Save", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int i) {
                        di.dismiss();
                        // saveImage leaves saved true only when writing succeeded, so a failed
                        // save still asks on the next back press.
                        Film_Strip_Activity.this.saveImage();
                    }
                });
                // The dialog can only close through its buttons.
                builder.setCancelable(false);
                builder.show();
                return;
            }
            quickLayout.startAnimation(slideDown);
            layout = quickLayout;
        }
        layout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id != R.id.llDone) {
            int i;
            switch (id) {
                case R.id.image_add1:
                    i = 0;
                    break;
                case R.id.image_add2:
                    i = 1;
                    break;
                case R.id.image_add3:
                    i = 2;
                    break;
                case R.id.image_add4:
                    i = 3;
                    break;
                case R.id.image_add5:
                    i = 4;
                    break;
                case R.id.image_add6:
                    i = 5;
                    break;
                case R.id.image_add7:
                    i = 6;
                    break;
                case R.id.image_add8:
                    i = 7;
                    break;
                case R.id.image_add9:
                    showQuickMenu(view, 8);
                    return;
                default:
                    switch (id) {
                        case R.id.llAdjustPadding:
                            {
                                selectAdjustOption(View.GONE, View.GONE, View.VISIBLE);
                                txtPadding.setTextColor(getResources()
                                        .getColor(R.color.Footer_Font_Color));
                                txtRadius.setTextColor(getResources()
                                        .getColor(R.color.Footer_Font_Color));
                                txtSpacing.setTextColor(getResources()
                                        .getColor(R.color.footer_hover_text_color));
                                return;
                            }
                        case R.id.llAdjustRadius:
                            selectAdjustOption(View.GONE, View.VISIBLE, View.GONE);
                            txtPadding.setTextColor(getResources()
                                    .getColor(R.color.Footer_Font_Color));
                            txtRadius.setTextColor(getResources()
                                    .getColor(R.color.footer_hover_text_color));
                            break;
                        case R.id.llAdjustSpacing:
                            {
                                selectAdjustOption(View.VISIBLE, View.GONE, View.GONE);
                                txtPadding.setTextColor(getResources()
                                        .getColor(R.color.footer_hover_text_color));
                                txtRadius.setTextColor(getResources()
                                        .getColor(R.color.Footer_Font_Color));
                                break;
                            }
                        default:
                            return;
                    }
                    txtSpacing.setTextColor(getResources()
                            .getColor(R.color.Footer_Font_Color));
                    return;
            }
            showQuickMenu(view, i);
        } else {
            controlLayer.startAnimation(slideDown);
            controlLayer.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_film_strip);
        initToolbar();
        initViews();
        loadingDialog = new SpotsDialog(this, "Please Wait Create Film Strip...",
                R.style.Custom);
        adsDialog = new SpotsDialog(this, "Showing ADS...",
                R.style.Custom);
        new AsyncLoadImages().execute(new Void[0]);
        initAdapters();
        initListeners();
        initBottomTabs();
        loadInterstitialAd();
    }

    @Override
    protected void onDestroy() {
        // Asks the VM for a collection as the activity goes; the VM may ignore the request.
        System.gc();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar's up button is handled. It goes through onBackPressed, so it gets the
        // same layered closing and unsaved-changes check.
        if (item.getItemId() != android.R.id.home) {
            return false;
        }
        onBackPressed();
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        switch (bar.getId()) {
            case R.id.sbPadding:
                this.padding = progress;
                setFramePadding(this.padding);
                break;
            case R.id.sbRadius:
                cornerRadius = progress;
                for (int i = 0; i < imageCount; i++) {
                    frames[i].setCornerRadius(cornerRadius);
                    frames[i].invalidate();
                }
                break;
            case R.id.sbSpacing:
                spacing = progress;
                setSpacing(spacing);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {}

    @Override
    public void onStopTrackingTouch(SeekBar bar) {}

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returns false, so the touch is never consumed and the view's other handling continues.
        return false;
    }

    /**
     * saved is set as soon as saving starts, so a later back press closes without asking unless
     * writing the file fails. The path must be stored before the ad is shown, because the ad
     * listener reads savedImagePath when it fires.
     */
    public void saveImage() {
        saved = true;
        try {
            // verticalMode picks the save method for whichever strip is showing.
            savedImagePath = verticalMode ? saveVerticalStrip() : saveHorizontalStrip();
            // With a loaded ad, the share screen opens from onAdClosed; otherwise it opens here
            // directly.
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                showInterstitialAd();
            } else {
                try {
                    Intent intent = new Intent(activity, ShareActivity.class);
                    intent.putExtra(Const.KEY_IMAGE_PATH, savedImagePath);
                    startActivity(intent);
                    // The duration value 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(activity, "Image Saved Successfully", 0).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Nothing was saved, so back asks again.
            saved = false;
        }
    }

    /**
     * Shows adsDialog, then one second later, through a Handler on the main thread, dismisses it
     * and shows the ad. The ad's close callback then continues to the share screen.
     */
    public void showInterstitialAd() {
        InterstitialAd ad = interstitialAd;
        if (ad != null && ad.isLoaded()) {
            adsDialog.show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Constants.dismissDialog(Film_Strip_Activity.this.adsDialog);
                    Film_Strip_Activity.this.interstitialAd.show();
                }
            }, 1000L);
        }
    }

    /**
     * onPreExecute shows a non-cancelable loading dialog, and doInBackground compresses the images
     * off the main thread. onPostExecute builds the vertical strip and then dismisses the dialog,
     * so the dialog stays up until image views exist.
     */
    private class AsyncLoadImages extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... vs) {
            Film_Strip_Activity.this.loadBitmaps();
            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            super.onPostExecute(v);
            // The first strip is always vertical, matching verticalMode's initial value.
            Film_Strip_Activity.this.showVerticalStrip();
            Constants.dismissDialog(Film_Strip_Activity.this.loadingDialog);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Film_Strip_Activity.this.loadingDialog.setCanceledOnTouchOutside(false);
            Film_Strip_Activity.this.loadingDialog.setCancelable(false);
            Film_Strip_Activity.this.loadingDialog.show();
        }
    }
}
