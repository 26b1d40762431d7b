package torsano.photoeditor.photo.collage.maker.grid.activity.mirror;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.mylib.stickerview.DrawableSticker;
import com.app.mylib.stickerview.StickerView;
import com.app.mylib.util.Const;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.crashlytics.android.Crashlytics;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

import torsano.photoeditor.photo.collage.maker.grid.R;
import torsano.photoeditor.photo.collage.maker.grid.activity.ShareActivity;
import torsano.photoeditor.photo.collage.maker.grid.adapter.MirrorAdapter;
import torsano.photoeditor.photo.collage.maker.grid.adapter.ThreeDEffectAdapter;
import torsano.photoeditor.photo.collage.maker.grid.model.Mirror;
import torsano.photoeditor.photo.collage.maker.grid.model.StickerData;
import torsano.photoeditor.photo.collage.maker.grid.model.ThreeDEffect;
import torsano.photoeditor.photo.collage.maker.grid.pager.FragmentPageAdapter;
import torsano.photoeditor.photo.collage.maker.grid.utils.Constants;
import torsano.photoeditor.photo.collage.maker.grid.utils.DataBinder;
import torsano.photoeditor.photo.collage.maker.grid.utils.ImageOperation;

/**
 * Mirrors the photo picked in mirror/ImageSelectionActivity (Constants.selectedImagePath) into 2
 * or 4 panes, or applies a 3D effect, adds stickers, then saves it and opens ShareActivity.
 */
