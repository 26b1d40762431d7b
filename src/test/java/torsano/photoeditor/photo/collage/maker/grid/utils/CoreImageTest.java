package torsano.photoeditor.photo.collage.maker.grid.utils;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import torsano.photoeditor.photo.collage.maker.grid.HostMediaStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CoreImageTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private int gridHeight(int items) {
        GridView grid = new GridView(app);
        grid.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        grid.setAdapter(new ArrayAdapter<String>(app, 0, new String[items]) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = new View(app);
                row.setMinimumHeight(100);
                return row;
            }
        });
        assertTrue(Constants.adjustGridHeight(grid));
        return grid.getLayoutParams().height;
    }

    @Test
    public void gridHeightCountsRowsOfThree() {
        assertEquals(100, gridHeight(3));
        assertEquals(201, gridHeight(5));
        assertEquals(302, gridHeight(7));
        assertFalse(Constants.adjustGridHeight(new GridView(app)));
    }

    @Test
    public void saveImageWritesADecodableJpegAndRotateTurnsIt() {
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        for (int y = 0; y < 20; y++) {
            for (int x = 0; x < 10; x++) {
                bitmap.setPixel(x, y, Color.BLUE);
            }
        }

        HostMediaStore.install();
        String path = ImageOperation.saveImage(app, bitmap, "Collage");
        assertTrue(path.matches(".*/PhotoCollageMaker/Collage_\\d{14}\\.jpg"));
        Bitmap saved = BitmapFactory.decodeFile(path);
        assertEquals(40, saved.getWidth());
        assertEquals(20, saved.getHeight());
        assertTrue(Color.red(saved.getPixel(35, 10)) > 200 && Color.blue(saved.getPixel(35, 10)) < 60);
        assertTrue(Color.blue(saved.getPixel(3, 10)) > 200);
        assertEquals(saved.getWidth(), ImageOperation.loadBitmap(path).getWidth());

        Bitmap rotated = ImageOperation.rotateBitmap(bitmap);
        assertEquals(20, rotated.getWidth());
        assertEquals(40, rotated.getHeight());
    }
}
