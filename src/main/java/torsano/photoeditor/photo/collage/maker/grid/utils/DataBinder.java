/*
 * Supplies the fixed catalogs a collage editor draws from: grid layouts per photo count, filters,
 * crop and aspect ratios, mirror and 3D presets, color palettes, speech bubbles, stickers, frames
 * and background themes. Each catalog is built as a new ArrayList on every call. It also copies
 * bundled assets into the app's private files directory and later scans that directory.
 * copyPatternImages fills files/PatternImage, which findPatternImages and hasPatternImages read to
 * mark background themes as present, and copyStickerAssets fills files/stickers, which
 * findStickerFiles searches. copyPipAssets copies frame images and records their paths through
 * DBHelper and SharedPref, and createFilterByIndex turns a filter index into a GPUImage filter
 * object.
 */
package torsano.photoeditor.photo.collage.maker.grid.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.app.mylib.filters.IF1977Filter;
import com.app.mylib.filters.IFBrannanFilter;
import com.app.mylib.filters.IFEarlybirdFilter;
import com.app.mylib.filters.IFInkwellFilter;
import com.app.mylib.filters.IFSierraFilter;
import com.app.mylib.filters.IFToasterFilter;
import com.app.mylib.filters.IFXprollFilter;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter;

import torsano.photoeditor.photo.collage.maker.grid.R;
import torsano.photoeditor.photo.collage.maker.grid.model.Background;
import torsano.photoeditor.photo.collage.maker.grid.model.BubbleText;
import torsano.photoeditor.photo.collage.maker.grid.model.Collage;
import torsano.photoeditor.photo.collage.maker.grid.model.Crop;
import torsano.photoeditor.photo.collage.maker.grid.model.FilmStrip;
import torsano.photoeditor.photo.collage.maker.grid.model.Filter;
import torsano.photoeditor.photo.collage.maker.grid.model.Mirror;
import torsano.photoeditor.photo.collage.maker.grid.model.PIP;
import torsano.photoeditor.photo.collage.maker.grid.model.Ratio;
import torsano.photoeditor.photo.collage.maker.grid.model.StickerData;
import torsano.photoeditor.photo.collage.maker.grid.model.ThreeDEffect;

/**
 * Holds only static methods and declares no fields. Nothing carries over between calls except the
 * files on disk, the preference and the database rows that the copy methods write.
 */
public class DataBinder {

