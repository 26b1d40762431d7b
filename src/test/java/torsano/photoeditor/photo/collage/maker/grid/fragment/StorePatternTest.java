/*
 * Robolectric tests of the store's second tab, the rvpattern list. Each test opens a fresh store,
 * starts a download at a list position and checks the dialog, the files under files/PatternImage,
 * and whether DataBinder offers the pattern as a downloaded background. The download helper waits
 * for done(dialog); the cancel test calls StoreFixtures.download itself so it can act before that.
 */
package torsano.photoeditor.photo.collage.maker.grid.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static torsano.photoeditor.photo.collage.maker.grid.Host.await;
import static torsano.photoeditor.photo.collage.maker.grid.Host.idle;
import static torsano.photoeditor.photo.collage.maker.grid.StoreFixtures.done;
import static torsano.photoeditor.photo.collage.maker.grid.StoreFixtures.row;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import torsano.photoeditor.photo.collage.maker.grid.Host;
import torsano.photoeditor.photo.collage.maker.grid.R;
import torsano.photoeditor.photo.collage.maker.grid.StoreFixtures;
import torsano.photoeditor.photo.collage.maker.grid.activity.StoreMaterialActivity;
import torsano.photoeditor.photo.collage.maker.grid.model.Background;
import torsano.photoeditor.photo.collage.maker.grid.utils.DataBinder;

/** The store's Background tab (Fragment_Pattern) against the stand-in content server. */
@RunWith(RobolectricTestRunner.class)
public class StorePatternTest {
    private StoreMaterialActivity store;
    private RecyclerView list;

    @Before
    public void openBackgroundTab() throws Exception {
        Host.device();
        store = Robolectric.buildActivity(StoreMaterialActivity.class, new Intent()).setup().get();
        idle();
        ((TabLayout) store.findViewById(R.id.tabLayout)).getTabAt(1).select();
        idle();
        list = store.findViewById(R.id.rvpattern);
    }

    private Dialog download(int position) throws InterruptedException {
        Dialog dialog = StoreFixtures.download(list, position);
        await(() -> done(dialog));
        return dialog;
    }

    /**
     * Uses the first background with that title; a title absent from the list also gives false, so
     * false cannot tell a missing title from an undownloaded one.
     */
    private boolean offeredAsBackground(String title) {
        for (Background background : DataBinder.getBackgrounds(store)) {
            if (background.getTitle().equals(title)) {
                return background.isDownload();
            }
        }
        return false;
    }

    @Test
    public void patternIsUnzippedIntoPatternImageAndOfferedAsBackground() throws Exception {
        Dialog dialog = download(0);
        File last = new File(store.getFilesDir(), "PatternImage/autumn_3.png");
        // A background counts as downloaded only once three files of its name exist (see
        // CoreRulesTest), so the test waits for autumn_3 and not only for the dialog.
        await(() -> last.length() > 0);
        assertTrue(offeredAsBackground("autumn"));

        dialog.findViewById(R.id.txtDone).performClick();
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.btnfree).getVisibility());
    }

    @Test
    public void patternMissingOnServerShowsTheErrorText() throws Exception {
        // Position 15 is the xmas pattern; after the failure no xmas file may be left behind.
        Dialog dialog = download(15);
        assertEquals("Some Issue In Download! Try Again.",
                ((TextView) dialog.findViewById(R.id.txtDownloadedText)).getText().toString());
        assertTrue(DataBinder.findPatternImages("xmas", store).isEmpty());
    }

    @Test
    public void writeFailureShowsTheErrorText() throws Exception {
        // The only change from a normal download is a DownloadedZip directory in the cache dir,
        // and it makes the write fail.
        new File(store.getCacheDir(), "DownloadedZip").mkdirs();
        Dialog dialog = download(0);
        assertEquals("Some Issue In Download! Try Again.",
                ((TextView) dialog.findViewById(R.id.txtDownloadedText)).getText().toString());
    }

    @Test
    public void cancelAfterTheZipArrivedUnzipsNothing() throws Exception {
        // Not the waiting helper: cancelLate has to act on the dialog while it is still open;
        // position 2 is dessert.
        Dialog dialog = StoreFixtures.download(list, 2);
        StoreFixtures.cancelLate(dialog);
        assertTrue(DataBinder.findPatternImages("dessert", store).isEmpty());
    }
}
