/*
 * Helpers for the collage tests. device() prepares the device and writes the emoji sticker and
 * yellow doted pattern files, photo() adds coloured photos to the media store, and open() starts
 * CollageActivity on their paths. The click, tab and item helpers drive the screen and idle after
 * each step. save() decodes the file whose path Host.save returns, and at() reads a pixel by
 * fraction.
 */
package torsano.photoeditor.photo.collage.maker.grid.activity.collage;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import torsano.photoeditor.photo.collage.maker.grid.Host;
import torsano.photoeditor.photo.collage.maker.grid.HostMediaStore;

import static torsano.photoeditor.photo.collage.maker.grid.Host.await;
import static torsano.photoeditor.photo.collage.maker.grid.Host.idle;
import static torsano.photoeditor.photo.collage.maker.grid.Host.png;

/** The sticker and pattern packs the first launch leaves on disk, the collage's photos and the user's taps. */
final class CollageFixture {
    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Static state shared by every test in the process; each open() replaces it with the
     * controller of the activity it built.
     */
    static ActivityController<CollageActivity> controller;

    static void device() throws Exception {
        Host.device();
        png("stickers/emoji/emoji_1.png", Color.MAGENTA);
        for (int i = 1; i <= 3; i++) {
            png("PatternImage/doted/doted_" + i + ".png", Color.YELLOW);
        }
    }

    /** A 100 x 100 MediaStore photo whose left fifth is one colour and the rest another. */
    static String photo(int left, int right) throws IOException {
        return HostMediaStore.addPhoto("Camera", 100, 100, 5, left, right, right, right, right);
    }

    /** Opens the collage as the picker's Next does and waits for the first layout. */
    static CollageActivity open(String... paths) {
        Intent intent = new Intent(app(), CollageActivity.class);
        // The paths go into the selectedImgList extra in the order the caller gives them.
        intent.putStringArrayListExtra("selectedImgList", new ArrayList<>(Arrays.asList(paths)));
        controller = Robolectric.buildActivity(CollageActivity.class, intent).setup();
        final CollageActivity activity = controller.get();
        // setup() returns before the collage frame exists, so the helper waits until mainFrame is
        // set.
        await(() -> activity.mainFrame != null);
        return activity;
    }

    static void click(CollageActivity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static void tab(CollageActivity activity, int position) {
        activity.bottomTabs.getTabAt(position).performClick();
        idle();
    }

    static View item(RecyclerView recyclerView, int position) {
        // An item has to be scrolled to and laid out before findViewByPosition can return it; a
        // position that is not laid out gives null.
        recyclerView.scrollToPosition(position);
        idle();
        return recyclerView.getLayoutManager().findViewByPosition(position);
    }

    static Bitmap save(CollageActivity activity) {
        return BitmapFactory.decodeFile(Host.save(activity));
    }

    /** The colour at a point of the picture given as fractions of its width and height. */
    static int at(Bitmap bitmap, double x, double y) {
        // Fractions are truncated to whole pixels, so 0.5 of a 1000 pixel wide bitmap reads column
        // 500. A fraction of 1.0 would fall one past the edge, which is why the tests stay at 0.99
        // or below.
        return bitmap.getPixel((int) (x * bitmap.getWidth()), (int) (y * bitmap.getHeight()));
    }

    static void assertColor(int expected, int actual) {
        Host.assertColor(40, expected, actual);
    }
}