    /**
     * ratioType selects a case from 1 to 9; any other value, including 0 or a negative one,
     * matches no case and returns an empty list. Each entry pairs a thumbnail drawable with a grid
     * layout, a derived code and a flag of 1 or 2. The list keeps the written order, not the
     * layout-suffix order: for ratioType 2 the first entry is grid_2_2 and the second grid_2_1.
     * Code that indexes the result by position gets entries in written order.
     */
    public static ArrayList<Collage> getCollages(int ratioType) {
        ArrayList<Collage> collages = new ArrayList<>();
        // Group sizes differ: 11 entries for 1, 9 for 2, 14 for 3, 23 for 4, 28 for 5, 20 for 6,
        // 18 for 7, 13 for 8 and 9 for 9. Code that sizes a grid or pager from this list must read
        // size() rather than assume a count.
        switch (ratioType) {
            case 1:
                // The third argument is ratioType * 10 plus a small suffix. Here the first entry
                // gets 11 and the other ten all get 12, so the value is not unique within a group
                // and is not the layout's own suffix: grid_1_9 carries 12.
                collages.add(new Collage(R.drawable.box1, R.layout.grid_1_1, ratioType * 10 + 1, 1));
                collages.add(new Collage(R.drawable.box2, R.layout.grid_1_9, ratioType * 10 + 2, 1));
                collages.add(new Collage(R.drawable.box3, R.layout.grid_1_2, ratioType * 10 + 2, 1));
                collages.add(new Collage(R.drawable.box4, R.layout.grid_1_8, ratioType * 10 + 2, 1));
                collages.add(new Collage(R.drawable.box5, R.layout.grid_1_5, ratioType * 10 + 2, 1));
                collages.add(new Collage(R.drawable.box6, R.layout.grid_1_6, ratioType * 10 + 2, 1));
                collages.add(new Collage(R.drawable.box7, R.layout.grid_1_7, ratioType * 10 + 2, 1));
                collages.add(new Collage(R.drawable.box8, R.layout.grid_1_10, ratioType * 10 + 2, 1));
                collages.add(new Collage(R.drawable.box9, R.layout.grid_1_11, ratioType * 10 + 2, 1));
                collages.add(new Collage(R.drawable.box10, R.layout.grid_1_4, ratioType * 10 + 2, 1));
                collages.add(new Collage(R.drawable.box11, R.layout.grid_1_3, ratioType * 10 + 2, 1));
                break;
            case 2:
                // Codes here start at 22, then 21, and from the third entry on all get 23. The
                // last three entries pass 2 as the fourth argument instead of 1.
                collages.add(new Collage(R.drawable.box13, R.layout.grid_2_2, ratioType * 10 + 2, 1));
                collages.add(new Collage(R.drawable.box12, R.layout.grid_2_1, ratioType * 10 + 1, 1));
                collages.add(new Collage(R.drawable.box14, R.layout.grid_2_3, ratioType * 10 + 3, 1));
                collages.add(new Collage(R.drawable.box15, R.layout.grid_2_4, ratioType * 10 + 3, 1));
                collages.add(new Collage(R.drawable.box16, R.layout.grid_2_5, ratioType * 10 + 3, 1));
                collages.add(new Collage(R.drawable.box17, R.layout.grid_2_6, ratioType * 10 + 3, 1));
                collages.add(new Collage(R.drawable.box18, R.layout.grid_2_7, ratioType * 10 + 3, 2));
                collages.add(new Collage(R.drawable.box19, R.layout.grid_2_8, ratioType * 10 + 3, 2));
                collages.add(new Collage(R.drawable.box20, R.layout.grid_2_9, ratioType * 10 + 3, 2));
                break;
            case 3:
                // Codes run 31, 36, 32, 33, 34 and 35, then 35 repeats for the remaining eight
                // layouts, grid_3_7 through grid_3_14. Only the last two entries pass flag 2.
                collages.add(new Collage(R.drawable.box21, R.layout.grid_3_1, ratioType * 10 + 1, 1));
                collages.add(new Collage(R.drawable.box22, R.layout.grid_3_6, ratioType * 10 + 6, 1));
                collages.add(new Collage(R.drawable.box23, R.layout.grid_3_2, ratioType * 10 + 2, 1));
                collages.add(new Collage(R.drawable.box24, R.layout.grid_3_3, ratioType * 10 + 3, 1));
                collages.add(new Collage(R.drawable.box25, R.layout.grid_3_4, ratioType * 10 + 4, 1));
                collages.add(new Collage(R.drawable.box26, R.layout.grid_3_5, ratioType * 10 + 5, 1));
                collages.add(new Collage(R.drawable.box27, R.layout.grid_3_7, ratioType * 10 + 5, 1));
                collages.add(new Collage(R.drawable.box28, R.layout.grid_3_8, ratioType * 10 + 5, 1));
                collages.add(new Collage(R.drawable.box29, R.layout.grid_3_9, ratioType * 10 + 5, 1));
                collages.add(new Collage(R.drawable.box30, R.layout.grid_3_10, ratioType * 10 + 5, 1));
                collages.add(new Collage(R.drawable.box31, R.layout.grid_3_11, ratioType * 10 + 5, 1));
                collages.add(new Collage(R.drawable.box32, R.layout.grid_3_12, ratioType * 10 + 5, 1));
                collages.add(new Collage(R.drawable.box33, R.layout.grid_3_13, ratioType * 10 + 5, 2));
                collages.add(new Collage(R.drawable.box34, R.layout.grid_3_14, ratioType * 10 + 5, 2));
                break;
            case 4:
                collages.add(new Collage(R.drawable.box35, R.layout.grid_4_1, ratioType * 10 + 1, 1));
                collages.add(new Collage(R.drawable.box36, R.layout.grid_4_2, ratioType * 10 + 2, 1));
                // Two-digit suffixes switch to ratioType * 100 so that the leading digit still
                // names the group. 4 * 100 + 15 gives 415, whereas 4 * 10 + 15 would give 55, the
                // same code that case 5 produces for grid_5_5.
                collages.add(new Collage(R.drawable.box37, R.layout.grid_4_15, ratioType * 100 + 15, 1));
                collages.add(new Collage(R.drawable.box38, R.layout.grid_4_14, ratioType * 100 + 14, 1));
                collages.add(new Collage(R.drawable.box39, R.layout.grid_4_5, ratioType * 10 + 5, 1));
                collages.add(new Collage(R.drawable.box40, R.layout.grid_4_3, ratioType * 10 + 3, 1));
                collages.add(new Collage(R.drawable.box41, R.layout.grid_4_4, ratioType * 10 + 4, 1));
                collages.add(new Collage(R.drawable.box42, R.layout.grid_4_6, ratioType * 10 + 6, 1));
                collages.add(new Collage(R.drawable.box43, R.layout.grid_4_7, ratioType * 10 + 7, 1));
                collages.add(new Collage(R.drawable.box44, R.layout.grid_4_8, ratioType * 10 + 8, 1));
                collages.add(new Collage(R.drawable.box45, R.layout.grid_4_9, ratioType * 10 + 9, 1));
                // Codes 410 to 413 follow the layout numbers, then 413 is reused for grid_4_16
                // through grid_4_23. Only the final entry, grid_4_23, passes flag 2.
                collages.add(new Collage(R.drawable.box46, R.layout.grid_4_10, ratioType * 100 + 10, 1));
                collages.add(new Collage(R.drawable.box47, R.layout.grid_4_11, ratioType * 100 + 11, 1));
                collages.add(new Collage(R.drawable.box48, R.layout.grid_4_12, ratioType * 100 + 12, 1));
                collages.add(new Collage(R.drawable.box49, R.layout.grid_4_13, ratioType * 100 + 13, 1));
                collages.add(new Collage(R.drawable.box50, R.layout.grid_4_16, ratioType * 100 + 13, 1));
                collages.add(new Collage(R.drawable.box51, R.layout.grid_4_17, ratioType * 100 + 13, 1));
                collages.add(new Collage(R.drawable.box52, R.layout.grid_4_18, ratioType * 100 + 13, 1));
                collages.add(new Collage(R.drawable.box53, R.layout.grid_4_19, ratioType * 100 + 13, 1));
                collages.add(new Collage(R.drawable.box54, R.layout.grid_4_20, ratioType * 100 + 13, 1));
                collages.add(new Collage(R.drawable.box55, R.layout.grid_4_21, ratioType * 100 + 13, 1));
                collages.add(new Collage(R.drawable.box56, R.layout.grid_4_22, ratioType * 100 + 13, 1));
                collages.add(new Collage(R.drawable.box57, R.layout.grid_4_23, ratioType * 100 + 13, 2));
                break;
            case 5:
                collages.add(new Collage(R.drawable.box58, R.layout.grid_5_1, ratioType * 10 + 1, 1));
                collages.add(new Collage(R.drawable.box59, R.layout.grid_5_2, ratioType * 10 + 2, 1));
                // grid_5_24 sits third in the list and takes code 523 with flag 2. The same code
                // is given later to grid_5_23 and to grid_5_25 through grid_5_29, and of those
                // only grid_5_29 also passes flag 2.
                collages.add(new Collage(R.drawable.box60, R.layout.grid_5_24, ratioType * 100 + 23, 2));
                collages.add(new Collage(R.drawable.box61, R.layout.grid_5_7, ratioType * 10 + 7, 1));
                collages.add(new Collage(R.drawable.box62, R.layout.grid_5_6, ratioType * 10 + 6, 1));
                collages.add(new Collage(R.drawable.box63, R.layout.grid_5_8, ratioType * 10 + 8, 1));
                collages.add(new Collage(R.drawable.box64, R.layout.grid_5_9, ratioType * 10 + 9, 1));
                collages.add(new Collage(R.drawable.box65, R.layout.grid_5_4, ratioType * 10 + 4, 1));
                collages.add(new Collage(R.drawable.box66, R.layout.grid_5_5, ratioType * 10 + 5, 1));
                // Single-digit and two-digit suffixes mix within one case. grid_5_9 gives 5 * 10 +
                // 9 = 59 and grid_5_11 gives 5 * 100 + 11 = 511. The two forms cannot collide,
                // because a * 10 result with a one-digit suffix stays below 100.
                collages.add(new Collage(R.drawable.box67, R.layout.grid_5_11, ratioType * 100 + 11, 1));
                collages.add(new Collage(R.drawable.box68, R.layout.grid_5_3, ratioType * 10 + 3, 1));
                collages.add(new Collage(R.drawable.box69, R.layout.grid_5_12, ratioType * 100 + 12, 1));
                collages.add(new Collage(R.drawable.box70, R.layout.grid_5_13, ratioType * 100 + 13, 1));
                collages.add(new Collage(R.drawable.box71, R.layout.grid_5_15, ratioType * 100 + 15, 1));
                collages.add(new Collage(R.drawable.box72, R.layout.grid_5_14, ratioType * 100 + 14, 1));
                collages.add(new Collage(R.drawable.box73, R.layout.grid_5_16, ratioType * 100 + 16, 1));
                collages.add(new Collage(R.drawable.box74, R.layout.grid_5_17, ratioType * 100 + 17, 1));
                collages.add(new Collage(R.drawable.box75, R.layout.grid_5_18, ratioType * 100 + 18, 1));
                collages.add(new Collage(R.drawable.box76, R.layout.grid_5_19, ratioType * 100 + 19, 1));
                collages.add(new Collage(R.drawable.box77, R.layout.grid_5_21, ratioType * 100 + 21, 1));
                collages.add(new Collage(R.drawable.box78, R.layout.grid_5_20, ratioType * 100 + 20, 1));
                collages.add(new Collage(R.drawable.box79, R.layout.grid_5_22, ratioType * 100 + 22, 1));
                collages.add(new Collage(R.drawable.box80, R.layout.grid_5_23, ratioType * 100 + 23, 1));
                collages.add(new Collage(R.drawable.box81, R.layout.grid_5_25, ratioType * 100 + 23, 1));
                collages.add(new Collage(R.drawable.box82, R.layout.grid_5_26, ratioType * 100 + 23, 1));
                collages.add(new Collage(R.drawable.box83, R.layout.grid_5_27, ratioType * 100 + 23, 1));
                collages.add(new Collage(R.drawable.box84, R.layout.grid_5_28, ratioType * 100 + 23, 1));
                collages.add(new Collage(R.drawable.box85, R.layout.grid_5_29, ratioType * 100 + 23, 2));
                break;
            case 6:
                // Cases 6 to 8 follow a regular pattern: each code is ratioType followed by the
                // layout's own suffix, so grid_6_4 gives 64 and grid_6_14 gives 614. Every flag in
                // these cases is 1. Only the list order departs from layout order, with grid_6_4
                // listed before grid_6_3.
                collages.add(new Collage(R.drawable.box86, R.layout.grid_6_1, ratioType * 10 + 1, 1));
                collages.add(new Collage(R.drawable.box87, R.layout.grid_6_2, ratioType * 10 + 2, 1));
                collages.add(new Collage(R.drawable.box88, R.layout.grid_6_4, ratioType * 10 + 4, 1));
                collages.add(new Collage(R.drawable.box89, R.layout.grid_6_3, ratioType * 10 + 3, 1));
                collages.add(new Collage(R.drawable.box90, R.layout.grid_6_5, ratioType * 10 + 5, 1));
                collages.add(new Collage(R.drawable.box91, R.layout.grid_6_6, ratioType * 10 + 6, 1));
                collages.add(new Collage(R.drawable.box92, R.layout.grid_6_7, ratioType * 10 + 7, 1));
                collages.add(new Collage(R.drawable.box93, R.layout.grid_6_8, ratioType * 10 + 8, 1));
                collages.add(new Collage(R.drawable.box94, R.layout.grid_6_9, ratioType * 10 + 9, 1));
                collages.add(new Collage(R.drawable.box95, R.layout.grid_6_10, ratioType * 100 + 10, 1));
                collages.add(new Collage(R.drawable.box96, R.layout.grid_6_11, ratioType * 100 + 11, 1));
                collages.add(new Collage(R.drawable.box97, R.layout.grid_6_12, ratioType * 100 + 12, 1));
                collages.add(new Collage(R.drawable.box98, R.layout.grid_6_13, ratioType * 100 + 13, 1));
                collages.add(new Collage(R.drawable.box99, R.layout.grid_6_14, ratioType * 100 + 14, 1));
                collages.add(new Collage(R.drawable.box100, R.layout.grid_6_15, ratioType * 100 + 15, 1));
                collages.add(new Collage(R.drawable.box101, R.layout.grid_6_16, ratioType * 100 + 16, 1));
                collages.add(new Collage(R.drawable.box102, R.layout.grid_6_17, ratioType * 100 + 17, 1));
                collages.add(new Collage(R.drawable.box103, R.layout.grid_6_18, ratioType * 100 + 18, 1));
                collages.add(new Collage(R.drawable.box104, R.layout.grid_6_19, ratioType * 100 + 19, 1));
                collages.add(new Collage(R.drawable.box105, R.layout.grid_6_20, ratioType * 100 + 20, 1));
                break;
            case 7:
                collages.add(new Collage(R.drawable.box106, R.layout.grid_7_1, ratioType * 10 + 1, 1));
                collages.add(new Collage(R.drawable.box107, R.layout.grid_7_2, ratioType * 10 + 2, 1));
                collages.add(new Collage(R.drawable.box108, R.layout.grid_7_4, ratioType * 10 + 4, 1));
                collages.add(new Collage(R.drawable.box109, R.layout.grid_7_3, ratioType * 10 + 3, 1));
                collages.add(new Collage(R.drawable.box110, R.layout.grid_7_5, ratioType * 10 + 5, 1));
                collages.add(new Collage(R.drawable.box111, R.layout.grid_7_6, ratioType * 10 + 6, 1));
                collages.add(new Collage(R.drawable.box112, R.layout.grid_7_7, ratioType * 10 + 7, 1));
                collages.add(new Collage(R.drawable.box113, R.layout.grid_7_8, ratioType * 10 + 8, 1));
                collages.add(new Collage(R.drawable.box114, R.layout.grid_7_9, ratioType * 10 + 9, 1));
                collages.add(new Collage(R.drawable.box115, R.layout.grid_7_10, ratioType * 100 + 10, 1));
                collages.add(new Collage(R.drawable.box116, R.layout.grid_7_11, ratioType * 100 + 11, 1));
                collages.add(new Collage(R.drawable.box117, R.layout.grid_7_12, ratioType * 100 + 12, 1));
                collages.add(new Collage(R.drawable.box118, R.layout.grid_7_13, ratioType * 100 + 13, 1));
                collages.add(new Collage(R.drawable.box119, R.layout.grid_7_14, ratioType * 100 + 14, 1));
                collages.add(new Collage(R.drawable.box120, R.layout.grid_7_15, ratioType * 100 + 15, 1));
                collages.add(new Collage(R.drawable.box121, R.layout.grid_7_16, ratioType * 100 + 16, 1));
                collages.add(new Collage(R.drawable.box122, R.layout.grid_7_17, ratioType * 100 + 17, 1));
                collages.add(new Collage(R.drawable.box123, R.layout.grid_7_18, ratioType * 100 + 18, 1));
                break;
            case 8:
                collages.add(new Collage(R.drawable.box124, R.layout.grid_8_1, ratioType * 10 + 1, 1));
                collages.add(new Collage(R.drawable.box125, R.layout.grid_8_2, ratioType * 10 + 2, 1));
                collages.add(new Collage(R.drawable.box126, R.layout.grid_8_3, ratioType * 10 + 3, 1));
                collages.add(new Collage(R.drawable.box127, R.layout.grid_8_4, ratioType * 10 + 4, 1));
                collages.add(new Collage(R.drawable.box128, R.layout.grid_8_5, ratioType * 10 + 5, 1));
                collages.add(new Collage(R.drawable.box129, R.layout.grid_8_6, ratioType * 10 + 6, 1));
                collages.add(new Collage(R.drawable.box130, R.layout.grid_8_7, ratioType * 10 + 7, 1));
                collages.add(new Collage(R.drawable.box131, R.layout.grid_8_8, ratioType * 10 + 8, 1));
                collages.add(new Collage(R.drawable.box132, R.layout.grid_8_9, ratioType * 10 + 9, 1));
                collages.add(new Collage(R.drawable.box133, R.layout.grid_8_10, ratioType * 100 + 10, 1));
                collages.add(new Collage(R.drawable.box134, R.layout.grid_8_11, ratioType * 100 + 11, 1));
                collages.add(new Collage(R.drawable.box135, R.layout.grid_8_12, ratioType * 100 + 12, 1));
                collages.add(new Collage(R.drawable.box136, R.layout.grid_8_13, ratioType * 100 + 13, 1));
                break;
            case 9:
                // grid_9_5 comes third with code 95. The last entry, grid_9_9, reuses code 98 from
                // grid_9_8 and is the only one here with flag 2.
                collages.add(new Collage(R.drawable.box137, R.layout.grid_9_1, ratioType * 10 + 1, 1));
                collages.add(new Collage(R.drawable.box138, R.layout.grid_9_2, ratioType * 10 + 2, 1));
                collages.add(new Collage(R.drawable.box139, R.layout.grid_9_5, ratioType * 10 + 5, 1));
                collages.add(new Collage(R.drawable.box140, R.layout.grid_9_3, ratioType * 10 + 3, 1));
                collages.add(new Collage(R.drawable.box141, R.layout.grid_9_4, ratioType * 10 + 4, 1));
                collages.add(new Collage(R.drawable.box142, R.layout.grid_9_6, ratioType * 10 + 6, 1));
                collages.add(new Collage(R.drawable.box143, R.layout.grid_9_7, ratioType * 10 + 7, 1));
                collages.add(new Collage(R.drawable.box144, R.layout.grid_9_8, ratioType * 10 + 8, 1));
                collages.add(new Collage(R.drawable.box145, R.layout.grid_9_9, ratioType * 10 + 8, 2));
                break;
        }
        // A fresh list is built on every call, so one caller reordering or trimming its result
        // does not affect the next caller.
        return collages;
    }

    /**
     * Returns twenty-one entries, each a thumbnail drawable and a display label, from
     * filter_1_thumb to filter_21_thumb in order. The count matches the indices 0 to 20 that
     * createFilterByIndex accepts, and both begin with an unfiltered entry. Whether positions line
     * up one to one depends on the caller, because createFilterByIndex never reads these labels.
     */
    public static ArrayList<Filter> getFilters() {
        ArrayList<Filter> filters = new ArrayList<>();
        filters.add(new Filter(R.drawable.filter_1_thumb, "Original"));
        filters.add(new Filter(R.drawable.filter_2_thumb, "Tropic"));
        filters.add(new Filter(R.drawable.filter_3_thumb, "Valencia"));
        filters.add(new Filter(R.drawable.filter_4_thumb, "Nashville"));
        filters.add(new Filter(R.drawable.filter_5_thumb, "B&W"));
        filters.add(new Filter(R.drawable.filter_6_thumb, "Lomo"));
        filters.add(new Filter(R.drawable.filter_7_thumb, "Autumn"));
        filters.add(new Filter(R.drawable.filter_8_thumb, "Fresh"));
        filters.add(new Filter(R.drawable.filter_9_thumb, "Elegance"));
        filters.add(new Filter(R.drawable.filter_10_thumb, "Mellow"));
        filters.add(new Filter(R.drawable.filter_11_thumb, "Time"));
        filters.add(new Filter(R.drawable.filter_12_thumb, "Earlybird"));
        filters.add(new Filter(R.drawable.filter_13_thumb, "Dark"));
        filters.add(new Filter(R.drawable.filter_14_thumb, "Retro"));
        filters.add(new Filter(R.drawable.filter_15_thumb, "Twilight"));
        filters.add(new Filter(R.drawable.filter_16_thumb, "Inkwell"));
        filters.add(new Filter(R.drawable.filter_17_thumb, "Rise"));
        filters.add(new Filter(R.drawable.filter_18_thumb, "Myth"));
        filters.add(new Filter(R.drawable.filter_19_thumb, "Soft"));
        filters.add(new Filter(R.drawable.filter_20_thumb, "Sweet"));
        filters.add(new Filter(R.drawable.filter_21_thumb, "Forest"));
        return filters;
    }

