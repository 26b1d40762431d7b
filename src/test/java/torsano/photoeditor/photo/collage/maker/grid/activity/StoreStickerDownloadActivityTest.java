package torsano.photoeditor.photo.collage.maker.grid.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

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

/** The sticker store the collage screen opens for result (request 9). */
@RunWith(RobolectricTestRunner.class)
public class StoreStickerDownloadActivityTest {

    @Test
    public void packFetchedFromTheCollageRouteThenBackReturnsOk() throws Exception {
        Host.device();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StickerDownloadActivity.class);
        StickerDownloadActivity screen = Robolectric.buildActivity(StickerDownloadActivity.class, intent)
                .setup().get();
        Host.idle();
        Dialog dialog = StoreFixtures.download(screen.findViewById(R.id.rvstickers), 5);
        File last = new File(screen.getFilesDir(), "stickers/cool_3.png");
        Host.await(() -> StoreFixtures.done(dialog) && last.length() > 0);
        assertEquals(3, DataBinder.findStickerFiles("cool", screen).size());

        screen.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }
}
