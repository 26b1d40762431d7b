/*
 * Robolectric tests of tapping PIP frames in two places. In the store's third tab, tapping cell 4
 * opens a dialog and the blur overlay, fetches frame_4_pip.png and frame_4_thumb.png into
 * files/pipframe, and only the Done click writes the result into the database; other tests cover a
 * blocked write, a cancel right after the tap and a cancel while the serial executor is held. In
 * PipSelectionActivity, a frame on disk first opens the image picker and, once an image list is
 * saved, PIPActivity. The screen and grid fields must be set before tapFrame4 or pipframe is
 * called.
 */
package torsano.photoeditor.photo.collage.maker.grid.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static torsano.photoeditor.photo.collage.maker.grid.Host.await;
import static torsano.photoeditor.photo.collage.maker.grid.Host.idle;
import static torsano.photoeditor.photo.collage.maker.grid.StoreFixtures.row;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;

import torsano.photoeditor.photo.collage.maker.grid.Host;
import torsano.photoeditor.photo.collage.maker.grid.R;
import torsano.photoeditor.photo.collage.maker.grid.activity.StoreMaterialActivity;
import torsano.photoeditor.photo.collage.maker.grid.activity.pip.ImageSelectionActivity;
import torsano.photoeditor.photo.collage.maker.grid.activity.pip.PIPActivity;
import torsano.photoeditor.photo.collage.maker.grid.activity.pip.PipSelectionActivity;
import torsano.photoeditor.photo.collage.maker.grid.model.PIP;
import torsano.photoeditor.photo.collage.maker.grid.utils.DBHelper;
import torsano.photoeditor.photo.collage.maker.grid.utils.DataBinder;
import torsano.photoeditor.photo.collage.maker.grid.utils.SharedPref;

/** PIP frames: the store's PIP tab and the PIP library, whose taps PIPSelectionAdapter handles. */
@RunWith(RobolectricTestRunner.class)
public class StorePipSelectionAdapterTest {
    /**
     * Set by openStorePipTab, or directly by the library test; tapFrame4 and pipframe read them,
     * so calling those first fails with a NullPointerException.
     */
    private Activity screen;
    private RecyclerView grid;

    /**
     * Runs before every test, so the getPipByLayout("frame_4") calls below always find a saved row
     * whose downloaded flag they can read.
     */
    @Before
    public void seedFramesAsOnFirstLaunch() throws Exception {
        DBHelper db = new DBHelper(Host.device());
        for (PIP pip : DataBinder.getPips()) {
            db.savePip(pip);
        }
    }

    private void openStorePipTab() {
        // setup() takes the activity through create, start, resume and visible, so the tab layout
        // and its lists exist before getTabAt(2) picks the third tab.
        screen = Robolectric.buildActivity(StoreMaterialActivity.class, new Intent()).setup().get();
        idle();
        ((TabLayout) screen.findViewById(R.id.tabLayout)).getTabAt(2).select();
        idle();
        grid = screen.findViewById(R.id.rvPIP);
    }

