/*
 * Tests the sticker download screen: a pack downloads and unzips into the files directory, a write
 * failure shows an error, a late cancel unzips nothing, and a skipped rewarded ad starts no
 * download. Each test builds the activity from a plain intent after Host.device and idles so the
 * list is bound. It then drives row 5 or 6 through StoreFixtures and waits on the dialog those
 * helpers return.
 */
package torsano.photoeditor.photo.collage.maker.grid.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import torsano.photoeditor.photo.collage.maker.grid.Host;
import torsano.photoeditor.photo.collage.maker.grid.R;
import torsano.photoeditor.photo.collage.maker.grid.StoreFixtures;
import torsano.photoeditor.photo.collage.maker.grid.utils.DataBinder;

/** The sticker store the collage screen opens for result (request 9). */
@RunWith(RobolectricTestRunner.class)
public class StoreStickerDownloadActivityTest {

    /**
     * Rebuilt before every test, so no test sees a download or dialog left over from another.
     */
    private StickerDownloadActivity screen;

    @Before
    public void open() throws Exception {
        Host.device();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StickerDownloadActivity.class);
        screen = Robolectric.buildActivity(StickerDownloadActivity.class, intent).setup().get();
        Host.idle();
    }

    @Test
    public void packFetchedFromTheCollageRouteThenBackReturnsOk() throws Exception {
        // The pack from row 5 lands as the cool stickers. Success needs both the dialog reporting
        // done and the third file having bytes, after which three cool stickers are found.
        Dialog dialog = StoreFixtures.download(screen.findViewById(R.id.rvstickers), 5);
        File last = new File(screen.getFilesDir(), "stickers/cool_3.png");
        Host.await(() -> StoreFixtures.done(dialog) && last.length() > 0);
        assertEquals(3, DataBinder.findStickerFiles("cool", screen).size());

        // Back after a finished download returns RESULT_OK to the opener and finishes the screen.
        screen.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void writeFailureShowsTheErrorText() throws Exception {
        // A DownloadedZip directory is created in external storage before the download, and the
        // dialog then ends on the error text.
        new File(Environment.getExternalStorageDirectory(), "DownloadedZip").mkdirs();
        Dialog dialog = StoreFixtures.download(screen.findViewById(R.id.rvstickers), 5);
        Host.await(() -> StoreFixtures.done(dialog));
        assertEquals("Some Issue In Download! Try Again.",
                ((TextView) dialog.findViewById(R.id.txtDownloadedText)).getText().toString());
    }

    @Test
    public void cancelAfterTheZipArrivedUnzipsNothing() throws Exception {
        Dialog dialog = StoreFixtures.download(screen.findViewById(R.id.rvstickers), 5);
        // A cancel after the zip has arrived must still leave no cool sticker on disk.
        StoreFixtures.cancelLate(dialog);
        assertTrue(DataBinder.findStickerFiles("cool", screen).isEmpty());
    }

    /** The stand-in serves no ad: the test plays one watched to the end, then one skipped. */
    @Test
    public void aSkippedAdAfterAnEarnedOneStartsNoDownload() throws Exception {
        RecyclerView list = screen.findViewById(R.id.rvstickers);
        StoreFixtures.row(list, 5).findViewById(R.id.btnfree).performClick();
        Dialog earned = ShadowDialog.getLatestDialog();
        // A completed video followed by its close is the earned path: the download runs and the
        // dialog reaches done.
        screen.onRewardedVideoCompleted();
        screen.onRewardedVideoAdClosed();
        Host.await(() -> StoreFixtures.done(earned));

        StoreFixtures.row(list, 6).findViewById(R.id.btnfree).performClick();
        Dialog skipped = ShadowDialog.getLatestDialog();
        // A close with no completion before it leaves the download button visible, so no download
        // starts, even though the previous ad was earned.
        screen.onRewardedVideoAdClosed();
        assertEquals(View.VISIBLE, skipped.findViewById(R.id.btn_download).getVisibility());
    }
}
