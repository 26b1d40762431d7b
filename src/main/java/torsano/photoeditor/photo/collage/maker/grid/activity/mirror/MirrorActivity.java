package torsano.photoeditor.photo.collage.maker.grid.activity.mirror;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.mylib.stickerview.DrawableSticker;
import com.app.mylib.stickerview.StickerView;
import com.crashlytics.android.Crashlytics;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import torsano.photoeditor.photo.collage.maker.grid.R;
import torsano.photoeditor.photo.collage.maker.grid.adapter.MirrorAdapter;
import torsano.photoeditor.photo.collage.maker.grid.adapter.StickerPackAdapter;
import torsano.photoeditor.photo.collage.maker.grid.adapter.ThreeDEffectAdapter;
import torsano.photoeditor.photo.collage.maker.grid.model.Mirror;
import torsano.photoeditor.photo.collage.maker.grid.model.ThreeDEffect;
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
    RecyclerView mirrorRecycler;
    RecyclerView threeDRecycler;
    LinearLayout stickerLayout;
    Animation slideUpAnim;
    ArrayList<Mirror> mirrors;
    ArrayList<ThreeDEffect> threeDEffects;
    /**
     * The 3D effect shown, or -1 while a mirror mode is shown.
     */
    int threeDPosition = -1;
    boolean threeDFlipped = false;
    RecyclerView stickerRecycler;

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
        // The capture area keeps the photo's aspect ratio.
        ImageOperation.fitInRoom(this.captureLayout, (float) this.sourceBitmap.getWidth() / this.sourceBitmap.getHeight());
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
        this.slideUpAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
        this.mirrorImage = findViewById(R.id.imgMirror);
        this.captureLayout = findViewById(R.id.captureLayout);
        stickerView = findViewById(R.id.stickerView);
        stickerView.setConstrained(true);
        this.mirrorRecycler = findViewById(R.id.rvMirror);
        this.threeDRecycler = findViewById(R.id.rv3D);
        this.stickerLayout = findViewById(R.id.llSticker);
        this.stickerRecycler = findViewById(R.id.rvStickers);
        this.mirrorRecycler.setLayoutManager(new LinearLayoutManager(this.activity, LinearLayoutManager.HORIZONTAL, false));
        this.threeDRecycler.setLayoutManager(new LinearLayoutManager(this.activity, LinearLayoutManager.HORIZONTAL, false));
        this.stickerRecycler.setLayoutManager(new LinearLayoutManager(this.activity, LinearLayoutManager.HORIZONTAL, false));
        findViewById(R.id.txtMirror).setOnClickListener(this);
        findViewById(R.id.txt3D).setOnClickListener(this);
        findViewById(R.id.txtSticker).setOnClickListener(this);
        findViewById(R.id.btnSave).setOnClickListener(this);
    }

    private void loadAdapters() {
        this.mirrors = DataBinder.getMirrors();
        this.mirrorRecycler.setAdapter(new MirrorAdapter(this.activity, this.mirrors));
        this.threeDEffects = DataBinder.getThreeDEffects();
        this.threeDRecycler.setAdapter(new ThreeDEffectAdapter(this.activity, this.threeDEffects));
        this.stickerRecycler.setAdapter(new StickerPackAdapter(this, findViewById(R.id.stickerPager), findViewById(R.id.indicator)));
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
                ImageOperation.saveAndShare(this.activity, this.captureLayout, stickerView, getResources().getString(R.string.save_image_name_mirror));
                break;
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
}