    /**
     * Returns eight entries. Every entry but the first passes the two numbers its label shows, so
     * "9:16" passes 9 then 16 and "16:9" passes 16 then 9. The first, "Original", uses the
     * free-ratio icon and passes 10 and 10, so any code that divides the two numbers gets 1.0 for
     * it, the same as "1:1".
     */
    public static ArrayList<Crop> getCrops() {
        ArrayList<Crop> crops = new ArrayList<>();
        crops.add(new Crop(R.drawable.ratio_free, "Original", 10, 10));
        crops.add(new Crop(R.drawable.ratio_1_1, "1:1", 1, 1));
        crops.add(new Crop(R.drawable.ratio_4_5, "4:5", 4, 5));
        crops.add(new Crop(R.drawable.ratio_5_4, "5:4", 5, 4));
        crops.add(new Crop(R.drawable.ratio_3_4, "3:4", 3, 4));
        crops.add(new Crop(R.drawable.ratio_4_3, "4:3", 4, 3));
        crops.add(new Crop(R.drawable.ratio_9_16, "9:16", 9, 16));
        crops.add(new Crop(R.drawable.ratio_16_9, "16:9", 16, 9));
        return crops;
    }

    /**
     * Returns nine layouts, filmstrip_1_1 to filmstrip_1_9. The first carries 11 and the rest 12,
     * and all carry 1, the same 11-then-12 pattern as getCollages case 1.
     */
    public static ArrayList<FilmStrip> getFilmStripsGroup1(int ratioType) {
        ArrayList<FilmStrip> filmStrips = new ArrayList<>();
        filmStrips.add(new FilmStrip(R.layout.filmstrip_1_1, 11, 1));
        filmStrips.add(new FilmStrip(R.layout.filmstrip_1_2, 12, 1));
        filmStrips.add(new FilmStrip(R.layout.filmstrip_1_3, 12, 1));
        filmStrips.add(new FilmStrip(R.layout.filmstrip_1_4, 12, 1));
        filmStrips.add(new FilmStrip(R.layout.filmstrip_1_5, 12, 1));
        filmStrips.add(new FilmStrip(R.layout.filmstrip_1_6, 12, 1));
        filmStrips.add(new FilmStrip(R.layout.filmstrip_1_7, 12, 1));
        filmStrips.add(new FilmStrip(R.layout.filmstrip_1_8, 12, 1));
        filmStrips.add(new FilmStrip(R.layout.filmstrip_1_9, 12, 1));
        return filmStrips;
    }


    /**
     * Has the same shape as group 1: nine layouts, 11 for the first and 12 for the rest, and 1 for
     * all, but built on the filmstrip_2 layouts. Only the layout resource tells the two groups
     * apart.
     */
    public static ArrayList<FilmStrip> getFilmStripsGroup2(int ratioType) {
        ArrayList<FilmStrip> filmStrips = new ArrayList<>();
        filmStrips.add(new FilmStrip(R.layout.filmstrip_2_1, 11, 1));
        filmStrips.add(new FilmStrip(R.layout.filmstrip_2_2, 12, 1));
        filmStrips.add(new FilmStrip(R.layout.filmstrip_2_3, 12, 1));
        filmStrips.add(new FilmStrip(R.layout.filmstrip_2_4, 12, 1));
        filmStrips.add(new FilmStrip(R.layout.filmstrip_2_5, 12, 1));
        filmStrips.add(new FilmStrip(R.layout.filmstrip_2_6, 12, 1));
        filmStrips.add(new FilmStrip(R.layout.filmstrip_2_7, 12, 1));
        filmStrips.add(new FilmStrip(R.layout.filmstrip_2_8, 12, 1));
        filmStrips.add(new FilmStrip(R.layout.filmstrip_2_9, 12, 1));
        return filmStrips;
    }

    /**
     * Returns seven entries with the same labels, drawables and order as getCrops after its
     * "Original" entry, so getRatios position i corresponds to getCrops position i + 1. A Ratio
     * here gets only the label text, with no separate width and height numbers.
     */
    public static ArrayList<Ratio> getRatios() {
        ArrayList<Ratio> ratios = new ArrayList<>();
        ratios.add(new Ratio(R.drawable.ratio_1_1, "1:1"));
        ratios.add(new Ratio(R.drawable.ratio_4_5, "4:5"));
        ratios.add(new Ratio(R.drawable.ratio_5_4, "5:4"));
        ratios.add(new Ratio(R.drawable.ratio_3_4, "3:4"));
        ratios.add(new Ratio(R.drawable.ratio_4_3, "4:3"));
        ratios.add(new Ratio(R.drawable.ratio_9_16, "9:16"));
        ratios.add(new Ratio(R.drawable.ratio_16_9, "16:9"));
        return ratios;
    }

    /**
     * Returns twenty-one entries. Each passes a label "M-n", a count of 2 or 4, a value of 0 or 1,
     * the same n as a number, and a thumbnail. The list is not sorted by n: it runs 0, 1, 2, then
     * 17 to 20, then 3 to 16. Only n = 0, 1, 2, 9 and 11 pass 0 as the third argument.
     */
    public static ArrayList<Mirror> getMirrors() {
        ArrayList<Mirror> mirrors = new ArrayList<>();
        mirrors.add(new Mirror("M-0", 2, 0, 0, R.drawable.m_0));
        mirrors.add(new Mirror("M-1", 2, 0, 1, R.drawable.m_1));
        mirrors.add(new Mirror("M-2", 2, 0, 2, R.drawable.m_2));
        // The thumbnail number does not follow n. M-17 uses m_3, while M-9 further down uses m_17,
        // so look an entry up by its fourth argument, not by position or drawable.
        mirrors.add(new Mirror("M-17", 2, 1, 17, R.drawable.m_3));
        mirrors.add(new Mirror("M-18", 2, 1, 18, R.drawable.m_4));
        mirrors.add(new Mirror("M-19", 4, 1, 19, R.drawable.m_5));
        mirrors.add(new Mirror("M-20", 4, 1, 20, R.drawable.m_6));
        mirrors.add(new Mirror("M-3", 2, 1, 3, R.drawable.m_7));
        mirrors.add(new Mirror("M-4", 2, 1, 4, R.drawable.m_8));
        mirrors.add(new Mirror("M-5", 4, 1, 5, R.drawable.m_9));
        mirrors.add(new Mirror("M-6", 4, 1, 6, R.drawable.m_10));
        mirrors.add(new Mirror("M-7", 4, 1, 7, R.drawable.m_11));
        mirrors.add(new Mirror("M-8", 4, 1, 8, R.drawable.m_12));
        mirrors.add(new Mirror("M-9", 2, 0, 9, R.drawable.m_17));
        mirrors.add(new Mirror("M-10", 2, 1, 10, R.drawable.m_18));
        mirrors.add(new Mirror("M-11", 2, 0, 11, R.drawable.m_19));
        mirrors.add(new Mirror("M-12", 2, 1, 12, R.drawable.m_20));
        // M-13, M-14 and M-15 take m_15, m_14 and m_13 in reverse, and M-16 takes m_16. Check each
        // thumbnail against its entry by value when editing this table.
        mirrors.add(new Mirror("M-13", 4, 1, 13, R.drawable.m_15));
        mirrors.add(new Mirror("M-14", 4, 1, 14, R.drawable.m_14));
        mirrors.add(new Mirror("M-15", 4, 1, 15, R.drawable.m_13));
        mirrors.add(new Mirror("M-16", 4, 1, 16, R.drawable.m_16));

        return mirrors;
    }

    /**
     * Returns fourteen entries whose second argument equals the list position, 0 to 13, so either
     * can stand for the other while the order is kept. Each pairs a shape drawable with the
     * thumbnail of the same number. The third argument is 2 for the first twelve and 4 for the
     * last two, and the last argument is 400 for all of them.
     */
    public static ArrayList<ThreeDEffect> getThreeDEffects() {
        ArrayList<ThreeDEffect> threeDEffects = new ArrayList<>();
        threeDEffects.add(new ThreeDEffect("3D-1", 0, 2, R.drawable.shape1, R.drawable.three_d_thumb_1, 400));
        threeDEffects.add(new ThreeDEffect("3D-2", 1, 2, R.drawable.shape2, R.drawable.three_d_thumb_2, 400));
        threeDEffects.add(new ThreeDEffect("3D-3", 2, 2, R.drawable.shape3, R.drawable.three_d_thumb_3, 400));
        threeDEffects.add(new ThreeDEffect("3D-4", 3, 2, R.drawable.shape4, R.drawable.three_d_thumb_4, 400));
        threeDEffects.add(new ThreeDEffect("3D-5", 4, 2, R.drawable.shape5, R.drawable.three_d_thumb_5, 400));
        threeDEffects.add(new ThreeDEffect("3D-6", 5, 2, R.drawable.shape6, R.drawable.three_d_thumb_6, 400));
        threeDEffects.add(new ThreeDEffect("3D-7", 6, 2, R.drawable.shape7, R.drawable.three_d_thumb_7, 400));
        threeDEffects.add(new ThreeDEffect("3D-8", 7, 2, R.drawable.shape8, R.drawable.three_d_thumb_8, 400));
        threeDEffects.add(new ThreeDEffect("3D-9", 8, 2, R.drawable.shape9, R.drawable.three_d_thumb_9, 400));
        threeDEffects.add(new ThreeDEffect("3D-10", 9, 2, R.drawable.shape10, R.drawable.three_d_thumb_10, 400));
        threeDEffects.add(new ThreeDEffect("3D-11", 10, 2, R.drawable.shape11, R.drawable.three_d_thumb_11, 400));
        threeDEffects.add(new ThreeDEffect("3D-12", 11, 2, R.drawable.shape12, R.drawable.three_d_thumb_12, 400));
        threeDEffects.add(new ThreeDEffect("3D-13", 12, 4, R.drawable.shape13, R.drawable.three_d_thumb_13, 400));
        threeDEffects.add(new ThreeDEffect("3D-14", 13, 4, R.drawable.shape14, R.drawable.three_d_thumb_14, 400));

        return threeDEffects;
    }

