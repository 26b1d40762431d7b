/*
 * Helpers shared by the film-strip tests through static imports. They add photos to the media
 * store, open the editor or picker and wait until it has finished loading, and click views or tabs
 * with an idle after each click. They also save the strip, check where the file landed, decode it
 * and compare pixel colours.
 */
package torsano.photoeditor.photo.collage.maker.grid.activity.filmstrip;

import static org.junit.Assert.assertTrue;
import static torsano.photoeditor.photo.collage.maker.grid.Host.await;
import static torsano.photoeditor.photo.collage.maker.grid.Host.idle;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import torsano.photoeditor.photo.collage.maker.grid.Host;
import torsano.photoeditor.photo.collage.maker.grid.HostMediaStore;

/** The film strip's photos and the user's hands. */
class FilmStripFixture {
    /**
     * Opaque ARGB values, used both to paint photo cells and as the expected colours in
     * assertColor.
     */
    static final int RED = 0xffff0000, GREEN = 0xff00ff00, BLUE = 0xff0000ff, YELLOW = 0xffffff00;

    /** A w x h photo in album "Camera" made of cols columns of cells in the given colours, row by row. */
    static String photo(int w, int h, int cols, int... colors) throws IOException {
        return HostMediaStore.addPhoto("Camera", w, h, cols, colors);
    }

    /**
     * Passes the paths as the "selectedImgList" extra, null entries included. It then waits for
     * mainFrame to be set, because setup() returning does not yet guarantee the strip is built.
     */
    static Film_Strip_Activity open(String... paths) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Film_Strip_Activity.class)
                .putStringArrayListExtra("selectedImgList", new ArrayList<>(Arrays.asList(paths)));
        Film_Strip_Activity activity = Robolectric.buildActivity(Film_Strip_Activity.class, intent).setup().get();
        await(() -> activity.mainFrame != null);
        return activity;
    }

    /**
     * Idles after the click so any work the click posted runs before the caller checks anything.
     */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static void tab(Film_Strip_Activity activity, int position) {
        activity.bottomTabLayout.getTabAt(position).performClick();
        idle();
    }

    static ImageSelectionActivity picker(Intent intent) {
        ImageSelectionActivity picker = Robolectric.buildActivity(ImageSelectionActivity.class, intent).setup().get();
        // The album list fills after setup, so the helper waits until it has at least one row.
        await(() -> picker.albumListView.getChildCount() > 0);
        return picker;
    }

    /** Saves through the Save button; returns the JPEG that ShareActivity was started with. */
    static Bitmap save(Film_Strip_Activity activity) {
        String path = Host.save(activity);
        // A file written anywhere else fails the check, with the path as the message.
        assertTrue(path, path.contains("/PhotoCollageMaker/FilmStrip_"));
        return BitmapFactory.decodeFile(path);
    }

    static void assertColor(int expected, Bitmap bitmap, int x, int y) {
        Host.assertColor(20, expected, bitmap.getPixel(x, y));
    }
}
