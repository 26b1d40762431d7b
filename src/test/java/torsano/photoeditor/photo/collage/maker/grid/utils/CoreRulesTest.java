/*
 * Robolectric checks on helpers the store and editor rely on: Constants.adjustGridHeight on a grid
 * of fixed-height rows, DataBinder's file matching for sticker packs and patterns under the files
 * dir, the three-file rule that marks a background downloaded, and DBHelper's home and share ad
 * caches after clearing. Each test builds its own files or grid.
 */
package torsano.photoeditor.photo.collage.maker.grid.utils;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Rules the jobs rest on: rows of the app grids, which files make a sticker pack or a pattern, the ads' cache. */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds a wrap-content GridView with one 100 px view per item; the array's null strings and
     * the resource id 0 are never used, because getView is overridden.
     */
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
        // Rows of three: 3 items make 1 row, 100; 5 make 2 rows, 201; 7 make 3 rows, 302, so each
        // gap between rows adds 1 px.
        assertEquals(100, gridHeight(3));
        assertEquals(201, gridHeight(5));
        assertEquals(302, gridHeight(7));
        assertFalse(Constants.adjustGridHeight(new GridView(app)));
    }

    private File touch(String path) throws Exception {
        File file = new File(app.getFilesDir(), path);
        file.getParentFile().mkdirs();
        file.createNewFile();
        return file;
    }

    @Test
    public void stickerFilesMatchByNamePrefixOneFolderDeep() throws Exception {
        // emoji_1 at the top and becool/emoji_2 one folder down match, while a/b/emoji_3, two
        // folders down, does not, which gives 2.
        touch("stickers/emoji_1.png");
        touch("stickers/becool/emoji_2.png");
        touch("stickers/food_1.png");
        touch("stickers/a/b/emoji_3.png");

        ArrayList<String> emoji = DataBinder.findStickerFiles("emoji", app);
        assertEquals(2, emoji.size());
        assertTrue(emoji.contains(new File(app.getFilesDir(), "stickers/becool/emoji_2.png").getAbsolutePath()));
        assertEquals(1, DataBinder.findStickerFiles("food", app).size());
    }

    @Test
    public void patternFilesMatchByPathAndNeedThreeToCountAsDownloaded() throws Exception {
        touch("PatternImage/doted_1.png");
        touch("PatternImage/doted_2.png");
        touch("PatternImage/kimo/k1.png");
        // kimo matches k1.png through its folder name, even though the file name lacks the prefix.
        assertEquals(2, DataBinder.findPatternImages("doted", app).size());
        assertEquals(1, DataBinder.findPatternImages("kimo", app).size());
        // Index 5 of getBackgrounds and index 3 of getBannerBackgrounds are the entries that flip
        // once doted_3 exists; two doted files are not enough.
        assertFalse(DataBinder.getBackgrounds(app).get(5).isDownload());
        assertFalse(DataBinder.getBannerBackgrounds(app).get(3).isDownload());

        touch("PatternImage/doted_3.png");
        assertTrue(DataBinder.getBackgrounds(app).get(5).isDownload());
        assertTrue(DataBinder.getBannerBackgrounds(app).get(3).isDownload());
    }

    @Test
    public void adsAreSavedAgainAfterTheCacheIsCleared() {
        DBHelper db = new DBHelper(app);
        com.brilezo.lib.models.Application ad = new com.brilezo.lib.models.Application();
        ad.setAppName("Photo Blur");
        db.saveHomeAd(ad);
        db.saveShareAd(ad);
        db.clearHomeAds();
        db.clearShareAds();
        // hasHomeAds returns a count: 0 after clearing, then 1 after the single save that follows.
        assertEquals(0, db.hasHomeAds());
        db.saveHomeAd(ad);
        db.saveShareAd(ad);
        assertEquals(1, db.hasHomeAds());
        assertEquals(1, db.hasShareAds());
    }
}