    /**
     * Returns eighteen entries. "color" and "gradient" are always flagged true. Each of the other
     * sixteen themes is flagged by hasPatternImages, which scans the files directory once per
     * theme, so one call performs sixteen scans. The flags reflect whatever copyPatternImages has
     * written by the time of the call.
     */
    public static ArrayList<Background> getBackgrounds(Context context) {
        ArrayList<Background> backgrounds = new ArrayList<>();
        backgrounds.clear();
        // If anything inside throws, the stack trace is printed and the entries added before the
        // failure are returned, so the list can be shorter than eighteen. hasPatternImages catches
        // its own failures and returns false, so a scan error yields a false flag rather than a
        // short list.
        try {
            backgrounds.add(new Background("color", R.drawable.icon_color, true));
            backgrounds.add(new Background("gradient", R.drawable.icon_gradient, true));
            backgrounds.add(new Background("autumn", R.drawable.icon_autumn, hasPatternImages(context, "autumn")));
            backgrounds.add(new Background("christmas", R.drawable.icon_christmas, hasPatternImages(context, "christmas")));
            backgrounds.add(new Background("dessert", R.drawable.icon_dessert, hasPatternImages(context, "dessert")));
            backgrounds.add(new Background("doted", R.drawable.icon_doted, hasPatternImages(context, "doted")));
            backgrounds.add(new Background("emoji", R.drawable.icon_emoji, hasPatternImages(context, "emoji")));
            backgrounds.add(new Background("fruit", R.drawable.icon_fruit, hasPatternImages(context, "fruit")));
            backgrounds.add(new Background("halloween", R.drawable.icon_halloween, hasPatternImages(context, "halloween")));
            backgrounds.add(new Background("kimo", R.drawable.icon_kimo, hasPatternImages(context, "kimo")));
            backgrounds.add(new Background("leopard", R.drawable.icon_leopard, hasPatternImages(context, "leopard")));
            backgrounds.add(new Background("lovegreen", R.drawable.icon_lovegreen, hasPatternImages(context, "lovegreen")));
            backgrounds.add(new Background("mommy", R.drawable.icon_mommy, hasPatternImages(context, "mommy")));
            backgrounds.add(new Background("newyear", R.drawable.icon_newyear, hasPatternImages(context, "newyear")));
            backgrounds.add(new Background("rush", R.drawable.icon_rush, hasPatternImages(context, "rush")));
            backgrounds.add(new Background("toy", R.drawable.icon_toy, hasPatternImages(context, "toy")));
            backgrounds.add(new Background("valentine", R.drawable.icon_valentine, hasPatternImages(context, "valentine")));
            backgrounds.add(new Background("xmas", R.drawable.icon_xmas, hasPatternImages(context, "xmas")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Callers get a list with a fixed order: the two always-present entries first, then the
        // themes in the written order.
        return backgrounds;
    }

    /**
     * A theme counts as present only when findPatternImages returns three or more paths for it.
     * Zero, one or two matches give false, as does any exception. Matching is by substring of the
     * whole absolute path, so every file under PatternImage whose path contains foldername
     * anywhere counts toward the three.
     */
    public static boolean hasPatternImages(Context context, String foldername) {
        try {
            if (findPatternImages(foldername, context).size() < 3) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * group selects one of 19 groups, 0 to 18. Groups 0 to 15 hold 14 colors each and groups 16 to
     * 18 hold 10, so a fixed 14-slot grid would overrun on the last three. Any other value returns
     * an empty list rather than throwing.
     */
    public static ArrayList<Integer> getColorPalette(int group) {
        // For groups 0 to 15, the first ten colors of each case run from light to dark and four
        // more tones follow. Color.parseColor turns each six-digit "#rrggbb" string into an opaque
        // ARGB int, so "#f44336" becomes 0xFFF44336.
        ArrayList<Integer> palette = new ArrayList<>();
        // Position 5 of every group is the color that getPresetColors lists for that group.
        // getAllColors repeats all nineteen groups in this order after white and black. A value
        // changed here must be changed in those two methods too to keep them in step.
        switch (group) {
            case 0:
                palette.add(Color.parseColor("#ffebee"));
                palette.add(Color.parseColor("#ffcdd2"));
                palette.add(Color.parseColor("#ef9a9a"));
                palette.add(Color.parseColor("#e57373"));
                palette.add(Color.parseColor("#ef5350"));
                palette.add(Color.parseColor("#f44336"));
                palette.add(Color.parseColor("#e53935"));
                palette.add(Color.parseColor("#d32f2f"));
                palette.add(Color.parseColor("#c62828"));
                palette.add(Color.parseColor("#b71c1c"));
                palette.add(Color.parseColor("#ff8a80"));
                palette.add(Color.parseColor("#ff5252"));
                palette.add(Color.parseColor("#ff1744"));
                palette.add(Color.parseColor("#d50000"));
                break;
            case 1:
                palette.add(Color.parseColor("#fce4ec"));
                palette.add(Color.parseColor("#f8bbd0"));
                palette.add(Color.parseColor("#f48fb1"));
                palette.add(Color.parseColor("#f06292"));
                palette.add(Color.parseColor("#ec407a"));
                palette.add(Color.parseColor("#e91e63"));
                palette.add(Color.parseColor("#d81b60"));
                palette.add(Color.parseColor("#c2185b"));
                palette.add(Color.parseColor("#ad1457"));
                palette.add(Color.parseColor("#880e4f"));
                palette.add(Color.parseColor("#ff80ab"));
                palette.add(Color.parseColor("#ff4081"));
                palette.add(Color.parseColor("#f50057"));
                palette.add(Color.parseColor("#c51162"));
                break;
            case 2:
                palette.add(Color.parseColor("#f3e5f5"));
                palette.add(Color.parseColor("#e1bee7"));
                palette.add(Color.parseColor("#ce93d8"));
                palette.add(Color.parseColor("#ba68c8"));
                palette.add(Color.parseColor("#ab47bc"));
                palette.add(Color.parseColor("#9c27b0"));
                palette.add(Color.parseColor("#8e24aa"));
                palette.add(Color.parseColor("#7b1fa2"));
                palette.add(Color.parseColor("#6a1b9a"));
                palette.add(Color.parseColor("#4a148c"));
                palette.add(Color.parseColor("#ea80fc"));
                palette.add(Color.parseColor("#e040fb"));
                palette.add(Color.parseColor("#d500f9"));
                palette.add(Color.parseColor("#aa00ff"));
                break;
            case 3:
                palette.add(Color.parseColor("#ede7f6"));
                palette.add(Color.parseColor("#d1c4e9"));
                palette.add(Color.parseColor("#b39ddb"));
                palette.add(Color.parseColor("#9575cd"));
                palette.add(Color.parseColor("#7e57c2"));
                palette.add(Color.parseColor("#673ab7"));
                palette.add(Color.parseColor("#5e35b1"));
                palette.add(Color.parseColor("#512da8"));
                palette.add(Color.parseColor("#4527a0"));
                palette.add(Color.parseColor("#311b92"));
                palette.add(Color.parseColor("#b388ff"));
                palette.add(Color.parseColor("#7c4dff"));
                palette.add(Color.parseColor("#651fff"));
                palette.add(Color.parseColor("#6200ea"));
                break;
            case 4:
                palette.add(Color.parseColor("#e8eaf6"));
                palette.add(Color.parseColor("#c5cae9"));
                palette.add(Color.parseColor("#9fa8da"));
                palette.add(Color.parseColor("#7986cb"));
                palette.add(Color.parseColor("#5c6bc0"));
                palette.add(Color.parseColor("#3f51b5"));
                palette.add(Color.parseColor("#3949ab"));
                palette.add(Color.parseColor("#303f9f"));
                palette.add(Color.parseColor("#283593"));
                palette.add(Color.parseColor("#1a237e"));
                palette.add(Color.parseColor("#8c9eff"));
                palette.add(Color.parseColor("#536dfe"));
                palette.add(Color.parseColor("#3d5afe"));
                palette.add(Color.parseColor("#304ffe"));
                break;
            case 5:
                palette.add(Color.parseColor("#e3f2fd"));
                palette.add(Color.parseColor("#bbdefb"));
                palette.add(Color.parseColor("#90caf9"));
                palette.add(Color.parseColor("#64b5f6"));
                palette.add(Color.parseColor("#42a5f5"));
                palette.add(Color.parseColor("#2196f3"));
                palette.add(Color.parseColor("#1e88e5"));
                palette.add(Color.parseColor("#1976d2"));
                palette.add(Color.parseColor("#1565c0"));
                palette.add(Color.parseColor("#0d47a1"));
                palette.add(Color.parseColor("#82b1ff"));
                palette.add(Color.parseColor("#448aff"));
                palette.add(Color.parseColor("#2979ff"));
                palette.add(Color.parseColor("#2962ff"));
                break;
            case 6:
                palette.add(Color.parseColor("#e1f5fe"));
                palette.add(Color.parseColor("#b3e5fc"));
                palette.add(Color.parseColor("#81d4fa"));
                palette.add(Color.parseColor("#4fc3f7"));
                palette.add(Color.parseColor("#29b6f6"));
                palette.add(Color.parseColor("#03a9f4"));
                palette.add(Color.parseColor("#039be5"));
                palette.add(Color.parseColor("#0288d1"));
                palette.add(Color.parseColor("#0277bd"));
                palette.add(Color.parseColor("#01579b"));
                palette.add(Color.parseColor("#80d8ff"));
                palette.add(Color.parseColor("#40c4ff"));
                palette.add(Color.parseColor("#00b0ff"));
                palette.add(Color.parseColor("#0091ea"));
                break;
            case 7:
                palette.add(Color.parseColor("#e0f7fa"));
                palette.add(Color.parseColor("#b2ebf2"));
                palette.add(Color.parseColor("#80deea"));
                palette.add(Color.parseColor("#4dd0e1"));
                palette.add(Color.parseColor("#26c6da"));
                palette.add(Color.parseColor("#00bcd4"));
                palette.add(Color.parseColor("#00acc1"));
                palette.add(Color.parseColor("#0097a7"));
                palette.add(Color.parseColor("#00838f"));
                palette.add(Color.parseColor("#006064"));
                palette.add(Color.parseColor("#84ffff"));
                palette.add(Color.parseColor("#18ffff"));
                palette.add(Color.parseColor("#00e5ff"));
                palette.add(Color.parseColor("#00b8d4"));
                break;
            case 8:
                palette.add(Color.parseColor("#e0f2f1"));
                palette.add(Color.parseColor("#b2dfdb"));
                palette.add(Color.parseColor("#80cbc4"));
                palette.add(Color.parseColor("#4db6ac"));
                palette.add(Color.parseColor("#26a69a"));
                palette.add(Color.parseColor("#009688"));
                palette.add(Color.parseColor("#00897b"));
                palette.add(Color.parseColor("#00796b"));
                palette.add(Color.parseColor("#00695c"));
                palette.add(Color.parseColor("#004d40"));
                palette.add(Color.parseColor("#a7ffeb"));
                palette.add(Color.parseColor("#64ffda"));
                palette.add(Color.parseColor("#1de9b6"));
                palette.add(Color.parseColor("#00bfa5"));
                break;
            case 9:
                palette.add(Color.parseColor("#e8f5e9"));
                palette.add(Color.parseColor("#c8e6c9"));
                palette.add(Color.parseColor("#a5d6a7"));
                palette.add(Color.parseColor("#81c784"));
                palette.add(Color.parseColor("#66bb6a"));
                palette.add(Color.parseColor("#4caf50"));
                palette.add(Color.parseColor("#43a047"));
                palette.add(Color.parseColor("#388e3c"));
                palette.add(Color.parseColor("#2e7d32"));
                palette.add(Color.parseColor("#1b5e20"));
                palette.add(Color.parseColor("#b9f6ca"));
                palette.add(Color.parseColor("#69f0ae"));
                palette.add(Color.parseColor("#00e676"));
                palette.add(Color.parseColor("#00c853"));
                break;
            case 10:
                palette.add(Color.parseColor("#f1f8e9"));
                palette.add(Color.parseColor("#dcedc8"));
                palette.add(Color.parseColor("#c5e1a5"));
                palette.add(Color.parseColor("#aed581"));
                palette.add(Color.parseColor("#9ccc65"));
                palette.add(Color.parseColor("#8bc34a"));
                palette.add(Color.parseColor("#7cb342"));
                palette.add(Color.parseColor("#689f38"));
                palette.add(Color.parseColor("#558b2f"));
                palette.add(Color.parseColor("#33691e"));
                palette.add(Color.parseColor("#ccff90"));
                palette.add(Color.parseColor("#b2ff59"));
                palette.add(Color.parseColor("#76ff03"));
                palette.add(Color.parseColor("#64dd17"));
                break;
            case 11:
                palette.add(Color.parseColor("#f9fbe7"));
                palette.add(Color.parseColor("#f0f4c3"));
                palette.add(Color.parseColor("#e6ee9c"));
                palette.add(Color.parseColor("#dce775"));
                palette.add(Color.parseColor("#d4e157"));
                palette.add(Color.parseColor("#cddc39"));
                palette.add(Color.parseColor("#c0ca33"));
                palette.add(Color.parseColor("#afb42b"));
                palette.add(Color.parseColor("#9e9d24"));
                palette.add(Color.parseColor("#827717"));
                palette.add(Color.parseColor("#f4ff81"));
                palette.add(Color.parseColor("#eeff41"));
                palette.add(Color.parseColor("#c6ff00"));
                palette.add(Color.parseColor("#aeea00"));
                break;
            case 12:
                palette.add(Color.parseColor("#fffde7"));
                palette.add(Color.parseColor("#fff9c4"));
                palette.add(Color.parseColor("#fff59d"));
                palette.add(Color.parseColor("#fff176"));
                palette.add(Color.parseColor("#ffee58"));
                palette.add(Color.parseColor("#ffeb3b"));
                palette.add(Color.parseColor("#fdd835"));
                palette.add(Color.parseColor("#fbc02d"));
                palette.add(Color.parseColor("#f9a825"));
                palette.add(Color.parseColor("#f57f17"));
                palette.add(Color.parseColor("#ffff8d"));
                palette.add(Color.parseColor("#ffff00"));
                palette.add(Color.parseColor("#ffea00"));
                palette.add(Color.parseColor("#ffd600"));
                break;
            case 13:
                palette.add(Color.parseColor("#fff8e1"));
                palette.add(Color.parseColor("#ffecb3"));
                palette.add(Color.parseColor("#ffe082"));
                palette.add(Color.parseColor("#ffd54f"));
                palette.add(Color.parseColor("#ffca28"));
                palette.add(Color.parseColor("#ffc107"));
                palette.add(Color.parseColor("#ffb300"));
                palette.add(Color.parseColor("#ffa000"));
                palette.add(Color.parseColor("#ff8f00"));
                palette.add(Color.parseColor("#ff6f00"));
                palette.add(Color.parseColor("#ffe57f"));
                palette.add(Color.parseColor("#ffd740"));
                palette.add(Color.parseColor("#ffc400"));
                palette.add(Color.parseColor("#ffab00"));
                break;
            case 14:
                palette.add(Color.parseColor("#fff3e0"));
                palette.add(Color.parseColor("#ffe0b2"));
                palette.add(Color.parseColor("#ffcc80"));
                palette.add(Color.parseColor("#ffb74d"));
                palette.add(Color.parseColor("#ffa726"));
                palette.add(Color.parseColor("#ff9800"));
                palette.add(Color.parseColor("#fb8c00"));
                palette.add(Color.parseColor("#f57c00"));
                palette.add(Color.parseColor("#ef6c00"));
                palette.add(Color.parseColor("#e65100"));
                palette.add(Color.parseColor("#ffd180"));
                palette.add(Color.parseColor("#ffab40"));
                palette.add(Color.parseColor("#ff9100"));
                palette.add(Color.parseColor("#ff6d00"));
                break;
            case 15:
                palette.add(Color.parseColor("#fbe9e7"));
                palette.add(Color.parseColor("#ffccbc"));
                palette.add(Color.parseColor("#ffab91"));
                palette.add(Color.parseColor("#ff8a65"));
                palette.add(Color.parseColor("#ff7043"));
                palette.add(Color.parseColor("#ff5722"));
                palette.add(Color.parseColor("#f4511e"));
                palette.add(Color.parseColor("#e64a19"));
                palette.add(Color.parseColor("#d84315"));
                palette.add(Color.parseColor("#bf360c"));
                palette.add(Color.parseColor("#ff9e80"));
                palette.add(Color.parseColor("#ff6e40"));
                palette.add(Color.parseColor("#ff3d00"));
                palette.add(Color.parseColor("#dd2c00"));
                break;
            case 16:
                palette.add(Color.parseColor("#efebe9"));
                palette.add(Color.parseColor("#d7ccc8"));
                palette.add(Color.parseColor("#bcaaa4"));
                palette.add(Color.parseColor("#a1887f"));
                palette.add(Color.parseColor("#8d6e63"));
                palette.add(Color.parseColor("#795548"));
                palette.add(Color.parseColor("#6d4c41"));
                palette.add(Color.parseColor("#5d4037"));
                palette.add(Color.parseColor("#4e342e"));
                palette.add(Color.parseColor("#3e2723"));
                break;
            case 17:
                palette.add(Color.parseColor("#fafafa"));
                palette.add(Color.parseColor("#f5f5f5"));
                palette.add(Color.parseColor("#eeeeee"));
                palette.add(Color.parseColor("#e0e0e0"));
                palette.add(Color.parseColor("#bdbdbd"));
                palette.add(Color.parseColor("#9e9e9e"));
                palette.add(Color.parseColor("#757575"));
                palette.add(Color.parseColor("#616161"));
                palette.add(Color.parseColor("#424242"));
                palette.add(Color.parseColor("#212121"));
                break;
            case 18:
                palette.add(Color.parseColor("#eceff1"));
                palette.add(Color.parseColor("#cfd8dc"));
                palette.add(Color.parseColor("#b0bec5"));
                palette.add(Color.parseColor("#90a4ae"));
                palette.add(Color.parseColor("#78909c"));
                palette.add(Color.parseColor("#607d8b"));
                palette.add(Color.parseColor("#546e7a"));
                palette.add(Color.parseColor("#455a64"));
                palette.add(Color.parseColor("#37474f"));
                palette.add(Color.parseColor("#263238"));
                break;
        }
        return palette;

    }

    /**
     * Returns ten bubble drawables in a fixed order. The drawable names use the numbers 2, 3, 4, 6
     * and 9 to 14, so a bubble's position is not its drawable number: position 3 is bubble_6_img
     * and position 4 is bubble_9_img.
     */
    public static ArrayList<BubbleText> getBubbleTexts() {
        ArrayList<BubbleText> bubbleTexts = new ArrayList<>();
        bubbleTexts.add(new BubbleText(R.drawable.bubble_2_img));
        bubbleTexts.add(new BubbleText(R.drawable.bubble_3_img));
        bubbleTexts.add(new BubbleText(R.drawable.bubble_4_img));
        bubbleTexts.add(new BubbleText(R.drawable.bubble_6_img));
        bubbleTexts.add(new BubbleText(R.drawable.bubble_9_img));
        bubbleTexts.add(new BubbleText(R.drawable.bubble_10_img));
        bubbleTexts.add(new BubbleText(R.drawable.bubble_11_img));
        bubbleTexts.add(new BubbleText(R.drawable.bubble_12_img));
        bubbleTexts.add(new BubbleText(R.drawable.bubble_13_img));
        bubbleTexts.add(new BubbleText(R.drawable.bubble_14_img));
        return bubbleTexts;
    }

    /**
     * Returns the names, not full paths, of the entries directly under path in the packaged
     * assets. AssetManager.list goes one level deep, so a subfolder appears as a single name. Any
     * exception is swallowed and the names added so far are returned, so a failed lookup looks the
     * same to callers as an empty folder.
     */
    public static ArrayList<String> listAssets(Context context, String path) {
        ArrayList<String> assetlist = new ArrayList<>();
        try {
            String assets[] = context.getResources().getAssets().list(path);

            for (int i = 0; i < assets.length; i++) {

                assetlist.add(assets[i]);
                // Every name is logged at debug level under the tag "gradientimageList", whatever
                // path was asked for.
                Log.d("gradientimageList", assets[i]);
            }

        } catch (Exception e) {
        }

        return assetlist;
    }

    /**
     * Searches the app's private files directory. context.fileList names the top-level entries
     * there, and only the first whose name contains "stickers", such as the folder
     * copyStickerAssets creates, is searched. Its direct files and the files one level inside its
     * subfolders are checked; anything deeper is not visited. Each matching file is returned as an
     * absolute path.
     */
    public static ArrayList<String> findStickerFiles(String filename, Context context) throws IOException {
        ArrayList<String> finds = new ArrayList<>();
        try {
            String dir[] = context.fileList();
            for (int i = 0; i < dir.length; ++i) {
                if (dir[i].contains("stickers")) {
                    // getFilesDir is the parent of every name that fileList returns, so joining
                    // the two gives the entry's full location.
                    File subfolder = new File(context.getFilesDir(), dir[i]);
                    if (subfolder.isDirectory()) {
                        for (File file : subfolder.listFiles()) {
                            if (file.isDirectory()) {
                                for (File insubFile : file.listFiles()) {
                                    // Matching uses the bare file name with startsWith, so
                                    // filename "cute" would match files from both the cutedog and
                                    // cutekitty packs. Because only the name is tested, the folder
                                    // names on the path play no part here, unlike
                                    // findPatternImages.
                                    if (insubFile.getName().startsWith(filename))
                                        finds.add(insubFile.getAbsolutePath());
                                }
                            } else {
                                if (file.getName().startsWith(filename))
                                    finds.add(file.getAbsolutePath());
                            }
                        }
                    }
                    // The loop stops at the first name containing "stickers" even when that entry
                    // is a plain file rather than a folder. In that case nothing is searched and
                    // the list comes back empty.
                    break;
                }
            }
        } catch (Exception e) {
        }
        // Any exception, including one raised when listFiles returns null for a folder that cannot
        // be read, is swallowed. The matches gathered so far are returned, so callers get a
        // partial or empty list rather than an exception.
        return finds;
    }

    /**
     * Walks the directory the same way as findStickerFiles, but over the first top-level entry
     * whose name contains "PatternImage", the folder copyPatternImages writes. The match test
     * differs: a file is kept when its whole absolute path contains filename, not when its name
     * starts with it.
     */
    public static ArrayList<String> findPatternImages(String filename, Context context) {
        ArrayList<String> finds = new ArrayList<>();
        try {
            String dir[] = context.fileList();
            for (int i = 0; i < dir.length; ++i) {
                if (dir[i].contains("PatternImage")) {
                    File subfolder = new File(context.getFilesDir(), dir[i]);
                    if (subfolder.isDirectory()) {
                        for (File file : subfolder.listFiles()) {
                            if (file.isDirectory()) {
                                for (File insubFile : file.listFiles()) {
                                    // The absolute path includes the files directory and the
                                    // PatternImage folder name. A filename that occurs in those
                                    // parts, such as "Pattern", would therefore match every file.
                                    // The theme keys passed by getBackgrounds are plain words,
                                    // matched against the copied file names.
                                    if (insubFile.getAbsolutePath().contains(filename))
                                        finds.add(insubFile.getAbsolutePath());
                                }
                            } else {
                                if (file.getAbsolutePath().contains(filename))
                                    finds.add(file.getAbsolutePath());
                            }
                        }
                    }
                    // Only the first entry containing "PatternImage" is searched. A plain file
                    // with such a name ends the search with no matches.
                    break;
                }
            }
        } catch (Exception e) {
        }
        // No checked exception is declared and none escapes. A failed scan yields the partial
        // list, which hasPatternImages then counts against its minimum of three.
        return finds;
    }

    /**
     * Returns 256 colors: white and black first, then all nineteen groups of getColorPalette from
     * group 0 to 18 with the same values in the same order, 16 × 14 + 3 × 10 = 254 of them. Index
     * 2 is therefore getColorPalette(0).get(0). Group g, for g up to 15, starts at index 2 + 14 ×
     * g, so group 5 starts at 72.
     */
    public static ArrayList<Integer> getAllColors() {
        ArrayList<Integer> palette = new ArrayList<>();
        palette.add(Color.parseColor("#ffffff"));
        palette.add(Color.parseColor("#000000"));
        palette.add(Color.parseColor("#ffebee"));
        palette.add(Color.parseColor("#ffcdd2"));
        palette.add(Color.parseColor("#ef9a9a"));
        palette.add(Color.parseColor("#e57373"));
        palette.add(Color.parseColor("#ef5350"));
        palette.add(Color.parseColor("#f44336"));
        palette.add(Color.parseColor("#e53935"));
        palette.add(Color.parseColor("#d32f2f"));
        palette.add(Color.parseColor("#c62828"));
        palette.add(Color.parseColor("#b71c1c"));
        palette.add(Color.parseColor("#ff8a80"));
        palette.add(Color.parseColor("#ff5252"));
        palette.add(Color.parseColor("#ff1744"));
        palette.add(Color.parseColor("#d50000"));

        palette.add(Color.parseColor("#fce4ec"));
        palette.add(Color.parseColor("#f8bbd0"));
        palette.add(Color.parseColor("#f48fb1"));
        palette.add(Color.parseColor("#f06292"));
        palette.add(Color.parseColor("#ec407a"));
        palette.add(Color.parseColor("#e91e63"));
        palette.add(Color.parseColor("#d81b60"));
        palette.add(Color.parseColor("#c2185b"));
        palette.add(Color.parseColor("#ad1457"));
        palette.add(Color.parseColor("#880e4f"));
        palette.add(Color.parseColor("#ff80ab"));
        palette.add(Color.parseColor("#ff4081"));
        palette.add(Color.parseColor("#f50057"));
        palette.add(Color.parseColor("#c51162"));

        palette.add(Color.parseColor("#f3e5f5"));
        palette.add(Color.parseColor("#e1bee7"));
        palette.add(Color.parseColor("#ce93d8"));
        palette.add(Color.parseColor("#ba68c8"));
        palette.add(Color.parseColor("#ab47bc"));
        palette.add(Color.parseColor("#9c27b0"));
        palette.add(Color.parseColor("#8e24aa"));
        palette.add(Color.parseColor("#7b1fa2"));
        palette.add(Color.parseColor("#6a1b9a"));
        palette.add(Color.parseColor("#4a148c"));
        palette.add(Color.parseColor("#ea80fc"));
        palette.add(Color.parseColor("#e040fb"));
        palette.add(Color.parseColor("#d500f9"));
        palette.add(Color.parseColor("#aa00ff"));

        palette.add(Color.parseColor("#ede7f6"));
        palette.add(Color.parseColor("#d1c4e9"));
        palette.add(Color.parseColor("#b39ddb"));
        palette.add(Color.parseColor("#9575cd"));
        palette.add(Color.parseColor("#7e57c2"));
        palette.add(Color.parseColor("#673ab7"));
        palette.add(Color.parseColor("#5e35b1"));
        palette.add(Color.parseColor("#512da8"));
        palette.add(Color.parseColor("#4527a0"));
        palette.add(Color.parseColor("#311b92"));
        palette.add(Color.parseColor("#b388ff"));
        palette.add(Color.parseColor("#7c4dff"));
        palette.add(Color.parseColor("#651fff"));
        palette.add(Color.parseColor("#6200ea"));

        palette.add(Color.parseColor("#e8eaf6"));
        palette.add(Color.parseColor("#c5cae9"));
        palette.add(Color.parseColor("#9fa8da"));
        palette.add(Color.parseColor("#7986cb"));
        palette.add(Color.parseColor("#5c6bc0"));
        palette.add(Color.parseColor("#3f51b5"));
        palette.add(Color.parseColor("#3949ab"));
        palette.add(Color.parseColor("#303f9f"));
        palette.add(Color.parseColor("#283593"));
        palette.add(Color.parseColor("#1a237e"));
        palette.add(Color.parseColor("#8c9eff"));
        palette.add(Color.parseColor("#536dfe"));
        palette.add(Color.parseColor("#3d5afe"));
        palette.add(Color.parseColor("#304ffe"));

        palette.add(Color.parseColor("#e3f2fd"));
        palette.add(Color.parseColor("#bbdefb"));
        palette.add(Color.parseColor("#90caf9"));
        palette.add(Color.parseColor("#64b5f6"));
        palette.add(Color.parseColor("#42a5f5"));
        palette.add(Color.parseColor("#2196f3"));
        palette.add(Color.parseColor("#1e88e5"));
        palette.add(Color.parseColor("#1976d2"));
        palette.add(Color.parseColor("#1565c0"));
        palette.add(Color.parseColor("#0d47a1"));
        palette.add(Color.parseColor("#82b1ff"));
        palette.add(Color.parseColor("#448aff"));
        palette.add(Color.parseColor("#2979ff"));
        palette.add(Color.parseColor("#2962ff"));

        palette.add(Color.parseColor("#e1f5fe"));
        palette.add(Color.parseColor("#b3e5fc"));
        palette.add(Color.parseColor("#81d4fa"));
        palette.add(Color.parseColor("#4fc3f7"));
        palette.add(Color.parseColor("#29b6f6"));
        palette.add(Color.parseColor("#03a9f4"));
        palette.add(Color.parseColor("#039be5"));
        palette.add(Color.parseColor("#0288d1"));
        palette.add(Color.parseColor("#0277bd"));
        palette.add(Color.parseColor("#01579b"));
        palette.add(Color.parseColor("#80d8ff"));
        palette.add(Color.parseColor("#40c4ff"));
        palette.add(Color.parseColor("#00b0ff"));
        palette.add(Color.parseColor("#0091ea"));

        palette.add(Color.parseColor("#e0f7fa"));
        palette.add(Color.parseColor("#b2ebf2"));
        palette.add(Color.parseColor("#80deea"));
        palette.add(Color.parseColor("#4dd0e1"));
        palette.add(Color.parseColor("#26c6da"));
        palette.add(Color.parseColor("#00bcd4"));
        palette.add(Color.parseColor("#00acc1"));
        palette.add(Color.parseColor("#0097a7"));
        palette.add(Color.parseColor("#00838f"));
        palette.add(Color.parseColor("#006064"));
        palette.add(Color.parseColor("#84ffff"));
        palette.add(Color.parseColor("#18ffff"));
        palette.add(Color.parseColor("#00e5ff"));
        palette.add(Color.parseColor("#00b8d4"));

        palette.add(Color.parseColor("#e0f2f1"));
        palette.add(Color.parseColor("#b2dfdb"));
        palette.add(Color.parseColor("#80cbc4"));
        palette.add(Color.parseColor("#4db6ac"));
        palette.add(Color.parseColor("#26a69a"));
        palette.add(Color.parseColor("#009688"));
        palette.add(Color.parseColor("#00897b"));
        palette.add(Color.parseColor("#00796b"));
        palette.add(Color.parseColor("#00695c"));
        palette.add(Color.parseColor("#004d40"));
        palette.add(Color.parseColor("#a7ffeb"));
        palette.add(Color.parseColor("#64ffda"));
        palette.add(Color.parseColor("#1de9b6"));
        palette.add(Color.parseColor("#00bfa5"));

        palette.add(Color.parseColor("#e8f5e9"));
        palette.add(Color.parseColor("#c8e6c9"));
        palette.add(Color.parseColor("#a5d6a7"));
        palette.add(Color.parseColor("#81c784"));
        palette.add(Color.parseColor("#66bb6a"));
        palette.add(Color.parseColor("#4caf50"));
        palette.add(Color.parseColor("#43a047"));
        palette.add(Color.parseColor("#388e3c"));
        palette.add(Color.parseColor("#2e7d32"));
        palette.add(Color.parseColor("#1b5e20"));
        palette.add(Color.parseColor("#b9f6ca"));
        palette.add(Color.parseColor("#69f0ae"));
        palette.add(Color.parseColor("#00e676"));
        palette.add(Color.parseColor("#00c853"));

        palette.add(Color.parseColor("#f1f8e9"));
        palette.add(Color.parseColor("#dcedc8"));
        palette.add(Color.parseColor("#c5e1a5"));
        palette.add(Color.parseColor("#aed581"));
        palette.add(Color.parseColor("#9ccc65"));
        palette.add(Color.parseColor("#8bc34a"));
        palette.add(Color.parseColor("#7cb342"));
        palette.add(Color.parseColor("#689f38"));
        palette.add(Color.parseColor("#558b2f"));
        palette.add(Color.parseColor("#33691e"));
        palette.add(Color.parseColor("#ccff90"));
        palette.add(Color.parseColor("#b2ff59"));
        palette.add(Color.parseColor("#76ff03"));
        palette.add(Color.parseColor("#64dd17"));

        // From group 11 on, no blank lines separate the groups, but the same boundaries hold.
        // Group 12 starts at index 2 + 14 × 12 = 170, and the three ten-color groups start at 226,
        // 236 and 246, ending at index 255.
        palette.add(Color.parseColor("#f9fbe7"));
        palette.add(Color.parseColor("#f0f4c3"));
        palette.add(Color.parseColor("#e6ee9c"));
        palette.add(Color.parseColor("#dce775"));
        palette.add(Color.parseColor("#d4e157"));
        palette.add(Color.parseColor("#cddc39"));
        palette.add(Color.parseColor("#c0ca33"));
        palette.add(Color.parseColor("#afb42b"));
        palette.add(Color.parseColor("#9e9d24"));
        palette.add(Color.parseColor("#827717"));
        palette.add(Color.parseColor("#f4ff81"));
        palette.add(Color.parseColor("#eeff41"));
        palette.add(Color.parseColor("#c6ff00"));
        palette.add(Color.parseColor("#aeea00"));
        palette.add(Color.parseColor("#fffde7"));
        palette.add(Color.parseColor("#fff9c4"));
        palette.add(Color.parseColor("#fff59d"));
        palette.add(Color.parseColor("#fff176"));
        palette.add(Color.parseColor("#ffee58"));
        palette.add(Color.parseColor("#ffeb3b"));
        palette.add(Color.parseColor("#fdd835"));
        palette.add(Color.parseColor("#fbc02d"));
        palette.add(Color.parseColor("#f9a825"));
        palette.add(Color.parseColor("#f57f17"));
        palette.add(Color.parseColor("#ffff8d"));
        palette.add(Color.parseColor("#ffff00"));
        palette.add(Color.parseColor("#ffea00"));
        palette.add(Color.parseColor("#ffd600"));
        palette.add(Color.parseColor("#fff8e1"));
        palette.add(Color.parseColor("#ffecb3"));
        palette.add(Color.parseColor("#ffe082"));
        palette.add(Color.parseColor("#ffd54f"));
        palette.add(Color.parseColor("#ffca28"));
        palette.add(Color.parseColor("#ffc107"));
        palette.add(Color.parseColor("#ffb300"));
        palette.add(Color.parseColor("#ffa000"));
        palette.add(Color.parseColor("#ff8f00"));
        palette.add(Color.parseColor("#ff6f00"));
        palette.add(Color.parseColor("#ffe57f"));
        palette.add(Color.parseColor("#ffd740"));
        palette.add(Color.parseColor("#ffc400"));
        palette.add(Color.parseColor("#ffab00"));
        palette.add(Color.parseColor("#fff3e0"));
        palette.add(Color.parseColor("#ffe0b2"));
        palette.add(Color.parseColor("#ffcc80"));
        palette.add(Color.parseColor("#ffb74d"));
        palette.add(Color.parseColor("#ffa726"));
        palette.add(Color.parseColor("#ff9800"));
        palette.add(Color.parseColor("#fb8c00"));
        palette.add(Color.parseColor("#f57c00"));
        palette.add(Color.parseColor("#ef6c00"));
        palette.add(Color.parseColor("#e65100"));
        palette.add(Color.parseColor("#ffd180"));
        palette.add(Color.parseColor("#ffab40"));
        palette.add(Color.parseColor("#ff9100"));
        palette.add(Color.parseColor("#ff6d00"));
        palette.add(Color.parseColor("#fbe9e7"));
        palette.add(Color.parseColor("#ffccbc"));
        palette.add(Color.parseColor("#ffab91"));
        palette.add(Color.parseColor("#ff8a65"));
        palette.add(Color.parseColor("#ff7043"));
        palette.add(Color.parseColor("#ff5722"));
        palette.add(Color.parseColor("#f4511e"));
        palette.add(Color.parseColor("#e64a19"));
        palette.add(Color.parseColor("#d84315"));
        palette.add(Color.parseColor("#bf360c"));
        palette.add(Color.parseColor("#ff9e80"));
        palette.add(Color.parseColor("#ff6e40"));
        palette.add(Color.parseColor("#ff3d00"));
        palette.add(Color.parseColor("#dd2c00"));
        palette.add(Color.parseColor("#efebe9"));
        palette.add(Color.parseColor("#d7ccc8"));
        palette.add(Color.parseColor("#bcaaa4"));
        palette.add(Color.parseColor("#a1887f"));
        palette.add(Color.parseColor("#8d6e63"));
        palette.add(Color.parseColor("#795548"));
        palette.add(Color.parseColor("#6d4c41"));
        palette.add(Color.parseColor("#5d4037"));
        palette.add(Color.parseColor("#4e342e"));
        palette.add(Color.parseColor("#3e2723"));
        palette.add(Color.parseColor("#fafafa"));
        palette.add(Color.parseColor("#f5f5f5"));
        palette.add(Color.parseColor("#eeeeee"));
        palette.add(Color.parseColor("#e0e0e0"));
        palette.add(Color.parseColor("#bdbdbd"));
        palette.add(Color.parseColor("#9e9e9e"));
        palette.add(Color.parseColor("#757575"));
        palette.add(Color.parseColor("#616161"));
        palette.add(Color.parseColor("#424242"));
        palette.add(Color.parseColor("#212121"));
        palette.add(Color.parseColor("#eceff1"));
        palette.add(Color.parseColor("#cfd8dc"));
        palette.add(Color.parseColor("#b0bec5"));
        palette.add(Color.parseColor("#90a4ae"));
        palette.add(Color.parseColor("#78909c"));
        palette.add(Color.parseColor("#607d8b"));
        palette.add(Color.parseColor("#546e7a"));
        palette.add(Color.parseColor("#455a64"));
        palette.add(Color.parseColor("#37474f"));
        palette.add(Color.parseColor("#263238"));
        return palette;
    }

    /**
     * Returns twenty-one colors: the sixth entry (index 5) of each getColorPalette group 0 to 18
     * in group order, such as "#f44336" from group 0 and "#607d8b" from group 18, followed by
     * white and black. Unlike getAllColors, white and black come last here, at indices 19 and 20.
     */
    public static ArrayList<Integer> getPresetColors() {
        ArrayList<Integer> palette = new ArrayList<>();
        palette.add(Color.parseColor("#f44336"));
        palette.add(Color.parseColor("#e91e63"));
        palette.add(Color.parseColor("#9c27b0"));
        palette.add(Color.parseColor("#673ab7"));
        palette.add(Color.parseColor("#3f51b5"));
        palette.add(Color.parseColor("#2196f3"));
        palette.add(Color.parseColor("#03a9f4"));
        palette.add(Color.parseColor("#00bcd4"));
        palette.add(Color.parseColor("#009688"));
        palette.add(Color.parseColor("#4caf50"));
        palette.add(Color.parseColor("#8bc34a"));
        palette.add(Color.parseColor("#cddc39"));
        palette.add(Color.parseColor("#ffeb3b"));
        palette.add(Color.parseColor("#ffc107"));
        palette.add(Color.parseColor("#ff9800"));
        palette.add(Color.parseColor("#ff5722"));
        palette.add(Color.parseColor("#795548"));
        palette.add(Color.parseColor("#9e9e9e"));
        palette.add(Color.parseColor("#607d8b"));

        palette.add(Color.parseColor("#ffffff"));
        palette.add(Color.parseColor("#000000"));

        return palette;
    }

    /**
     * Reports only whether the currently active network is connected. getActiveNetworkInfo returns
     * null when there is no active network, and the null check turns that into false. It does not
     * test whether any particular server can be reached, and querying the connectivity service
     * needs the ACCESS_NETWORK_STATE permission.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Copies every file listed under the asset folder filename into files/stickers, the folder
     * findStickerFiles later searches. Files are copied flat under their own names whatever folder
     * they came from. Two asset folders holding a file of the same name write to the same target,
     * and the later copy replaces the earlier one.
     */
    public static void copyStickerAssets(final Context context, final String filename) {
        File file = new File(context.getFilesDir(), "stickers");
        // mkdir creates only this one level, which is enough because getFilesDir already exists.
        // Its result is not checked, so a failure to create the folder shows up when the first
        // FileOutputStream cannot be opened.
        if (!file.exists()) {
            file.mkdir();
        }

        try {
            // The names are relative to filename and are opened below by joining filename, "/" and
            // each name, the path form the asset manager expects.
            String[] files = context.getResources().getAssets().list(filename);
            AssetManager assetManager = context.getAssets();
            File outFile = null;
            // Each file is read through an 8192-byte buffered stream and written in 1024-byte
            // chunks until read returns -1. FileOutputStream truncates an existing target, so
            // running the copy again rewrites every file instead of skipping those already
            // present, unlike copyPipAssets.
            for (int i = 0; i < files.length; ++i) {
                outFile = new File(file.getAbsolutePath(), files[i]);
                BufferedInputStream bis = new BufferedInputStream(
                        assetManager.open(filename + "/" + files[i]), 8192);
                FileOutputStream fos = new FileOutputStream(outFile.getAbsolutePath());
                byte[] b = new byte[1024];
                int count = -1;
                while ((count = bis.read(b)) != -1) {
                    fos.write(b, 0, count);
                }
                fos.flush();
                fos.close();
                bis.close();
            }

        } catch (Exception e) {
            // The first failure, such as an entry that cannot be opened, ends the loop. Files
            // copied before it stay on disk, the rest are not copied, and the method returns
            // normally either way.
            e.printStackTrace();
        }


    }


    /**
     * Uses the same copy routine as copyStickerAssets but writes into files/PatternImage. Files
     * from every theme folder land side by side in that one folder, so findPatternImages can tell
     * themes apart only by a substring of the path. A theme counts for hasPatternImages only if at
     * least three of its copied file names contain the theme key.
     */
    public static void copyPatternImages(final Context context, final String dir) {
        File file = new File(context.getFilesDir(), "PatternImage");
        if (!file.exists()) {
            file.mkdir();
        }

        try {
            String[] files = context.getResources().getAssets().list(dir);
            AssetManager assetManager = context.getAssets();
            File outFile = null;
            for (int i = 0; i < files.length; ++i) {
                // The target is named after the asset file name alone, without dir as a prefix.
                // The theme key must therefore already appear in each file's own name for the
                // theme to be detected later.
                outFile = new File(file.getAbsolutePath(), files[i]);
                BufferedInputStream bis = new BufferedInputStream(
                        assetManager.open(dir + "/" + files[i]), 8192);
                FileOutputStream fos = new FileOutputStream(outFile.getAbsolutePath());
                byte[] b = new byte[1024];
                int count = -1;
                while ((count = bis.read(b)) != -1) {
                    fos.write(b, 0, count);
                }
                fos.flush();
                fos.close();
                bis.close();
            }

        } catch (Exception e) {
            // A caught failure is only printed. Any theme whose files were not all copied may then
            // have fewer than three matches and show as absent in getBackgrounds.
            e.printStackTrace();
        }
    }

    /**
     * Maps index 0 to 20 to a new filter instance on every call. Index 0 keeps the plain
     * GPUImageFilter created first, 1 to 7 build library filters that take the activity, and 8 to
     * 20 build lookup filters. Any other index, negative or above 20, returns null, so callers
     * must check the result before applying it.
     */
    public static GPUImageFilter createFilterByIndex(Activity context, int index) {
        // This starts as a plain GPUImageFilter so that case 0, which only breaks, returns it. The
        // plain filter passes the image through unchanged, and the default branch replaces it with
        // null.
        GPUImageFilter gpuImageFilter = new GPUImageFilter();
        switch (index) {
            case 0:
                break;
            case 1:
                // Cases 1 to 7 hand the activity to each library filter's constructor. In the
                // lookup cases below, the activity is used only to reach resources.
                gpuImageFilter = new IF1977Filter(context);
                break;
            case 2:
                gpuImageFilter = new IFBrannanFilter(context);
                break;
            case 3:
                gpuImageFilter = new IFEarlybirdFilter(context);
                break;
            case 4:
                gpuImageFilter = new IFInkwellFilter(context);
                break;
            case 5:
                gpuImageFilter = new IFSierraFilter(context);
                break;
            case 6:
                gpuImageFilter = new IFToasterFilter(context);
                break;
            case 7:
                gpuImageFilter = new IFXprollFilter(context);
                break;
            case 8:
                // A GPUImageLookupFilter recolors each pixel by looking it up in the table image
                // given to setBitmap; here the table comes from drawable pf2. Cases 9 to 20 repeat
                // this with other drawables, so each index above 7 selects one fixed drawable: 13
                // uses pf11 and 20 uses pf32.
                GPUImageLookupFilter lookupFilter = new GPUImageLookupFilter();
                // The bitmap is decoded from resources on every call, so building many filters,
                // for example one per preview, decodes the same drawable each time.
                lookupFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.pf2));
                gpuImageFilter = lookupFilter;
                break;
            case 9:
                GPUImageLookupFilter lookupFilter3 = new GPUImageLookupFilter();
                lookupFilter3.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.pf3));
                gpuImageFilter = lookupFilter3;
                break;
            case 10:
                GPUImageLookupFilter lookupFilter6 = new GPUImageLookupFilter();
                lookupFilter6.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.pf6));
                gpuImageFilter = lookupFilter6;
                break;
            case 11:
                GPUImageLookupFilter lookupFilter8 = new GPUImageLookupFilter();
                lookupFilter8.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.pf8));
                gpuImageFilter = lookupFilter8;
                break;
            case 12:
                GPUImageLookupFilter lookupFilter10 = new GPUImageLookupFilter();
                lookupFilter10.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.pf10));
                gpuImageFilter = lookupFilter10;
                break;
            case 13:
                GPUImageLookupFilter lookupFilter11 = new GPUImageLookupFilter();
                lookupFilter11.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.pf11));
                gpuImageFilter = lookupFilter11;
                break;
            case 14:
                GPUImageLookupFilter lookupFilter12 = new GPUImageLookupFilter();
                lookupFilter12.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.pf12));
                gpuImageFilter = lookupFilter12;
                break;
            case 15:
                GPUImageLookupFilter lookupFilter14 = new GPUImageLookupFilter();
                lookupFilter14.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.pf14));
                gpuImageFilter = lookupFilter14;
                break;
            case 16:
                GPUImageLookupFilter lookupFilter17 = new GPUImageLookupFilter();
                lookupFilter17.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.pf17));
                gpuImageFilter = lookupFilter17;
                break;
            case 17:
                GPUImageLookupFilter lookupFilter18 = new GPUImageLookupFilter();
                lookupFilter18.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.pf18));
                gpuImageFilter = lookupFilter18;
                break;
            case 18:
                GPUImageLookupFilter lookupFilter24 = new GPUImageLookupFilter();
                lookupFilter24.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.pf24));
                gpuImageFilter = lookupFilter24;
                break;
            case 19:
                GPUImageLookupFilter lookupFilter28 = new GPUImageLookupFilter();
                lookupFilter28.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.pf28));
                gpuImageFilter = lookupFilter28;
                break;
            case 20:
                GPUImageLookupFilter lookupFilter32 = new GPUImageLookupFilter();
                lookupFilter32.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.pf32));
                gpuImageFilter = lookupFilter32;
                break;
            default:
                // Returning null instead of the plain filter makes an out-of-range index visible
                // to the caller rather than quietly showing the image unfiltered.
                gpuImageFilter = null;
                break;
        }
        return gpuImageFilter;
    }

    /**
     * Copies the files listed under the asset folder filename into files/folderPip and records
     * where each one lives through DBHelper, keyed by the number in its name. Unlike the sticker
     * and pattern copies, a file that already exists is not copied again. Its database path is
     * still written, so a repeat call refreshes the stored paths without rewriting the files.
     */
    public static void copyPipAssets(final Context context, final String filename, final String folderPip) {
        Log.i("Download", filename + " - copyFileToInternal");
        // The folder name comes from the caller, so different calls can target different folders
        // under the files directory.
        File file = new File(context.getFilesDir(), folderPip);
        if (!file.exists()) {
            file.mkdir();
        }
        // The folder path is stored under "PipPath" only while that preference still holds "0".
        // The first call fixes it, and later calls with a different folderPip leave it unchanged.
        if (SharedPref.getString(context, "PipPath").equals("0"))
            SharedPref.putString(context, "PipPath", file.getAbsolutePath());
        // The helper is created before the try so that the finally block can close it both on the
        // normal path and after a caught exception.
        DBHelper dbHelper = new DBHelper(context);

        try {
            String[] files = context.getResources().getAssets().list(filename);
            AssetManager assetManager = context.getAssets();
            File outFile = null;
            for (int i = 0; i < files.length; ++i) {
                outFile = new File(file.getAbsolutePath(), files[i]);
                Log.d("filepath", outFile.getAbsolutePath());
                // The id and the kind (pip image or thumbnail) are taken from the file name
                String[] nameParts = outFile.getName().split("_");
                // A name must have at least three parts separated by "_". "frame_7_pip.png" splits
                // into frame, 7 and pip.png and updates the image path for id 7, while
                // "frame_7_thumb.png" updates that id's thumbnail path. The first part is ignored,
                // and a third part that is neither pip.png nor thumb.png leaves the database
                // untouched while the file is still copied.
                if (nameParts[2].equals("pip.png")) {
                    // A name with fewer than three parts throws ArrayIndexOutOfBoundsException,
                    // and a second part that is not an integer throws NumberFormatException.
                    // Either is caught below and ends the loop, leaving later files neither copied
                    // nor recorded.
                    dbHelper.updatePipImage(Integer.parseInt(nameParts[1]), outFile.getAbsolutePath());
                } else if (nameParts[2].equals("thumb.png"))
                    dbHelper.updatePipThumb(Integer.parseInt(nameParts[1]), outFile.getAbsolutePath());

                // The database is updated before this check, so it receives the target path
                // whether or not the file had to be copied during this call.
                if (!outFile.exists()) {
                    BufferedInputStream bis = new BufferedInputStream(
                            assetManager.open(filename + "/" + files[i]), 8192);
                    FileOutputStream fos = new FileOutputStream(outFile.getAbsolutePath());
                    byte[] b = new byte[1024];
                    int count = -1;
                    while ((count = bis.read(b)) != -1) {
                        fos.write(b, 0, count);
                    }
                    fos.flush();
                    fos.close();
                    bis.close();
                }
            }

        } catch (Exception e) {
            // Failures are only printed. The method returns nothing, so callers cannot tell a
            // partial copy from a complete one.
            e.printStackTrace();
        } finally {
            // This runs after success and after a caught exception alike, so the helper opened
            // above is closed once per call.
            dbHelper.close();
        }
    }

    /**
     * Returns twenty-eight entries with ids 1 to 28, each named "frame_" followed by its id. That
     * matches the name form copyPipAssets splits, where the second part is the id. Each entry
     * passes null for its fifth and sixth arguments. Only ids 1 to 3 pass true as the last
     * argument; all the others pass false.
     */
    public static ArrayList<PIP> getPips() {
        ArrayList<PIP> pips = new ArrayList<>();
        pips.add(new PIP(1, 1, 0, "frame_1", null, null, true));
        pips.add(new PIP(2, 1, 0, "frame_2", null, null, true));
        pips.add(new PIP(3, 1, 0, "frame_3", null, null, true));
        pips.add(new PIP(4, 1, 0, "frame_4", null, null, false));
        pips.add(new PIP(5, 1, 0, "frame_5", null, null, false));
        pips.add(new PIP(6, 1, 0, "frame_6", null, null, false));
        pips.add(new PIP(7, 1, 0, "frame_7", null, null, false));
        pips.add(new PIP(8, 1, 0, "frame_8", null, null, false));
        pips.add(new PIP(9, 1, 0, "frame_9", null, null, false));
        pips.add(new PIP(10, 1, 0, "frame_10", null, null, false));
        pips.add(new PIP(11, 1, 0, "frame_11", null, null, false));
        pips.add(new PIP(12, 1, 0, "frame_12", null, null, false));
        pips.add(new PIP(13, 1, 0, "frame_13", null, null, false));
        pips.add(new PIP(14, 1, 0, "frame_14", null, null, false));
        pips.add(new PIP(15, 1, 0, "frame_15", null, null, false));
        pips.add(new PIP(16, 1, 0, "frame_16", null, null, false));
        pips.add(new PIP(17, 1, 0, "frame_17", null, null, false));
        pips.add(new PIP(18, 1, 0, "frame_18", null, null, false));
        pips.add(new PIP(19, 1, 0, "frame_19", null, null, false));
        pips.add(new PIP(20, 1, 0, "frame_20", null, null, false));
        pips.add(new PIP(21, 1, 0, "frame_21", null, null, false));
        pips.add(new PIP(22, 1, 0, "frame_22", null, null, false));
        pips.add(new PIP(23, 1, 0, "frame_23", null, null, false));
        pips.add(new PIP(24, 1, 0, "frame_24", null, null, false));
        pips.add(new PIP(25, 1, 0, "frame_25", null, null, false));
        pips.add(new PIP(26, 1, 0, "frame_26", null, null, false));
        pips.add(new PIP(27, 1, 0, "frame_27", null, null, false));
        pips.add(new PIP(28, 1, 0, "frame_28", null, null, false));

        return pips;
    }

    /**
     * Returns twenty-four sticker packs, each with a display title, an icon drawable, a banner
     * drawable, a lower-case key and a size label string. The size is a fixed literal, not
     * measured from any file, so it stays as written here whatever the pack actually holds.
     */
    public static ArrayList<StickerData> getStickers() {
        ArrayList<StickerData> stickers = new ArrayList<>();
        stickers.add(new StickerData("Emoji", R.drawable.icon_s_emoji, R.drawable.banner_s_foodsparty, "emoji", "405KB"));
        stickers.add(new StickerData("Food", R.drawable.icon_s_food, R.drawable.banner_s_friends, "food", "163KB"));
        stickers.add(new StickerData("Be Cool", R.drawable.icon_s_becool, R.drawable.banner_s_becool, "becool", "209KB"));
        stickers.add(new StickerData("Chat Bubble", R.drawable.icon_s_chatbubble, R.drawable.banner_s_chatbubble, "chatbubble", "346KB"));
        stickers.add(new StickerData("Chic", R.drawable.icon_s_chic, R.drawable.banner_s_chic, "chic", "225KB"));
        stickers.add(new StickerData("Cool", R.drawable.icon_s_cool, R.drawable.banner_s_cool, "cool", "326KB"));
        stickers.add(new StickerData("Cute Dog", R.drawable.icon_s_cutedog, R.drawable.banner_s_cutedog, "cutedog", "267KB"));
        stickers.add(new StickerData("Cute Kitty", R.drawable.icon_s_cutekitty, R.drawable.banner_s_cutekitty, "cutekitty", "602KB"));
        stickers.add(new StickerData("Cute Love", R.drawable.icon_s_cutelove, R.drawable.banner_s_cutelove, "cutelove", "174KB"));
        stickers.add(new StickerData("Cute Weather", R.drawable.icon_s_cuteweather, R.drawable.banner_s_cuteweather, "cuteweather", "194KB"));
        stickers.add(new StickerData("Foods Party", R.drawable.icon_s_foodsparty, R.drawable.banner_s_foodsparty, "foodsparty", "117KB"));
        stickers.add(new StickerData("Friends", R.drawable.icon_s_friends, R.drawable.banner_s_friends, "friends", "176KB"));
        stickers.add(new StickerData("Lovely Paws", R.drawable.icon_s_lovelypaws, R.drawable.banner_s_lovelypaws, "lovelypaws", "145KB"));
        stickers.add(new StickerData("Plants", R.drawable.icon_s_plants, R.drawable.banner_s_plants, "plants", "136KB"));
        stickers.add(new StickerData("Romantic Date", R.drawable.icon_s_romanticdate, R.drawable.banner_s_romanticdate, "romanticdate", "71KB"));
        stickers.add(new StickerData("Romantic Trip", R.drawable.icon_s_romantictrip, R.drawable.banner_s_romantictrip, "romantictrip", "122KB"));
        stickers.add(new StickerData("Season Mood", R.drawable.icon_s_seasonmood, R.drawable.banner_s_seasonmood, "seasonmood", "148KB"));
        stickers.add(new StickerData("Snap", R.drawable.icon_s_snap, R.drawable.banner_s_snap, "snap", "2.60MB"));
        stickers.add(new StickerData("Stylish", R.drawable.icon_s_stylish, R.drawable.banner_s_stylish, "stylish", "194KB"));
        stickers.add(new StickerData("Summer", R.drawable.icon_s_summer, R.drawable.banner_s_summer, "summer", "215KB"));
        stickers.add(new StickerData("Sunglasses", R.drawable.icon_s_sunglasses, R.drawable.banner_s_sunglasses, "sunglasses", "241KB"));
        stickers.add(new StickerData("Sweet Love", R.drawable.icon_s_sweetlove, R.drawable.banner_s_sweetlove, "sweetlove", "345KB"));
        stickers.add(new StickerData("Weather", R.drawable.icon_s_weather, R.drawable.banner_s_weather, "weather", "100KB"));
        stickers.add(new StickerData("Yummy", R.drawable.icon_s_yummy, R.drawable.banner_s_yummy, "yummy", "264KB"));

        return stickers;
    }

    /**
     * Returns the same sixteen pattern themes as getBackgrounds, in the same order but without
     * "color" and "gradient". It uses the six-argument Background constructor, which adds two
     * banner drawables and a size label string. Each entry again calls hasPatternImages, so one
     * call scans the files directory sixteen times.
     */
    public static ArrayList<Background> getBannerBackgrounds(Context context) {
        ArrayList<Background> backgrounds = new ArrayList<>();
        backgrounds.clear();
        // As in getBackgrounds, an exception thrown while building an entry prints its trace and
        // leaves the list cut off at that entry. A scan failure inside hasPatternImages gives a
        // false flag instead.
        try {
            backgrounds.add(new Background("autumn", R.drawable.icon_autumn, R.drawable.banner_t_autumn, R.drawable.banner_p_autumn, hasPatternImages(context, "autumn"), "550 kb"));
            backgrounds.add(new Background("christmas", R.drawable.icon_christmas, R.drawable.banner_t_christmas, R.drawable.banner_p_christmas, hasPatternImages(context, "christmas"), "154 kb"));
            backgrounds.add(new Background("dessert", R.drawable.icon_dessert, R.drawable.banner_t_dessert, R.drawable.banner_p_dessert, hasPatternImages(context, "dessert"), "203 kb"));
            backgrounds.add(new Background("doted", R.drawable.icon_doted, R.drawable.banner_t_doted, R.drawable.banner_p_autumn, hasPatternImages(context, "doted"), "525 kb"));
            backgrounds.add(new Background("emoji", R.drawable.icon_emoji, R.drawable.banner_t_emoji, R.drawable.banner_p_emoji, hasPatternImages(context, "emoji"), "190 kb"));
            backgrounds.add(new Background("fruit", R.drawable.icon_fruit, R.drawable.banner_t_fruit, R.drawable.banner_p_autumn, hasPatternImages(context, "fruit"), "590 kb"));
            backgrounds.add(new Background("halloween", R.drawable.icon_halloween, R.drawable.banner_t_halloween, R.drawable.banner_p_halloween, hasPatternImages(context, "halloween"), "665 kb"));
            backgrounds.add(new Background("kimo", R.drawable.icon_kimo, R.drawable.banner_t_kimo, R.drawable.banner_p_kimo, hasPatternImages(context, "kimo"), "423 kb"));
            backgrounds.add(new Background("leopard", R.drawable.icon_leopard, R.drawable.banner_t_leopard, R.drawable.banner_p_leopard, hasPatternImages(context, "leopard"), "172 kb"));
            backgrounds.add(new Background("lovegreen", R.drawable.icon_lovegreen, R.drawable.banner_t_lovegreen, R.drawable.banner_p_lovegreen, hasPatternImages(context, "lovegreen"), "276 kb"));
            backgrounds.add(new Background("mommy", R.drawable.icon_mommy, R.drawable.banner_t_mommy, R.drawable.banner_p_mommy, hasPatternImages(context, "mommy"), "257 kb"));
            backgrounds.add(new Background("newyear", R.drawable.icon_newyear, R.drawable.banner_t_newyear, R.drawable.banner_p_newyear, hasPatternImages(context, "newyear"), "593 kb"));
            backgrounds.add(new Background("rush", R.drawable.icon_rush, R.drawable.banner_t_rush, R.drawable.banner_p_rush, hasPatternImages(context, "rush"), "567 kb"));
            backgrounds.add(new Background("toy", R.drawable.icon_toy, R.drawable.banner_t_toy, R.drawable.banner_p_toy, hasPatternImages(context, "toy"), "348 kb"));
            backgrounds.add(new Background("valentine", R.drawable.icon_valentine, R.drawable.banner_t_valentine, R.drawable.banner_p_valentine, hasPatternImages(context, "valentine"), "1.20 mb"));
            backgrounds.add(new Background("xmas", R.drawable.icon_xmas, R.drawable.banner_t_xmas, R.drawable.banner_p_xmas, hasPatternImages(context, "xmas"), "887 kb"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The list comes back in the written order, and the theme keys are the same strings
        // getBackgrounds uses, so entries from the two methods can be matched by key.
        return backgrounds;
    }
}
