package torsano.photoeditor.photo.collage.maker.grid.activity.mirror;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.ListView;

import com.app.mylib.util.Const;

import org.junit.Before;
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
public class MirrorTest {
    static final int RED = 0xffff0000, GREEN = 0xff00ff00, BLUE = 0xff0000ff, YELLOW = 0xffffff00;
    MirrorActivity mirror;

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void assertColor(int expected, int actual) {
        String message = Integer.toHexString(expected) + " vs " + Integer.toHexString(actual);
        assertTrue(message, Math.abs(Color.red(expected) - Color.red(actual)) < 40
                && Math.abs(Color.green(expected) - Color.green(actual)) < 40
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 40);
    }

    static void write(Bitmap bitmap, File file, Bitmap.CompressFormat format) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 100, out);
        }
    }

    /** A 200 x 100 photo in the MediaStore: red, green on top; blue, yellow below. */
    @Before
    public void photo() throws Exception {
        HostMediaStore.install();
        Constants.selectedImagePath = HostMediaStore.addPhoto("Camera", RED, 200, 100);
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        int[] colors = {RED, GREEN, BLUE, YELLOW};
        for (int i = 0; i < 4; i++) {
            paint.setColor(colors[i]);
            canvas.drawRect(i % 2 * 100, i / 2 * 50, i % 2 * 100 + 100, i / 2 * 50 + 50, paint);
        }
        write(bitmap, new File(Constants.selectedImagePath), Bitmap.CompressFormat.JPEG);
    }

    void open() {
        mirror = Robolectric.buildActivity(MirrorActivity.class).setup().visible().get();
        idle();
    }

    /** Taps Save and returns the JPEG that ShareActivity is opened on. */
    Bitmap save() {
        mirror.findViewById(R.id.btnSave).performClick();
        Intent share = shadowOf(mirror).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        return BitmapFactory.decodeFile(share.getStringExtra(Const.KEY_IMAGE_PATH));
    }

    /** Asserts the colours at the centres of the four quarters, row by row. */
    static void assertQuarters(Bitmap bitmap, int... colors) {
        for (int i = 0; i < 4; i++) {
            assertColor(colors[i], bitmap.getPixel(bitmap.getWidth() * (1 + i % 2 * 2) / 4, bitmap.getHeight() * (1 + i / 2 * 2) / 4));
        }
    }

    @Test
    public void pickedPhotoIsMirroredByTheChosenMode() throws Exception {
        Constants.selectedImagePath = null;
        Intent pick = new Intent(RuntimeEnvironment.getApplication(), ImageSelectionActivity.class).putExtra("noOfImage", "1");
        ImageSelectionActivity picker = Robolectric.buildActivity(ImageSelectionActivity.class, pick).setup().visible().get();
        ListView albums = picker.findViewById(R.id.listViewAlbumName);
        for (int i = 0; i < 200 && albums.getAdapter() == null; i++) {
            Thread.sleep(10);
            idle();
        }
        albums.performItemClick(null, 0, 0);
        idle();
        ((GridView) picker.findViewById(R.id.gridViewImages)).getChildAt(0).findViewById(R.id.imageView).performClick();
        assertTrue(picker.isFinishing());
        mirror = Robolectric.buildActivity(MirrorActivity.class, shadowOf(picker).getNextStartedActivity()).setup().visible().get();
        idle();
        // First tile, mode 0: the left half and its mirror image.
        assertQuarters(save(), RED, RED, BLUE, BLUE);
        // Fourth tile, mode 17: the whole photo squeezed on top, upside down below.
        ((RecyclerView) mirror.findViewById(R.id.rvMirror)).getChildAt(3).performClick();
        Bitmap saved = save();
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
        assertColor(RED, saved.getPixel(3, 3));
        assertColor(RED, saved.getPixel(w - 4, 3));
        assertColor(GREEN, saved.getPixel(w - 40, 40));
        effects.getChildAt(1).performClick();
        idle();
        saved = save();
        assertColor(GREEN, saved.getPixel(3, 3));
        assertColor(RED, saved.getPixel(40, 40));
        assertColor(GREEN, saved.getPixel(w - 40, 40));
    }

    @Test
    public void stickerFromPackIsAddedAndSaved() throws Exception {
        File pack = new File(RuntimeEnvironment.getApplication().getFilesDir(), "stickers/emoji");
        pack.mkdirs();
        Bitmap white = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        white.eraseColor(Color.WHITE);
        write(white, new File(pack, "emoji_1.png"), Bitmap.CompressFormat.PNG);
        open();
        mirror.findViewById(R.id.txtSticker).performClick();
        idle();
        ((GridView) mirror.findViewById(R.id.stickerPager).findViewById(R.id.gridView)).getChildAt(0).findViewById(R.id.imgGridItem).performClick();
        idle();
        Bitmap saved = save();
        assertColor(Color.WHITE, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
        assertColor(RED, saved.getPixel(5, 5));
    }
}
