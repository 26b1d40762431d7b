package torsano.photoeditor.photo.collage.maker.grid.activity.filmstrip;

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
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.app.mylib.util.Const;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import torsano.photoeditor.photo.collage.maker.grid.HostMediaStore;
import torsano.photoeditor.photo.collage.maker.grid.R;
import torsano.photoeditor.photo.collage.maker.grid.activity.ShareActivity;

/** The host and the user's hands for the film strip tests. */
class FilmStripFixture {
    static final int RED = 0xffff0000, GREEN = 0xff00ff00, BLUE = 0xff0000ff, YELLOW = 0xffffff00;

    static void host() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        HostMediaStore.install();
        ConfigurationInfo gles2 = new ConfigurationInfo();
        gles2.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles2);
    }

    /** A w x h photo in album "Camera" made of cols columns of cells in the given colours, row by row. */
    static String photo(int w, int h, int cols, int... colors) throws IOException {
        String path = HostMediaStore.addPhoto("Camera", colors[0], w, h);
        int[] pixels = new int[w * h];
        int rows = colors.length / cols;
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = colors[(i / w) * rows / h * cols + (i % w) * cols / w];
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return path;
    }

    static Film_Strip_Activity open(String... paths) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Film_Strip_Activity.class)
                .putStringArrayListExtra("selectedImgList", new ArrayList<>(Arrays.asList(paths)));
        Film_Strip_Activity activity = Robolectric.buildActivity(Film_Strip_Activity.class, intent).setup().get();
        await(() -> activity.mainFrame != null);
        return activity;
    }

    /** Runs the main looper (and its frames) until the condition holds, while background tasks finish. */
    static void await(BooleanSupplier condition) {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            idle();
            SystemClock.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static void tab(Film_Strip_Activity activity, int position) {
        activity.bottomTabLayout.getTabAt(position).performClick();
        idle();
    }

    /** A finger tap on item i of a RecyclerView. */
    static void tap(ViewGroup list, int i) {
        View item = list.getChildAt(i);
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    static ImageSelectionActivity picker(Intent intent) {
        ImageSelectionActivity picker = Robolectric.buildActivity(ImageSelectionActivity.class, intent).setup().get();
        await(() -> picker.albumListView.getChildCount() > 0);
        return picker;
    }

    static void openAlbum(ImageSelectionActivity picker, int i) {
        picker.albumListView.performItemClick(picker.albumListView.getChildAt(i), i, i);
        await(() -> picker.imageGrid.getChildCount() > 0);
    }

    static void tapPhoto(ImageSelectionActivity picker, int i) {
        picker.imageGrid.getChildAt(i).findViewById(R.id.imageView).performClick();
        idle();
    }

    /** Saves through the Save button; returns the JPEG that ShareActivity was started with. */
    static Bitmap save(Film_Strip_Activity activity) {
        click(activity, R.id.btnSave);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        String path = share.getStringExtra(Const.IMAGE_PATH);
        assertTrue(path, path.contains("/PhotoCollageMaker/FilmStrip_"));
        return BitmapFactory.decodeFile(path);
    }

    static void assertColor(int expected, Bitmap bitmap, int x, int y) {
        int actual = bitmap.getPixel(x, y);
        int diff = Math.abs(Color.red(expected) - Color.red(actual)) + Math.abs(Color.green(expected) - Color.green(actual))
                + Math.abs(Color.blue(expected) - Color.blue(actual));
        assertTrue(String.format("at %d,%d want %08x got %08x", x, y, expected, actual), diff < 60);
    }
}
