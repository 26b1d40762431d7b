/*
 * Drives the film-strip editor under Robolectric with native graphics and checks the JPEG each
 * save writes, pixel by pixel. Every test opens the editor on photos added to the media store. It
 * then acts through clicks, tabs, seek bars, drags or back presses, saves, and samples colours at
 * points taken from the frame geometry in the class comment. Actions that post work are followed
 * by an idle so the strip is redrawn before it is saved. Replacing and cropping a photo also run
 * the picker and crop screens and feed their results back into the editor.
 */
package torsano.photoeditor.photo.collage.maker.grid.activity.filmstrip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static torsano.photoeditor.photo.collage.maker.grid.Host.idle;
import static torsano.photoeditor.photo.collage.maker.grid.Host.openAlbum;
import static torsano.photoeditor.photo.collage.maker.grid.Host.tap;
import static torsano.photoeditor.photo.collage.maker.grid.Host.tapPhoto;
import static torsano.photoeditor.photo.collage.maker.grid.activity.filmstrip.FilmStripFixture.*;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.DragEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

import torsano.photoeditor.photo.collage.maker.grid.Host;
import torsano.photoeditor.photo.collage.maker.grid.R;
import torsano.photoeditor.photo.collage.maker.grid.utils.Constants;
import torsano.photoeditor.photo.collage.maker.grid.utils.DataBinder;

