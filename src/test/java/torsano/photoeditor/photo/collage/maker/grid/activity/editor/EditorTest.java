package torsano.photoeditor.photo.collage.maker.grid.activity.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;

import com.app.mylib.util.Const;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import torsano.photoeditor.photo.collage.maker.grid.HostMediaStore;
import torsano.photoeditor.photo.collage.maker.grid.R;
import torsano.photoeditor.photo.collage.maker.grid.activity.ShareActivity;
import torsano.photoeditor.photo.collage.maker.grid.utils.Constants;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {
    static final int GREY = 0xff808080;
    EditorActivity editor;

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static boolean near(int expected, int actual) {
        return Math.abs(Color.red(expected) - Color.red(actual)) < 24 && Math.abs(Color.green(expected) - Color.green(actual)) < 24
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 24;
    }

    static void assertColor(int expected, int actual) {
        assertTrue(Integer.toHexString(expected) + " vs " + Integer.toHexString(actual), near(expected, actual));
    }

    void open(int width, int height, int color) throws Exception {
        HostMediaStore.install();
        Constants.selectedImagePath = HostMediaStore.addPhoto("Camera", color, width, height);
        editor = Robolectric.buildActivity(EditorActivity.class).setup().visible().get();
        idle();
    }

    /** Taps Save and returns the JPEG that ShareActivity is opened on. */
    Bitmap save() {
        editor.findViewById(R.id.btnSave).performClick();
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        return BitmapFactory.decodeFile(share.getStringExtra(Const.KEY_IMAGE_PATH));
    }

    @Test
    public void pickerOpensEditorOnThePhotoAndBackLeaves() throws Exception {
        HostMediaStore.install();
        HostMediaStore.addPhoto("Camera", 0xff2040c0, 60, 40);
        Intent pick = new Intent(RuntimeEnvironment.getApplication(), ImageSelectionActivity.class).putExtra("noOfImage", "1");
        ImageSelectionActivity picker = Robolectric.buildActivity(ImageSelectionActivity.class, pick).setup().visible().get();
        ListView albums = picker.findViewById(R.id.listViewAlbumName);
        for (int i = 0; i < 200 && albums.getAdapter() == null; i++) {
            Thread.sleep(10);
            idle();
        }
        albums.performItemClick(null, 0, 0);
        idle();
        GridView grid = picker.findViewById(R.id.gridViewImages);
        grid.getChildAt(0).findViewById(R.id.imageView).performClick();
        assertTrue(picker.isFinishing());
        Intent next = shadowOf(picker).getNextStartedActivity();
        editor = Robolectric.buildActivity(EditorActivity.class, next).setup().visible().get();
        ImageView photo = editor.findViewById(R.id.imgPhoto);
        assertColor(0xff2040c0, ((BitmapDrawable) photo.getDrawable()).getBitmap().getPixel(30, 20));
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void cropToOneByOneComesBackAndIsSaved() throws Exception {
        open(120, 60, GREY);
        editor.findViewById(R.id.txtCrop).performClick();
        Intent crop = shadowOf(editor).getNextStartedActivityForResult().intent;
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().visible().get();
        idle();
        ((RecyclerView) cropper.findViewById(R.id.recyclerView_crop)).getChildAt(1).performClick();
        cropper.findViewById(R.id.btnCrop).performClick();
        idle();
        assertTrue(cropper.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        shadowOf(editor).receiveResult(crop, Activity.RESULT_OK, null);
        idle();
        Bitmap saved = save();
        assertEquals(saved.getWidth(), saved.getHeight());
        assertColor(GREY, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
    }

    @Test
    public void adjustBarsFilterTheSavedPhoto() throws Exception {
        open(80, 60, 0xff804020);
        editor.findViewById(R.id.txtAdjust).performClick();
        ((SeekBar) editor.findViewById(R.id.sbBrightness)).setProgress(150);
        assertColor(0xffb27252, save().getPixel(10, 10));
        // Each bar replaces the filter of the one before.
        ((SeekBar) editor.findViewById(R.id.sbContrast)).setProgress(0);
        assertColor(0xff404040, save().getPixel(10, 10));
        ((SeekBar) editor.findViewById(R.id.sbSaturation)).setProgress(0);
        assertColor(0xff515151, save().getPixel(10, 10));
        ((SeekBar) editor.findViewById(R.id.sbHue)).setProgress(0);
        assertColor(0xff175777, save().getPixel(10, 10));
    }

    @Test
    public void stickerFromPackIsAddedAndSaved() throws Exception {
        File pack = new File(RuntimeEnvironment.getApplication().getFilesDir(), "stickers/emoji");
        pack.mkdirs();
        Bitmap green = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(new File(pack, "emoji_1.png"))) {
            green.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        open(80, 60, GREY);
        editor.findViewById(R.id.txtSticker).performClick();
        idle();
        ((GridView) editor.findViewById(R.id.stickerPager).findViewById(R.id.gridView)).getChildAt(0).findViewById(R.id.imgGridItem).performClick();
        idle();
        Bitmap saved = save();
        assertColor(Color.GREEN, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
        assertColor(GREY, saved.getPixel(5, 5));
    }

    @Test
    public void bubbleTextTakesPickedColour() throws Exception {
        open(200, 100, GREY);
        editor.findViewById(R.id.txtBubble).performClick();
        ((EditText) editor.findViewById(R.id.edtBubbleText)).setText("WW");
        idle();
        ((RecyclerView) editor.findViewById(R.id.rvBubbleText)).getChildAt(0).performClick();
        ((RecyclerView) editor.findViewById(R.id.rvBubbleColor)).getChildAt(0).performClick();
        idle();
        Bitmap saved = save();
        int bubble = BitmapFactory.decodeResource(editor.getResources(), R.drawable.bubble_2_img).getPixel(0, 0);
        int text = 0;
        int background = 0;
        for (int x = 0; x < saved.getWidth(); x++) {
            // The first colour of ColorPickerAdapter's palette: hue 0, saturation 0.25.
            text += near(0xffffbfbf, saved.getPixel(x, saved.getHeight() / 2)) ? 1 : 0;
            background += near(bubble, saved.getPixel(x, saved.getHeight() / 2)) ? 1 : 0;
        }
        assertTrue("text " + text, text > 0);
        assertTrue("bubble " + background, background > 0);
    }
}
