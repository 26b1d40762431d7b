/*
 * Robolectric tests that drive a CollageActivity through the actions offered for one photo slot:
 * replace, filter, flip and rotate, crop, and drag-to-swap. Each test makes solid or two-colour
 * source photos with photo, opens the activity on their paths, and acts through click on view ids.
 * It then checks the result by rendering the collage with save and reading pixel colours at
 * fractional positions with at. Native graphics mode is on, so these pixel reads come from real
 * drawing. device runs before every test, so each one starts from a fresh setup.
 */
package torsano.photoeditor.photo.collage.maker.grid.activity.collage;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.DragEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import torsano.photoeditor.photo.collage.maker.grid.R;
import torsano.photoeditor.photo.collage.maker.grid.utils.Constants;
import torsano.photoeditor.photo.collage.maker.grid.utils.DataBinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static torsano.photoeditor.photo.collage.maker.grid.Host.await;
import static torsano.photoeditor.photo.collage.maker.grid.Host.idle;
import static torsano.photoeditor.photo.collage.maker.grid.Host.openAlbum;
import static torsano.photoeditor.photo.collage.maker.grid.Host.tapPhoto;
import static torsano.photoeditor.photo.collage.maker.grid.activity.collage.CollageFixture.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollagePhotoTest {

    @Before
    public void setUp() throws Exception {
        device();
    }

    /**
     * Taps the first slot and then the given action button, in that order, because the action
     * applies to the slot just tapped. It returns the next activity started for a result, so the
     * caller can check its request code and intent and later feed a result back.
     */
    private static ShadowActivity.IntentForResult quickAction(CollageActivity activity, int action) {
        click(activity, R.id.image_add1);
        click(activity, action);
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    @Test
    public void replaceTakesTheOnePhotoPickedForTheTappedSlot() throws IOException {
        // The green photo is made before the activity opens, so the picker's album already lists
        // it next to the red photo the collage starts with.
        String green = photo(Color.GREEN, Color.GREEN);
        CollageActivity activity = open(photo(Color.RED, Color.RED));
        ShadowActivity.IntentForResult request = quickAction(activity, R.id.imgreplace);
        // Request code 259 is the one a replace comes back under, and "noOfImage" of "1" limits
        // the picker to a single photo.
        assertEquals(259, request.requestCode);
        assertEquals("1", request.intent.getStringExtra("noOfImage"));

        ImageSelectionActivity picker = Robolectric.buildActivity(ImageSelectionActivity.class, request.intent).setup().get();
        openAlbum(picker, 0);
        tapPhoto(picker, 1);
        // Two taps in single-photo mode still leave the count at 1, and the path stored afterwards
        // is the green photo's.
        tapPhoto(picker, 0);
        assertEquals("1", picker.selectedCountText.getText().toString());
        picker.findViewById(R.id.txtNext).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(green, Constants.selectedImagePath);
        // No data intent is passed back, so the replacement must reach the collage through state
        // the picker left behind, such as Constants.selectedImagePath checked just above.
        shadowOf(activity).receiveResult(request.intent, shadowOf(picker).getResultCode(), null);
        // With only one slot, the centre of the saved image lies inside the replaced photo.
        assertColor(Color.GREEN, at(save(activity), 0.5, 0.5));
    }

    @Test
    public void filterOpensTheListWhoseEachEntryBuildsItsFilter() throws IOException {
        CollageActivity activity = open(photo(Color.RED, Color.RED));
        click(activity, R.id.image_add1);
        click(activity, R.id.imgfilter);
        assertTrue(activity.filterRecycler.isShown());
        int count = activity.filterRecycler.getAdapter().getItemCount();
        // The list has 21 entries. The loop builds each one's filter and requires that index 0,
        // and only index 0, yields the plain GPUImageFilter class. Every other index must build
        // some other class.
        assertEquals(21, count);
        for (int i = 0; i < count; i++) {
            assertEquals(i == 0, DataBinder.createFilterByIndex(activity, i).getClass() == GPUImageFilter.class);
        }
        // A second tap on the same button hides the list again, so the button toggles.
        click(activity, R.id.imgfilter);
        assertFalse(activity.filterRecycler.isShown());
    }

    @Test
    public void flipsAndRotateTurnTheTappedPhoto() throws IOException {
        // The plain render puts red at 0.1 and blue at 0.9 across, so this photo is red on its
        // left half and blue on its right.
        CollageActivity activity = open(photo(Color.RED, Color.BLUE));
        Bitmap plain = save(activity);
        assertColor(Color.RED, at(plain, 0.1, 0.5));
        assertColor(Color.BLUE, at(plain, 0.9, 0.5));

        click(activity, R.id.image_add1);
        click(activity, R.id.imgflipH);
        Bitmap flipped = save(activity);
        assertColor(Color.BLUE, at(flipped, 0.1, 0.5));
        assertColor(Color.RED, at(flipped, 0.9, 0.5));

        // After the flip blue sits on the left. Rotating then moves it to the top and red to the
        // bottom, which is a quarter turn clockwise applied on top of the flip.
        click(activity, R.id.imgrotate);
        Bitmap rotated = save(activity);
        assertColor(Color.RED, at(rotated, 0.5, 0.9));
        assertColor(Color.BLUE, at(rotated, 0.5, 0.1));

        // A vertical flip of the rotated photo swaps top and bottom, so red is now at 0.1 and blue
        // at 0.9 down the image.
        click(activity, R.id.imgFlipV);
        Bitmap upsideDown = save(activity);
        assertColor(Color.RED, at(upsideDown, 0.5, 0.1));
        assertColor(Color.BLUE, at(upsideDown, 0.5, 0.9));
    }

    @Test
    public void cropCutsTheTappedPhotoToTheChosenRatio() throws IOException {
        CollageActivity activity = open(photo(Color.RED, Color.BLUE));
        ShadowActivity.IntentForResult request = quickAction(activity, R.id.imgcrop);
        assertEquals(4, request.requestCode);

        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, request.intent).setup().get();
        idle();
        // Ratio row 6 is chosen by clicking its border child view, not the row itself. idle first
        // lets the ratio list lay out.
        item(crop.recyclerView, 6).findViewById(R.id.border).performClick();
        crop.findViewById(R.id.txtCrop).performClick();
        await(crop::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // Checks the crop is no wider than 9:16, with 16 units of slack for rounding. For example,
        // 90×160 gives 1440 <= 1440 + 16 and passes, while 100×160 gives 1600 > 1456 and fails.
        assertTrue(CollageActivity.cropBitmap.getWidth() * 16 <= CollageActivity.cropBitmap.getHeight() * 9 + 16);

        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        // The result is fed back with RESULT_OK. The slot must now show the cropped bitmap, which
        // puts blue at 0.1 across where the uncropped photo showed red.
        assertColor(Color.BLUE, at(save(activity), 0.1, 0.5));
    }

    @Test
    public void droppingOnePhotoOnAnotherSwapsThem() throws IOException {
        String red = photo(Color.RED, Color.RED);
        String blue = photo(Color.BLUE, Color.BLUE);
        CollageActivity activity = open(red, blue);
        View first = activity.findViewById(R.id.image_add1);
        View second = activity.findViewById(R.id.image_add2);
        // The long click starts the drag. The drop on the second slot then carries the first view
        // as its local state, which is how the drop knows which slot to swap with.
        first.performLongClick();
        second.dispatchDragEvent(DragEvent.obtain(DragEvent.ACTION_DROP, 0, 0, 0, 0, 0, first, null, null, null, null, false));
        idle();

        Bitmap swapped = save(activity);
        assertColor(Color.BLUE, at(swapped, 0.25, 0.5));
        assertColor(Color.RED, at(swapped, 0.75, 0.5));
        // The swap must also reorder selectedImagePaths, not just the pictures on screen.
        assertEquals(blue, activity.selectedImagePaths.get(0));
    }

    @Test
    public void aMissingPhotoLeavesOnlyItsSlotEmpty() throws IOException {
        // A null second path must not stop the collage from opening, and the red photo still fills
        // the first slot at (0.25, 0.75).
        CollageActivity activity = open(photo(Color.RED, Color.RED), null);
        assertColor(Color.RED, at(save(activity), 0.25, 0.75));
    }
}
