package torsano.photoeditor.photo.collage.maker.grid.activity.editor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.app.mylib.stickerview.DrawableSticker;
import com.app.mylib.stickerview.StickerView;
import com.app.mylib.stickerview.TextSticker;
import com.crashlytics.android.Crashlytics;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import torsano.photoeditor.photo.collage.maker.grid.R;
import torsano.photoeditor.photo.collage.maker.grid.adapter.BubbleTextAdapter;
import torsano.photoeditor.photo.collage.maker.grid.adapter.ColorPickerAdapter;
import torsano.photoeditor.photo.collage.maker.grid.adapter.StickerPackAdapter;
import torsano.photoeditor.photo.collage.maker.grid.model.BubbleText;
import torsano.photoeditor.photo.collage.maker.grid.utils.ColorFilterGenerator;
import torsano.photoeditor.photo.collage.maker.grid.utils.Constants;
import torsano.photoeditor.photo.collage.maker.grid.utils.DataBinder;
import torsano.photoeditor.photo.collage.maker.grid.utils.ImageOperation;

/**
 * Edits the photo picked in editor/ImageSelectionActivity (Constants.selectedImagePath): crop,
 * brightness/contrast/hue/saturation, stickers and bubble texts, then saves it and opens
 * ShareActivity.
 */
