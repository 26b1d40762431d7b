/*
 * Robolectric tests of saving a collage and of what follows. The first test saves a collage,
 * checks the JPEG on disk, and opens ShareActivity on it. There it checks the preview image, the
 * app grid filled from DBHelper, and the chooser that shares the file through a content URI. The
 * second test walks the back-press sequence: close an open panel, then ask before leaving unsaved
 * work, with each of the dialog's three buttons. The last test blocks the save folder and checks
 * that a failed save opens nothing and leaves the collage still counted as unsaved.
 */
package torsano.photoeditor.photo.collage.maker.grid.activity.collage;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.app.mylib.util.Const;
import com.brilezo.lib.models.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import torsano.photoeditor.photo.collage.maker.grid.R;
import torsano.photoeditor.photo.collage.maker.grid.activity.ShareActivity;
import torsano.photoeditor.photo.collage.maker.grid.utils.DBHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static torsano.photoeditor.photo.collage.maker.grid.Host.idle;
import static torsano.photoeditor.photo.collage.maker.grid.activity.collage.CollageFixture.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageSaveTest {

    @Before
    public void setUp() throws Exception {
        device();
    }

    @Test
    public void saveWritesTheJpegAndShareActivityShowsAndSharesIt() throws IOException {
        // Stores one app through DBHelper before anything opens, so ShareActivity's grid later has
        // exactly one entry to show. The helper is closed before the activity reads the database.
        Application app1 = new Application();
        app1.setAppId("1");
        app1.setAppName("Cached app");
        app1.setAppUrl("https://apps.example/1");
        app1.setIcon("");
        DBHelper dbHelper = new DBHelper(app());
        dbHelper.saveShareAd(app1);
        dbHelper.close();

        CollageActivity activity = open(photo(Color.RED, Color.RED));
        click(activity, R.id.btnSave);
        assertEquals("Image Saved Successfully", ShadowToast.getTextOfLatestToast());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        String path = intent.getStringExtra(Const.KEY_IMAGE_PATH);
        // The file name must be Collage_ followed by exactly 14 digits and .jpg, inside a
        // PhotoCollageMaker folder. The path arrives as the Const.KEY_IMAGE_PATH extra of the
        // started intent.
        assertTrue(path.matches(".*/PhotoCollageMaker/Collage_\\d{14}\\.jpg"));
        Bitmap saved = BitmapFactory.decodeFile(path);
        // The saved image is 1000 pixels wide whatever the source photo's size.
        assertEquals(1000, saved.getWidth());
        assertColor(Color.RED, at(saved, 0.5, 0.5));

        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.imgSaved)).getDrawable()).getBitmap();
        assertColor(Color.RED, at(shown, 0.5, 0.5));
        assertEquals(1, ((GridView) share.findViewById(R.id.gridShareApps)).getAdapter().getCount());

        share.findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream shared is a content URI under the app's provider authority, not a raw file
        // path. Reading it through the content resolver must return as many bytes as the file on
        // disk.
        assertEquals("torsano.photoeditor.photo.collage.maker.grid.provider", stream.getAuthority());
        try (InputStream in = share.getContentResolver().openInputStream(stream)) {
            assertEquals(new File(path).length(), in.readAllBytes().length);
        }
    }

    @Test
    public void backClosesAPanelFirstThenAsksBeforeLeavingUnsaved() throws IOException {
        CollageActivity activity = open(photo(Color.RED, Color.RED));
        // Tab 3 opens the sticker panel. The first back press only hides that panel and shows no
        // confirm dialog.
        tab(activity, 3);
        activity.onBackPressed();
        assertEquals(View.GONE, activity.stickerLayout.getVisibility());
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);

        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button dismisses the dialog and leaves the collage open.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertEquals(ShareActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // A fresh collage with nothing saved. The positive button finishes it from the dialog.
        activity = open(photo(Color.RED, Color.RED));
        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aSaveThatCannotWriteOpensNoShareAndBackStillAsks() throws IOException {
        CollageActivity activity = open(photo(Color.RED, Color.RED));
        // Puts an ordinary file where the save folder named by R.string.folder_name would go. The
        // folder cannot then be created, so the save cannot write.
        assertTrue(new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.folder_name)).createNewFile());
        click(activity, R.id.btnSave);
        // The failed save starts no ShareActivity, and back still asks because nothing counts as
        // saved.
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertFalse(activity.isFinishing());
    }
}
