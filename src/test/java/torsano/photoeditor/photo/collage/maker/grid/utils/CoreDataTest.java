package torsano.photoeditor.photo.collage.maker.grid.utils;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import torsano.photoeditor.photo.collage.maker.grid.model.PIP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CoreDataTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static com.brilezo.lib.models.Application ad(String name) {
        com.brilezo.lib.models.Application a = new com.brilezo.lib.models.Application();
        a.setAppId("id-" + name);
        a.setAppName(name);
        a.setAppUrl("http://127.0.0.1/" + name);
        a.setIcon("icon-" + name);
        return a;
    }

    private File touch(String path) throws Exception {
        File file = new File(app.getFilesDir(), path);
        file.getParentFile().mkdirs();
        file.createNewFile();
        return file;
    }

    @Test
    public void pipRowsSeededAsOnFirstLaunchAnswerThePipQueries() {
        DBHelper db = new DBHelper(app);
        for (PIP pip : DataBinder.getPips()) {
            db.savePip(pip);
        }
        DataBinder.copyPipAssets(app, "pipframe", "pipframe");

        ArrayList<PIP> downloaded = db.getDownloadedPips(1);
        assertEquals(3, downloaded.size());
        assertTrue(new File(downloaded.get(0).getImage()).isFile());
        assertTrue(new File(downloaded.get(2).getThumb()).isFile());
        assertEquals(0, db.getDownloadedPips(2).size());

        PIP frame2 = db.getPipByLayout("frame_2");
        assertEquals(2, frame2.getId());
        assertTrue(frame2.getImage().endsWith("pipframe/frame_2_pip.png"));
        assertEquals(0, db.getPipByLayout("frame_99").getId());

        db.setPipDownloaded(5, true);
        assertEquals(4, db.getDownloadedPips(1).size());
        assertEquals(28, db.getAllPips().size());
        assertEquals(new File(app.getFilesDir(), "pipframe").getAbsolutePath(), SharedPref.getString(app, "PipPath"));
    }

    @Test
    public void adsTablesKeepHomeAndShareAppsApartAndClear() {
        DBHelper db = new DBHelper(app);
        db.saveHomeAd(ad("a"));
        db.saveHomeAd(ad("b"));
        db.saveShareAd(ad("s"));
        assertEquals(1, db.hasHomeAds());
        assertEquals(2, db.getHomeAds().size());
        assertEquals("http://127.0.0.1/b", db.getHomeAds().get(1).getAppUrl());
        assertEquals("s", db.getShareAds().get(0).getAppName());

        db.clearHomeAds();
        assertEquals(0, db.getHomeAds().size());
        assertEquals(1, db.getShareAds().size());
        db.clearShareAds();
        assertEquals(0, db.getShareAds().size());
    }

    @Test
    public void sharedPrefReadsZeroUntilSetUnderEitherName() {
        assertEquals("0", SharedPref.getPref(app, "firstLaunchForPip"));
        assertEquals("0", SharedPref.getString(app, "b_doted"));
        SharedPref.setPref(app, "firstLaunchForPip", "1");
        assertEquals("1", SharedPref.getString(app, "firstLaunchForPip"));

        assertTrue(SharedPref.getStringArrayList(app, "selectedImgList").isEmpty());
        SharedPref.saveImageList(app, new ArrayList<>(Arrays.asList("/a.jpg", "/b.jpg")), "selectedImgList");
        assertEquals(Arrays.asList("/a.jpg", "/b.jpg"), SharedPref.getStringArrayList(app, "selectedImgList"));
    }

    @Test
    public void stickerFilesMatchByNamePrefixOneFolderDeep() throws Exception {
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
        assertEquals(2, DataBinder.findPatternImages("doted", app).size());
        assertEquals(1, DataBinder.findPatternImages("kimo", app).size());
        assertFalse(DataBinder.getBackgrounds(app).get(5).isDownload());

        touch("PatternImage/doted_3.png");
        assertTrue(DataBinder.getBackgrounds(app).get(5).isDownload());
    }
}
