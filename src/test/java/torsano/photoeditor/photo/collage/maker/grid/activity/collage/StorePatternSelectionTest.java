/*
 * Robolectric tests of ActivityPatternImageSelection, the pattern store. Before each test it opens
 * on a fresh device, waits for the pattern list rvPattern to fill, and keeps the screen and list
 * in fields. StoreFixtures.download starts a pack download from a row and returns its progress
 * dialog, and done reports whether that dialog has reached its finished panel. The tests cover a
 * full download then back, cancelling during and after the zip arrives, and a write failure that
 * shows the error text.
 */
package torsano.photoeditor.photo.collage.maker.grid.activity.collage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static torsano.photoeditor.photo.collage.maker.grid.Host.await;
import static torsano.photoeditor.photo.collage.maker.grid.StoreFixtures.done;
import static torsano.photoeditor.photo.collage.maker.grid.StoreFixtures.download;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import torsano.photoeditor.photo.collage.maker.grid.Host;
import torsano.photoeditor.photo.collage.maker.grid.R;
import torsano.photoeditor.photo.collage.maker.grid.StoreFixtures;
import torsano.photoeditor.photo.collage.maker.grid.utils.DataBinder;

/** The pattern store the collage's background tab opens for result (request 8). */
@RunWith(RobolectricTestRunner.class)
public class StorePatternSelectionTest {
    /**
     * Set anew in open before each test and used by every test.
     */
    private ActivityPatternImageSelection screen;
    private RecyclerView list;

    @Before
    public void open() throws Exception {
        Host.device();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityPatternImageSelection.class);
        screen = Robolectric.buildActivity(ActivityPatternImageSelection.class, intent).setup().get();
        // Lets the list fill before the tests pick rows out of it.
        Host.idle();
        list = screen.findViewById(R.id.rvPattern);
    }

    @Test
    public void patternFetchedFromTheCollageRouteThenBackReturnsOk() throws Exception {
        Dialog dialog = download(list, 1);
        File last = new File(screen.getFilesDir(), "PatternImage/christmas_3.png");
        // Waits both for the dialog's finished panel and for christmas_3.png, a file from row 1's
        // pack, to exist and be non-empty. This way unzipping has also completed, not just the
        // download.
        await(() -> done(dialog) && last.length() > 0);

        screen.onBackPressed();
        // After a completed download, back finishes the screen with RESULT_OK for the caller that
        // opened it.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void cancelClosesTheDialogWithoutTheDonePanel() throws Exception {
        Dialog dialog = download(list, 2);
        dialog.findViewById(R.id.btn_Cancel).performClick();
        await(() -> !dialog.isShowing());
        // Cancelling closes the dialog without ever reaching the finished panel.
        assertFalse(done(dialog));
    }

    @Test
    public void cancelAfterTheZipArrivedUnzipsNothing() throws Exception {
        Dialog dialog = download(list, 2);
        StoreFixtures.cancelLate(dialog);
        // cancelLate cancels after the zip has arrived. No dessert pattern images may then be
        // found.
        assertTrue(DataBinder.findPatternImages("dessert", screen).isEmpty());
    }

    @Test
    public void writeFailureShowsTheErrorText() throws Exception {
        // With DownloadedZip already present as a directory on external storage, writing the
        // download fails. The dialog then finishes with the error text instead of success.
        new File(Environment.getExternalStorageDirectory(), "DownloadedZip").mkdirs();
        Dialog dialog = download(list, 1);
        await(() -> done(dialog));
        assertEquals("Some Issue In Download! Try Again.",
                ((TextView) dialog.findViewById(R.id.txtDownloadedText)).getText().toString());
    }
}
