/*
 * Checks the photo picker that feeds the film strip: albums grouped from the media store,
 * selection up to the "noOfImage" limit, removing a choice from the selected row, and starting the
 * editor with the chosen paths in order. A second test replaces the media provider with one that
 * answers no query. It expects the storage error dialog, whose button closes the picker.
 */
package torsano.photoeditor.photo.collage.maker.grid.activity.filmstrip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static torsano.photoeditor.photo.collage.maker.grid.Host.await;
import static torsano.photoeditor.photo.collage.maker.grid.Host.idle;
import static torsano.photoeditor.photo.collage.maker.grid.Host.openAlbum;
import static torsano.photoeditor.photo.collage.maker.grid.Host.tapPhoto;
import static torsano.photoeditor.photo.collage.maker.grid.activity.filmstrip.FilmStripFixture.*;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.Arrays;

import torsano.photoeditor.photo.collage.maker.grid.Host;
import torsano.photoeditor.photo.collage.maker.grid.HostMediaStore;
import torsano.photoeditor.photo.collage.maker.grid.R;

@RunWith(RobolectricTestRunner.class)
public class FilmStripPickerTest {
    /**
     * The limit is passed as a string extra, not an int.
     */
    private static Intent limit(String noOfImage) {
        return new Intent().putExtra("noOfImage", noOfImage);
    }

    @Test
    public void picksPhotosAndStartsTheFilmStrip() throws IOException {
        Host.device();
        String red = photo(40, 30, 1, RED);
        String green = photo(40, 30, 1, GREEN);
        // A photo in a second album makes two album entries; Camera comes first and shows a count
        // of two.
        HostMediaStore.addPhoto("Holiday", 40, 30, 1, BLUE);
        ImageSelectionActivity picker = picker(limit("9"));
        assertEquals(2, picker.albumListView.getAdapter().getCount());
        assertEquals("Camera", ((TextView) picker.albumListView.getChildAt(0).findViewById(R.id.album_name)).getText());
        assertEquals("(2)", ((TextView) picker.albumListView.getChildAt(0).findViewById(R.id.album_total)).getText());
        // The album lists newest first, so index 0 is green and index 1 red. Tapping both chooses
        // green, red; deleting the first selected leaves red; tapping green again gives red,
        // green, the order checked below.
        openAlbum(picker, 0);
        tapPhoto(picker, 0);
        tapPhoto(picker, 1);
        RecyclerView selected = picker.findViewById(R.id.rvSelectedImage);
        selected.getChildAt(0).findViewById(R.id.delete_img).performClick();
        tapPhoto(picker, 0);
        assertEquals("2", ((TextView) picker.findViewById(R.id.txtSelectedImgCount)).getText());
        click(picker, R.id.txtNext);
        Intent started = shadowOf(picker).getNextStartedActivity();
        assertEquals(Film_Strip_Activity.class.getName(), started.getComponent().getClassName());
        // The editor receives the paths in selection order, not album order.
        assertEquals(Arrays.asList(red, green), started.getStringArrayListExtra("selectedImgList"));
        assertTrue(picker.isFinishing());
    }

    /** A media provider that answers no query, as on a device without storage. */
    public static class NoMedia extends ContentProvider {
        public boolean onCreate() { return true; }
        /**
         * Every query returns null rather than an empty cursor.
         */
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void withoutMediaStoreShowsTheStorageErrorAndLeaves() {
        // Registering NoMedia under the media store's authority routes the picker's queries to it.
        Robolectric.setupContentProvider(NoMedia.class, MediaStore.AUTHORITY);
        ImageSelectionActivity picker = Robolectric.buildActivity(ImageSelectionActivity.class, limit("9")).setup().get();
        // The error dialog appears after setup returns, so the test waits for it.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(picker.getString(R.string.sdcard_error),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Dismissing the error closes the picker, since it has nothing to show.
        assertTrue(picker.isFinishing());
    }
}
