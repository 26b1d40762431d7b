/*
 * Puts one photo behind a frame image inside captureLayout, lets the user switch frames, replace
 * the photo, add stickers and save. onCreate keeps a strict order: dbHelper before readExtras,
 * which looks up currentPip. readExtras comes before loadAdapters and showFrame, which use
 * currentPip and noOfImg, and before showPhoto, which reads selectedImagePaths. Frame changes come
 * back through the PIP2Adapter callback, and photo replacement through a picker started for a
 * result.
 */
package torsano.photoeditor.photo.collage.maker.grid.activity.pip;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.mylib.stickerview.DrawableSticker;
import com.app.mylib.stickerview.StickerView;
import com.crashlytics.android.Crashlytics;

import java.io.IOException;
import java.util.ArrayList;

import torsano.photoeditor.photo.collage.maker.grid.R;
import torsano.photoeditor.photo.collage.maker.grid.adapter.PIP2Adapter;
import torsano.photoeditor.photo.collage.maker.grid.model.PIP;
import torsano.photoeditor.photo.collage.maker.grid.model.StickerData;
import torsano.photoeditor.photo.collage.maker.grid.pager.FragmentPageAdapter;
import torsano.photoeditor.photo.collage.maker.grid.utils.Constants;
import torsano.photoeditor.photo.collage.maker.grid.utils.DBHelper;
import torsano.photoeditor.photo.collage.maker.grid.utils.DataBinder;
import torsano.photoeditor.photo.collage.maker.grid.utils.ImageOperation;
import torsano.photoeditor.photo.collage.maker.grid.utils.SharedPref;

/**
 * Shows the photo of SharedPref "selectedImgList" under the frame of currentPipName, with the
 * downloaded frames of the same image count to choose from, stickers, and save.
 */