    /** Cell 4 (after the header) shows frame_4, which is not bundled. */
    private Dialog tapFrame4() {
        // The click goes to the cell's imageView, not the row; getLatestDialog then returns the
        // dialog that this click showed.
        row(grid, 4).findViewById(R.id.imageView).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Absolute path under the activity's files dir; File.length() is 0 for a missing file, so the
     * length checks below prove existence too.
     */
    private File pipframe(String name) {
        return new File(screen.getFilesDir(), "pipframe/" + name);
    }

    @Test
    public void frameIsFetchedIntoPipframeAndDoneMarksItDownloaded() throws Exception {
        openStorePipTab();
        Dialog dialog = tapFrame4();
        View blur = screen.findViewById(R.id.blur_layout);
        // Checked before any wait: the overlay is already visible during the download, and after
        // Done it must be INVISIBLE rather than GONE.
        assertEquals(View.VISIBLE, blur.getVisibility());
        // The llDone panel appears on success and on failure alike, so both tests treat it as the
        // end of the download.
        await(() -> dialog.findViewById(R.id.llDone).getVisibility() == View.VISIBLE);
        assertTrue(pipframe("frame_4_pip.png").length() > 0);
        assertTrue(pipframe("frame_4_thumb.png").length() > 0);

        // The downloaded flag and the image path are read back through a new DBHelper after Done;
        // the path must be the fetched frame file's absolute path.
        dialog.findViewById(R.id.txtDone).performClick();
        PIP frame = new DBHelper(screen).getPipByLayout("frame_4");
        assertTrue(frame.isDownloaded());
        assertEquals(pipframe("frame_4_pip.png").getAbsolutePath(), frame.getImage());
        assertEquals(View.INVISIBLE, blur.getVisibility());
    }

    @Test
    public void aFileThatCannotBeWrittenFailsTheDownloadAndDoneLeavesItNotDownloaded() throws Exception {
        openStorePipTab();
        // A file where the pipframe folder goes: no frame file can be written.
        assertTrue(new File(screen.getFilesDir(), "pipframe").createNewFile());
        Dialog dialog = tapFrame4();
        await(() -> dialog.findViewById(R.id.llDone).getVisibility() == View.VISIBLE);
        // A failed write ends in the same Done panel; only its text tells the two outcomes apart.
        assertEquals("Some Issue In Download! Try Again.",
                ((TextView) dialog.findViewById(R.id.txtDownloadedText)).getText().toString());

        dialog.findViewById(R.id.txtDone).performClick();
        assertFalse(new DBHelper(screen).getPipByLayout("frame_4").isDownloaded());
    }

    @Test
    public void cancelStopsTheDownloadItStarted() throws Exception {
        openStorePipTab();
        Dialog dialog = tapFrame4();
        dialog.findViewById(R.id.txtCancel).performClick();
        assertFalse(dialog.isShowing());
        PIPSelectionAdapter adapter = (PIPSelectionAdapter) grid.getAdapter();
        // Waiting for two fileInfos entries keeps the checks below from passing merely because the
        // tap had not got that far yet.
        await(() -> adapter.fileInfos.size() == 2);
        Host.settle();
        assertFalse(pipframe("frame_4_pip.png").exists());
        assertFalse(new DBHelper(screen).getPipByLayout("frame_4").isDownloaded());
    }

    @Test
    public void cancelDuringTheDownloadClosesTheDialogAndOverlay() throws Exception {
        // A task parked on the latch occupies AsyncTask.SERIAL_EXECUTOR, which runs one task at a
        // time, so anything queued behind it there cannot start until the finally block counts the
        // latch down.
        CountDownLatch busy = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                busy.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        try {
            openStorePipTab();
            Dialog dialog = tapFrame4();
            PIPSelectionAdapter adapter = (PIPSelectionAdapter) grid.getAdapter();
            await(() -> adapter.fileInfos.size() == 2);
            // AsyncTask reports RUNNING as soon as it is executed, before its background work
            // starts, so this holds even while that work is still queued.
            assertEquals(AsyncTask.Status.RUNNING, adapter.downloadTask.getStatus());
            dialog.findViewById(R.id.txtCancel).performClick();
            idle();
            assertFalse(dialog.isShowing());
            assertTrue(screen.findViewById(R.id.blur_layout).getVisibility() != View.VISIBLE);
        } finally {
            // Released in finally so a failed assertion does not leave the shared serial executor
            // blocked.
            busy.countDown();
        }
        Host.settle();
        assertFalse(pipframe("frame_4_pip.png").exists());
        assertFalse(new DBHelper(screen).getPipByLayout("frame_4").isDownloaded());
    }

    @Test
    public void libraryFrameOnDiskOpensThePickerThenThePipScreen() {
        screen = Robolectric.buildActivity(PipSelectionActivity.class, new Intent()).setup().get();
        idle();
        grid = screen.findViewById(R.id.rvPIP);
        // Row 2 is frame_2; with no images chosen, the tap launches the picker for one image, with
        // noOfImage passed as the string "1".
        row(grid, 2).findViewById(R.id.imageView).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivity();
        assertEquals(ImageSelectionActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals("1", picker.getStringExtra("noOfImage"));
        assertEquals("frame_2", picker.getStringExtra("currentPipName"));

        // Saving a list under "selectedImgList" is what turns the same tap into a launch of
        // PIPActivity; getNextStartedActivity hands out launches in order, so this call sees the
        // second one.
        SharedPref.saveImageList(screen, new ArrayList<>(Collections.singletonList("/photo.jpg")), "selectedImgList");
        row(grid, 2).findViewById(R.id.imageView).performClick();
        Intent pip = shadowOf(screen).getNextStartedActivity();
        assertEquals(PIPActivity.class.getName(), pip.getComponent().getClassName());
        assertEquals("frame_2", pip.getStringExtra("currentPipName"));
    }
}
