/*
 * Builds a collage editor from the image paths passed in the launching intent. The images are
 * compressed to bitmaps on a worker thread and then placed into a grid template, where each frame
 * can be swapped by drag, filtered, rotated, flipped, cropped or replaced. A bottom tab bar opens
 * and closes panels for templates, spacing and corners, backgrounds, stickers, text and aspect
 * ratio, and each tab's selected flag stands for its open state. The fields selectedImage,
 * imageBitmaps, selectedImagePaths and collageImages must stay index-aligned by slot for these
 * actions to hit the right frame. Saving captures the canvas, rescales it, writes it and opens the
 * share screen, either at once or after an interstitial ad closes.
 */
package torsano.photoeditor.photo.collage.maker.grid.activity.collage;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.app.mylib.collage.PorterShapeImageView;
import com.app.mylib.stickerview.DrawableSticker;
import com.app.mylib.stickerview.Sticker;
import com.app.mylib.stickerview.StickerView;
import com.app.mylib.stickerview.TextSticker;
import com.app.mylib.util.Const;
import com.app.mylib.util.CustomViewPager;
import com.app.mylib.util.RoundedCornerLayout;
import com.app.mylib.widget.CustomTextView;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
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
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;

import jp.co.cyberagent.android.gpuimage.GPUImage;

import me.relex.circleindicator.CircleIndicator;

import torsano.photoeditor.photo.collage.maker.grid.R;
import torsano.photoeditor.photo.collage.maker.grid.activity.ShareActivity;
import torsano.photoeditor.photo.collage.maker.grid.activity.StickerDownloadActivity;
import torsano.photoeditor.photo.collage.maker.grid.adapter.BackgroundAdapter;
import torsano.photoeditor.photo.collage.maker.grid.adapter.CollageAdapter;
import torsano.photoeditor.photo.collage.maker.grid.adapter.ColorAdapter;
import torsano.photoeditor.photo.collage.maker.grid.adapter.FilterAdapter;
import torsano.photoeditor.photo.collage.maker.grid.adapter.GradientAdapter;
import torsano.photoeditor.photo.collage.maker.grid.adapter.RatioAdapter;
import torsano.photoeditor.photo.collage.maker.grid.adapter.SubPatternAdapter;
import torsano.photoeditor.photo.collage.maker.grid.fragment.Fragment_Empty;
import torsano.photoeditor.photo.collage.maker.grid.fragment.Fragment_Text;
import torsano.photoeditor.photo.collage.maker.grid.model.Background;
import torsano.photoeditor.photo.collage.maker.grid.model.Collage;
import torsano.photoeditor.photo.collage.maker.grid.model.Filter;
import torsano.photoeditor.photo.collage.maker.grid.model.Ratio;
import torsano.photoeditor.photo.collage.maker.grid.model.StickerData;
import torsano.photoeditor.photo.collage.maker.grid.pager.FragmentPageAdapter;
import torsano.photoeditor.photo.collage.maker.grid.utils.Constants;
import torsano.photoeditor.photo.collage.maker.grid.utils.DataBinder;
import torsano.photoeditor.photo.collage.maker.grid.utils.ImageOperation;
import torsano.photoeditor.photo.collage.maker.grid.utils.MyDragShadowBuilder;
import torsano.photoeditor.photo.collage.maker.grid.utils.RecyclerItemClickListener;
import torsano.photoeditor.photo.collage.maker.grid.utils.SharedPref;

/**
 * The activity is its own listener for frame taps, adjust buttons and seek bars, and it receives
 * callbacks from the collage, filter and background adapters. The handlers share state through
 * instance fields and change them in place, so a value set by one panel is read later by others,
 * for example when a new template is inflated.
 */
