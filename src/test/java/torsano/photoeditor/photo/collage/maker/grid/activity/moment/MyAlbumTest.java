/*
 * Checks the saved-photos album and its full-screen gallery. Photos are written with
 * ImageOperation.saveImage, and the album lists them newest first in the static
 * ActivityMyAlbum.imagePaths. A grid click starts the gallery at that position, where the photo on
 * screen can be shown, described, shared and deleted. The album's controller is kept in a field so
 * a test can bring the album back after the gallery finishes and see it rebuild its list.
 */
package torsano.photoeditor.photo.collage.maker.grid.activity.moment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.Arrays;

import torsano.photoeditor.photo.collage.maker.grid.Host;
import torsano.photoeditor.photo.collage.maker.grid.R;
import torsano.photoeditor.photo.collage.maker.grid.utils.Constants;
import torsano.photoeditor.photo.collage.maker.grid.utils.ImageOperation;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyAlbumTest {
    private Application app;
    private String red;
    private String blue;
    /**
     * Both controllers are kept so tests can pause, resume or restart the screens after opening
     * them.
     */
    private ActivityController<ActivityMyAlbum> album;
    private ActivityController<MyPhotoGalleryActivity> galleryScreen;

    @Before
    public void setUp() throws Exception {
        app = Host.device();
    }

    /** Saves two photos the way the app saves its collages. */
    private void saveTwo() {
        red = save(Color.RED, "Collage");
        blue = save(Color.BLUE, "PIP");
        // Setting red's modified time to 1000 ms after the epoch makes it older than blue even if
        // both files were written within the same clock tick, so blue comes first in the
        // newest-first list.
        new File(red).setLastModified(1000);
    }

    private String save(int color, String name) {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return ImageOperation.saveImage(app, bitmap, name);
    }

    private MyPhotoGalleryActivity openGallery(int position) {
        album = Robolectric.buildActivity(ActivityMyAlbum.class).setup();
        GridView grid = album.get().findViewById(R.id.gridAlbum);
        // Clicking the grid item starts the gallery. The album is then paused and stopped, as it
        // would be behind the gallery, and the gallery is built from the intent the album sent.
        grid.performItemClick(grid.getChildAt(position), position, position);
        Intent intent = shadowOf(album.get()).getNextStartedActivity();
        assertEquals(MyPhotoGalleryActivity.class.getName(), intent.getComponent().getClassName());
        album.pause().stop();
        galleryScreen = Robolectric.buildActivity(MyPhotoGalleryActivity.class, intent).setup();
        Host.idle();
        return galleryScreen.get();
    }

    /** The colour at the centre of the gallery's current page. */
    private static int shown(MyPhotoGalleryActivity gallery) {
        // Child 0 of the gallery view is the ViewPager of full pages, so its centre pixel is the
        // current photo's colour.
        Bitmap bitmap = Host.shot(((ViewGroup) gallery.findViewById(R.id.scroll_gallery_view)).getChildAt(0));
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private static void assertColor(int expected, int actual) {
        Host.assertColor(16, expected, actual);
    }

    @Test
    public void albumListsSavedPhotosNewestFirstAndGalleryShowsEach() {
        saveTwo();
        assertColor(Color.BLUE, shown(openGallery(0)));
        // Newest first: blue at index 0, red at index 1.
        assertEquals(2, ActivityMyAlbum.imagePaths.size());
        assertEquals(blue, ActivityMyAlbum.imagePaths.get(0));
        assertEquals(red, ActivityMyAlbum.imagePaths.get(1));
        assertColor(Color.RED, shown(openGallery(1)));
    }

    @Test
    public void detailsGiveNameSizeAndPath() {
        saveTwo();
        MyPhotoGalleryActivity gallery = openGallery(1);
        // Called directly with a null view, the handler opens the details dialog.
        gallery.EditButtonClick(null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        File file = new File(red);
        assertEquals(file.getName(), ((TextView) dialog.findViewById(R.id.txtTitle)).getText().toString());
        // The size line is compared with Constants.formatSize applied to the file's length.
        assertEquals(Constants.formatSize(file.length()), ((TextView) dialog.findViewById(R.id.txtSize)).getText().toString());
        assertEquals(red, ((TextView) dialog.findViewById(R.id.txtPath)).getText().toString());
        dialog.findViewById(R.id.txtDialogClose).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void galleryHoldsEachPhotoOnceAfterPauseAndResume() {
        saveTwo();
        MyPhotoGalleryActivity gallery = openGallery(1);
        // A pause and resume must not load the photos again on top of the first load. The pager
        // and the thumbnail row (child 0 of child 1) each still hold two, and the pager stays on
        // index 1.
        galleryScreen.pause().resume();
        Host.idle();
        ViewGroup view = gallery.findViewById(R.id.scroll_gallery_view);
        assertEquals(2, ((ViewPager) view.getChildAt(0)).getAdapter().getCount());
        assertEquals(2, ((ViewGroup) ((ViewGroup) view.getChildAt(1)).getChildAt(0)).getChildCount());
        assertEquals(1, ((ViewPager) view.getChildAt(0)).getCurrentItem());
        assertColor(Color.RED, shown(gallery));
    }

    @Test
    public void shareSendsTheFileThroughTheProvider() throws Exception {
        saveTwo();
        MyPhotoGalleryActivity gallery = openGallery(0);
        gallery.ShareButtonClick(null);
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        // The chooser wraps the ACTION_SEND intent.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("torsano.photoeditor.photo.collage.maker.grid.provider", uri.getAuthority());
        // The stream is a content URI of the app's file provider. Opening it yields the same
        // length as blue's file, so the URI serves that file.
        assertEquals(new File(blue).length(), app.getContentResolver().openFileDescriptor(uri, "r").getStatSize());
    }

    @Test
    public void deleteRemovesOnePhotoAndTheAlbumRebuildsOnReturn() {
        saveTwo();
        MyPhotoGalleryActivity gallery = openGallery(0);
        gallery.DeleteButtonClick(null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming the dialog deletes blue, finishes the gallery and starts a new gallery
        // screen.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle();
        assertTrue(gallery.isFinishing());
        assertEquals(MyPhotoGalleryActivity.class.getName(), shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());
        Cursor rows = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_data"}, null, null, null);
        // Blue's media store row goes with its file; red's is the only row left.
        assertEquals(1, rows.getCount());
        rows.moveToFirst();
        assertEquals(red, rows.getString(0));
        // A photo saved while the album is stopped must appear when the album returns: green is
        // now newest, and red keeps its 1000 ms time.
        String green = save(Color.GREEN, "Mirror");
        // restart, start and resume replay a return to the album, which rebuilds the list instead
        // of keeping the old one.
        album.restart().start().resume();
        assertEquals(Arrays.asList(green, red), ActivityMyAlbum.imagePaths);
        assertEquals(2, ((GridView) album.get().findViewById(R.id.gridAlbum)).getAdapter().getCount());
    }

    @Test
    public void emptyAlbumShowsNoData() {
        // With nothing saved, both screens show no_data, and the gallery, started without an
        // intent, also finishes.
        ActivityMyAlbum album = Robolectric.buildActivity(ActivityMyAlbum.class).setup().get();
        assertEquals(View.VISIBLE, album.findViewById(R.id.no_data).getVisibility());
        MyPhotoGalleryActivity gallery = Robolectric.buildActivity(MyPhotoGalleryActivity.class).setup().get();
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.no_data).getVisibility());
        assertTrue(gallery.isFinishing());
    }
}
