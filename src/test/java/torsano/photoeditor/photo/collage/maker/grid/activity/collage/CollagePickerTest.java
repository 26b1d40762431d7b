/*
 * Robolectric tests of the photo picker, ImageSelectionActivity, that starts a collage. One test
 * follows the path from MainActivity's collage button through album selection, removing one pick,
 * and Next into CollageActivity. It then checks the ordered path list handed over. The other test
 * checks that clearing everything makes Next refuse with a toast. Photos come from photo in the
 * shared fixture, and device runs before each test.
 */
package torsano.photoeditor.photo.collage.maker.grid.activity.collage;

import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Arrays;

import torsano.photoeditor.photo.collage.maker.grid.R;
import torsano.photoeditor.photo.collage.maker.grid.activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static torsano.photoeditor.photo.collage.maker.grid.Host.idle;
import static torsano.photoeditor.photo.collage.maker.grid.Host.openAlbum;
import static torsano.photoeditor.photo.collage.maker.grid.Host.tapPhoto;
import static torsano.photoeditor.photo.collage.maker.grid.activity.collage.CollageFixture.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollagePickerTest {

    @Before
    public void setUp() throws Exception {
        device();
    }

    @Test
    public void collageButtonPicksPhotosAndNextOpensTheCollageOnThem() throws IOException {
        String first = photo(Color.RED, Color.RED);
        String second = photo(Color.GREEN, Color.GREEN);
        String third = photo(Color.BLUE, Color.BLUE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The collage button must start the picker with a plain start, not for a result. The test
        // reads it with getNextStartedActivity and rebuilds the picker from that same intent.
        main.findViewById(R.id.btnCollage).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ImageSelectionActivity.class.getName(), intent.getComponent().getClassName());

        ImageSelectionActivity picker = Robolectric.buildActivity(ImageSelectionActivity.class, intent).setup().get();
        openAlbum(picker, 0);
        // Album 0 is titled "Camera", the album the fixture's photos are placed in.
        assertEquals("Camera", ((TextView) picker.findViewById(R.id.txtToolbarTitle)).getText().toString());
        tapPhoto(picker, 0);
        tapPhoto(picker, 1);
        tapPhoto(picker, 2);
        assertEquals("3", picker.selectedCountText.getText().toString());
        // Deletes the entry at position 1 of the selected-photos strip. idle then lets the removal
        // settle before the count is read.
        item(picker.selectedRecyclerView, 1).findViewById(R.id.delete_img).performClick();
        idle();
        assertEquals("2", picker.selectedCountText.getText().toString());

        picker.findViewById(R.id.txtNext).performClick();
        Intent collage = shadowOf(picker).getNextStartedActivity();
        assertEquals(CollageActivity.class.getName(), collage.getComponent().getClassName());
        // After the removal, the collage receives the third photo and then the first, in that
        // order, under the "selectedImgList" extra. The picker finishes once it hands over.
        assertEquals(Arrays.asList(third, first), collage.getStringArrayListExtra("selectedImgList"));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void clearAllEmptiesTheSelectionAndNextThenAsksForPhotos() throws IOException {
        photo(Color.RED, Color.RED);
        // Opening the picker directly with "noOfImage" "9" skips MainActivity and allows up to
        // nine picks.
        Intent intent = new Intent(app(), ImageSelectionActivity.class).putExtra("noOfImage", "9");
        ImageSelectionActivity picker = Robolectric.buildActivity(ImageSelectionActivity.class, intent).setup().get();
        openAlbum(picker, 0);
        tapPhoto(picker, 0);
        picker.findViewById(R.id.txtClearAllImage).performClick();
        // Clear all must reset both the counter text and the selected strip's adapter to zero.
        assertEquals("0", picker.selectedCountText.getText().toString());
        assertEquals(0, picker.selectedRecyclerView.getAdapter().getItemCount());

        picker.findViewById(R.id.txtNext).performClick();
        assertEquals("Please select image(s)", ShadowToast.getTextOfLatestToast());
        // With nothing selected, Next shows only the toast and starts no activity.
        assertNull(shadowOf(picker).getNextStartedActivity());
    }
}
