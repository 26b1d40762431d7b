package torsano.photoeditor.photo.collage.maker.grid.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static torsano.photoeditor.photo.collage.maker.grid.StoreFixtures.await;
import static torsano.photoeditor.photo.collage.maker.grid.StoreFixtures.click;
import static torsano.photoeditor.photo.collage.maker.grid.StoreFixtures.dialog;
import static torsano.photoeditor.photo.collage.maker.grid.StoreFixtures.idle;
import static torsano.photoeditor.photo.collage.maker.grid.StoreFixtures.row;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import torsano.photoeditor.photo.collage.maker.grid.R;
import torsano.photoeditor.photo.collage.maker.grid.StoreFixtures;
import torsano.photoeditor.photo.collage.maker.grid.utils.DataBinder;

/** The sticker store the collage screen opens for result (request 9). */
@RunWith(RobolectricTestRunner.class)
public class StoreStickerDownloadActivityTest {

    @Test
    public void packFetchedFromTheCollageRouteThenBackReturnsOk() throws Exception {
        StoreFixtures.startServer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StickerDownloadActivity.class);
        StickerDownloadActivity screen = Robolectric.buildActivity(StickerDownloadActivity.class, intent)
                .setup().get();
        idle();
        RecyclerView list = screen.findViewById(R.id.rvstickers);
        row(list, 5).findViewById(R.id.btnfree).performClick();
        Dialog dialog = dialog();
        click(dialog, R.id.btn_download);
        File last = new File(screen.getFilesDir(), "stickers/cool_3.png");
        await(() -> dialog.findViewById(R.id.llDone).getVisibility() == View.VISIBLE && last.length() > 0);
        assertEquals(3, DataBinder.findStickerFiles("cool", screen).size());

        screen.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }
}
