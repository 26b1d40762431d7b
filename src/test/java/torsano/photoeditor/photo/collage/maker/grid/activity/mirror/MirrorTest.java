/*
 * Checks the mirror editor on one 200x100 photo of four coloured quadrants, whose path is set in
 * the static Constants.selectedImagePath before the screen opens. Tests choose a mirror mode, a 3D
 * effect or a sticker, save through Host.save and decode the JPEG. Samples are taken at fractions
 * of the image size, so the checks hold whatever the output's pixel dimensions.
 */
package torsano.photoeditor.photo.collage.maker.grid.activity.mirror;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static torsano.photoeditor.photo.collage.maker.grid.Host.idle;
import static torsano.photoeditor.photo.collage.maker.grid.Host.openAlbum;
import static torsano.photoeditor.photo.collage.maker.grid.Host.tapPhoto;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;

import org.junit.Before;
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
public class MirrorTest {
    static final int RED = 0xffff0000, GREEN = 0xff00ff00, BLUE = 0xff0000ff, YELLOW = 0xffffff00;
    MirrorActivity mirror;

    static void assertColor(int expected, int actual) {
        Host.assertColor(40, expected, actual);
    }

    /** A 200 x 100 photo in the MediaStore: red, green on top; blue, yellow below. */
    @Before
    public void photo() throws Exception {
        Host.device();
        Constants.selectedImagePath = HostMediaStore.addPhoto("Camera", 200, 100, 2, RED, GREEN, BLUE, YELLOW);
    }

    void open() {
        // Built without an intent, the screen takes its photo from Constants.selectedImagePath.
        mirror = Robolectric.buildActivity(MirrorActivity.class).setup().visible().get();
        idle();
    }

    Bitmap save() {
        return BitmapFactory.decodeFile(Host.save(mirror));
    }

    /** Asserts the colours at the centres of the four quarters, row by row. */
    static void assertQuarters(Bitmap bitmap, int... colors) {
        for (int i = 0; i < 4; i++) {
            // i % 2 picks the column and i / 2 the row, so x is w/4 or 3w/4 and y is h/4 or 3h/4.
            // For example, i = 3 on a 400x200 image samples (300, 150).
            assertColor(colors[i], bitmap.getPixel(bitmap.getWidth() * (1 + i % 2 * 2) / 4, bitmap.getHeight() * (1 + i / 2 * 2) / 4));
        }
    }

    @Test
    public void pickedPhotoIsMirroredByTheChosenMode() throws Exception {
        // Clearing the path makes the picker's tap the only source of the photo.
        Constants.selectedImagePath = null;
        Intent pick = new Intent(RuntimeEnvironment.getApplication(), ImageSelectionActivity.class).putExtra("noOfImage", "1");
        ImageSelectionActivity picker = Robolectric.buildActivity(ImageSelectionActivity.class, pick).setup().visible().get();
        openAlbum(picker, 0);
        // With a limit of "1", a single tap finishes the picker and starts the mirror screen,
        // whose intent is reused below.
        tapPhoto(picker, 0);
        assertTrue(picker.isFinishing());
        mirror = Robolectric.buildActivity(MirrorActivity.class, shadowOf(picker).getNextStartedActivity()).setup().visible().get();
        idle();
        // First tile, mode 0: the left half and its mirror image.
        assertQuarters(save(), RED, RED, BLUE, BLUE);
        // Fourth tile, mode 17: the whole photo squeezed on top, upside down below.
        ((RecyclerView) mirror.findViewById(R.id.rvMirror)).getChildAt(3).performClick();
        Bitmap saved = save();
        // x = w/4 stays in the photo's left column. y at h/8 and 3h/8 falls in the top half's red
        // and blue rows, and 5h/8 and 7h/8 fall in the flipped bottom half, which gives blue and
        // then red.
        int x = saved.getWidth() / 4;
        int h = saved.getHeight();
        assertColor(RED, saved.getPixel(x, h / 8));
        assertColor(BLUE, saved.getPixel(x, h * 3 / 8));
        assertColor(BLUE, saved.getPixel(x, h * 5 / 8));
        assertColor(RED, saved.getPixel(x, h * 7 / 8));
    }

    @Test
    public void threeDEffectCutsThePhotoOverItsMirrorAndFlips() throws Exception {
        open();
        mirror.findViewById(R.id.txt3D).performClick();
        idle();
        RecyclerView effects = mirror.findViewById(R.id.rv3D);
        // 3D-2: a square shape inset by 1/12 on each side.
        effects.getChildAt(1).performClick();
        idle();
        Bitmap saved = save();
        int w = saved.getWidth();
        // The top corners keep the mirrored background, red on both sides as in mode 0, while the
        // point 40 px in from the top-right shows green.
        assertColor(RED, saved.getPixel(3, 3));
        assertColor(RED, saved.getPixel(w - 4, 3));
        assertColor(GREEN, saved.getPixel(w - 40, 40));
        // A second tap on the selected effect changes the picture rather than doing nothing: the
        // top-left corner turns green and the point 40 px in turns red.
        effects.getChildAt(1).performClick();
        idle();
        saved = save();
        assertColor(GREEN, saved.getPixel(3, 3));
        assertColor(RED, saved.getPixel(40, 40));
        assertColor(GREEN, saved.getPixel(w - 40, 40));
    }

    @Test
    public void stickerFromPackIsAddedAndSaved() throws Exception {
        // Writes a white image at the emoji pack's first sticker path before the screen opens, so
        // the added sticker is plain white.
        Host.png("stickers/emoji/emoji_1.png", Color.WHITE);
        open();
        mirror.findViewById(R.id.txtSticker).performClick();
        idle();
        ((GridView) mirror.findViewById(R.id.stickerPager).findViewById(R.id.gridView)).getChildAt(0).findViewById(R.id.imgGridItem).performClick();
        idle();
        Bitmap saved = save();
        // The sticker lands at the centre of the output and leaves the corner at (5, 5) red.
        assertColor(Color.WHITE, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
        assertColor(RED, saved.getPixel(5, 5));
    }
}
