/*
 * Robolectric tests of the store's sticker list, rvstickers, which sits on the tab shown when the
 * store opens, so no tab is selected. A finished download must leave the pack's files under
 * files/stickers where DataBinder.findStickerFiles finds them, and Done must hide the free button
 * on that row only. A pack missing on the server and a blocked write both show the error text, and
 * a cancel, whether early or after the zip arrived, leaves nothing unzipped.
 */
package torsano.photoeditor.photo.collage.maker.grid.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static torsano.photoeditor.photo.collage.maker.grid.Host.await;
import static torsano.photoeditor.photo.collage.maker.grid.StoreFixtures.done;
import static torsano.photoeditor.photo.collage.maker.grid.StoreFixtures.row;

import android.app.Dialog;
import android.content.Intent;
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
import torsano.photoeditor.photo.collage.maker.grid.utils.DataBinder;

/** The store's Sticker tab (Fragment_sticker) against the stand-in content server. */
@RunWith(RobolectricTestRunner.class)
public class StoreStickerTest {
    private StoreMaterialActivity store;
    private RecyclerView list;

    @Before
    public void openStore() throws Exception {
        Host.device();
        store = Robolectric.buildActivity(StoreMaterialActivity.class, new Intent()).setup().get();
        Host.idle();
        list = store.findViewById(R.id.rvstickers);
    }

    @Test
    public void packIsUnzippedIntoStickersWhereTheCollageFindsIt() throws Exception {
        Dialog dialog = StoreFixtures.download(list, 2);
        File last = new File(store.getFilesDir(), "stickers/becool_3.png");
        // The wait covers both the dialog and the third file; after it, exactly three becool files
        // must be found.
        await(() -> done(dialog) && last.length() > 0);
        assertEquals(3, DataBinder.findStickerFiles("becool", store).size());

        dialog.findViewById(R.id.txtDone).performClick();
        assertFalse(dialog.isShowing());
        // Row 3 keeps its free button: Done changes only the row that was downloaded.
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.btnfree).getVisibility());
        assertEquals(View.VISIBLE, row(list, 3).findViewById(R.id.btnfree).getVisibility());
    }

    @Test
    public void packMissingOnServerShowsTheErrorText() throws Exception {
        // Position 23 is the yummy pack.
        Dialog dialog = StoreFixtures.download(list, 23);
        await(() -> done(dialog));
        assertEquals("Some Issue In Download! Try Again.",
                ((TextView) dialog.findViewById(R.id.txtDownloadedText)).getText().toString());
        assertTrue(DataBinder.findStickerFiles("yummy", store).isEmpty());
    }

    @Test
    public void writeFailureShowsTheErrorText() throws Exception {
        // A DownloadedZip directory in the cache dir is the only change from the success test, and
        // it makes the write fail.
        new File(store.getCacheDir(), "DownloadedZip").mkdirs();
        Dialog dialog = StoreFixtures.download(list, 2);
        await(() -> done(dialog));
        assertEquals("Some Issue In Download! Try Again.",
                ((TextView) dialog.findViewById(R.id.txtDownloadedText)).getText().toString());
    }

    @Test
    public void cancelAfterTheZipArrivedUnzipsNothing() throws Exception {
        // Position 4 is chic; the helper returns without waiting, so cancelLate can act on the
        // open dialog.
        Dialog dialog = StoreFixtures.download(list, 4);
        StoreFixtures.cancelLate(dialog);
        assertTrue(DataBinder.findStickerFiles("chic", store).isEmpty());
    }

    @Test
    public void cancelClosesTheDialogWithoutTheDonePanel() throws Exception {
        Dialog dialog = StoreFixtures.download(list, 4);
        // The sticker dialog's cancel is btn_Cancel, not the PIP dialog's txtCancel; once the
        // dialog closes, done(dialog) must still be false.
        dialog.findViewById(R.id.btn_Cancel).performClick();
        await(() -> !dialog.isShowing());
        assertFalse(done(dialog));
    }
}