/**
 * Strip geometry at the starting padding and spacing (6 px each): a vertical frame is 240x160 at
 * (12, 12 + 172 k), a horizontal one 160x240 at (12 + 172 k, 12).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilmStripActivityTest {
    @Before
    public void setUp() throws Exception {
        Host.device();
    }

    /**
     * A single-colour 200x100 photo: with one column, one cell covers the whole image.
     */
    private static String plain(int color) throws IOException {
        return photo(200, 100, 1, color);
    }

    @Test
    public void savesTheVerticalStripAndOpensShare() throws IOException {
        // Three 240x160 frames stacked at y = 12 + 172 k end at 516, and the margin brings the
        // height to 3 * 172 + 12 = 528; the width is 240 + 2 * 12 = 264. The frame centres are x =
        // 132 and y = 92, 264, 436.
        Bitmap jpeg = save(open(plain(RED), plain(GREEN), plain(BLUE)));
        assertEquals(264, jpeg.getWidth());
        assertEquals(528, jpeg.getHeight());
        assertColor(RED, jpeg, 132, 92);
        assertColor(GREEN, jpeg, 132, 264);
        assertColor(BLUE, jpeg, 132, 436);
        // (3, 3) lies in the outer margin, so it shows the starting white background.
        assertColor(Color.WHITE, jpeg, 3, 3);
    }

    @Test
    public void aMissingPhotoLeavesOnlyItsFrameEmpty() throws IOException {
        // A null entry in the path list does not stop the save: the first frame still holds red at
        // its centre.
        assertColor(RED, save(open(plain(RED), null)), 132, 92);
    }

    @Test
    public void aSaveThatCannotWriteOpensNoShareAndBackStillAsks() throws IOException {
        Film_Strip_Activity activity = open(plain(RED));
        // A plain file takes the save folder's name, so the folder cannot be created and the save
        // cannot write; createNewFile returning true shows the name was free before.
        assertTrue(new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.folder_name)).createNewFile());
        click(activity, R.id.btnSave);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Clearing the recorded dialogs makes back() return only a dialog that this back press
        // opens.
        ShadowDialog.reset();
        // The failed save does not count as saved, so back still asks instead of finishing, unlike
        // after the successful save in backClosesPanelsThenAsksBeforeLeaving.
        assertNotNull(back(activity));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void filmStripTabTogglesHorizontalStrip() throws IOException {
        Film_Strip_Activity activity = open(plain(RED), plain(GREEN));
        // Tab 0 switches to the horizontal strip. Two 160x240 frames side by side give 2 * 172 +
        // 12 = 356 by 240 + 2 * 12 = 264, with centres at x = 92 and 264.
        tab(activity, 0);
        Bitmap jpeg = save(activity);
        assertEquals(356, jpeg.getWidth());
        assertEquals(264, jpeg.getHeight());
        assertColor(RED, jpeg, 92, 132);
        assertColor(GREEN, jpeg, 264, 132);
        // A second tap on the same tab returns to the vertical strip, which is 264 by 356 for two
        // frames.
        tab(activity, 0);
        jpeg = save(activity);
        assertEquals(264, jpeg.getWidth());
        assertEquals(356, jpeg.getHeight());
    }

    @Test
    public void adjustSetsPaddingSpacingAndRadius() throws IOException {
        Film_Strip_Activity activity = open(plain(RED), plain(GREEN));
        // Tab 1 opens the adjust panel, where each option shows only its own seek bar.
        tab(activity, 1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llAdjustLayout).getVisibility());
        click(activity, R.id.llAdjustPadding);
        SeekBar padding = activity.findViewById(R.id.sbPadding);
        assertEquals(View.VISIBLE, padding.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.sbSpacing).getVisibility());
        padding.setProgress(20);
        click(activity, R.id.llAdjustSpacing);
        ((SeekBar) activity.findViewById(R.id.sbSpacing)).setProgress(0);
        click(activity, R.id.llAdjustRadius);
        ((SeekBar) activity.findViewById(R.id.sbRadius)).setProgress(40);
        // The idle runs any work the three seek bars posted, so the saved strip reflects padding
        // 20, spacing 0 and radius 40.
        idle();
        Bitmap jpeg = save(activity);
        // With padding 20 and spacing 0, each 240x160 frame sits in a 280x200 cell and the cells
        // touch: 240 + 2 * 20 = 280 wide, 2 * (160 + 2 * 20) = 400 high. The default sizes follow
        // the same rule with 6 px of padding and 6 px of spacing around the cells: 6 + 252 + 6 =
        // 264.
        assertEquals(280, jpeg.getWidth());
        assertEquals(400, jpeg.getHeight());
        // (140, 22) is two pixels inside the first frame's top edge, at its centre, so it stays
        // red. (22, 22) is as close to the corner, where the 40 px radius cuts the frame away and
        // the white background shows. (140, 300) is the second frame's centre, 220 + 80.
        assertColor(RED, jpeg, 140, 22);
        assertColor(Color.WHITE, jpeg, 22, 22);
        assertColor(GREEN, jpeg, 140, 300);
    }

    @Test
    public void backgroundPresetsAndShadesColourTheStrip() throws IOException {
        Film_Strip_Activity activity = open(plain(BLUE));
        // Tab 2 opens the background panel. Item 4 of the first colour list sets the background,
        // seen in the margin at (3, 3). Item 1 of the second list then replaces it with entry 1 of
        // DataBinder's palette for preset 4, so the second list follows the preset chosen first.
        tab(activity, 2);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlBackgrounds).getVisibility());
        tap(activity.findViewById(R.id.rvColor1), 4);
        assertColor(0xff3f51b5, save(activity), 3, 3);
        tap(activity.findViewById(R.id.rvColor2), 1);
        assertColor(DataBinder.getColorPalette(4).get(1), save(activity), 3, 3);
    }

    /** A 200x100 photo of four quadrants (red, green / blue, yellow), changed by the quick bar. */
    private static Bitmap quick(int action) throws IOException {
        // Slot 1 is the top frame; clicking it opens the quick bar, and the given action then
        // applies to that photo. Each call opens a fresh editor, so effects from earlier calls do
        // not add up.
        Film_Strip_Activity activity = open(photo(200, 100, 2, RED, GREEN, BLUE, YELLOW));
        click(activity, R.id.image_add1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.quickLayout).getVisibility());
        click(activity, action);
        return save(activity);
    }

    /**
     * Samples each quarter of the top frame, which spans x 12 to 252 and y 12 to 172. x 72 and 192
     * are a quarter in from either side, and y 52 and 132 likewise, so each point falls in one
     * quadrant of the edited photo.
     */
    private static void assertQuadrants(Bitmap jpeg, int topLeft, int topRight, int bottomLeft, int bottomRight) {
        assertColor(topLeft, jpeg, 72, 52);
        assertColor(topRight, jpeg, 192, 52);
        assertColor(bottomLeft, jpeg, 72, 132);
        assertColor(bottomRight, jpeg, 192, 132);
    }

    @Test
    public void rotateTurnsThePhotoClockwiseAndFlipsMirrorIt() throws IOException {
        // A clockwise turn moves bottom-left to top-left, so red, green / blue, yellow becomes
        // blue, red / yellow, green. The horizontal flip swaps the columns and the vertical flip
        // swaps the rows.
        assertQuadrants(quick(R.id.imgrotate), BLUE, RED, YELLOW, GREEN);
        assertQuadrants(quick(R.id.imgflipH), GREEN, RED, YELLOW, BLUE);
        assertQuadrants(quick(R.id.imgFlipV), BLUE, YELLOW, RED, GREEN);
    }

    @Test
    public void filterOpensAndClosesTheFilterList() throws IOException {
        Film_Strip_Activity activity = open(plain(RED));
        click(activity, R.id.image_add1);
        // The filter button toggles the list: the first click shows one entry per filter from
        // DataBinder, and the second click hides it again.
        click(activity, R.id.imgfilter);
        RecyclerView filters = activity.findViewById(R.id.rvFilter);
        assertTrue(filters.isShown());
        assertEquals(DataBinder.getFilters().size(), filters.getAdapter().getItemCount());
        click(activity, R.id.imgfilter);
        assertFalse(filters.isShown());
    }

    @Test
    public void replacePutsThePickedPhotoInTheSlot() throws IOException {
        Film_Strip_Activity activity = open(plain(RED), plain(GREEN));
        // Yellow and then blue are added after the strip's photos. The picker lists newest first,
        // so it shows blue at index 0 and yellow at index 1.
        String yellow = plain(YELLOW);
        plain(BLUE);
        click(activity, R.id.image_add2);
        click(activity, R.id.imgreplace);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(259, started.requestCode);
        ImageSelectionActivity picker = picker(started.intent);
        openAlbum(picker, 0);
        // Next with nothing chosen only shows a warning and leaves the picker open.
        click(picker, R.id.txtNext);
        assertEquals("Please select image(s)", ShadowToast.getTextOfLatestToast());
        // Tapping yellow and then blue leaves one photo chosen, and that photo is yellow, so the
        // second tap does not displace the first.
        tapPhoto(picker, 1);
        tapPhoto(picker, 0);
        assertEquals("1", ((TextView) picker.findViewById(R.id.txtSelectedImgCount)).getText());
        click(picker, R.id.txtNext);
        // The result below carries no data intent, so the editor takes the pick from the static
        // Constants.selectedImagePath checked here.
        assertEquals(yellow, Constants.selectedImagePath);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
        Bitmap jpeg = save(activity);
        // Only the second slot changes: red stays on top, and yellow replaces green at y = 264.
        assertColor(RED, jpeg, 132, 92);
        assertColor(YELLOW, jpeg, 132, 264);
    }

    @Test
    public void cropCutsTheSlotToTheChosenRatio() throws IOException {
        // A 300x100 photo of three 100x100 columns. Before cropping, x = 24, 12 px inside the
        // frame's left edge, shows the red column.
        Film_Strip_Activity activity = open(photo(300, 100, 3, RED, GREEN, BLUE));
        assertColor(RED, save(activity), 24, 92);
        click(activity, R.id.image_add1);
        click(activity, R.id.imgcrop);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(4, started.requestCode);
        // The crop screen is built from the editor's intent. The image itself travels through the
        // static Film_Strip_Activity.sharedBitmap, which is read back below.
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, started.intent).setup().get();
        idle();
        RecyclerView ratios = crop.findViewById(R.id.recyclerView_crop);
        // Child 1 of the ratio list picks the ratio. A 100-wide result from the 300x100 photo is a
        // 100x100 square, and green at the same point afterwards shows the square was cut from the
        // middle column.
        ratios.getChildAt(1).findViewById(R.id.border).performClick();
        click(crop, R.id.txtCrop);
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        assertEquals(100, Film_Strip_Activity.sharedBitmap.getWidth());
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertColor(GREEN, save(activity), 24, 92);
    }

    @Test
    public void cropWithoutImageFailsAndBackCancels() {
        // Clearing the static bitmap, which an earlier test may have left set, leaves the crop
        // screen with no image.
        Film_Strip_Activity.sharedBitmap = null;
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class).setup().get();
        click(crop, R.id.txtCrop);
        assertEquals("Image crop failed.", ShadowToast.getTextOfLatestToast());
        assertFalse(crop.isFinishing());
        // Back after the failed crop finishes with RESULT_CANCELED.
        crop.onBackPressed();
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
    }

    @Test
    public void dragSwapsTwoPhotos() throws IOException {
        Film_Strip_Activity activity = open(plain(RED), plain(GREEN));
        View first = activity.findViewById(R.id.image_add1);
        // The long click must be consumed, returning true, for the drag to start. The drop on slot
        // 2 carries slot 1's view as local state, which is how the target finds the source.
        assertTrue(first.performLongClick());
        activity.findViewById(R.id.image_add2).dispatchDragEvent(DragEventBuilder.newBuilder()
                .setAction(DragEvent.ACTION_DROP).setLocalState(first).build());
        Bitmap jpeg = save(activity);
        assertColor(GREEN, jpeg, 132, 92);
        assertColor(RED, jpeg, 132, 264);
        // The horizontal strip keeps the swapped order, so the swap changed the strip's photo
        // order and not just the two views.
        tab(activity, 0);
        jpeg = save(activity);
        assertColor(GREEN, jpeg, 92, 132);
        assertColor(RED, jpeg, 264, 132);
    }

    /**
     * Returns the latest recorded dialog, which may predate this back press. Callers reset
     * ShadowDialog first when they need null to mean that no dialog opened.
     */
    private static AlertDialog back(Activity activity) {
        activity.onBackPressed();
        idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Idles after the click so the button's action has run before the next check.
     */
    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    @Test
    public void backClosesPanelsThenAsksBeforeLeaving() throws IOException {
        Film_Strip_Activity activity = open(plain(RED));
        // With the quick bar open, the first back press only closes it and shows no dialog.
        click(activity, R.id.image_add1);
        ShadowDialog.reset();
        assertNull(back(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.quickLayout).getVisibility());
        // Negative keeps the editor open; neutral saves and starts ShareActivity.
        press(back(activity), DialogInterface.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());
        press(back(activity), DialogInterface.BUTTON_NEUTRAL);
        assertTrue(shadowOf(activity).getNextStartedActivity().getComponent().getClassName().endsWith("ShareActivity"));
        // Once the strip is saved, back finishes without asking.
        ShadowDialog.reset();
        assertNull(back(activity));
        assertTrue(activity.isFinishing());

        // In a fresh, unsaved editor, the positive button finishes it.
        activity = open(plain(GREEN));
        press(back(activity), DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }
}
