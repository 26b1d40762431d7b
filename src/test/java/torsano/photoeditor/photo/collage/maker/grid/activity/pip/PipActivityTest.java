/*
 * Checks the picture-in-picture editor, which puts one photo inside a chosen frame. setUp stores
 * the frame list in the database, copies the frame assets and adds a 60x60 yellow photo. Tests
 * reach the editor through the picker, through extras naming a frame, or with a photo already
 * stored in shared preferences. Each result is checked by two samples, the frame's colour at the
 * left edge and the photo's at 17% of the width, taken from a screenshot of the capture layout or
 * from the saved JPEG.
 */
package torsano.photoeditor.photo.collage.maker.grid.activity.pip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static torsano.photoeditor.photo.collage.maker.grid.Host.idle;
import static torsano.photoeditor.photo.collage.maker.grid.Host.openAlbum;
import static torsano.photoeditor.photo.collage.maker.grid.Host.shot;
import static torsano.photoeditor.photo.collage.maker.grid.Host.tapPhoto;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Collections;

import torsano.photoeditor.photo.collage.maker.grid.Host;
import torsano.photoeditor.photo.collage.maker.grid.HostMediaStore;
import torsano.photoeditor.photo.collage.maker.grid.R;
import torsano.photoeditor.photo.collage.maker.grid.model.PIP;
import torsano.photoeditor.photo.collage.maker.grid.utils.DBHelper;
import torsano.photoeditor.photo.collage.maker.grid.utils.DataBinder;
import torsano.photoeditor.photo.collage.maker.grid.utils.SharedPref;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PipActivityTest {
    private static final int YELLOW = 0xffffff00;
    /**
     * Expected left-edge colours of frame_1, frame_2 and frame_3, which are also positions 0, 1
     * and 2 of the frame list.
     */
    private static final int[] FRAMES = {Color.rgb(230, 60, 60), Color.rgb(60, 160, 60), Color.rgb(60, 90, 220)};
    private Application app;
    private String photo;

    @Before
    public void setUp() throws Exception {
        app = Host.device();
        DBHelper db = new DBHelper(app);
        // Each PIP from DataBinder is saved, which gives the frame list below its three entries.
        for (PIP pip : DataBinder.getPips()) {
            db.savePip(pip);
        }
        db.close();
        DataBinder.copyPipAssets(app, "pipframe", "pipframe");
        photo = HostMediaStore.addPhoto("Camera", 60, 60, 1, YELLOW);
    }

    /** Taps the newest photo of the first album in the PIP picker started with intent. */
    private ImageSelectionActivity pick(Intent intent) {
        ImageSelectionActivity picker = Robolectric.buildActivity(ImageSelectionActivity.class, intent).setup().get();
        openAlbum(picker, 0);
        tapPhoto(picker, 0);
        return picker;
    }

    private PIPActivity start(Intent intent) {
        PIPActivity pip = Robolectric.buildActivity(PIPActivity.class, intent).setup().get();
        idle();
        return pip;
    }

    /** Starts the screen on the photo a former pick left in "selectedImgList". */
    private PIPActivity startOnPhoto(Intent intent) {
        // PIPActivity takes its photo from this preference list, so no pick is needed.
        SharedPref.saveImageList(app, new ArrayList<>(Collections.singletonList(photo)), "selectedImgList");
        return start(intent);
    }

    /** Checks the frame colour at the left edge and the photo colour at 17% of the width. */
    private static void assertFramed(Bitmap bitmap, int frame, int photo) {
        int y = bitmap.getHeight() / 2;
        assertColor(frame, bitmap.getPixel(3, y));
        // On a 600-wide image the photo sample is at x = 102, while x = 3 stays inside the frame's
        // border.
        assertColor(photo, bitmap.getPixel(bitmap.getWidth() * 17 / 100, y));
    }

    private static void assertColor(int expected, int actual) {
        Host.assertColor(16, expected, actual);
    }

    @Test
    public void homePickOpensPhotoInFrameAndEachFrameShows() throws Exception {
        // A limit of "1" makes one tap finish the picker and start the editor, which opens on
        // frame_1.
        Intent home = new Intent(app, ImageSelectionActivity.class).putExtra("currentPipName", "frame_1").putExtra("noOfImage", "1");
        ImageSelectionActivity picker = pick(home);
        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals(PIPActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(picker.isFinishing());
        PIPActivity pip = start(next);
        View capture = pip.findViewById(R.id.captureLayout);
        assertFramed(shot(capture), FRAMES[0], YELLOW);
        RecyclerView frames = pip.findViewById(R.id.rvPip);
        assertEquals(3, frames.getAdapter().getItemCount());
        // Indexes 2 and then 1, so each click moves away from the frame already shown and every
        // check sees a change.
        for (int i : new int[]{2, 1}) {
            frames.getChildAt(i).findViewById(R.id.mainLayout).performClick();
            idle();
            assertFramed(shot(capture), FRAMES[i], YELLOW);
        }
    }

    @Test
    public void libraryExtrasPickTheFrameAndMoreOpensLibrary() {
        // The extras alone choose frame_3, and the list marks only that entry with a visible
        // border.
        PIPActivity pip = startOnPhoto(new Intent(app, PIPActivity.class).putExtra("noOfImage", "1").putExtra("currentPipName", "frame_3"));
        assertFramed(shot(pip.findViewById(R.id.captureLayout)), FRAMES[2], YELLOW);
        RecyclerView frames = pip.findViewById(R.id.rvPip);
        assertEquals(View.VISIBLE, frames.getChildAt(2).findViewById(R.id.border).getVisibility());
        assertEquals(View.GONE, frames.getChildAt(0).findViewById(R.id.border).getVisibility());
        pip.findViewById(R.id.btnMore).performClick();
        assertEquals(PipSelectionActivity.class.getName(), shadowOf(pip).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void replaceTakesThePhotoFromThePicker() throws Exception {
        PIPActivity pip = startOnPhoto(new Intent(app, PIPActivity.class).putExtra("currentPipName", "frame_1").putExtra("activityfrom", true));
        // Cyan is added last, so it is the newest photo and the one the picker's first tap takes.
        HostMediaStore.addPhoto("Camera", 60, 60, 1, Color.CYAN);
        pip.findViewById(R.id.btnReplace).performClick();
        Intent replace = shadowOf(pip).getNextStartedActivityForResult().intent;
        // The replace picker is flagged as a second selection and answers with a result instead of
        // starting another editor.
        assertTrue(replace.getBooleanExtra("secondarySelection", false));
        ImageSelectionActivity picker = pick(replace);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        shadowOf(pip).receiveResult(replace, Activity.RESULT_OK, null);
        // The frame stays frame_1 while the photo turns cyan.
        assertFramed(shot(pip.findViewById(R.id.captureLayout)), FRAMES[0], Color.CYAN);
    }

    @Test
    public void stickerThenSaveOpensShareOnTheJpeg() throws Exception {
        DataBinder.copyStickerAssets(app, "emoji");
        PIPActivity pip = startOnPhoto(new Intent(app, PIPActivity.class).putExtra("currentPipName", "frame_2").putExtra("activityfrom", true));
        // The capture layout's height is read before the sticker is added, for comparison with the
        // saved image.
        int height = pip.findViewById(R.id.captureLayout).getHeight();
        pip.findViewById(R.id.btnSticker).performClick();
        idle();
        GridView stickers = pip.findViewById(R.id.stickerPager).findViewById(R.id.gridView);
        stickers.getChildAt(0).findViewById(R.id.imgGridItem).performClick();
        idle();
        Bitmap saved = BitmapFactory.decodeFile(Host.save(pip));
        // The JPEG has the capture layout's pixel height and still shows frame_2 around the yellow
        // photo.
        assertEquals(height, saved.getHeight());
        assertFramed(saved, FRAMES[1], YELLOW);
        Bitmap sticker = BitmapFactory.decodeFile(DataBinder.findStickerFiles("emoji", app).get(0));
        // The saved centre matches the centre pixel of the first emoji sticker, so the sticker was
        // placed in the middle of the image.
        assertColor(sticker.getPixel(sticker.getWidth() / 2, sticker.getHeight() / 2), saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
    }
}