public class CollageActivity extends AppCompatActivity
        implements View.OnClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener, CollageAdapter.CollageCallback, FilterAdapter.FilterCallback, BackgroundAdapter.BackgroundCallback {
    /**
     * Static so that the static addSticker can reach it without an activity instance. findViews
     * assigns it on each creation, so it always refers to the view of the most recently created
     * collage screen.
     */
    public static StickerView stickerView;
    /**
     * Carries the selected frame's shown bitmap to the crop screen, and onActivityResult reads it
     * again when request code 4 returns. Because the field is static, its value outlives this
     * activity.
     */
    public static Bitmap cropBitmap;
    RecyclerView collageRecycler;
    /**
     * One image view per slot, indexed the same way as imageBitmaps and selectedImagePaths. The
     * array is rebuilt each time a template is inflated.
     */
    PorterShapeImageView[] collageImages;
    RecyclerView stickerRecycler;
    /**
     * Per-slot value that is set to 0 on inflation, on replacement and after a crop.
     */
    int[] imageRotations;
    RecyclerView filterRecycler;
    /**
     * Filled only for templates of type 1, where each frame sits in a LinearLayout and gaps are
     * applied as margins. Other template types use padding on relativeFrames instead.
     */
    LinearLayout.LayoutParams[] frameLayoutParams;
    RecyclerView ratioRecycler;
    RecyclerView colorRecycler;
    RecyclerView gradientRecycler;
    RecyclerView backgroundRecycler;
    ProgressDialog progressDialog;
    RecyclerView subPatternRecycler;
    RelativeLayout backgroundsLayout;
    LinearLayout backgroundLayout;
    LinearLayout colorBackgroundLayout;
    LinearLayout downloadMoreLayout;
    LinearLayout gradientBackgroundLayout;
    LinearLayout subPatternLayout;
    ColorAdapter colorAdapter;
    LinearLayout backButtonLayout;
    GradientAdapter gradientAdapter;
    LinearLayout stickerLayout;
    BackgroundAdapter backgroundAdapter;
    LinearLayout downloadMoreStickerLayout;
    SubPatternAdapter subPatternAdapter;
    LinearLayoutManager collageLayoutManager;
    LinearLayoutManager ratioLayoutManager;
    LinearLayoutManager stickerLayoutManager;
    LinearLayoutManager filterLayoutManager;
    LinearLayoutManager colorLayoutManager;
    LinearLayoutManager gradientLayoutManager;
    LinearLayoutManager backgroundLayoutManager;
    LinearLayoutManager subPatternLayoutManager;
    /**
     * The last gradient or pattern drawable chosen. It is put on a newly inflated mainFrame when
     * backgroundType is 1, so the background survives a template change.
     */
    BitmapDrawable backgroundDrawable;
    LinearLayout controlLayer;
    private AssetManager assetManager;
    LinearLayout doneLayout;
    /**
     * Position chosen in the background list. fetchSubBackground uses it as an index into
     * backgroundList to find the category title.
     */
    int subPatternCategory;
    TextView controlNameText;
    RatioAdapter ratioAdapter;
    LinearLayout.LayoutParams captureLayoutParams;
    /**
     * Number of selected paths. Every per-slot loop runs up to this count, and the id arrays below
     * hold nine entries each, which limits a collage to nine slots.
     */
    int imageCount;
    int screenHeight;
    /**
     * Slot that the quick-bar actions, the filter list, image replacement and crop work on. It is
     * set only by showImageOptions.
     */
    int selectedImage;
    int screenWidth;
    int layoutId;
    SmartTabLayout bottomTabs;
    /**
     * Template type taken from the Collage model. A value of 1 selects LinearLayout frames with
     * margins; any other value selects RelativeLayout wrappers with padding.
     */
    int layoutType;
    ArrayList<String> stickerFiles = new ArrayList();
    StickerAdapter stickerAdapter;
    ViewPager stickerPager;
    CollageAdapter collageAdapter;
    FragmentPageAdapter stickerPageAdapter;
    View collageView;
    CircleIndicator stickerIndicator;
    LinearLayout mainFrame;
    String stickerDirectory;
    /**
     * Unfiltered source bitmaps, one per slot. Filters always render from these, so picking a
     * second filter replaces the first instead of stacking on it, while rotate and flip update
     * both this list and the shown bitmap.
     */
    ArrayList<Bitmap> imageBitmaps;
    int stickerIndex;
    TextSticker newTextSticker;
    FilterAdapter filterAdapter;
    GPUImage gpuImage;
    InputMethodManager inputMethodManager;
    CustomViewPager textPager;
    LinearLayout adjustLayout;
    LinearLayout textFullLayout;
    ImageView spacingIcon;
    EditText textEdit;
    ImageView radiusIcon;
    CustomTextView paddingLabel;
    ImageView paddingIcon;
    CustomTextView radiusLabel;
    SeekBar spacingSeek;
    CustomTextView spacingLabel;
    Button saveButton;
    SeekBar radiusSeek;
    /**
     * Path returned by the last successful save. The ad close handler reads it to open the share
     * screen, so it must be set before the ad is shown.
     */
    String savedImagePath = "";
    /**
     * When true, back finishes the screen directly instead of asking whether to save.
     */
    boolean imageSaved = false;
    SeekBar paddingSeek;
    int patternMode = 0;
    RelativeLayout mainLayout;
    LinearLayout quickLayout;
    LinearLayout captureLayout;
    /**
     * Frame containers that clip each image to cornerRadius.
     */
    RoundedCornerLayout[] roundedFrames;
    SpotsDialog waitDialog;
    LinearLayout mainViewLayout;
    SpotsDialog adsDialog;
    Animation slideUpAnim;
    /**
     * Filled only when the template type is not 1.
     */
    RelativeLayout[] relativeFrames;
    Animation slideDownAnim;
    Activity activity = this;
    ArrayList<String> selectedImagePaths = new ArrayList();
    private InterstitialAd interstitialAd;
    /**
     * Corner radius given to every frame when a template is inflated or changed. The radius seek
     * bar overwrites it.
     */
    int cornerRadius = 10;

    ArrayList<Collage> collages = new ArrayList();

    ArrayList<Filter> filters = new ArrayList();
    int filterIndex = 0;
    /**
     * Each template view is looked up by slot index. Entry i of frameIds, relativeIds and
     * addImageIds belongs to the same slot, and onClick maps the nine image ids to slots 0 to 8.
     */
    int[] frameIds = new int[]{R.id.frame1, R.id.frame2,
            R.id.frame3, R.id.frame4, R.id.frame5, R.id.frame6, R.id.frame7, R.id.frame8,
            R.id.frame9};
    int[] relativeIds = new int[]{R.id.rel1, R.id.rel2,
            R.id.rel3, R.id.rel4, R.id.rel5, R.id.rel6, R.id.rel7, R.id.rel8,
            R.id.rel9};
    int[] addImageIds = new int[]{R.id.image_add1, R.id.image_add2,
            R.id.image_add3, R.id.image_add4, R.id.image_add5, R.id.image_add6, R.id.image_add7, R.id.image_add8,
            R.id.image_add9};
    /**
     * Frame margin or padding set by the padding seek bar. It is applied again after each template
     * change.
     */
    int paddingValue = 6;
    /**
     * Padding around mainFrame set by the spacing seek bar.
     */
    int spacingValue = 6;
    /**
     * Fixed value read only by applyFrameSpacing, whose result applyFrameMargin overwrites with
     * paddingValue right afterwards during inflation.
     */
    int frameMargin = 6;
    ArrayList<Integer> colorList = new ArrayList();
    ArrayList<String> gradientFiles = new ArrayList();
    ArrayList<String> subPatternFiles = new ArrayList();
    ArrayList<String> subPatternNames = new ArrayList();
    ArrayList<Background> backgroundList = new ArrayList();
    /**
     * Holds 0 for a solid color kept in backgroundColor and 1 for the drawable in
     * backgroundDrawable. onCollageSelected reads it to restyle a new template the same way.
     */
    int backgroundType = 0;
    int backgroundColor = Color.parseColor("#ffffff");
    ArrayList<Ratio> ratioList = new ArrayList();
    /**
     * Text sticker that addTextSticker updates. When it is null, addTextSticker creates a new
     * sticker instead.
     */
    TextSticker selectedSticker = null;

    /**
     * Uses the fixed frameMargin for every slot, as margins on LinearLayout frames for type 1 and
     * as padding on RelativeLayout wrappers otherwise. It needs the arrays built by
     * inflateCollageLayout for the current layout type.
     */
    private void applyFrameSpacing() {
        if (this.layoutType == 1) {
            for (int i = 0; i < this.imageCount; i++) {
                this.frameLayoutParams[i].setMargins(this.frameMargin, this.frameMargin, this.frameMargin, this.frameMargin);
                this.roundedFrames[i].setLayoutParams(this.frameLayoutParams[i]);
            }
            return;
        }
        for (int i2 = 0; i2 < this.imageCount; i2++) {
            this.relativeFrames[i2].setPadding(this.frameMargin, this.frameMargin, this.frameMargin, this.frameMargin);
        }
    }

    /**
     * Registers item taps on the color, gradient, pattern and ratio lists. Each tap applies its
     * choice to mainFrame or captureLayout at once and moves the adapter's highlight.
     */
    private void setupListeners() {
        this.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CollageActivity.this.saveCollage();
            }
        });
        this.colorRecycler.addOnItemTouchListener(new RecyclerItemClickListener(this.activity, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                // A color tap records type 0 and the color value so that a later template change
                // can paint the same color again.
                CollageActivity.this.backgroundType = 0;
                CollageActivity.this.patternMode = 0;
                CollageActivity.this.backgroundColor = CollageActivity.this.colorList.get(i).intValue();
                CollageActivity.this.mainFrame.setBackgroundColor(CollageActivity.this.colorList.get(i).intValue());
                CollageActivity.this.colorAdapter.setSelectedPosition(i);
            }
        }));
        this.gradientRecycler.addOnItemTouchListener(new RecyclerItemClickListener(this.activity, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                CollageActivity.this.backgroundType = 1;
                // If the asset cannot be opened, the failure is logged and the method carries on
                // with a null stream.
                InputStream inputStream = null;
                try {
                    inputStream = CollageActivity.this.assetManager.open("gradient/" + CollageActivity.this.gradientFiles.get(i));
                } catch (IOException e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }
                CollageActivity.this.backgroundDrawable = new BitmapDrawable(CollageActivity.this.getResources(), BitmapFactory.decodeStream(inputStream));
                CollageActivity.this.mainFrame.setBackground(CollageActivity.this.backgroundDrawable);
                CollageActivity.this.gradientAdapter.setSelectedPosition(String.valueOf(i));
                CollageActivity.this.gradientAdapter.notifyDataSetChanged();
            }
        }));
        this.subPatternRecycler.addOnItemTouchListener(new RecyclerItemClickListener(this.activity, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                CollageActivity.this.backgroundDrawable = new BitmapDrawable(CollageActivity.this.getResources(), BitmapFactory.decodeFile(CollageActivity.this.subPatternFiles.get(i)));
                // REPEAT on both axes tiles the pattern image across mainFrame instead of
                // stretching it.
                CollageActivity.this.backgroundDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                CollageActivity.this.mainFrame.setBackground(CollageActivity.this.backgroundDrawable);
                CollageActivity.this.backgroundType = 1;
                CollageActivity.this.subPatternAdapter.setSelectedPosition(String.valueOf(i));
                CollageActivity.this.subPatternAdapter.notifyDataSetChanged();
            }
        }));
        this.ratioRecycler.addOnItemTouchListener(new RecyclerItemClickListener(this.activity, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                // The ratio list position is passed to setCanvasRatio unchanged, so the adapter
                // order must match the cases handled there.
                CollageActivity.this.setCanvasRatio(i);
                CollageActivity.this.ratioAdapter.setSelectedPosition(i);
                CollageActivity.this.ratioAdapter.notifyDataSetChanged();
            }
        }));
    }

    /**
     * Must run before loadAdapters, setupListeners and setupBottomTabs, which use the views found
     * here. It also reads the selectedImgList extra, and imageCount taken from it sizes every
     * per-slot array built later.
     */
    private void findViews() {
        this.saveButton = findViewById(R.id.btnSave);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.screenHeight = displayMetrics.heightPixels;
        this.screenWidth = displayMetrics.widthPixels;
        this.selectedImagePaths = getIntent().getExtras().getStringArrayList("selectedImgList");
        this.imageCount = this.selectedImagePaths.size();
        this.slideUpAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
        this.slideDownAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
        this.mainLayout = findViewById(R.id.mainLayout);
        this.captureLayout = findViewById(R.id.captureLayout);
        this.mainViewLayout = findViewById(R.id.mainViewLayout);
        // captureLayoutParams is the layout's own params object, so changing its fields here and
        // in setCanvasRatio changes the live layout. The canvas starts as a square of screen
        // width, the same size as ratio 0.
        this.captureLayoutParams = (LinearLayout.LayoutParams) this.captureLayout.getLayoutParams();
        LinearLayout.LayoutParams layoutParams = this.captureLayoutParams;
        layoutParams.width = this.screenWidth;
        layoutParams.height = this.screenWidth;
        stickerView = findViewById(R.id.stickerView);
        this.controlLayer = findViewById(R.id.rlControlLayer);
        this.collageRecycler = findViewById(R.id.rvCollage);
        this.stickerRecycler = findViewById(R.id.rvStickers);
        this.filterRecycler = findViewById(R.id.rvFilter);
        this.colorRecycler = findViewById(R.id.rvColor1);
        this.gradientRecycler = findViewById(R.id.rvGradient);
        this.ratioRecycler = findViewById(R.id.rvRatio);
        this.backgroundRecycler = findViewById(R.id.rvBackground);
        this.subPatternRecycler = findViewById(R.id.rvSubPatternBackground);
        this.collageLayoutManager = new LinearLayoutManager(this.activity, LinearLayoutManager.HORIZONTAL, false);
        this.filterLayoutManager = new LinearLayoutManager(this.activity, LinearLayoutManager.HORIZONTAL, false);
        this.colorLayoutManager = new LinearLayoutManager(this.activity, LinearLayoutManager.HORIZONTAL, false);
        this.gradientLayoutManager = new LinearLayoutManager(this.activity, LinearLayoutManager.HORIZONTAL, false);
        this.stickerLayoutManager = new LinearLayoutManager(this.activity, LinearLayoutManager.HORIZONTAL, false);
        this.ratioLayoutManager = new LinearLayoutManager(this.activity, LinearLayoutManager.HORIZONTAL, false);
        this.subPatternLayoutManager = new LinearLayoutManager(this.activity, LinearLayoutManager.HORIZONTAL, false);
        this.backgroundLayoutManager = new LinearLayoutManager(this.activity, LinearLayoutManager.HORIZONTAL, false);
        this.collageRecycler.setLayoutManager(this.collageLayoutManager);
        this.stickerRecycler.setLayoutManager(this.stickerLayoutManager);
        this.filterRecycler.setLayoutManager(this.filterLayoutManager);
        this.colorRecycler.setLayoutManager(this.colorLayoutManager);
        this.gradientRecycler.setLayoutManager(this.gradientLayoutManager);
        this.ratioRecycler.setLayoutManager(this.ratioLayoutManager);
        this.backgroundRecycler.setLayoutManager(this.backgroundLayoutManager);
        this.subPatternRecycler.setLayoutManager(this.subPatternLayoutManager);
        this.backgroundsLayout = findViewById(R.id.rlBackgrounds);
        this.backgroundsLayout.setVisibility(View.GONE);
        this.colorBackgroundLayout = findViewById(R.id.llColorBackground);
        this.gradientBackgroundLayout = findViewById(R.id.llGradientBackground);
        this.gradientBackgroundLayout.setVisibility(View.GONE);
        this.subPatternLayout = findViewById(R.id.llsubpatternbg);
        this.adjustLayout = findViewById(R.id.llAdjustLayout);
        this.spacingIcon = findViewById(R.id.llAdjustSpacing);
        this.radiusIcon = findViewById(R.id.llAdjustRadius);
        this.paddingIcon = findViewById(R.id.llAdjustPadding);
        this.paddingIcon.setOnClickListener(this);
        this.radiusIcon.setOnClickListener(this);
        this.spacingIcon.setOnClickListener(this);
        this.spacingSeek = findViewById(R.id.sbSpacing);
        this.radiusSeek = findViewById(R.id.sbRadius);
        this.paddingSeek = findViewById(R.id.sbPadding);
        this.paddingLabel = findViewById(R.id.txtpadding);
        this.radiusLabel = findViewById(R.id.txtradius);
        this.spacingLabel = findViewById(R.id.txtspacing);
        this.spacingSeek.setOnSeekBarChangeListener(this);
        this.radiusSeek.setOnSeekBarChangeListener(this);
        this.paddingSeek.setOnSeekBarChangeListener(this);
        this.doneLayout = findViewById(R.id.llDone);
        this.controlNameText = findViewById(R.id.txtControlName);
        this.doneLayout.setOnClickListener(this);
        this.progressDialog = new ProgressDialog(this.activity);
        this.progressDialog.setCancelable(false);
        this.progressDialog.setMessage("Please wait...");
        this.stickerPager = findViewById(R.id.stickerPager);
        this.stickerIndicator = findViewById(R.id.indicator);
        this.mainLayout.setVisibility(View.VISIBLE);
        stickerView.setBackgroundColor(Color.WHITE);
        // The sticker view starts unlocked so that stickers can be edited. saveCollage locks it
        // only during the capture and then unlocks it.
        stickerView.setLocked(false);
        stickerView.setConstrained(true);
        // The control panel starts hidden until a bottom tab opens it.
        this.controlLayer.setVisibility(View.GONE);
        this.quickLayout = findViewById(R.id.quickLayout);
    }

    /**
     * Builds every list adapter. Sticker packs are kept only when findStickerFiles finds at least
     * one file in their directory, and backgrounds only when isDownload is true.
     * Constants.stickerList must end up with at least one pack, because loadStickerPack(0) reads
     * entry 0.
     */
    private void loadAdapters() {
        this.filters = DataBinder.getFilters();
        this.filterAdapter = new FilterAdapter(this.activity, this.filters);
        this.filterRecycler.setAdapter(this.filterAdapter);
        Constants.stickerList.clear();
        ArrayList stickers = DataBinder.getStickers();
        for (int i = 0; i < stickers.size(); i++) {
            try {
                if (DataBinder.findStickerFiles(((StickerData) stickers.get(i)).getStickerDirectoryName(), this.activity).size() > 0) {
                    Constants.stickerList.add((StickerData) stickers.get(i));
                }
            } catch (IOException e) {
                // A pack whose files cannot be listed is left out, and the failure is only
                // printed.
                e.printStackTrace();
            }
        }
        this.stickerAdapter = new StickerAdapter(this.activity, Constants.stickerList);
        this.stickerRecycler.setAdapter(this.stickerAdapter);
        loadStickerPack(0);
        this.colorList = DataBinder.getPresetColors();
        this.colorAdapter = new ColorAdapter(this.activity, this.colorList);
        this.colorRecycler.setAdapter(this.colorAdapter);
        this.backgroundList.clear();
        ArrayList backgrounds = DataBinder.getBackgrounds(this.activity);
        for (int i2 = 0; i2 < backgrounds.size(); i2++) {
            if (((Background) backgrounds.get(i2)).isDownload()) {
                this.backgroundList.add((Background) backgrounds.get(i2));
            }
        }
        this.backgroundAdapter = new BackgroundAdapter(this.activity, this.backgroundList);
        this.backgroundRecycler.setAdapter(this.backgroundAdapter);
        // Gradient names come from the assets folder "gradient", and the gradient tap opens them
        // again under the same prefix.
        this.gradientFiles = DataBinder.listAssets(this.activity, "gradient");
        this.gradientAdapter = new GradientAdapter(this.activity, this.gradientFiles);
        this.gradientRecycler.setAdapter(this.gradientAdapter);
        this.backgroundLayout = (LinearLayout) findViewById(R.id.llbackround);
        this.downloadMoreLayout = (LinearLayout) findViewById(R.id.llDownloadMore);
        this.downloadMoreLayout.setOnClickListener(this);
        this.backButtonLayout = (LinearLayout) findViewById(R.id.llback1);
        this.backButtonLayout.setOnClickListener(this);
        this.stickerLayout = (LinearLayout) findViewById(R.id.llsticker);
        this.downloadMoreStickerLayout = (LinearLayout) findViewById(R.id.llDownloadMoreSticker);
        this.downloadMoreStickerLayout.setOnClickListener(this);
        this.ratioList.clear();
        // The list is replaced outright, so the clear just before it only empties the previous
        // list object.
        this.ratioList = DataBinder.getRatios();
        this.ratioAdapter = new RatioAdapter(this.activity, this.ratioList);
        this.ratioRecycler.setAdapter(this.ratioAdapter);
    }

    /**
     * Builds the text editor as a five-page pager whose pages are all Fragment_Text, with tabs 0
     * to 4 drawn as cancel, keyboard, style, color and advance icons. Swipe paging is turned off,
     * so pages change only through the tabs or from code. It also hooks stickerView so that
     * clicking a text sticker loads that sticker into the editor.
     */
    private void setupTextSticker() {
        this.inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        this.textEdit = findViewById(R.id.addTxtEditText);
        this.textFullLayout = findViewById(R.id.textFullLayout);
        ViewGroup viewGroup = (ViewGroup) findViewById(R.id.tabTextSticker);
        viewGroup.addView(LayoutInflater.from(this).inflate(R.layout.viewpager_text_sticker, viewGroup, false));
        this.textPager = findViewById(R.id.viewPagerTextSticker);
        SmartTabLayout viewPagerTab = findViewById(R.id.viewpagertextsticker);
        viewPagerTab.setDividerColors(ContextCompat.getColor(this.activity, R.color.divider_color_text));
        this.textPager.setPagingEnabled(false);
        final LayoutInflater inflater = LayoutInflater.from(viewPagerTab.getContext());
        viewPagerTab.setCustomTabView(new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup viewGroup, int i, PagerAdapter pagerAdapter) {
                View tab = inflater.inflate(R.layout.custom_tab_text_sticker_layout, viewGroup, false);
                ImageView imageView = tab.findViewById(R.id.imgIcon);
                switch (i) {
                    case 0:
                        imageView.setImageResource(R.drawable.ic_f_cancel);
                        break;
                    case 1:
                        imageView.setImageResource(R.drawable.ic_f_keyboard);
                        break;
                    case 2:
                        imageView.setImageResource(R.drawable.ic_f_style);
                        break;
                    case 3:
                        imageView.setImageResource(R.drawable.ic_f_color);
                        break;
                    case 4:
                        imageView.setImageResource(R.drawable.ic_f_advance);
                        break;
                    default:
                        // Only five pages exist, so any position above 4 is rejected.
                        throw new IllegalStateException("Invalid position: " + i);
                }
                return tab;
            }
        });
        FragmentPagerItems pages = new FragmentPagerItems(this.activity);
        pages.add(FragmentPagerItem.of("Fragment_Text", Fragment_Text.class));
        pages.add(FragmentPagerItem.of("Fragment_Text", Fragment_Text.class));
        pages.add(FragmentPagerItem.of("Fragment_Text", Fragment_Text.class));
        pages.add(FragmentPagerItem.of("Fragment_Text", Fragment_Text.class));
        pages.add(FragmentPagerItem.of("Fragment_Text", Fragment_Text.class));
        final FragmentPagerItemAdapter fragmentPagerItemAdapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), pages);
        this.textPager.setAdapter(fragmentPagerItemAdapter);
        viewPagerTab.setViewPager(this.textPager);
        // Page 2 is the default page; hideTextEditor and addTextSticker both return the pager to
        // it.
        this.textPager.setCurrentItem(2, true);
        this.textPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int i) {
            }

            @Override
            public void onPageScrolled(int i, float f, int i2) {
            }

            @Override
            public void onPageSelected(int i) {
                // The keyboard tab shows the soft keyboard, every other tab hides it
                if (i == 1) {
                    Fragment_Text.showKeyboard(CollageActivity.this.inputMethodManager, CollageActivity.this.textEdit);
                } else {
                    Fragment_Text.hideKeyboard(CollageActivity.this.inputMethodManager, CollageActivity.this.textEdit);
                }
                // Page 0 acts as cancel. It clears the TEXT tab flag and closes the editor.
                if (i == 0) {
                    CollageActivity.this.bottomTabs.getTabAt(4).setSelected(false);
                    CollageActivity.this.hideTextEditor();
                }
            }
        });
        stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerAdded(Sticker sticker) {
            }

            @Override
            public void onStickerClicked(Sticker sticker) {
                // Only text stickers open the editor. The editor copies the sticker's text,
                // typeface, color and alpha, and it keeps the sticker in selectedSticker so that
                // applying writes the edits back to this sticker instead of adding a new one.
                if (sticker instanceof TextSticker) {
                    CollageActivity.this.selectedSticker = (TextSticker) sticker;
                    CollageActivity.this.textFullLayout.setVisibility(View.VISIBLE);
                    CollageActivity.this.textEdit.setText(CollageActivity.this.selectedSticker.getText().toString());
                    CollageActivity.this.textEdit.setTypeface(CollageActivity.this.selectedSticker.getTypeface());
                    CollageActivity.this.textEdit.setTextColor(CollageActivity.this.selectedSticker.getTextColor());
                    CollageActivity.this.textEdit.getPaint().setAlpha(CollageActivity.this.selectedSticker.getTextAlpha());
                    CollageActivity.this.textPager.setCurrentItem(2, true);
                }
            }

            @Override
            public void onStickerDeleted(Sticker sticker) {
                if (sticker instanceof TextSticker) {
                    // Deleting a text sticker clears the selection, so the next apply creates a
                    // new sticker instead of editing the removed one.
                    CollageActivity.this.selectedSticker = null;
                    CollageActivity.stickerView.invalidate();
                }
            }

            @Override
            public void onStickerDragFinished(Sticker sticker) {
                if (sticker instanceof TextSticker) {
                    // After a drag, a text sticker is passed back to the view and redrawn so its
                    // new position is shown.
                    CollageActivity.stickerView.updateSticker(sticker);
                    CollageActivity.stickerView.invalidate();
                }
            }

            @Override
            public void onStickerZoomFinished(Sticker sticker) {
            }

            @Override
            public void onStickerFlipped(Sticker sticker) {
            }
        });
    }

    /**
     * Installs the toolbar with an up arrow, which onOptionsItemSelected routes to onBackPressed.
     */
    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((TextView) toolbar.findViewById(R.id.txtToolbarTitle)).setText("Collage");
    }

    /**
     * Creates six tabs over a pager of empty fragments: 0 GRID, 1 ADJUST, 2 BG, 3 STICKER, 4 TEXT
     * and 5 RATIO. The pager only supplies the tabs. The click handler does all the work and uses
     * each tab's selected flag as its open or closed state.
     */
    private void setupBottomTabs() {
        ViewGroup viewGroup = (ViewGroup) findViewById(R.id.tabBottom);
        viewGroup.addView(LayoutInflater.from(this).inflate(R.layout.custom_tab_bottom_collage, viewGroup, false));
        CustomViewPager customViewPager = findViewById(R.id.viewPagerBottom);
        this.bottomTabs = findViewById(R.id.viewPagerBottomTab);
        customViewPager.setPagingEnabled(false);
        this.bottomTabs.setDividerColors(ContextCompat.getColor(this.activity, R.color.divider_color));
        final LayoutInflater inflater = LayoutInflater.from(this.bottomTabs.getContext());
        this.bottomTabs.setCustomTabView(new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup viewGroup, int i, PagerAdapter pagerAdapter) {
                View tab = inflater.inflate(R.layout.custom_tab_bottom_single_item_collage, viewGroup, false);
                ImageView imageView = tab.findViewById(R.id.img_collage);
                TextView textView = tab.findViewById(R.id.textView);
                String str;
                switch (i) {
                    case 0:
                        imageView.setImageDrawable(CollageActivity.this.getResources().getDrawable(R.drawable.ic_grid));
                        str = "GRID";
                        break;
                    case 1:
                        imageView.setImageDrawable(CollageActivity.this.getResources().getDrawable(R.drawable.ic_adjust));
                        str = "ADJUST";
                        break;
                    case 2:
                        imageView.setImageDrawable(CollageActivity.this.getResources().getDrawable(R.drawable.ic_bg));
                        str = "BG";
                        break;
                    case 3:
                        imageView.setImageDrawable(CollageActivity.this.getResources().getDrawable(R.drawable.ic_sticker));
                        str = "STICKER";
                        break;
                    case 4:
                        imageView.setImageDrawable(CollageActivity.this.getResources().getDrawable(R.drawable.ic_text));
                        str = "TEXT";
                        break;
                    case 5:
                        imageView.setImageDrawable(CollageActivity.this.getResources().getDrawable(R.drawable.ic_ratio));
                        str = "RATIO";
                        break;
                    default:
                        throw new IllegalStateException("Invalid position: " + i);
                }
                textView.setText(str);
                return tab;
            }
        });
        FragmentPagerItems pages = new FragmentPagerItems(this.activity);
        pages.add(FragmentPagerItem.of("Fragment_Empty", Fragment_Empty.class));
        pages.add(FragmentPagerItem.of("Fragment_Empty", Fragment_Empty.class));
        pages.add(FragmentPagerItem.of("Fragment_Empty", Fragment_Empty.class));
        pages.add(FragmentPagerItem.of("Fragment_Empty", Fragment_Empty.class));
        pages.add(FragmentPagerItem.of("Fragment_Empty", Fragment_Empty.class));
        pages.add(FragmentPagerItem.of("Fragment_Empty", Fragment_Empty.class));
        customViewPager.setAdapter(new FragmentPagerItemAdapter(getSupportFragmentManager(), pages));
        this.bottomTabs.setViewPager(customViewPager);
        this.bottomTabs.setSelected(false);
        this.bottomTabs.getTabAt(0).setSelected(false);
        this.bottomTabs.getTabAt(4).setSelected(false);
        // Branch order matters. A first tap on tabs 0, 1, 2, 3 or 5 opens that panel and sets its
        // flag, tab 3 has its own closing branch, and tab 4 always opens the text editor without
        // staying selected. A second tap on 0, 1, 2 or 5 reaches the last branch and hides
        // everything. Opening one tab does not clear another tab's flag, so after GRID and then
        // ADJUST, the next GRID tap takes the closing branch.
        this.bottomTabs.setOnTabClickListener(new SmartTabLayout.OnTabClickListener() {
            @Override
            public void onTabClicked(int i) {
                if (i == 5 && !CollageActivity.this.bottomTabs.getTabAt(i).isSelected()) {
                    CollageActivity.this.bottomTabs.getTabAt(i).setSelected(true);
                    // The arguments follow setPanelVisibility's order, so only the ratio list, the
                    // sixth argument, is shown here.
                    CollageActivity.this.setPanelVisibility(Constants.HIDDEN, Constants.HIDDEN, Constants.HIDDEN, Constants.HIDDEN, Constants.HIDDEN, Constants.SHOWN);
                    CollageActivity.this.controlNameText.setText("Ratio");
                    CollageActivity.this.controlLayer.startAnimation(CollageActivity.this.slideUpAnim);
                    CollageActivity.this.controlLayer.setVisibility(View.VISIBLE);
                    CollageActivity.this.stickerLayout.setVisibility(View.GONE);
                } else if (i == 1 && !CollageActivity.this.bottomTabs.getTabAt(i).isSelected()) {
                    CollageActivity.this.bottomTabs.getTabAt(i).setSelected(true);
                    CollageActivity.this.setPanelVisibility(Constants.HIDDEN, Constants.SHOWN, Constants.HIDDEN, Constants.HIDDEN, Constants.HIDDEN, Constants.HIDDEN);
                    CollageActivity.this.controlNameText.setText("Adjust");
                    CollageActivity.this.controlLayer.startAnimation(CollageActivity.this.slideUpAnim);
                    CollageActivity.this.controlLayer.setVisibility(View.VISIBLE);
                    CollageActivity.this.stickerLayout.setVisibility(View.GONE);
                } else if (i == 0 && !CollageActivity.this.bottomTabs.getTabAt(i).isSelected()) {
                    CollageActivity.this.bottomTabs.getTabAt(i).setSelected(true);
                    CollageActivity.this.setPanelVisibility(Constants.SHOWN, Constants.HIDDEN, Constants.HIDDEN, Constants.HIDDEN, Constants.HIDDEN, Constants.HIDDEN);
                    CollageActivity.this.controlNameText.setText("COLLAGE");
                    CollageActivity.this.controlLayer.startAnimation(CollageActivity.this.slideUpAnim);
                    CollageActivity.this.controlLayer.setVisibility(View.VISIBLE);
                    CollageActivity.this.stickerLayout.setVisibility(View.GONE);
                } else if (i == 3 && !CollageActivity.this.bottomTabs.getTabAt(i).isSelected()) {
                    CollageActivity.this.bottomTabs.getTabAt(i).setSelected(true);
                    CollageActivity.this.setPanelVisibility(Constants.HIDDEN, Constants.HIDDEN, Constants.HIDDEN, Constants.HIDDEN, Constants.HIDDEN, Constants.HIDDEN);
                    CollageActivity.this.stickerLayout.startAnimation(CollageActivity.this.slideUpAnim);
                    CollageActivity.this.stickerLayout.setVisibility(View.VISIBLE);
                } else if (i == 3 && CollageActivity.this.bottomTabs.getTabAt(i).isSelected()) {
                    CollageActivity.this.setPanelVisibility(Constants.HIDDEN, Constants.HIDDEN, Constants.HIDDEN, Constants.HIDDEN, Constants.HIDDEN, Constants.HIDDEN);
                    CollageActivity.this.stickerLayout.setVisibility(View.GONE);
                    CollageActivity.this.bottomTabs.getTabAt(i).setSelected(false);
                } else if (i == 2 && !CollageActivity.this.bottomTabs.getTabAt(i).isSelected()) {
                    CollageActivity.this.bottomTabs.getTabAt(i).setSelected(true);
                    // Backgrounds sit outside controlLayer, so this branch slides controlLayer
                    // away and shows backgroundsLayout in its place.
                    CollageActivity.this.setPanelVisibility(Constants.HIDDEN, Constants.HIDDEN, Constants.HIDDEN, Constants.HIDDEN, Constants.SHOWN, Constants.HIDDEN);
                    CollageActivity.this.controlLayer.startAnimation(CollageActivity.this.slideDownAnim);
                    CollageActivity.this.controlLayer.setVisibility(View.GONE);
                    CollageActivity.this.backgroundsLayout.startAnimation(CollageActivity.this.slideUpAnim);
                    CollageActivity.this.backgroundsLayout.setVisibility(View.VISIBLE);
                    CollageActivity.this.stickerLayout.setVisibility(View.GONE);
                } else if (i == 4) {
                    CollageActivity.this.bottomTabs.getTabAt(i).setSelected(false);
                    CollageActivity.this.setPanelVisibility(Constants.HIDDEN, Constants.HIDDEN, Constants.HIDDEN, Constants.HIDDEN, Constants.HIDDEN, Constants.HIDDEN);
                    CollageActivity.this.controlLayer.setVisibility(View.GONE);
                    CollageActivity.this.stickerLayout.setVisibility(View.GONE);
                    CollageActivity.this.textFullLayout.setVisibility(View.VISIBLE);
                    // Text input is prepared only until the first text sticker exists. After that
                    // the editor keeps its last contents. The selection is cleared on every tap,
                    // so applying from this tab adds a new text sticker.
                    if (!StickerView.isTextAdded) {
                        Fragment_Text.prepareTextInput(CollageActivity.this.textEdit, CollageActivity.this.activity);
                    }
                    CollageActivity.this.selectedSticker = null;
                } else if (i == 0 || i == 1 || i == 2 || i == 5) {
                    // A second tap on an already selected tab closes its panel
                    CollageActivity.this.setPanelVisibility(Constants.HIDDEN, Constants.HIDDEN, Constants.HIDDEN, Constants.HIDDEN, Constants.HIDDEN, Constants.HIDDEN);
                    CollageActivity.this.controlLayer.setVisibility(View.GONE);
                    CollageActivity.this.bottomTabs.getTabAt(i).setSelected(false);
                }
            }
        });
    }

    /**
     * Runs on the AsyncTask worker thread. A null path or a failed compression leaves that slot's
     * bitmap null, so imageBitmaps keeps one entry per slot.
     */
    private void loadAndCompressImages() {
        // GPUImage is created here on the worker thread, and onFilterSelected later reuses it on
        // the main thread.
        this.gpuImage = new GPUImage(this.activity);
        this.imageBitmaps = new ArrayList<>(this.imageCount);
        for (int i = 0; i < this.imageCount; i++) {
            this.imageBitmaps.add(null);
            try {
                if (this.selectedImagePaths.get(i) != null) {
                    // Quality 0 asks Compressor for its lowest JPEG quality. This keeps up to nine
                    // decoded images small at the cost of detail.
                    this.imageBitmaps.set(i, new Compressor(this).setCompressFormat(Bitmap.CompressFormat.JPEG).setQuality(0).compressToBitmap(new File(this.selectedImagePaths.get(i))));
                }
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    }

    /**
     * Loads one interstitial ad when the screen is created. When the ad closes, the share screen
     * opens with savedImagePath, so saveCollage sets that path before it shows the ad.
     */
    private void setupInterstitialAd() {
        this.interstitialAd = new InterstitialAd(this);
        this.interstitialAd.setAdUnitId(getResources().getString(R.string.admob_collage_save_interstitial_ads));
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice("YOUR_TEST_DEVICE_ID");
        builder.addTestDevice("");
        this.interstitialAd.loadAd(builder.build());
        this.interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                try {
                    Intent intent = new Intent(CollageActivity.this.activity, ShareActivity.class);
                    intent.putExtra(Const.KEY_IMAGE_PATH, CollageActivity.this.savedImagePath);
                    CollageActivity.this.startActivity(intent);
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
     * Asks for a single image. The result arrives in onActivityResult under code 259 and replaces
     * the image in slot selectedImage.
     */
    private void openImageSelection() {
        Intent intent = new Intent(this.activity, ImageSelectionActivity.class);
        intent.putExtra("noOfImage", "1");
        startActivityForResult(intent, 259);
    }

    /**
     * Requires imageBitmaps and selectedImagePaths to be filled for every slot and layoutId and
     * layoutType to be set. It adds the template to mainViewLayout, binds each slot's views
     * through the id arrays and stores each path as the view tag for drag swaps. It then applies
     * frame spacing, main padding and frame margin in that order, so the current slider values
     * win.
     */
    private void inflateCollageLayout() {
        this.collageView = getLayoutInflater().inflate(this.layoutId, this.mainViewLayout, false);
        this.mainViewLayout.addView(this.collageView);
        this.mainFrame = this.collageView.findViewById(R.id.mainFrame);
        this.imageRotations = new int[this.imageCount];
        this.collageImages = new PorterShapeImageView[this.imageCount];
        this.roundedFrames = new RoundedCornerLayout[this.imageCount];
        for (int i = 0; i < this.imageCount; i++) {
            this.imageRotations[i] = 0;
            this.collageImages[i] = (PorterShapeImageView) this.collageView.findViewById(this.addImageIds[i]);
            this.roundedFrames[i] = (RoundedCornerLayout) this.collageView.findViewById(this.frameIds[i]);
            this.roundedFrames[i].setCornerRadius(this.cornerRadius);
            // Color 0 is fully transparent, which lets mainFrame's background show around the
            // rounded images.
            this.roundedFrames[i].setBackgroundColor(0);
        }
        for (int i2 = 0; i2 < this.imageCount; i2++) {
            this.collageImages[i2].setImageBitmap(this.imageBitmaps.get(i2));
            this.collageImages[i2].setTag(this.selectedImagePaths.get(i2));
            this.collageImages[i2].setOnClickListener(this);
        }
        if (this.layoutType == 1) {
            this.frameLayoutParams = new LinearLayout.LayoutParams[this.imageCount];
            for (int i3 = 0; i3 < this.imageCount; i3++) {
                this.frameLayoutParams[i3] = (LinearLayout.LayoutParams) this.roundedFrames[i3].getLayoutParams();
            }
        } else {
            this.relativeFrames = new RelativeLayout[this.imageCount];
            for (int i4 = 0; i4 < this.imageCount; i4++) {
                this.relativeFrames[i4] = (RelativeLayout) this.collageView.findViewById(this.relativeIds[i4]);
            }
        }
        // Drag listeners are attached to the views of this template. Each inflation creates new
        // image views, so the listeners must be added again.
        setupDragListeners();
        applyFrameSpacing();
        setMainFramePadding(this.spacingValue);
        applyFrameMargin(this.paddingValue);
    }

    /**
     * Resets all three icons to the normal tint, then tints the first of spacing, radius and
     * padding whose argument equals View.VISIBLE. The same three values are then used as the
     * visibilities of the matching seek bars.
     */
    private void highlightAdjustTab(int spacingVisibility, int radiusVisibility, int paddingVisibility) {
        this.spacingIcon.setColorFilter(getResources().getColor(R.color.Collage_Normal_Color));
        this.radiusIcon.setColorFilter(getResources().getColor(R.color.Collage_Normal_Color));
        this.paddingIcon.setColorFilter(getResources().getColor(R.color.Collage_Normal_Color));
        if (spacingVisibility == View.VISIBLE) {
            this.spacingIcon.setColorFilter(getResources().getColor(R.color.Collage_Selected_Color));
        } else if (radiusVisibility == View.VISIBLE) {
            this.radiusIcon.setColorFilter(getResources().getColor(R.color.Collage_Selected_Color));
        } else if (paddingVisibility == View.VISIBLE) {
            this.paddingIcon.setColorFilter(getResources().getColor(R.color.Collage_Selected_Color));
        }
        this.spacingSeek.setVisibility(spacingVisibility);
        this.radiusSeek.setVisibility(radiusVisibility);
        this.paddingSeek.setVisibility(paddingVisibility);
    }

    /**
     * Sets the visibility of five control panels in one call. The fourth argument is not applied
     * to any view.
     */
    private void setPanelVisibility(int collageVisibility, int adjustVisibility, int filterVisibility, int ignored4,
            int backgroundsVisibility, int ratioVisibility) {
        this.collageRecycler.setVisibility(collageVisibility);
        this.adjustLayout.setVisibility(adjustVisibility);
        this.filterRecycler.setVisibility(filterVisibility);
        this.backgroundsLayout.setVisibility(backgroundsVisibility);
        this.ratioRecycler.setVisibility(ratioVisibility);
    }

    /**
     * Wraps the drawable in a DrawableSticker and adds it to the static stickerView, so it can be
     * called without an activity reference.
     */
    public static void addSticker(Drawable drawable) {
        stickerView.addSticker(new DrawableSticker(drawable));
    }

    /**
     * Searches the first imageCount paths in order and returns the first match. When no path
     * matches it returns 0, and when a path appears in more than one slot it always returns the
     * lowest of those indexes.
     */
    private int findImageIndex(String str) {
        for (int i = 0; i < this.imageCount; i++) {
            if (this.selectedImagePaths.get(i).equals(str)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Records the pack index and lists its files. Only when files exist does it build a new pager
     * adapter, keep four pages off screen and link the circle indicator to it. If listing fails,
     * the previous stickerFiles stay in place and are the ones checked.
     */
    private void loadStickerPack(int i) {
        this.stickerIndex = i;
        this.stickerDirectory = Constants.stickerList.get(i).getStickerDirectoryName();
        try {
            this.stickerFiles = DataBinder.findStickerFiles(this.stickerDirectory, getApplicationContext());
        } catch (IOException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        if (this.stickerFiles.size() > 0) {
            this.stickerPageAdapter = new FragmentPageAdapter(getSupportFragmentManager(), this.stickerFiles, getResources());
            this.stickerPager.setOffscreenPageLimit(4);
            this.stickerPager.setAdapter(this.stickerPageAdapter);
            this.stickerIndicator.setViewPager(this.stickerPager);
            this.stickerPageAdapter.registerDataSetObserver(this.stickerIndicator.getDataSetObserver());
        }
    }

    /**
     * Stores the value even before any template exists. mainFrame is null until the first
     * inflation, so the stored value is applied then by inflateCollageLayout.
     */
    private void setMainFramePadding(int i) {
        this.spacingValue = i;
        try {
            if (this.mainFrame != null) {
                this.mainFrame.setPadding(i, i, i, i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A long press starts a drag that carries the pressed view as its local state. Every frame
     * listens for drag events, and a drop on a different frame swaps the two images.
     */
    public void setupDragListeners() {
        for (int i = 0; i < this.collageImages.length; i++) {
            this.collageImages[i].setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    view.startDrag(ClipData.newPlainText("test", "drag:"), new MyDragShadowBuilder(view), view, 0);
                    return true;
                }
            });
            this.collageImages[i].setOnDragListener(new View.OnDragListener() {
                @Override
                public boolean onDrag(View view, DragEvent dragEvent) {
                    PorterShapeImageView porterShapeImageView;
                    try {
                        PorterShapeImageView draggedView = (PorterShapeImageView) dragEvent.getLocalState();
                        porterShapeImageView = (PorterShapeImageView) view;
                        switch (dragEvent.getAction()) {
                            case DragEvent.ACTION_DRAG_STARTED:
                                // Returning false for the dragged view itself means it receives no
                                // drop for this drag, so dropping a frame onto itself changes
                                // nothing.
                                if (draggedView != porterShapeImageView) {
                                    return true;
                                }
                                return false;
                            case DragEvent.ACTION_DRAG_LOCATION:
                                return true;
                            case DragEvent.ACTION_DROP:
                                // Swap the images, tags and backing lists of the two frames
                                String targetPath = porterShapeImageView.getTag().toString();
                                String sourcePath = draggedView.getTag().toString();
                                porterShapeImageView.setTag(sourcePath);
                                draggedView.setTag(targetPath);
                                // Indexes are looked up by path before the lists are swapped. With
                                // paths [a, b, c], dropping frame c onto frame a gives targetIndex
                                // 0 and sourceIndex 2, and both backing lists become [c, b, a] to
                                // match the views. If two slots hold the same path, both lookups
                                // return the lower index and the list swap has no effect.
                                int targetIndex = CollageActivity.this.findImageIndex(targetPath);
                                int sourceIndex = CollageActivity.this.findImageIndex(sourcePath);
                                Bitmap bitmap = ((BitmapDrawable) porterShapeImageView.getDrawable()).getBitmap();
                                porterShapeImageView.setImageBitmap(((BitmapDrawable) draggedView.getDrawable()).getBitmap());
                                draggedView.setImageBitmap(bitmap);
                                Collections.swap(CollageActivity.this.imageBitmaps, targetIndex, sourceIndex);
                                Collections.swap(CollageActivity.this.selectedImagePaths, targetIndex, sourceIndex);
                                return true;
                            case DragEvent.ACTION_DRAG_ENDED:
                                // DRAG_ENDED reaches each frame that accepted the drag. Each of
                                // them sets the dragged view's own bitmap again when the drop did
                                // not succeed.
                                porterShapeImageView = (PorterShapeImageView) dragEvent.getLocalState();
                                if (!dragEvent.getResult()) {
                                    porterShapeImageView.setImageBitmap(((BitmapDrawable) porterShapeImageView.getDrawable()).getBitmap());
                                }
                                return true;
                            case DragEvent.ACTION_DRAG_ENTERED:
                            case DragEvent.ACTION_DRAG_EXITED:
                                break;
                            default:
                                return false;
                        }
                    } catch (Exception e) {
                        Crashlytics.logException(e);
                        return false;
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Mirrors both the shown bitmap of slot selectedImage and its source entry in imageBitmaps, so
     * a later filter starts from the flipped image. The source entry must not be null.
     */
    public void flipSelectedHorizontal() {
        Drawable drawable = this.collageImages[this.selectedImage].getDrawable();
        if (flipDrawableHorizontal((BitmapDrawable) drawable.getCurrent()) != null) {
            this.collageImages[this.selectedImage].setImageBitmap(flipDrawableHorizontal((BitmapDrawable) drawable.getCurrent()));
        }
        this.imageBitmaps.set(this.selectedImage, flipBitmapHorizontal(this.imageBitmaps.get(this.selectedImage)));
    }

    /**
     * Flips the slot upside down. The shown bitmap is replaced only when the drawable holds a
     * bitmap, and the source in imageBitmaps is flipped as well so that filters stay in step.
     */
    public void flipSelectedVertical() {
        Drawable drawable = this.collageImages[this.selectedImage].getDrawable();
        if (flipDrawableHorizontal((BitmapDrawable) drawable.getCurrent()) != null) {
            this.collageImages[this.selectedImage].setImageBitmap(flipDrawableVertical((BitmapDrawable) drawable.getCurrent()));
        }
        this.imageBitmaps.set(this.selectedImage, flipBitmapVertical(this.imageBitmaps.get(this.selectedImage)));
    }

    /**
     * Reloads the background list with the same isDownload rule as loadAdapters and attaches a new
     * adapter, so downloaded patterns appear without restarting the screen.
     */
    public void refreshBackgrounds() {
        this.backgroundList.clear();
        ArrayList backgrounds = DataBinder.getBackgrounds(this.activity);
        for (int i = 0; i < backgrounds.size(); i++) {
            if (((Background) backgrounds.get(i)).isDownload()) {
                this.backgroundList.add((Background) backgrounds.get(i));
            }
        }
        this.backgroundAdapter = new BackgroundAdapter(this.activity, this.backgroundList);
        this.backgroundRecycler.setAdapter(this.backgroundAdapter);
    }

    /**
     * Hides the keyboard only when page 1 is showing, then closes the editor and returns the pager
     * to page 2.
     */
    public void hideTextEditor() {
        if (this.textPager.getCurrentItem() == 1) {
            Fragment_Text.hideKeyboard(this.inputMethodManager, this.textEdit);
        }
        this.textFullLayout.setVisibility(View.GONE);
        this.textPager.setCurrentItem(2, true);
    }

    /**
     * preScale(-1, 1) mirrors the bitmap across its vertical axis. createBitmap moves the result
     * back into view, so a 400x300 input gives a mirrored 400x300 bitmap.
     */
    public Bitmap flipBitmapHorizontal(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.preScale(-1.0f, 1.0f);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
    }

    /**
     * Returns null when the drawable holds no bitmap; otherwise it returns a new mirrored copy and
     * leaves the drawable unchanged.
     */
    public Bitmap flipDrawableHorizontal(BitmapDrawable bitmapDrawable) {
        Matrix matrix = new Matrix();
        matrix.preScale(-1.0f, 1.0f);
        Bitmap bitmap = bitmapDrawable.getBitmap();
        if (bitmap == null) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
    }

    @Override
    public void onFilterSelected(int i, boolean z) {
        this.filterIndex = i;
        this.gpuImage.setFilter(DataBinder.createFilterByIndex(this.activity, i));
        this.collageImages[this.selectedImage].setImageBitmap(this.gpuImage.getBitmapWithFilterApplied(this.imageBitmaps.get(this.selectedImage)));
    }

    /**
     * Clears all six tab flags and hides the panels before showing the quick bar for slot i. The
     * seven quick-bar buttons are bound again on each call, so they act on the slot tapped last.
     * The view argument is not read.
     */
    public void showImageOptions(View view, int i) {
        this.bottomTabs.getTabAt(0).setSelected(false);
        this.bottomTabs.getTabAt(1).setSelected(false);
        this.bottomTabs.getTabAt(2).setSelected(false);
        this.bottomTabs.getTabAt(3).setSelected(false);
        this.bottomTabs.getTabAt(4).setSelected(false);
        this.bottomTabs.getTabAt(5).setSelected(false);
        setPanelVisibility(Constants.HIDDEN, Constants.HIDDEN, Constants.HIDDEN, Constants.HIDDEN, Constants.HIDDEN, Constants.HIDDEN);
        this.controlLayer.setVisibility(View.GONE);
        this.stickerLayout.setVisibility(View.GONE);
        this.selectedImage = i;
        this.quickLayout.setVisibility(View.VISIBLE);
        final Animation loadAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_up);
        // A 30 ms duration makes the slide-up nearly instant.
        loadAnimation.setDuration(30);
        this.quickLayout.setAnimation(loadAnimation);
        this.quickLayout.animate();
        loadAnimation.start();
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
                // Each quick-bar action first closes the filter panel if it is open, so a stale
                // filter list is not left on screen.
                if (CollageActivity.this.filterRecycler.getVisibility() == View.VISIBLE) {
                    CollageActivity.this.setPanelVisibility(Constants.HIDDEN, Constants.HIDDEN, Constants.HIDDEN, Constants.HIDDEN, Constants.HIDDEN, Constants.HIDDEN);
                    CollageActivity.this.controlLayer.setVisibility(View.GONE);
                }
                CollageActivity.this.quickLayout.setVisibility(View.GONE);
                Animation loadAnimation = AnimationUtils.loadAnimation(CollageActivity.this.activity, R.anim.slide_down);
                loadAnimation.setDuration(30);
                CollageActivity.this.quickLayout.setAnimation(loadAnimation);
                CollageActivity.this.quickLayout.animate();
                loadAnimation.start();
            }
        });
        filterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CollageActivity.this.controlNameText.setText("Filter");
                // The Filter button toggles the control panel: it opens the filter list when the
                // panel is hidden and otherwise slides the whole panel away.
                if (CollageActivity.this.controlLayer.getVisibility() != View.VISIBLE) {
                    CollageActivity.this.setPanelVisibility(Constants.HIDDEN, Constants.HIDDEN, Constants.SHOWN, Constants.HIDDEN, Constants.HIDDEN, Constants.HIDDEN);
                    CollageActivity.this.controlLayer.startAnimation(CollageActivity.this.slideUpAnim);
                    CollageActivity.this.controlLayer.setVisibility(View.VISIBLE);
                    CollageActivity.this.stickerLayout.setVisibility(View.GONE);
                    return;
                }
                CollageActivity.this.setPanelVisibility(Constants.HIDDEN, Constants.HIDDEN, Constants.HIDDEN, Constants.HIDDEN, Constants.HIDDEN, Constants.HIDDEN);
                CollageActivity.this.controlLayer.startAnimation(CollageActivity.this.slideDownAnim);
                CollageActivity.this.controlLayer.setVisibility(View.GONE);
            }
        });
        replaceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CollageActivity.this.filterRecycler.getVisibility() == View.VISIBLE) {
                    CollageActivity.this.setPanelVisibility(Constants.HIDDEN, Constants.HIDDEN, Constants.HIDDEN, Constants.HIDDEN, Constants.HIDDEN, Constants.HIDDEN);
                    CollageActivity.this.controlLayer.setVisibility(View.GONE);
                }
                // The quick bar closes at once, and the replacement arrives later through
                // onActivityResult with code 259.
                CollageActivity.this.openImageSelection();
                CollageActivity.this.quickLayout.setVisibility(View.GONE);
            }
        });
        rotateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CollageActivity.this.filterRecycler.getVisibility() == View.VISIBLE) {
                    CollageActivity.this.setPanelVisibility(Constants.HIDDEN, Constants.HIDDEN, Constants.HIDDEN, Constants.HIDDEN, Constants.HIDDEN, Constants.HIDDEN);
                    CollageActivity.this.controlLayer.setVisibility(View.GONE);
                }
                // The shown bitmap is rotated by rotateDrawableBitmap and the source by
                // ImageOperation.rotateBitmap, which keeps the pair in step for filters.
                Drawable drawable = CollageActivity.this.collageImages[CollageActivity.this.selectedImage].getDrawable();
                if (CollageActivity.this.rotateDrawableBitmap((BitmapDrawable) drawable.getCurrent()) != null) {
                    CollageActivity.this.collageImages[CollageActivity.this.selectedImage].setImageBitmap(CollageActivity.this.rotateDrawableBitmap((BitmapDrawable) drawable.getCurrent()));
                }
                CollageActivity.this.imageBitmaps.set(CollageActivity.this.selectedImage, ImageOperation.rotateBitmap(CollageActivity.this.imageBitmaps.get(CollageActivity.this.selectedImage)));
            }
        });
        flipHorizontalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CollageActivity.this.filterRecycler.getVisibility() == View.VISIBLE) {
                    CollageActivity.this.setPanelVisibility(Constants.HIDDEN, Constants.HIDDEN, Constants.HIDDEN, Constants.HIDDEN, Constants.HIDDEN, Constants.HIDDEN);
                    CollageActivity.this.controlLayer.setVisibility(View.GONE);
                }
                CollageActivity.this.flipSelectedHorizontal();
            }
        });
        flipVerticalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CollageActivity.this.filterRecycler.getVisibility() == View.VISIBLE) {
                    CollageActivity.this.setPanelVisibility(Constants.HIDDEN, Constants.HIDDEN, Constants.HIDDEN, Constants.HIDDEN, Constants.HIDDEN, Constants.HIDDEN);
                    CollageActivity.this.controlLayer.setVisibility(View.GONE);
                }
                CollageActivity.this.flipSelectedVertical();
            }
        });
        cropLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CollageActivity.this.filterRecycler.getVisibility() == View.VISIBLE) {
                    CollageActivity.this.setPanelVisibility(Constants.HIDDEN, Constants.HIDDEN, Constants.HIDDEN, Constants.HIDDEN, Constants.HIDDEN, Constants.HIDDEN);
                    CollageActivity.this.controlLayer.setVisibility(View.GONE);
                }
                // Hands the shown bitmap, which may be filtered, to the crop screen through the
                // static cropBitmap. The result returns under request code 4.
                CollageActivity.cropBitmap = ((BitmapDrawable) CollageActivity.this.collageImages[CollageActivity.this.selectedImage].getDrawable().getCurrent()).getBitmap();
                Intent intent = new Intent(CollageActivity.this.getApplicationContext(), CropImageActivity.class);
                CollageActivity.this.startActivityForResult(intent, 4);
            }
        });
    }

    /**
     * Takes a view argument it does not read. It sizes the helper view viewBG to the editor, then
     * either updates selectedSticker or creates a new text sticker styled from Fragment_Text's
     * static settings. Empty text adds nothing, but an open editor is still closed.
     */
    public void addTextSticker(View view) {
        this.bottomTabs.getTabAt(4).setSelected(false);
        View textBackground = findViewById(R.id.viewBG);
        String text = this.textEdit.getText().toString();
        int measuredWidth = this.textEdit.getMeasuredWidth();
        int measuredHeight = this.textEdit.getMeasuredHeight();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textBackground.getLayoutParams();
        layoutParams.height = measuredHeight;
        layoutParams.width = measuredWidth;
        textBackground.setLayoutParams(layoutParams);
        textBackground.requestLayout();
        // Both the update branch and the create branch run only for non-empty text.
        if (!this.textEdit.getText().toString().equals("")) {
            if (this.selectedSticker != null) {
                this.selectedSticker.setText(text);
                this.selectedSticker.setTypeface(this.textEdit.getTypeface());
                this.selectedSticker.setTextColor(this.textEdit.getCurrentTextColor());
                Drawable stickerBackground = ContextCompat.getDrawable(this.activity, R.drawable.transparent_background);
                if (Fragment_Text.borderEnabled) {
                    BitmapDrawable bitmapDrawable;
                    if (Fragment_Text.borderMode == 0) {
                        Drawable strokeDrawable = this.activity.getResources().getDrawable(R.drawable.stroke_rect);
                        // LightingColorFilter multiplies by borderColor and then adds borderColor,
                        // which tints the stroke shape. The shape is drawn at its intrinsic size,
                        // forced to at least 1 by 1 when it has none, and is then scaled to the
                        // editor's measured size.
                        strokeDrawable.setColorFilter(new LightingColorFilter(Fragment_Text.borderColor, Fragment_Text.borderColor));
                        int intrinsicWidth = strokeDrawable.getIntrinsicWidth();
                        if (intrinsicWidth <= 0) {
                            intrinsicWidth = 1;
                        }
                        int intrinsicHeight = strokeDrawable.getIntrinsicHeight();
                        if (intrinsicHeight <= 0) {
                            intrinsicHeight = 1;
                        }
                        Bitmap createBitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(createBitmap);
                        strokeDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                        strokeDrawable.draw(canvas);
                        bitmapDrawable = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(createBitmap, measuredWidth, measuredHeight, true));
                    } else {
                        // Tiled pattern border rendered through the helper background view
                        Bitmap decodeResource = BitmapFactory.decodeResource(getResources(), Fragment_Text.borderColor);
                        BitmapDrawable patternDrawable = new BitmapDrawable(getResources(), decodeResource);
                        patternDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                        // In this mode borderColor is passed to decodeResource as a drawable
                        // resource id. The tiled pattern is set on viewBG, laid out at its current
                        // bounds and drawn into a bitmap of the editor's measured size.
                        textBackground.setBackgroundDrawable(patternDrawable);
                        Bitmap createBitmap2 = Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.ARGB_8888);
                        Canvas canvas2 = new Canvas(createBitmap2);
                        textBackground.layout(textBackground.getLeft(), textBackground.getTop(), textBackground.getRight(), textBackground.getBottom());
                        textBackground.draw(canvas2);
                        bitmapDrawable = new BitmapDrawable(getResources(), createBitmap2);
                    }
                    // borderOpacity is a percentage: 50 gives round(127.5) = 128 out of 255, and
                    // 100 gives 255.
                    bitmapDrawable.setAlpha(Math.round((((float) Fragment_Text.borderOpacity) / 100.0f) * 255.0f));
                    stickerBackground = bitmapDrawable;
                }
                // Without a border, the sticker keeps the transparent background drawable.
                this.selectedSticker.setDrawable(stickerBackground);
                // An edited sticker takes its shadow from Fragment_Text and its alpha from the
                // editor's paint, which onStickerClicked loaded from the sticker.
                this.selectedSticker.setShadowLayer(Fragment_Text.shadowDx, Fragment_Text.shadowDy, Fragment_Text.shadowRadius, Fragment_Text.shadowColor);
                this.selectedSticker.setTextAlpha(this.textEdit.getPaint().getAlpha());
                // resizeText runs last, after text and typeface are set, so the sticker's size
                // fits the new content.
                this.selectedSticker.resizeText();
            } else {
                Drawable stickerBackground = ContextCompat.getDrawable(this.activity, R.drawable.transparent_background);
                if (Fragment_Text.borderEnabled) {
                    BitmapDrawable bitmapDrawable;
                    if (Fragment_Text.borderMode == 0) {
                        Drawable strokeDrawable = this.activity.getResources().getDrawable(R.drawable.stroke_rect);
                        strokeDrawable.setColorFilter(new LightingColorFilter(Fragment_Text.borderColor, Fragment_Text.borderColor));
                        int intrinsicWidth = strokeDrawable.getIntrinsicWidth();
                        if (intrinsicWidth <= 0) {
                            intrinsicWidth = 1;
                        }
                        int intrinsicHeight = strokeDrawable.getIntrinsicHeight();
                        if (intrinsicHeight <= 0) {
                            intrinsicHeight = 1;
                        }
                        Bitmap createBitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(createBitmap);
                        strokeDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                        strokeDrawable.draw(canvas);
                        bitmapDrawable = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(createBitmap, measuredWidth, measuredHeight, true));
                    } else {
                        Bitmap decodeResource = BitmapFactory.decodeResource(getResources(), Fragment_Text.borderColor);
                        BitmapDrawable patternDrawable = new BitmapDrawable(getResources(), decodeResource);
                        patternDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                        textBackground.setBackgroundDrawable(patternDrawable);
                        Bitmap createBitmap2 = Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.ARGB_8888);
                        Canvas canvas2 = new Canvas(createBitmap2);
                        textBackground.layout(textBackground.getLeft(), textBackground.getTop(), textBackground.getRight(), textBackground.getBottom());
                        textBackground.draw(canvas2);
                        bitmapDrawable = new BitmapDrawable(getResources(), createBitmap2);
                    }
                    bitmapDrawable.setAlpha(Math.round((((float) Fragment_Text.borderOpacity) / 100.0f) * 255.0f));
                    stickerBackground = bitmapDrawable;
                }
                this.newTextSticker = new TextSticker(this.activity);
                this.newTextSticker.setDrawable(stickerBackground);
                this.newTextSticker.setText(text);
                // resizeText runs before addSticker so the sticker is added at a size that fits
                // its text.
                this.newTextSticker.resizeText();
                stickerView.addSticker(this.newTextSticker);
                // The new sticker becomes selectedSticker until the text tab is tapped again or
                // another text sticker is clicked.
                this.selectedSticker = this.newTextSticker;
                Typeface typeface = Fragment_Text.textTypeface;
                if (typeface != null) {
                    this.selectedSticker.setTypeface(typeface);
                }
                this.selectedSticker.setShadowLayer(Fragment_Text.shadowDx, Fragment_Text.shadowDy, Fragment_Text.shadowRadius, Fragment_Text.shadowColor);
                // The color is set only when textFillMode is 0. Other fill modes keep the
                // TextSticker's own color.
                if (Fragment_Text.textFillMode == 0) {
                    this.selectedSticker.setTextColor(Fragment_Text.textFillColor);
                }
                // textOpacity is also a percentage: 40 gives round(102.0) = 102, and 100 gives
                // 255.
                this.selectedSticker.setTextAlpha(Math.round((((float) Fragment_Text.textOpacity) / 100.0f) * 255.0f));
            }
            stickerView.invalidate();
            // With isTextAdded true, the TEXT tab stops preparing the editor input again.
            StickerView.isTextAdded = true;
            // viewBG goes back to wrap-content sizing so the next apply measures from the editor
            // again.
            textBackground.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            textBackground.requestLayout();
        }
        if (this.textFullLayout.getVisibility() == View.VISIBLE) {
            this.textFullLayout.setVisibility(View.GONE);
            Fragment_Text.hideKeyboard(this.inputMethodManager, this.textEdit);
            // The pager returns to page 2 without animation, the same page hideTextEditor uses.
            this.textPager.setCurrentItem(2);
        }
    }

    /**
     * preScale(1, -1) mirrors the bitmap across its horizontal axis. The output keeps the input's
     * width and height, and a null input is not accepted.
     */
    public Bitmap flipBitmapVertical(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.preScale(1.0f, -1.0f);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
    }

    /**
     * Returns null when the drawable holds no bitmap; otherwise it returns an upside-down copy.
     */
    public Bitmap flipDrawableVertical(BitmapDrawable bitmapDrawable) {
        Matrix matrix = new Matrix();
        matrix.preScale(1.0f, -1.0f);
        Bitmap bitmap = bitmapDrawable.getBitmap();
        if (bitmap == null) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
    }

    /**
     * postRotate(90) turns the image a quarter turn clockwise on screen and swaps width and
     * height, so 400x300 becomes 300x400. It returns null when the drawable holds no bitmap.
     */
    public Bitmap rotateDrawableBitmap(BitmapDrawable bitmapDrawable) {
        Matrix matrix = new Matrix();
        matrix.postRotate(90.0f);
        Bitmap bitmap = bitmapDrawable.getBitmap();
        if (bitmap == null) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
    }

    @Override
    public void onCollageSelected(int position) {
        this.mainViewLayout.removeAllViews();

        this.layoutId = this.collages.get(position).getLayout();
        this.layoutType = this.collages.get(position).getType();

        this.inflateCollageLayout();

        if (this.backgroundType == 1) {
            this.mainFrame.setBackgroundDrawable(this.backgroundDrawable);
        } else {
            this.mainFrame.setBackgroundColor(this.backgroundColor);
        }

        for (int i = 0; i < this.imageCount; i++) {
            this.roundedFrames[i].setCornerRadius(this.cornerRadius);
            this.roundedFrames[i].invalidate();
        }

        this.applyFrameMargin(this.paddingValue);
    }

    @Override
    public void onBackgroundSelected(int position) {
        if (position == 0) {
            this.subPatternLayout.setVisibility(View.VISIBLE);
            this.colorBackgroundLayout.startAnimation(this.slideUpAnim);
            this.colorBackgroundLayout.setVisibility(View.VISIBLE);
            this.backgroundLayout.startAnimation(this.slideDownAnim);
            this.backgroundLayout.setVisibility(View.INVISIBLE);
        } else if (position == 1) {
            this.subPatternLayout.setVisibility(View.VISIBLE);
            this.gradientBackgroundLayout.startAnimation(this.slideUpAnim);
            this.gradientBackgroundLayout.setVisibility(View.VISIBLE);
            this.colorBackgroundLayout.startAnimation(this.slideDownAnim);
            this.colorBackgroundLayout.setVisibility(View.GONE);
            this.backgroundLayout.setVisibility(View.INVISIBLE);
            this.backgroundLayout.startAnimation(this.slideDownAnim);
        } else {
            this.backgroundLayout.setVisibility(View.GONE);
            this.subPatternLayout.setVisibility(View.VISIBLE);
            this.subPatternRecycler.setVisibility(View.VISIBLE);
            this.subPatternRecycler.startAnimation(this.slideUpAnim);
            this.subPatternCategory = position;
            CollageActivity.this.new fetchSubBackground().execute(new Void[0]);
        }
    }

    /**
     * Stores the value, then applies it to each slot as margins for type 1 and as padding
     * otherwise. The null checks let it run before any template exists, in which case it only
     * records the value.
     */
    public void applyFrameMargin(int margin) {
        this.paddingValue = margin;
        for (int i2 = 0; i2 < this.imageCount; i2++) {
            if (this.layoutType == 1) {
                if (this.frameLayoutParams != null && this.roundedFrames != null) {
                    this.frameLayoutParams[i2].setMargins(margin, margin, margin, margin);
                    this.roundedFrames[i2].setLayoutParams(this.frameLayoutParams[i2]);
                }
            } else {
                if (this.relativeFrames != null) {
                    this.relativeFrames[i2].setPadding(margin, margin, margin, margin);
                }
            }
        }
    }

    /**
     * Sizes the capture area from the screen width alone, so it never exceeds that width. With a
     * 1080 px screen: 0 gives 1080x1080, 1 gives 864x1080, 2 gives 1080x864, 3 gives 810x1080, 4
     * gives 1080x810, 5 gives 607x1080 and 6 gives 1080x607. Any other position keeps the current
     * size but still reapplies it.
     */
    public void setCanvasRatio(int i) {
        switch (i) {
            case 0:
                this.captureLayoutParams.width = this.screenWidth;
                this.captureLayoutParams.height = this.screenWidth;
                break;
            case 1:
                this.captureLayoutParams.width = this.screenWidth * 4 / 5;
                this.captureLayoutParams.height = this.screenWidth;
                break;
            case 2:
                this.captureLayoutParams.width = this.screenWidth;
                this.captureLayoutParams.height = this.screenWidth * 4 / 5;
                break;
            case 3:
                this.captureLayoutParams.width = this.screenWidth * 3 / 4;
                this.captureLayoutParams.height = this.screenWidth;
                break;
            case 4:
                this.captureLayoutParams.width = this.screenWidth;
                this.captureLayoutParams.height = this.screenWidth * 3 / 4;
                break;
            case 5:
                this.captureLayoutParams.width = this.screenWidth * 9 / 16;
                this.captureLayoutParams.height = this.screenWidth;
                break;
            case 6:
                this.captureLayoutParams.width = this.screenWidth;
                this.captureLayoutParams.height = this.screenWidth * 9 / 16;
                break;
            default:
                break;
        }
        // captureLayoutParams is the object the layout already holds. Setting it again makes the
        // layout measure and lay out with the new size.
        this.captureLayout.setLayoutParams(this.captureLayoutParams);
        this.captureLayout.invalidate();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode != 4) {
            if (requestCode == 259) {
                // The path list is updated first. If compression then fails, the view, tag and
                // bitmap keep their previous values.
                this.selectedImagePaths.set(this.selectedImage, Constants.selectedImagePath);
                try {
                    Bitmap bitmap = new Compressor(this).setQuality(0).compressToBitmap(new File(this.selectedImagePaths.get(this.selectedImage)));
                    this.collageImages[this.selectedImage].setImageBitmap(bitmap);
                    this.imageRotations[this.selectedImage] = 0;
                    this.collageImages[this.selectedImage].setTag(this.selectedImagePaths.get(this.selectedImage));
                    this.imageBitmaps.set(this.selectedImage, bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }
            } else if (requestCode != 8) {
                if (requestCode == 9) {
                    // Rebuilds the sticker packs with the same rule as loadAdapters and shows pack
                    // 0 again, so newly downloaded packs appear.
                    Constants.stickerList.clear();
                    ArrayList stickers = DataBinder.getStickers();
                    for (int i3 = 0; i3 < stickers.size(); i3++) {
                        try {
                            if (DataBinder.findStickerFiles(((StickerData) stickers.get(i3)).getStickerDirectoryName(), this.activity).size() > 0) {
                                Constants.stickerList.add((StickerData) stickers.get(i3));
                            }
                        } catch (IOException e2) {
                            e2.printStackTrace();
                        }
                    }
                    this.stickerAdapter = new StickerAdapter(this.activity, Constants.stickerList);
                    this.stickerRecycler.setAdapter(this.stickerAdapter);
                    this.loadStickerPack(0);
                }
            } else {
                // After a pattern download, backgroundType is set to 1 and the list is reloaded.
                this.backgroundType = 1;
                this.refreshBackgrounds();
            }
        } else if (CollageActivity.cropBitmap != null) {
            // Whatever bitmap cropBitmap holds when code 4 returns replaces both the shown and the
            // source bitmap, so later filters start from the cropped image.
            this.collageImages[this.selectedImage].setImageBitmap(cropBitmap);
            this.imageRotations[this.selectedImage] = 0;
            this.imageBitmaps.set(this.selectedImage, CollageActivity.cropBitmap);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (this.stickerLayout.getVisibility() == View.VISIBLE) {
            this.stickerLayout.startAnimation(this.slideDownAnim);
            this.stickerLayout.setVisibility(View.GONE);
        } else if (this.controlLayer.getVisibility() == View.VISIBLE) {
            this.bottomTabs.getTabAt(0).setSelected(false);
            this.bottomTabs.getTabAt(1).setSelected(false);
            this.bottomTabs.getTabAt(2).setSelected(false);
            this.bottomTabs.getTabAt(3).setSelected(false);
            this.bottomTabs.getTabAt(4).setSelected(false);
            this.bottomTabs.getTabAt(5).setSelected(false);
            this.controlLayer.startAnimation(this.slideDownAnim);
            // INVISIBLE hides the panel but keeps its space in the layout, unlike the GONE used by
            // the tab handler.
            this.controlLayer.setVisibility(View.INVISIBLE);
        } else if (this.textFullLayout.getVisibility() == View.VISIBLE) {
            this.bottomTabs.getTabAt(4).setSelected(false);
            hideTextEditor();
        } else if (this.backgroundsLayout.getVisibility() == View.VISIBLE) {
            this.bottomTabs.getTabAt(2).setSelected(false);
            this.backgroundsLayout.startAnimation(this.slideDownAnim);
            this.backgroundsLayout.setVisibility(View.GONE);
        } else if (this.quickLayout.getVisibility() == View.VISIBLE) {
            this.quickLayout.startAnimation(this.slideDownAnim);
            this.quickLayout.setVisibility(View.GONE);
        } else if (this.imageSaved) {
            finish();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
            builder.setTitle(getResources().getString(R.string.alert_Title_text));
            builder.setMessage(getResources().getString(R.string.alert_Supporting_text));
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    CollageActivity.this.finish();
                }
            });
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            builder.setNeutralButton("Save", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    // Save dismisses the dialog and saves, but it does not finish the screen, so
                    // the user stays to share or keep editing.
                    CollageActivity.this.saveCollage();
                }
            });
            builder.setCancelable(false);
            builder.show();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image_add1:
                showImageOptions(view, 0);
                return;
            case R.id.image_add2:
                showImageOptions(view, 1);
                return;
            case R.id.image_add3:
                showImageOptions(view, 2);
                return;
            case R.id.image_add4:
                showImageOptions(view, 3);
                return;
            case R.id.image_add5:
                showImageOptions(view, 4);
                return;
            case R.id.image_add6:
                showImageOptions(view, 5);
                return;
            case R.id.image_add7:
                showImageOptions(view, 6);
                return;
            case R.id.image_add8:
                showImageOptions(view, 7);
                return;
            case R.id.image_add9:
                showImageOptions(view, 8);
                return;
            case R.id.llAdjustPadding:
                highlightAdjustTab(Constants.HIDDEN, Constants.HIDDEN, Constants.SHOWN);
                this.paddingLabel.setTextColor(getResources().getColor(R.color.Footer_Font_Color));
                this.radiusLabel.setTextColor(getResources().getColor(R.color.Footer_Font_Color));
                this.spacingLabel.setTextColor(getResources().getColor(R.color.footer_hover_text_color));
                break;
            case R.id.llAdjustRadius:
                highlightAdjustTab(Constants.HIDDEN, Constants.SHOWN, Constants.HIDDEN);
                this.paddingLabel.setTextColor(getResources().getColor(R.color.Footer_Font_Color));
                this.radiusLabel.setTextColor(getResources().getColor(R.color.footer_hover_text_color));
                this.spacingLabel.setTextColor(getResources().getColor(R.color.Footer_Font_Color));
                break;
            case R.id.llAdjustSpacing:
                highlightAdjustTab(Constants.SHOWN, Constants.HIDDEN, Constants.HIDDEN);
                this.paddingLabel.setTextColor(getResources().getColor(R.color.footer_hover_text_color));
                this.radiusLabel.setTextColor(getResources().getColor(R.color.Footer_Font_Color));
                this.spacingLabel.setTextColor(getResources().getColor(R.color.Footer_Font_Color));
                break;
            case R.id.llDone:
                // Done slides the control panel away without clearing any tab flags.
                this.controlLayer.startAnimation(this.slideDownAnim);
                this.controlLayer.setVisibility(View.INVISIBLE);
                this.stickerLayout.setVisibility(View.GONE);
                break;
            case R.id.llDownloadMore:
                startActivityForResult(new Intent(this.activity, ActivityPatternImageSelection.class), 8);
                break;
            case R.id.llDownloadMoreSticker:
                startActivityForResult(new Intent(this.activity, StickerDownloadActivity.class), 9);
                break;
            case R.id.llback1:
                // Return from a background sub-panel to the background category list
                if (this.colorBackgroundLayout.getVisibility() == View.VISIBLE) {
                    this.subPatternLayout.setVisibility(View.GONE);
                    this.colorBackgroundLayout.startAnimation(this.slideDownAnim);
                    this.colorBackgroundLayout.setVisibility(View.GONE);
                } else if (this.subPatternRecycler.getVisibility() == View.VISIBLE) {
                    this.subPatternLayout.setVisibility(View.GONE);
                    this.subPatternRecycler.startAnimation(this.slideDownAnim);
                    this.subPatternRecycler.setVisibility(View.GONE);
                } else if (this.gradientBackgroundLayout.getVisibility() == View.VISIBLE) {
                    this.subPatternLayout.setVisibility(View.GONE);
                    this.gradientBackgroundLayout.startAnimation(this.slideDownAnim);
                    this.gradientBackgroundLayout.setVisibility(View.GONE);
                } else {
                    return;
                }
                this.backgroundLayout.startAnimation(this.slideUpAnim);
                this.backgroundLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_collage);
        this.assetManager = getAssets();
        setupToolbar();
        findViews();
        waitDialog = new SpotsDialog(this, "Please Wait Create Grid...", R.style.Custom);

        adsDialog = new SpotsDialog(this, "Showing ADS...", R.style.Custom);

        new AsyncLoadImages().execute(new Void[0]);
        loadAdapters();
        setupListeners();
        setupBottomTabs();
        StickerView.isTextAdded = false;
        setupTextSticker();

        setupInterstitialAd();
    }

    @Override
    protected void onDestroy() {
        System.gc();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only the up arrow is handled, and it follows the same closing order as the back button.
        if (menuItem.getItemId() != android.R.id.home) {
            return false;
        }
        onBackPressed();
        return true;
    }

    @Override
    protected void onPause() {
        // The keyboard is hidden only while the editor is open on page 1.
        if (this.textFullLayout.getVisibility() == View.VISIBLE && this.textPager.getCurrentItem() == 1) {
            Fragment_Text.hideKeyboard(this.inputMethodManager, this.textEdit);
        }
        super.onPause();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()) {
            case R.id.sbPadding:
                this.paddingValue = progress;
                this.applyFrameMargin(this.paddingValue);
                break;
            case R.id.sbRadius:
                this.cornerRadius = progress;
                for (int i2 = 0; i2 < this.imageCount; i2++) {
                    if (this.roundedFrames != null) {
                        this.roundedFrames[i2].setCornerRadius(this.cornerRadius);
                        this.roundedFrames[i2].invalidate();
                    }
                }
                break;
            case R.id.sbSpacing:
                this.spacingValue = progress;
                this.setMainFramePadding(this.spacingValue);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        // The keyboard is shown again only while the editor is open on page 1.
        if (this.textFullLayout.getVisibility() == View.VISIBLE && this.textPager.getCurrentItem() == 1) {
            Fragment_Text.showKeyboard(this.inputMethodManager, this.textEdit);
        }
        super.onResume();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning false leaves the event unconsumed, so normal touch handling goes on.
        return false;
    }

    /**
     * Locks the sticker view during capture, renders captureLayout through its drawing cache,
     * rescales the image, saves it and opens sharing either directly or after the ad. It then
     * unlocks the stickers and shows a confirmation.
     */
    public void saveCollage() {
        // The flag is set before the capture. Unless saving fails, any later back press therefore
        // finishes without the exit dialog.
        this.imageSaved = true;
        try {
            if (!stickerView.isLocked()) {
                stickerView.setLocked(true);
            }
            this.captureLayout.setDrawingCacheEnabled(true);
            Bitmap drawingCache = this.captureLayout.getDrawingCache();
            float aspectRatio = ((float) drawingCache.getWidth()) / ((float) drawingCache.getHeight());
            int targetHeight;
            int targetWidth = 1000;
            // Scale the capture so that its smaller side is at least 1000 pixels
            if (drawingCache.getWidth() >= 1000) {
                targetWidth = drawingCache.getWidth();
                targetHeight = drawingCache.getHeight();
            } else if (drawingCache.getWidth() < drawingCache.getHeight()) {
                targetWidth = Math.round(1000.0f * aspectRatio);
                targetHeight = 1000;
            } else {
                // A capture that is at least as wide as it is tall but under 1000 wide gets width
                // 1000. For example, 720x540 has aspect 1.333 and becomes 1000x750.
                targetHeight = Math.round(1000.0f / aspectRatio);
            }
            Matrix matrix = new Matrix();
            // The scale factors are the target size over the cache size, such as 1000/720 and
            // 750/540 for the 720x540 case. Factors of 1 leave the capture as it is.
            matrix.postScale(((float) targetWidth) / ((float) drawingCache.getWidth()), ((float) targetHeight) / ((float) drawingCache.getHeight()));
            Bitmap scaledBitmap = Bitmap.createBitmap(drawingCache, 0, 0, drawingCache.getWidth(), drawingCache.getHeight(), matrix, true);
            this.savedImagePath = ImageOperation.saveImage(this.activity, scaledBitmap, getResources().getString(R.string.save_image_name_1));
            // A null path becomes an exception, so the catch block resets the save state.
            if (this.savedImagePath == null) {
                throw new IOException("Collage not saved");
            }
            // Without a loaded ad, sharing opens now. Otherwise the ad listener opens it when the
            // ad closes.
            if (this.interstitialAd == null || !this.interstitialAd.isLoaded()) {
                try {
                    Intent intent = new Intent(this.activity, ShareActivity.class);
                    intent.putExtra(Const.KEY_IMAGE_PATH, this.savedImagePath);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }
            } else {
                showInterstitialAd();
            }
            if (stickerView.isLocked()) {
                stickerView.setLocked(false);
            }
            Toast.makeText(this.activity, "Image Saved Successfully", Toast.LENGTH_SHORT).show();
        } catch (Exception e2) {
            e2.printStackTrace();
            Crashlytics.logException(e2);
            // Nothing was saved: back asks again, and the stickers can be edited again.
            this.imageSaved = false;
            stickerView.setLocked(false);
        }
    }

    /**
     * The waiting dialog shows for 1000 ms before interstitialAd.show() runs.
     */
    public void showInterstitialAd() {
        if (this.interstitialAd != null && this.interstitialAd.isLoaded()) {
            this.adsDialog.show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Constants.dismissDialog(CollageActivity.this.adsDialog);
                    CollageActivity.this.interstitialAd.show();
                }
            }, 1000);
        }
    }

    /**
     * Lists sticker packs by their icons. Tapping a pack marks it, loads it into the pager and
     * redraws the list to move the border. selectedPosition is kept as a string, parsed on every
     * bind, and starts at 0 to match loadStickerPack(0).
     */
    public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.ViewHolder> {
        Context context;
        String selectedPosition = "0";
        ArrayList<StickerData> stickers;

        public class ViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout borderLayout;
            ImageView stickerImage;

            public ViewHolder(View view) {
                super(view);
                this.stickerImage = view.findViewById(R.id.sticker_img);
                this.borderLayout = view.findViewById(R.id.border);
            }
        }

        @Override
        public int getItemCount() {
            return this.stickers.size();
        }

        public StickerAdapter(Context context, ArrayList<StickerData> arrayList) {
            this.stickers = arrayList;
            this.context = context;
        }

        @Override
        public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
            // Glide loads the pack icon from its resource id and shows a placeholder until the
            // icon is ready.
            DrawableRequestBuilder request = Glide.with(CollageActivity.this).load(Integer.valueOf(((StickerData) this.stickers.get(i)).getStickerIcon()));
            request.placeholder(R.drawable.placeholder);
            request.into(viewHolder.stickerImage);
            viewHolder.borderLayout.setVisibility(i == Integer.parseInt(this.selectedPosition) ? View.VISIBLE : View.INVISIBLE);
            viewHolder.stickerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener uses the position captured at bind time, which is also the
                    // index passed to loadStickerPack.
                    StickerAdapter.this.selectedPosition = String.valueOf(i);
                    CollageActivity.this.loadStickerPack(i);
                    StickerAdapter.this.notifyDataSetChanged();
                }
            });
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new ViewHolder(LayoutInflater.from(this.context).inflate(R.layout.adapter_sticker, viewGroup, false));
        }
    }

    /**
     * Shows a wait dialog that cannot be cancelled, compresses the images on the worker thread,
     * then on the main thread fetches the templates for imageCount, lists them and inflates
     * template 0. DataBinder.getCollages must return at least one entry, because entry 0 is read.
     */
    private class AsyncLoadImages extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            CollageActivity.this.waitDialog.setCanceledOnTouchOutside(false);
            CollageActivity.this.waitDialog.setCancelable(false);
            CollageActivity.this.waitDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voidArr) {
            CollageActivity.this.loadAndCompressImages();
            return null;
        }

        @Override
        protected void onPostExecute(Void voidR) {
            super.onPostExecute(voidR);
            CollageActivity.this.collages.clear();
            CollageActivity.this.collages = DataBinder.getCollages(CollageActivity.this.imageCount);
            CollageActivity.this.collageAdapter = new CollageAdapter(CollageActivity.this.activity, CollageActivity.this.collages);
            CollageActivity.this.collageRecycler.setAdapter(CollageActivity.this.collageAdapter);
            CollageActivity.this.layoutId = CollageActivity.this.collages.get(0).getLayout();
            CollageActivity.this.layoutType = CollageActivity.this.collages.get(0).getType();
            CollageActivity.this.inflateCollageLayout();
            Constants.dismissDialog(CollageActivity.this.waitDialog);
        }
    }

    /**
     * Lists the pattern image files for the category at subPatternCategory off the main thread and
     * then shows them in subPatternRecycler.
     */
    public class fetchSubBackground extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            // The list is cleared on the main thread before the worker assigns a new one.
            CollageActivity.this.subPatternFiles.clear();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voidArr) {
            CollageActivity.this.subPatternNames.clear();
            try {
                // If listing fails, the list stays empty after the earlier clear, and an empty
                // adapter is shown.
                CollageActivity.this.subPatternFiles = DataBinder.findPatternImages(CollageActivity.this.backgroundList.get(CollageActivity.this.subPatternCategory).getTitle(), CollageActivity.this.activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Names are collected only when fewer files exist than the count stored under "b_"
            // followed by the category title.
            if (CollageActivity.this.subPatternFiles.size() < Integer.parseInt(SharedPref.getString(CollageActivity.this.activity, "b_" + ((Background) CollageActivity.this.backgroundList.get(CollageActivity.this.subPatternCategory)).getTitle()))) {
                for (String str : CollageActivity.this.subPatternFiles) {
                    CollageActivity.this.subPatternNames.add(str.substring(str.lastIndexOf("/") + 1));
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void voidR) {
            // The adapter is created on the main thread from the list the worker assigned.
            CollageActivity.this.subPatternAdapter = new SubPatternAdapter(CollageActivity.this.activity, CollageActivity.this.subPatternFiles);
            CollageActivity.this.subPatternRecycler.setAdapter(CollageActivity.this.subPatternAdapter);
            super.onPostExecute(voidR);
        }
    }
}