public class PIPActivity extends AppCompatActivity implements View.OnClickListener, PIP2Adapter.PIP2CallBack {
    /**
     * Static, as in CollageActivity: addDrawableSticker adds to the last created screen's view.
     */
    public static StickerView stickerView;
    /**
     * Used as the Context inside listeners and helper calls.
     */
    Activity activity = this;
    RelativeLayout captureLayout;
    ImageView photoImage;
    ImageView frameImage;
    RecyclerView pipRecycler;
    LinearLayout stickerLayout;
    ViewPager stickerPager;
    DBHelper dbHelper;
    /**
     * Downloaded frames with the same image count as the current one, in the order the recycler
     * shows them.
     */
    ArrayList<PIP> pips;
    /**
     * Frame currently drawn over the photo. It is replaced by onPipSelected.
     */
    PIP currentPip;
    int noOfImg;
    /**
     * Paths read from SharedPref. Only index 0 is ever shown or replaced.
     */
    ArrayList<String> selectedImagePaths;

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        ((TextView) toolbar.findViewById(R.id.txtToolbarTitle)).setText("PIP");
    }

    private void findViews() {
        findViewById(R.id.btnSave).setOnClickListener(this);
        this.captureLayout = findViewById(R.id.captureLayout);
        // The picture keeps the shape it first shows, whichever panel is open.
        ImageOperation.fitInRoom(this.captureLayout, 0);
        this.photoImage = findViewById(R.id.imgPhoto);
        this.frameImage = findViewById(R.id.imgFrame);
        // Assigned to the static field, so the most recently created PIPActivity owns the view
        // that addDrawableSticker targets.
        stickerView = findViewById(R.id.stickerView);
        this.pipRecycler = findViewById(R.id.rvPip);
        // Frames scroll in a single horizontal row.
        this.pipRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        this.stickerLayout = findViewById(R.id.llsticker);
        this.stickerPager = findViewById(R.id.stickerPager);
        findViewById(R.id.btnFrame).setOnClickListener(this);
        findViewById(R.id.btnMore).setOnClickListener(this);
        findViewById(R.id.btnReplace).setOnClickListener(this);
        findViewById(R.id.btnSticker).setOnClickListener(this);
    }

    /**
     * The picker started from the home screen passes activityfrom and no noOfImage; the PIP
     * library passes noOfImage.
     */
    private void readExtras() {
        // The result is used without a null check, so the name in the extra must match a stored
        // frame.
        this.currentPip = this.dbHelper.getPipByLayout(getIntent().getStringExtra("currentPipName"));
        if (getIntent().getBooleanExtra("activityfrom", false)) {
            // From the home-screen picker, the image count comes from the frame record itself.
            this.noOfImg = this.currentPip.getNoOfImg();
        } else {
            // noOfImage arrives as a String. A missing or non-numeric value makes parseInt throw
            // NumberFormatException.
            this.noOfImg = Integer.parseInt(getIntent().getStringExtra("noOfImage"));
        }
        // Must hold at least one path, because showPhoto reads index 0.
        this.selectedImagePaths = SharedPref.getStringArrayList(this, "selectedImgList");
    }

    private void loadAdapters() {
        // Only frames already downloaded and made for noOfImg images are offered.
        this.pips = this.dbHelper.getDownloadedPips(this.noOfImg);
        // The current frame's id is passed so the adapter can tell which entry is the current
        // frame.
        this.pipRecycler.setAdapter(new PIP2Adapter(this, this.pips, this.currentPip.getId()));
        // All packs on disk share one pager.
        ArrayList<String> stickerFiles = new ArrayList();
        ArrayList<StickerData> stickers = DataBinder.getStickers();
        for (int i = 0; i < stickers.size(); i++) {
            try {
                // A pack whose listing throws is logged and skipped, and the remaining packs are
                // still added.
                stickerFiles.addAll(DataBinder.findStickerFiles(stickers.get(i).getStickerDirectoryName(), this.activity));
            } catch (IOException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
        this.stickerPager.setAdapter(new FragmentPageAdapter(getSupportFragmentManager(), stickerFiles, getResources()));
    }

    private void showPhoto() {
        // The photo always comes from the first selected path.
        this.photoImage.setImageBitmap(ImageOperation.loadBitmap(this.selectedImagePaths.get(0)));
    }

    private void showFrame() {
        // getImage is treated as a file path. If decoding fails, decodeFile returns null and the
        // frame view is cleared.
        this.frameImage.setImageBitmap(BitmapFactory.decodeFile(this.currentPip.getImage()));
    }

    public static void addDrawableSticker(Drawable drawable) {
        // Acts on whichever StickerView the latest onCreate stored.
        stickerView.addSticker(new DrawableSticker(drawable));
    }

    @Override
    public void onPipSelected(int position) {
        // position indexes pips, the same list handed to the recycler adapter.
        this.currentPip = this.pips.get(position);
        showFrame();
    }

    /**
     * Asks the PIP picker for one photo. The result returns as request 259 through
     * Constants.selectedImagePath.
     */
    private void openImageSelection() {
        Intent intent = new Intent(this.activity, ImageSelectionActivity.class);
        // Passed as a String, the same form readExtras parses from noOfImage.
        intent.putExtra("noOfImage", "1");
        intent.putExtra("secondarySelection", true);
        // The request code must equal the one checked in onActivityResult.
        startActivityForResult(intent, 259);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 259 && resultCode == RESULT_OK) {
            // Only the in-memory list is updated. The path saved in SharedPref is not rewritten
            // here.
            this.selectedImagePaths.set(0, Constants.selectedImagePath);
            showPhoto();
        }
        // The super call forwards results to fragments.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSave:
                // The saved picture is made from captureLayout together with the sticker layer.
                ImageOperation.saveAndShare(this.activity, this.captureLayout, stickerView, getResources().getString(R.string.save_image_name_pip));
                return;
            case R.id.btnFrame:
                // Frame and sticker panels are mutually exclusive. Each button hides the other
                // panel before showing its own.
                this.stickerLayout.setVisibility(View.GONE);
                this.pipRecycler.setVisibility(View.VISIBLE);
                return;
            case R.id.btnMore:
                // Opens the frame library without finishing this screen.
                startActivity(new Intent(this.activity, PipSelectionActivity.class));
                return;
            case R.id.btnReplace:
                openImageSelection();
                return;
            case R.id.btnSticker:
                this.pipRecycler.setVisibility(View.GONE);
                this.stickerLayout.setVisibility(View.VISIBLE);
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_pip);
        // Must exist before readExtras and loadAdapters query it.
        this.dbHelper = new DBHelper(this);
        setupToolbar();
        findViews();
        readExtras();
        loadAdapters();
        showPhoto();
        showFrame();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Returns false for items other than Up so they pass on to other handlers.
        if (menuItem.getItemId() != android.R.id.home) {
            return false;
        }
        onBackPressed();
        return true;
    }
}
