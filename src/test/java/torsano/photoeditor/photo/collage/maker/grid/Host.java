/*
 * Test helpers shared by every area: device readies the platform before each test, and the others
 * drive the app's main looper and views the way a user would. Background work posts its results to
 * the paused main looper, so await steps its clock until a condition holds, settle runs it for a
 * fixed real time, and idle runs what is already due. The tap and save helpers end by idling so
 * their effects are visible to the next assertion.
 */
package torsano.photoeditor.photo.collage.maker.grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.app.mylib.util.Const;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.StandInServer;
import torsano.photoeditor.photo.collage.maker.grid.activity.ShareActivity;

/** What the phone and its user give the app in every area's tests, and the main looper that runs it. */
public final class Host {
    private Host() {
    }

    /**
     * Grants the storage permissions, mounts external storage, reports OpenGL ES 2 (GPUImage asks for it),
     * installs the MediaStore and points the app at the stand-in server and its own data, whatever an
     * earlier test left.
     */
    public static Application device() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front so the app's storage reads and writes go ahead without a runtime
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ConfigurationInfo gles2 = new ConfigurationInfo();
        gles2.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles2);
        // A new provider per test gives an empty media table.
        HostMediaStore.install();
        System.clearProperty("applist.data");
        StandInServer.start();
        return app;
    }

    /** A 40 x 40 one-colour PNG at path in the app's files, as the first launch or the store leaves a pack. */
    public static void png(String path, int color) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), path);
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Runs only the tasks already due; the looper clock does not move, so delayed posts wait.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, its clock going on, until done holds: background work posts its results to it. */
    public static void await(BooleanSupplier done) {
        // Sixty seconds of real time, after which the assertion fails with timed out.
        long end = System.nanoTime() + 60_000_000_000L;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.nanoTime() < end);
            // idleFor moves the looper clock 10 ms and runs what falls due, so delayed posts and
            // timeouts fire too.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            // The real sleep gives background threads time to finish and post.
            pause();
        }
    }

    /** Runs the main looper for half a second, for steps whose result is that nothing happens. */
    public static void settle() {
        long end = System.nanoTime() + 500_000_000L;
        while (System.nanoTime() < end) {
            // Unlike await, the clock does not advance here, so only tasks already due run.
            idle();
            pause();
        }
    }

    private static void pause() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens an album of a photo picker once the albums are listed. */
    public static void openAlbum(Activity picker, int album) {
        ListView albums = picker.findViewById(R.id.listViewAlbumName);
        // Waits for at least album + 1 rows, so the row at index album exists.
        await(() -> albums.getChildCount() > album);
        albums.performItemClick(albums.getChildAt(album), album, album);
        GridView photos = picker.findViewById(R.id.gridViewImages);
        await(() -> photos.getChildCount() > 0);
    }

    /** Taps the photo at position of the open album (newest first). */
    public static void tapPhoto(Activity picker, int position) {
        ((GridView) picker.findViewById(R.id.gridViewImages)).getChildAt(position).findViewById(R.id.imageView).performClick();
        // getChildAt indexes visible cells, which match positions only while the grid is scrolled
        // to its top; idle then runs what the tap posted.
        idle();
    }

    /** A finger tap on the item at position of a list. */
    public static void tap(RecyclerView list, int position) {
        // findViewByPosition returns null for an item not laid out, so the list scrolls to it and
        // lays out first.
        list.scrollToPosition(position);
        idle();
        View item = list.getLayoutManager().findViewByPosition(position);
        // getX and getY are relative to the list, the item's parent, which is the frame
        // dispatchTouchEvent expects.
        float x = item.getX() + item.getWidth() / 2f;
        float y = item.getY() + item.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 10 ms apart are read as a single tap by a
        // GestureDetector such as RecyclerItemClickListener's.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Taps Save and returns the path of the JPEG that ShareActivity is opened on. */
    public static String save(Activity activity) {
        activity.findViewById(R.id.btnSave).performClick();
        idle();
        Intent share = shadowOf(activity).getNextStartedActivity();
        // Fails when Save started another activity or, with share null, none at all.
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        return share.getStringExtra(Const.KEY_IMAGE_PATH);
    }

    /** What a view shows. */
    public static Bitmap shot(View view) {
        // The view needs a non-zero size; like saveAndShare, draw ignores the view's own scale.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Each channel within tolerance. */
    public static void assertColor(int tolerance, int expected, int actual) {
        // Alpha is not compared, and the test is strict, so with tolerance 10 a red of 200 passes
        // against 209 but not 210.
        assertTrue(String.format("want %08x got %08x", expected, actual), Math.abs(Color.red(expected) - Color.red(actual)) < tolerance
                && Math.abs(Color.green(expected) - Color.green(actual)) < tolerance
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < tolerance);
    }
}
