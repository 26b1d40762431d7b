package torsano.photoeditor.photo.collage.maker.grid.activity.collage;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.app.mylib.util.Const;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import torsano.photoeditor.photo.collage.maker.grid.HostMediaStore;
import torsano.photoeditor.photo.collage.maker.grid.R;
import torsano.photoeditor.photo.collage.maker.grid.activity.ShareActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The device the collage screens run on (storage permission, MediaStore, GL ES 2, the sticker and
 * pattern packs the first launch leaves on disk) and the user's taps.
 */
final class CollageFixture {
    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static ActivityController<CollageActivity> controller;

    static void device() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HostMediaStore.install();
        ConfigurationInfo info = new ConfigurationInfo();
        info.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(info);
        png(new File(app().getFilesDir(), "stickers/emoji/emoji_1.png"), Color.MAGENTA, Color.MAGENTA);
        for (int i = 1; i <= 3; i++) {
            png(new File(app().getFilesDir(), "PatternImage/doted/doted_" + i + ".png"), Color.YELLOW, Color.YELLOW);
        }
    }

    static void png(File file, int left, int right) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            halves(left, right).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * 100 x 100, the left fifth one colour and the rest another.
     */
    static Bitmap halves(int left, int right) {
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(right);
        Paint paint = new Paint();
        paint.setColor(left);
        new Canvas(bitmap).drawRect(0, 0, 20, 100, paint);
        return bitmap;
    }

    /**
     * A MediaStore photo whose left fifth is one colour and the rest another.
     */
    static String photo(int left, int right) throws IOException {
        String path = HostMediaStore.addPhoto("Camera", left, 100, 100);
        try (FileOutputStream out = new FileOutputStream(path)) {
            halves(left, right).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return path;
    }

    /**
     * Opens the collage as the picker's Next does and waits for the first layout.
     */
    static CollageActivity open(String... paths) {
        Intent intent = new Intent(app(), CollageActivity.class);
        intent.putStringArrayListExtra("selectedImgList", new ArrayList<>(Arrays.asList(paths)));
        controller = Robolectric.buildActivity(CollageActivity.class, intent).setup();
        final CollageActivity activity = controller.get();
        waitFor(() -> activity.mainFrame != null);
        return activity;
    }

    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            SystemClock.sleep(10);
        }
        fail("timed out");
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(CollageActivity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static void tab(CollageActivity activity, int position) {
        activity.bottomTabs.getTabAt(position).performClick();
        idle();
    }

    static View item(RecyclerView recyclerView, int position) {
        recyclerView.scrollToPosition(position);
        idle();
        return recyclerView.getLayoutManager().findViewByPosition(position);
    }

    /**
     * A finger tap on the item at position of a RecyclerView.
     */
    static void tapItem(RecyclerView recyclerView, int position) {
        View item = item(recyclerView, position);
        float x = item.getX() + item.getWidth() / 2f;
        float y = item.getY() + item.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        recyclerView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        recyclerView.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /**
     * Saves through the Save button and returns the JPEG that ShareActivity is opened on.
     */
    static Bitmap save(CollageActivity activity) {
        click(activity, R.id.btnSave);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        return BitmapFactory.decodeFile(share.getStringExtra(Const.KEY_IMAGE_PATH));
    }

    /**
     * The colour at a point of the picture given as fractions of its width and height.
     */
    static int at(Bitmap bitmap, double x, double y) {
        return bitmap.getPixel((int) (x * bitmap.getWidth()), (int) (y * bitmap.getHeight()));
    }

    static void assertColor(int expected, int actual) {
        assertTrue(String.format("expected %08x, got %08x", expected, actual),
                Math.abs(Color.red(expected) - Color.red(actual)) < 40
                        && Math.abs(Color.green(expected) - Color.green(actual)) < 40
                        && Math.abs(Color.blue(expected) - Color.blue(actual)) < 40);
    }
}
