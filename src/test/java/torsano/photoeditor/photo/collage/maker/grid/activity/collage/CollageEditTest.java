/*
 * Robolectric tests of the collage editor, run in native graphics mode so saved bitmaps hold real
 * pixels. Each test opens CollageActivity on media store photos from CollageFixture and changes
 * the layout, spacing, padding, radius, background or ratio through the bottom tabs and their
 * lists. It then saves the picture and reads colours at fractional points, or the picture's size.
 * One test instead inflates every layout DataBinder gives for one to nine photos and checks their
 * slot views and that no two arrangements repeat.
 */
package torsano.photoeditor.photo.collage.maker.grid.activity.collage;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.app.mylib.collage.PorterShapeImageView;
import com.app.mylib.util.RoundedCornerLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import torsano.photoeditor.photo.collage.maker.grid.Host;
import torsano.photoeditor.photo.collage.maker.grid.R;
import torsano.photoeditor.photo.collage.maker.grid.model.Collage;
import torsano.photoeditor.photo.collage.maker.grid.utils.DataBinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static torsano.photoeditor.photo.collage.maker.grid.Host.await;
import static torsano.photoeditor.photo.collage.maker.grid.Host.idle;
import static torsano.photoeditor.photo.collage.maker.grid.Host.tap;
import static torsano.photoeditor.photo.collage.maker.grid.activity.collage.CollageFixture.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageEditTest {

    @Before
    public void setUp() throws Exception {
        // Every test starts from the device state plus the emoji sticker and doted pattern files
        // the fixture writes.
        device();
    }

    @Test
    public void choosingALayoutRearrangesThePhotos() throws IOException {
        // photo(c, c) gives a photo of one plain colour. In the first layout the red photo covers
        // the lower left quarter and the blue one the upper right.
        CollageActivity activity = open(photo(Color.RED, Color.RED), photo(Color.BLUE, Color.BLUE));
        Bitmap first = save(activity);
        assertColor(Color.RED, at(first, 0.25, 0.75));
        assertColor(Color.BLUE, at(first, 0.75, 0.25));

        // Tab 0 lists the layouts. Picking entry 1 moves red to the upper right and blue to the
        // lower left.
        tab(activity, 0);
        item(activity.collageRecycler, 1).findViewById(R.id.border).performClick();
        idle();
        Bitmap second = save(activity);
        assertColor(Color.RED, at(second, 0.75, 0.25));
        assertColor(Color.BLUE, at(second, 0.25, 0.75));
    }

    /**
     * Every layout of every photo count holds its slots as CollageActivity binds them, and no two
     * layouts of one count share an arrangement.
     */
    @Test
    public void eachLayoutOfOneCountHasItsOwnArrangement() {
        // A bare Activity is enough to inflate the layouts, so CollageActivity's own setup plays
        // no part here.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        for (int n = 1; n <= 9; n++) {
            Set<List<Rect>> arrangements = new HashSet<>();
            for (Collage collage : DataBinder.getCollages(n)) {
                FrameLayout host = new FrameLayout(activity);
                ViewGroup layout = (ViewGroup) activity.getLayoutInflater().inflate(collage.getLayout(), host, false);
                // Each layout is measured and laid out at 360 x 360 so every slot gets real bounds
                // to compare.
                layout.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY));
                layout.layout(0, 0, 360, 360);
                assertTrue(layout.findViewById(R.id.mainFrame) instanceof LinearLayout);
                List<Rect> frames = new ArrayList<>();
                // Slot i uses the views numbered i + 1. In a type 1 layout the frame sits in a
                // LinearLayout; otherwise it sits in a RelativeLayout whose rel id carries the
                // same number.
                for (int i = 0; i < n; i++) {
                    View frame = layout.findViewById(id("frame", i));
                    assertTrue(frame instanceof RoundedCornerLayout);
                    assertTrue(layout.findViewById(id("image_add", i)) instanceof PorterShapeImageView);
                    ViewGroup parent = (ViewGroup) frame.getParent();
                    if (collage.getType() == 1) {
                        assertTrue(parent instanceof LinearLayout);
                    } else {
                        assertEquals(id("rel", i), parent.getId());
                        assertTrue(parent instanceof RelativeLayout);
                    }
                    Rect rect = new Rect();
                    // The frame's drawing rect is moved into the layout's coordinates, so rects
                    // from different nesting depths can be compared.
                    frame.getDrawingRect(rect);
                    layout.offsetDescendantRectToMyCoords(frame, rect);
                    assertTrue(rect.width() > 0 && rect.height() > 0);
                    frames.add(rect);
                }
                // Two layouts of one count with equal slot rects in the same slot order count as a
                // repeat, and HashSet.add then returns false.
                assertTrue("grid of " + n + " repeats an arrangement", arrangements.add(frames));
            }
        }
    }

    /**
     * setProgress fires the bar's change listener, and idling lets the redraw land before the next
     * save.
     */
    private static void seek(CollageActivity activity, int id, int value) {
        ((SeekBar) activity.findViewById(id)).setProgress(value);
        idle();
    }

    /**
     * Looks up a numbered slot view's generated id by name, so slot 0 of frame is the id named
     * frame1. getIdentifier gives 0 for a name that does not exist.
     */
    private static int id(String name, int slot) {
        return app().getResources().getIdentifier(name + (slot + 1), "id", app().getPackageName());
    }

    @Test
    public void spacingRadiusAndPaddingChangeTheMargins() throws IOException {
        CollageActivity activity = open(photo(Color.RED, Color.RED));
        // Tab 1 holds the spacing, padding and radius bars. Before any change, the photo still
        // reaches x 0.06 of the saved picture.
        tab(activity, 1);
        assertColor(Color.RED, at(save(activity), 0.06, 0.5));

        // Spacing 30 whitens the edge strip at x 0.06, while x 0.15 stays red.
        seek(activity, R.id.sbSpacing, 30);
        Bitmap spaced = save(activity);
        assertColor(Color.WHITE, at(spaced, 0.06, 0.5));
        assertColor(Color.RED, at(spaced, 0.15, 0.5));

        // Padding 30 then pushes the photo further in, whitening x 0.15, while the point 0.2, 0.2
        // is still inside it.
        seek(activity, R.id.sbPadding, 30);
        Bitmap padded = save(activity);
        assertColor(Color.WHITE, at(padded, 0.15, 0.5));
        assertColor(Color.RED, at(padded, 0.2, 0.2));

        // Radius 100 rounds the corners enough to whiten 0.2, 0.2, while the middle of the top
        // edge at 0.5, 0.2 stays red.
        seek(activity, R.id.sbRadius, 100);
        Bitmap rounded = save(activity);
        assertColor(Color.WHITE, at(rounded, 0.2, 0.2));
        assertColor(Color.RED, at(rounded, 0.5, 0.2));
    }

    @Test
    public void backgroundGradientColourAndPatternFillTheSpacing() throws IOException {
        CollageActivity activity = open(photo(Color.BLUE, Color.BLUE));
        // Spacing comes first, so there is a margin for the background to show through.
        seek(activity, R.id.sbSpacing, 30);
        tab(activity, 2);
        // In tab 2, category 1 opens the gradients. The first gradient runs red at the top of the
        // saved picture to blue at the bottom.
        item(activity.backgroundRecycler, 1).findViewById(R.id.rlMain).performClick();
        idle();
        tap(activity.gradientRecycler, 0);
        Bitmap gradient = save(activity);
        assertColor(Color.RED, at(gradient, 0.5, 0.01));
        assertColor(Color.BLUE, at(gradient, 0.5, 0.99));

        // llback1 returns from a sub list to the categories. Category 0 opens the solid colours,
        // and its first entry fills the margin with #f44336.
        click(activity, R.id.llback1);
        item(activity.backgroundRecycler, 0).findViewById(R.id.rlMain).performClick();
        idle();
        tap(activity.colorRecycler, 0);
        assertColor(Color.parseColor("#f44336"), at(save(activity), 0.03, 0.5));

        click(activity, R.id.llback1);
        // Category 2 opens the patterns. The sub adapter is built after the click, so the test
        // waits for it, and the first pattern shows the yellow doted files device() wrote.
        item(activity.backgroundRecycler, 2).findViewById(R.id.rlMain).performClick();
        await(() -> activity.subPatternAdapter != null);
        tap(activity.subPatternRecycler, 0);
        assertColor(Color.YELLOW, at(save(activity), 0.03, 0.5));

        // another layout keeps the pattern
        tab(activity, 0);
        item(activity.collageRecycler, 1).findViewById(R.id.border).performClick();
        idle();
        assertColor(Color.YELLOW, at(save(activity), 0.03, 0.5));
    }

    @Test
    public void downloadMorePatternsAddsTheNewPackToTheCategories() throws IOException {
        CollageActivity activity = open(photo(Color.BLUE, Color.BLUE));
        tab(activity, 2);
        int before = activity.backgroundRecycler.getAdapter().getItemCount();
        click(activity, R.id.llDownloadMore);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ActivityPatternImageSelection.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(8, request.requestCode);

        // The fruit files are written before the OK result comes back. The refresh on that result
        // therefore finds one more pack, and the category list grows by one.
        for (int i = 1; i <= 3; i++) {
            Host.png("PatternImage/fruit/fruit_" + i + ".png", Color.GREEN);
        }
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        idle();
        assertEquals(before + 1, activity.backgroundRecycler.getAdapter().getItemCount());
    }

    @Test
    public void ratiosResizeTheSavedPicture() throws IOException {
        CollageActivity activity = open(photo(Color.RED, Color.RED));
        // Tab 5 lists the ratios: entry 5 gives 9:16, entry 6 gives 16:9 and entry 1 gives 4:5.
        // Each check allows 2 pixels for rounding, so a 1600 pixel high 9:16 picture must be 900 ±
        // 2 pixels wide.
        tab(activity, 5);
        tap(activity.ratioRecycler, 5);
        Bitmap tall = save(activity);
        assertEquals(tall.getHeight() * 9 / 16, tall.getWidth(), 2);

        tap(activity.ratioRecycler, 6);
        Bitmap wide = save(activity);
        assertEquals(wide.getWidth() * 9 / 16, wide.getHeight(), 2);

        tap(activity.ratioRecycler, 1);
        Bitmap portrait = save(activity);
        assertEquals(portrait.getHeight() * 4 / 5, portrait.getWidth(), 2);
    }
}
