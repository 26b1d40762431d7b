/*
 * Robolectric tests of EditorActivity, the single-photo editor. open puts a solid-colour photo of
 * a given size into the Camera album, points Constants.selectedImagePath at it, and shows the
 * editor. save writes the edit through Host.save and decodes the file. Tests crop through
 * CropImageActivity, apply the adjust bars, add a sticker and add a speech-bubble text. Each one
 * checks saved pixels within a tolerance of 24 per channel.
 */
package torsano.photoeditor.photo.collage.maker.grid.activity.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static torsano.photoeditor.photo.collage.maker.grid.Host.idle;
import static torsano.photoeditor.photo.collage.maker.grid.Host.openAlbum;
import static torsano.photoeditor.photo.collage.maker.grid.Host.tapPhoto;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;


import torsano.photoeditor.photo.collage.maker.grid.Host;
import torsano.photoeditor.photo.collage.maker.grid.HostMediaStore;
import torsano.photoeditor.photo.collage.maker.grid.R;
import torsano.photoeditor.photo.collage.maker.grid.utils.Constants;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {
    /**
     * Opaque mid grey, 128 in each channel.
     */
    static final int GREY = 0xff808080;
    EditorActivity editor;

    /**
     * True when each of red, green and blue differs by less than 24. It uses the same tolerance as
     * assertColor but returns a result for counting instead of failing.
     */
    static boolean near(int expected, int actual) {
        return Math.abs(Color.red(expected) - Color.red(actual)) < 24 && Math.abs(Color.green(expected) - Color.green(actual)) < 24
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 24;
    }

    static void assertColor(int expected, int actual) {
        Host.assertColor(24, expected, actual);
    }

    void open(int width, int height, int color) throws Exception {
        Host.device();
        // The editor reads its photo from Constants.selectedImagePath, so the path must be set
        // before the activity is built.
        Constants.selectedImagePath = HostMediaStore.addPhoto("Camera", width, height, 1, color);
        editor = Robolectric.buildActivity(EditorActivity.class).setup().visible().get();
        idle();
    }

    Bitmap save() {
        return BitmapFactory.decodeFile(Host.save(editor));
    }

    /** Taps the ratio rows given on the crop screen, crops and brings the result back. */
    void crop(int... rows) {
        editor.findViewById(R.id.txtCrop).performClick();
        Intent crop = shadowOf(editor).getNextStartedActivityForResult().intent;
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().visible().get();
        idle();
        for (int row : rows) {
            ((RecyclerView) cropper.findViewById(R.id.recyclerView_crop)).getChildAt(row).performClick();
        }
        cropper.findViewById(R.id.btnCrop).performClick();
        idle();
        assertTrue(cropper.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        shadowOf(editor).receiveResult(crop, Activity.RESULT_OK, null);
        idle();
    }

    @Test
    public void pickerOpensEditorOnThePhotoAndBackLeaves() throws Exception {
        Host.device();
        HostMediaStore.addPhoto("Camera", 60, 40, 1, 0xff2040c0);
        // With "noOfImage" "1", a single tap finishes the picker and starts the editor without any
        // Next press.
        Intent pick = new Intent(RuntimeEnvironment.getApplication(), ImageSelectionActivity.class).putExtra("noOfImage", "1");
        ImageSelectionActivity picker = Robolectric.buildActivity(ImageSelectionActivity.class, pick).setup().visible().get();
        openAlbum(picker, 0);
        tapPhoto(picker, 0);
        assertTrue(picker.isFinishing());
        Intent next = shadowOf(picker).getNextStartedActivity();
        editor = Robolectric.buildActivity(EditorActivity.class, next).setup().visible().get();
        ImageView photo = editor.findViewById(R.id.imgPhoto);
        // Pixel (30, 20) is the centre of the 60×40 photo, so it must carry the photo's colour.
        assertColor(0xff2040c0, ((BitmapDrawable) photo.getDrawable()).getBitmap().getPixel(30, 20));
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void cropToAFixedRatioComesBackAndIsSavedAndFreeKeepsTheWhole() throws Exception {
        open(120, 60, GREY);
        // Row 1 then row 0 ends on row 0. The 120×60 photo comes back whole, so the ratio is 120 /
        // 60 = 2.0 within 0.05.
        crop(1, 0);
        Bitmap whole = save();
        assertEquals(2.0, (double) whole.getWidth() / whole.getHeight(), 0.05);
        // Row 1 alone gives a square cut, and its centre still shows the grey photo.
        crop(1);
        Bitmap saved = save();
        assertEquals(saved.getWidth(), saved.getHeight());
        assertColor(GREY, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
    }

    @Test
    public void adjustBarsFilterTheSavedPhoto() throws Exception {
        open(80, 60, 0xff804020);
        editor.findViewById(R.id.txtAdjust).performClick();
        ((SeekBar) editor.findViewById(R.id.sbBrightness)).setProgress(150);
        // Brightness at 150 raises every channel by 0x32 (50): 0x80→0xb2, 0x40→0x72 and 0x20→0x52.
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
        // Writes a green emoji_1.png into the pack before the editor opens, so the sticker grid
        // lists it.
        Host.png("stickers/emoji/emoji_1.png", Color.GREEN);
        open(80, 60, GREY);
        editor.findViewById(R.id.txtSticker).performClick();
        idle();
        ((GridView) editor.findViewById(R.id.stickerPager).findViewById(R.id.gridView)).getChildAt(0).findViewById(R.id.imgGridItem).performClick();
        idle();
        Bitmap saved = save();
        // The sticker sits at the centre of the saved photo, while the corner at (5, 5) stays
        // grey.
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
        // The bubble's colour is taken from pixel (0, 0) of the bubble_2_img drawable, not
        // hard-coded.
        int bubble = BitmapFactory.decodeResource(editor.getResources(), R.drawable.bubble_2_img).getPixel(0, 0);
        int text = 0;
        int background = 0;
        // Scans the middle row of the saved image. At least one pixel must be near the text
        // colour, and at least one near the bubble colour.
        for (int x = 0; x < saved.getWidth(); x++) {
            // The first colour of ColorPickerAdapter's palette: hue 0, saturation 0.25.
            text += near(0xffffbfbf, saved.getPixel(x, saved.getHeight() / 2)) ? 1 : 0;
            background += near(bubble, saved.getPixel(x, saved.getHeight() / 2)) ? 1 : 0;
        }
        assertTrue("text " + text, text > 0);
        assertTrue("bubble " + background, background > 0);
    }
}