public class MirrorActivity extends AppCompatActivity
        implements View.OnClickListener, MirrorAdapter.MirrorCallback, ThreeDEffectAdapter.ThreeDCallback {
    /**
     * Per mirror mode (Mirror.getPosition()): the pane whose own part of the photo is kept, where
     * the pane count means the whole photo; 10 more mirrors every pane once more, so the part's
     * outer edges meet at the seams.
     */
    static final int[] MIRROR_PARTS = {0, 1, 2, 0, 1, 0, 1, 2, 3, 10, 10, 11, 11, 10, 11, 12, 13, 2, 12, 4, 14};
    /**
     * Static: onCreate stores each new instance's sticker view here, and addDrawableSticker adds to
     * whichever was stored last.
     */
    public static StickerView stickerView;
    Activity activity = this;
    Bitmap sourceBitmap;
    ImageView mirrorImage;
    RelativeLayout captureLayout;
    ViewGroup.LayoutParams captureLayoutParams;
    int screenWidth;
    RecyclerView mirrorRecycler;
    RecyclerView threeDRecycler;
    LinearLayout stickerLayout;
    Animation slideUpAnim;
    ArrayList<Mirror> mirrors = new ArrayList();
    ArrayList<ThreeDEffect> threeDEffects = new ArrayList();
    /**
     * The 3D effect shown, or -1 while a mirror mode is shown.
     */
    int threeDPosition = -1;
    boolean threeDFlipped = false;
    RecyclerView stickerRecycler;
    ViewPager stickerPager;
    CircleIndicator stickerIndicator;
    StickerAdapter stickerAdapter;
    FragmentPageAdapter stickerPageAdapter;
    ArrayList<StickerData> stickerList = new ArrayList();
    ArrayList<String> stickerFiles = new ArrayList();
    String savedImagePath = "";

    public static void addDrawableSticker(Drawable drawable) {
        stickerView.addSticker(new DrawableSticker(drawable));
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_mirror);
        setupToolbar();
        findViews();
        loadAdapters();
        try {
            this.sourceBitmap = new Compressor(this).compressToBitmap(new File(Constants.selectedImagePath));
        } catch (IOException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        // The capture area takes the screen width and the photo's aspect ratio.
        this.captureLayoutParams.width = this.screenWidth;
        this.captureLayoutParams.height = this.screenWidth * this.sourceBitmap.getHeight() / this.sourceBitmap.getWidth();
        this.captureLayout.setLayoutParams(this.captureLayoutParams);
        // The mirror list starts with its first row selected, so that mode is shown first.
        onMirrorSelected(0);
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        ((TextView) toolbar.findViewById(R.id.txtToolbarTitle)).setText("Mirror");
    }

    private void findViews() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.screenWidth = displayMetrics.widthPixels;
        this.slideUpAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
        this.mirrorImage = findViewById(R.id.imgMirror);
        this.captureLayout = findViewById(R.id.captureLayout);
        this.captureLayoutParams = this.captureLayout.getLayoutParams();
        stickerView = findViewById(R.id.stickerView);
        stickerView.setLocked(false);
        stickerView.setConstrained(true);
        this.mirrorRecycler = findViewById(R.id.rvMirror);
        this.threeDRecycler = findViewById(R.id.rv3D);
        this.stickerLayout = findViewById(R.id.llSticker);
        this.stickerRecycler = findViewById(R.id.rvStickers);
        this.stickerPager = findViewById(R.id.stickerPager);
        this.stickerIndicator = findViewById(R.id.indicator);
        this.mirrorRecycler.setLayoutManager(new LinearLayoutManager(this.activity, 0, false));
        this.threeDRecycler.setLayoutManager(new LinearLayoutManager(this.activity, 0, false));
        this.stickerRecycler.setLayoutManager(new LinearLayoutManager(this.activity, 0, false));
        findViewById(R.id.txtMirror).setOnClickListener(this);
        findViewById(R.id.txt3D).setOnClickListener(this);
        findViewById(R.id.txtSticker).setOnClickListener(this);
        findViewById(R.id.btnSave).setOnClickListener(this);
    }

    /**
     * Only sticker packs whose files are on disk are offered, as in CollageActivity.
     */
    private void loadAdapters() {
        this.mirrors = DataBinder.getMirrors();
        this.mirrorRecycler.setAdapter(new MirrorAdapter(this.activity, this.mirrors));
        this.threeDEffects = DataBinder.getThreeDEffects();
        this.threeDRecycler.setAdapter(new ThreeDEffectAdapter(this.activity, this.threeDEffects));
        ArrayList<StickerData> stickers = DataBinder.getStickers();
        for (int i = 0; i < stickers.size(); i++) {
            try {
                if (DataBinder.findStickerFiles(stickers.get(i).getStickerDirectoryName(), this.activity).size() > 0) {
                    this.stickerList.add(stickers.get(i));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        this.stickerAdapter = new StickerAdapter(this.activity, this.stickerList);
        this.stickerRecycler.setAdapter(this.stickerAdapter);
        if (this.stickerList.size() > 0) {
            loadStickerPack(0);
        }
    }

    private void loadStickerPack(int i) {
        try {
            this.stickerFiles = DataBinder.findStickerFiles(this.stickerList.get(i).getStickerDirectoryName(), getApplicationContext());
        } catch (IOException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        this.stickerPageAdapter = new FragmentPageAdapter(getSupportFragmentManager(), this.stickerFiles, getResources());
        this.stickerPager.setAdapter(this.stickerPageAdapter);
        this.stickerIndicator.setViewPager(this.stickerPager);
        this.stickerPageAdapter.registerDataSetObserver(this.stickerIndicator.getDataSetObserver());
    }

    /**
     * Cuts the frame into cols x rows panes. Each pane shows the kept part (pane sourcePane of the
     * photo, or the whole photo when sourcePane is the pane count) mirrored across every seam
     * between that pane and the source pane; swap mirrors each pane once more.
     */
    private Bitmap createPanes(Bitmap bitmap, int cols, int rows, int sourcePane, boolean swap) {
        int paneWidth = bitmap.getWidth() / cols;
        int paneHeight = bitmap.getHeight() / rows;
        Bitmap result = Bitmap.createBitmap(paneWidth * cols, paneHeight * rows, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Bitmap part = bitmap;
        int sourceCol = 0;
        int sourceRow = 0;
        if (sourcePane < cols * rows) {
            sourceCol = sourcePane % cols;
            sourceRow = sourcePane / cols;
            part = Bitmap.createBitmap(bitmap, sourceCol * paneWidth, sourceRow * paneHeight, paneWidth, paneHeight);
        }
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < cols; col++) {
                Rect pane = new Rect(col * paneWidth, row * paneHeight, (col + 1) * paneWidth, (row + 1) * paneHeight);
                boolean flipX = cols == 2 && (col != sourceCol) != swap;
                boolean flipY = rows == 2 && (row != sourceRow) != swap;
                canvas.save();
                canvas.scale(flipX ? -1 : 1, flipY ? -1 : 1, pane.exactCenterX(), pane.exactCenterY());
                canvas.drawBitmap(part, null, pane, paint);
                canvas.restore();
            }
        }
        return result;
    }

    /**
     * dimen gives the pane count; 2 panes sit side by side for orientation 0 and one above the
     * other for orientation 1.
     */
    @Override
    public void onMirrorSelected(int position) {
        Mirror mirror = this.mirrors.get(position);
        int part = MIRROR_PARTS[mirror.getPosition()];
        int cols = mirror.getDimen() == 4 || mirror.getOrientation() == 0 ? 2 : 1;
        this.threeDPosition = -1;
        this.mirrorImage.setImageBitmap(createPanes(this.sourceBitmap, cols, mirror.getDimen() / cols, part % 10, part >= 10));
    }

    /**
     * A tap on the effect shown flips it: the background is then mirrored from the photo's other
     * side and the shape turns around.
     */
    @Override
    public void onThreeDEffectSelected(int position) {
        this.threeDFlipped = position == this.threeDPosition && !this.threeDFlipped;
        this.threeDPosition = position;
        this.mirrorImage.setImageBitmap(createThreeDEffect(this.threeDEffects.get(position), this.threeDFlipped));
    }

    /**
     * Works at the effect's width: the photo mirrored into dimen panes (side by side, or 2 x 2) as
     * background, and over it the unmirrored photo cut out by the effect's shape.
     */
    private Bitmap createThreeDEffect(ThreeDEffect effect, boolean flipped) {
        int width = effect.getWidth();
        Bitmap photo = Bitmap.createScaledBitmap(this.sourceBitmap, width, width * this.sourceBitmap.getHeight() / this.sourceBitmap.getWidth(), true);
        Bitmap result = createPanes(photo, 2, effect.getDimen() / 2, flipped ? 1 : 0, false);
        Bitmap shape = Bitmap.createBitmap(result.getWidth(), result.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shape);
        canvas.save();
        canvas.scale(flipped ? -1 : 1, 1, shape.getWidth() / 2f, 0);
        canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), effect.getShape()), null, new Rect(0, 0, shape.getWidth(), shape.getHeight()), null);
        canvas.restore();
        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(photo, 0, 0, paint);
        new Canvas(result).drawBitmap(shape, 0, 0, null);
        return result;
    }

    /**
     * Shows one list and hides the others; a tap on the tab of the open list closes it.
     */
    private void showPanel(View panel) {
        int visibility = panel.getVisibility();
        this.mirrorRecycler.setVisibility(View.GONE);
        this.threeDRecycler.setVisibility(View.GONE);
        this.stickerLayout.setVisibility(View.GONE);
        if (visibility != View.VISIBLE) {
            panel.startAnimation(this.slideUpAnim);
            panel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txtMirror:
                showPanel(this.mirrorRecycler);
                break;
            case R.id.txt3D:
                showPanel(this.threeDRecycler);
                break;
            case R.id.txtSticker:
                showPanel(this.stickerLayout);
                break;
            case R.id.btnSave:
                saveImage();
                break;
        }
    }

    /**
     * Draws the picture and its stickers into a JPEG, then opens ShareActivity with its path.
     */
    public void saveImage() {
        try {
            stickerView.setLocked(true);
            Bitmap bitmap = Bitmap.createBitmap(this.captureLayout.getWidth(), this.captureLayout.getHeight(), Bitmap.Config.ARGB_8888);
            this.captureLayout.draw(new Canvas(bitmap));
            stickerView.setLocked(false);
            this.savedImagePath = ImageOperation.saveImage(this.activity, bitmap, getResources().getString(R.string.save_image_name_mirror));
            Intent intent = new Intent(this.activity, ShareActivity.class);
            intent.putExtra(Const.KEY_IMAGE_PATH, this.savedImagePath);
            startActivity(intent);
            Toast.makeText(this.activity, "Image Saved Successfully", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() != android.R.id.home) {
            return false;
        }
        onBackPressed();
        return true;
    }

    /**
     * Sticker pack picker. selectedPosition holds the highlighted row and starts at 0, matching
     * loadStickerPack(0).
     */
    public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.ViewHolder> {
        Context context;
        int selectedPosition = 0;
        ArrayList<StickerData> stickers;

        public StickerAdapter(Context context, ArrayList<StickerData> stickers) {
            this.context = context;
            this.stickers = stickers;
        }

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

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new ViewHolder(LayoutInflater.from(this.context).inflate(R.layout.adapter_sticker, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, final int i) {
            DrawableRequestBuilder request = Glide.with(this.context).load(Integer.valueOf(this.stickers.get(i).getStickerIcon()));
            request.placeholder(R.drawable.placeholder);
            request.into(viewHolder.stickerImage);
            viewHolder.borderLayout.setVisibility(i == this.selectedPosition ? View.VISIBLE : View.INVISIBLE);
            viewHolder.stickerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    StickerAdapter.this.selectedPosition = i;
                    MirrorActivity.this.loadStickerPack(i);
                    StickerAdapter.this.notifyDataSetChanged();
                }
            });
        }
    }
}