public class EditorActivity extends AppCompatActivity
        implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, BubbleTextAdapter.BubbleTextCallBack, ColorPickerAdapter.OnColorPickerClickListener {
    /**
     * Carries the photo to and from editor/CropImageActivity.
     */
    public static Bitmap croppedBitmap;
    /**
     * Static: onCreate stores each new instance's sticker view here, and addStickerDrawable adds to
     * whichever was stored last.
     */
    public static StickerView stickerView;
    Activity activity = this;
    Bitmap photoBitmap;
    ImageView photoImage;
    RelativeLayout captureLayout;
    int screenWidth;
    LinearLayout adjustLayout;
    LinearLayout stickerLayout;
    LinearLayout bubbleLayout;
    Animation slideUpAnim;
    RecyclerView stickerRecycler;
    RecyclerView bubbleRecycler;
    RecyclerView colorRecycler;
    EditText bubbleEdit;
    ArrayList<BubbleText> bubbleTexts;
    /**
     * The bubble added last; a picked colour goes to its text.
     */
    TextSticker bubbleSticker;

    public static void addStickerDrawable(Drawable drawable) {
        stickerView.addSticker(new DrawableSticker(drawable));
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_editor);
        setupToolbar();
        findViews();
        loadAdapters();
        try {
            this.photoBitmap = new Compressor(this).compressToBitmap(new File(Constants.selectedImagePath));
        } catch (IOException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        showPhoto();
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        ((TextView) toolbar.findViewById(R.id.txtToolbarTitle)).setText("Editor");
    }

    private void findViews() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.screenWidth = displayMetrics.widthPixels;
        this.slideUpAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
        this.photoImage = findViewById(R.id.imgPhoto);
        this.captureLayout = findViewById(R.id.captureLayout);
        stickerView = findViewById(R.id.stickerView);
        stickerView.setConstrained(true);
        this.adjustLayout = findViewById(R.id.llAdjust);
        this.stickerLayout = findViewById(R.id.llSticker);
        this.bubbleLayout = findViewById(R.id.llBubble);
        this.stickerRecycler = findViewById(R.id.rvStickers);
        this.bubbleRecycler = findViewById(R.id.rvBubbleText);
        this.colorRecycler = findViewById(R.id.rvBubbleColor);
        this.bubbleEdit = findViewById(R.id.edtBubbleText);
        this.stickerRecycler.setLayoutManager(new LinearLayoutManager(this.activity, LinearLayoutManager.HORIZONTAL, false));
        this.bubbleRecycler.setLayoutManager(new LinearLayoutManager(this.activity, LinearLayoutManager.HORIZONTAL, false));
        this.colorRecycler.setLayoutManager(new LinearLayoutManager(this.activity, LinearLayoutManager.HORIZONTAL, false));
        ((SeekBar) findViewById(R.id.sbBrightness)).setOnSeekBarChangeListener(this);
        ((SeekBar) findViewById(R.id.sbContrast)).setOnSeekBarChangeListener(this);
        ((SeekBar) findViewById(R.id.sbHue)).setOnSeekBarChangeListener(this);
        ((SeekBar) findViewById(R.id.sbSaturation)).setOnSeekBarChangeListener(this);
        findViewById(R.id.txtCrop).setOnClickListener(this);
        findViewById(R.id.txtAdjust).setOnClickListener(this);
        findViewById(R.id.txtSticker).setOnClickListener(this);
        findViewById(R.id.txtBubble).setOnClickListener(this);
        findViewById(R.id.btnSave).setOnClickListener(this);
    }

    private void loadAdapters() {
        this.stickerRecycler.setAdapter(new StickerPackAdapter(this, findViewById(R.id.stickerPager), findViewById(R.id.indicator)));
        this.bubbleTexts = DataBinder.getBubbleTexts();
        this.bubbleRecycler.setAdapter(new BubbleTextAdapter(this.activity, this.bubbleTexts));
        ColorPickerAdapter colorPickerAdapter = new ColorPickerAdapter(this.activity);
        colorPickerAdapter.setOnColorPickerClickListener(this);
        this.colorRecycler.setAdapter(colorPickerAdapter);
    }

    /**
     * The capture area takes the screen width and the photo's aspect ratio.
     */
    private void showPhoto() {
        ViewGroup.LayoutParams params = this.captureLayout.getLayoutParams();
        params.width = this.screenWidth;
        params.height = this.screenWidth * this.photoBitmap.getHeight() / this.photoBitmap.getWidth();
        this.captureLayout.setLayoutParams(params);
        this.photoImage.setImageBitmap(this.photoBitmap);
    }

    /**
     * Shows one panel and hides the others; a tap on the tab of the open panel closes it.
     */
    private void showPanel(View panel) {
        int visibility = panel.getVisibility();
        this.adjustLayout.setVisibility(View.GONE);
        this.stickerLayout.setVisibility(View.GONE);
        this.bubbleLayout.setVisibility(View.GONE);
        if (visibility != View.VISIBLE) {
            panel.startAnimation(this.slideUpAnim);
            panel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txtCrop:
                // The photo goes to the crop screen through croppedBitmap, and request 4 brings
                // the result back to onActivityResult.
                croppedBitmap = this.photoBitmap;
                startActivityForResult(new Intent(this.activity, CropImageActivity.class), 4);
                break;
            case R.id.txtAdjust:
                showPanel(this.adjustLayout);
                break;
            case R.id.txtSticker:
                showPanel(this.stickerLayout);
                break;
            case R.id.txtBubble:
                showPanel(this.bubbleLayout);
                break;
            case R.id.btnSave:
                ImageOperation.saveAndShare(this.activity, this.captureLayout, stickerView, getResources().getString(R.string.save_image_name_editor));
                break;
        }
    }

    /**
     * Each bar gives its filter a level around 0 (the bar's middle); ColorFilterGenerator replaces
     * the photo's colour filter with it.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()) {
            case R.id.sbBrightness:
                ColorFilterGenerator.applyBrightness(this.photoImage, progress - 100);
                break;
            case R.id.sbContrast:
                ColorFilterGenerator.applyContrast(this.photoImage, progress - 100);
                break;
            case R.id.sbHue:
                ColorFilterGenerator.applyHue(this.photoImage, progress - 180);
                break;
            case R.id.sbSaturation:
                ColorFilterGenerator.applySaturation(this.photoImage, progress - 100);
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Adds a bubble with the typed text.
     */
    @Override
    public void onBubbleTextSelected(int position) {
        this.bubbleSticker = new TextSticker(this.activity);
        this.bubbleSticker.setDrawable(ContextCompat.getDrawable(this.activity, this.bubbleTexts.get(position).getThumb()));
        this.bubbleSticker.setText(this.bubbleEdit.getText().toString());
        this.bubbleSticker.resizeText();
        stickerView.addSticker(this.bubbleSticker);
    }

    @Override
    public void onColorPicked(int color) {
        if (this.bubbleSticker != null) {
            this.bubbleSticker.setTextColor(color);
            stickerView.invalidate();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 4 && resultCode == RESULT_OK) {
            this.photoBitmap = croppedBitmap;
            showPhoto();
        }
        super.onActivityResult(requestCode, resultCode, data);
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
