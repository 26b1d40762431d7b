package torsano.photoeditor.photo.collage.maker.grid.activity.collage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import torsano.photoeditor.photo.collage.maker.grid.R;
import torsano.photoeditor.photo.collage.maker.grid.StoreFixtures;

/** The pattern store the collage's background tab opens for result (request 8). */
@RunWith(RobolectricTestRunner.class)
public class StorePatternSelectionTest {
    private ActivityPatternImageSelection screen;
    private RecyclerView list;

    @Before
    public void open() throws Exception {
        StoreFixtures.startServer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityPatternImageSelection.class);
        screen = Robolectric.buildActivity(ActivityPatternImageSelection.class, intent).setup().get();
        idle();
        list = screen.findViewById(R.id.rvPattern);
    }

    private Dialog download(int position) {
        row(list, position).findViewById(R.id.btnfree).performClick();
        Dialog dialog = dialog();
        click(dialog, R.id.btn_download);
        return dialog;
    }

    @Test
    public void patternFetchedFromTheCollageRouteThenBackReturnsOk() throws Exception {
        Dialog dialog = download(1);
        File last = new File(screen.getFilesDir(), "PatternImage/christmas_3.png");
        await(() -> dialog.findViewById(R.id.llDone).getVisibility() == View.VISIBLE && last.length() > 0);

        screen.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void cancelClosesTheDialogWithoutTheDonePanel() throws Exception {
        Dialog dialog = download(2);
        click(dialog, R.id.btn_Cancel);
        await(() -> !dialog.isShowing());
        assertFalse(dialog.findViewById(R.id.llDone).getVisibility() == View.VISIBLE);
    }
}
