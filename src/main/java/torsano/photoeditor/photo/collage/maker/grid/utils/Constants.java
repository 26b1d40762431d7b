/*
 * Holds process-wide shared values: mutable static lists and a selected path that other classes
 * read and write, preference file names with their key and value strings, color resource ids and
 * visibility shortcuts. It also has helpers that format byte counts, dismiss a dialog only while
 * its activity is still alive, and size a GridView to the height of its content.
 */
package torsano.photoeditor.photo.collage.maker.grid.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.text.DecimalFormat;
import java.util.ArrayList;

import torsano.photoeditor.photo.collage.maker.grid.R;
import torsano.photoeditor.photo.collage.maker.grid.model.Background;
import torsano.photoeditor.photo.collage.maker.grid.model.StickerData;

public class Constants {
    /**
     * These static lists live as long as the process, and every caller shares the same instances
     * and contents.
     */
    public static ArrayList<StickerData> stickerDataList = new ArrayList<>();
    public static ArrayList<Background> patternList = new ArrayList<>();
    public static ArrayList<StickerData> stickerList = new ArrayList<>();

    public static String selectedImagePath;
    /**
     * Preference file names plus the keys and stored values used in them; changing one of these
     * strings means data already saved under the old string is no longer found.
     */
    public static String PREFS_NAME = "MyAppPrfs";
    public static String KEY_INSTALL_REGISTERED = "installCount";
    public static String VALUE_INSTALL_REGISTERED = "installed";
    public static String RATE_PREFS_NAME = "RateusAppPrfs";
    public static String KEY_RATED = "checkrateus";
    public static String VALUE_RATED = "rateus";
    public static String KEY_OPEN_COUNT = "openCount";
    public static String KEY_CACHE_FLAG = "openCountStart";

    public static String KEY_MORE_APPS_SAVED = "notavailable";
    public static String VALUE_MORE_APPS_SAVED = "available";

    public static String KEY_SHARE_APPS_SAVED = "notavailableshare";
    public static String VALUE_SHARE_APPS_SAVED = "availableshare";


    public static String playStoreUrl = "https://play.google.com/store/apps/details?id=torsano.photoeditor.photo.collage.maker.grid";
    /**
     * Built once when the class loads, so a later change to playStoreUrl does not change this
     * message.
     */
    public static String shareMessage = "Download this amazing app. : " + playStoreUrl;
    /**
     * These hold color resource ids, not color values, and must be resolved through Resources
     * before use.
     */
    public static int normalColor =  R.color.Button_Normal_Color;
    public static int selectedColor = R.color.Button_Selected_Color;
    public static int transparentColor = R.color.transparent;
    /**
     * SHOWN and VIEW_VISIBLE both equal View.VISIBLE, and HIDDEN and VIEW_GONE both equal
     * View.GONE.
     */
    public static final int SHOWN = View.VISIBLE;
    public static final int HIDDEN = View.GONE;
    public static final int VIEW_VISIBLE = View.VISIBLE;
    public static final int VIEW_GONE = View.GONE;
    public static int headerVisibility = View.VISIBLE;

    public static int defaultIndex = 0;

    public static int maxItems = 8;


    public static String formatSize(long size) {
        // Zero and negative sizes return the bare string 0 with no unit.
        if (size <= 0)
            return "0";
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        // Picks the power of 1024 from the base-1024 logarithm: 1536 bytes gives 1.06, truncated
        // to 1, so KB; 500 bytes gives 0, so B.
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        // The pattern prints at most two decimals and drops trailing zeros, so 1536 bytes prints
        // as 1.5 KB.
        return new DecimalFormat("###0.##").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    public static void dismissDialog(Dialog dialog) {

        Log.d("DIALOG", "Dismiss Dialog With Check");

        // A null dialog, or one that is not showing, returns without any action.
        if (dialog == null) {
            return;
        }

        if (!dialog.isShowing()) {
            return;
        }

        // Unwraps the dialog's context one level to reach the hosting activity; a context that is
        // not an Activity skips the lifecycle checks.
        Context context = ((ContextWrapper) dialog.getContext()).getBaseContext();
        if (context instanceof Activity) {

            // isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so older devices check only
            // isFinishing; dismissing a dialog whose activity is gone can throw because its window
            // is no longer attached.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
                    return;
                }
            } else {
                if (((Activity) context).isFinishing()) {
                    return;
                }
            }
        }

        dismissDialogSafely(dialog);
    }

    public static void dismissDialogSafely(Dialog dialog) {

        try {

            // Any Exception thrown by dismiss is logged and not rethrown, and the finally block
            // logs on every path.
            dialog.dismiss();

        } catch (final IllegalArgumentException e) {

            Log.d("DIALOG", "Dismiss Dialog With Try Catch : " + e.getMessage());

        } catch (final Exception e) {

            Log.d("DIALOG", "Dismiss Dialog With Try Catch : " + e.getMessage());

        } finally {
            Log.d("DIALOG", "Dismiss Dialog With Try Catch : finally ");
        }
    }

    public static boolean adjustGridHeight(GridView gridView){
        ListAdapter listAdapter = gridView.getAdapter();

        // A grid with no adapter is left unchanged and reports false.
        if (listAdapter == null) {
            // pre-condition
            return false;
        }else {

            int totalHeight = 0;
            int items = listAdapter.getCount();
            // This assumes three columns, so 7 items give 3 rows.
            int count = (items + 2) / 3;

            // Measures one cell per row, items 0 to count - 1, and takes that cell's height for
            // the whole row: 10 items give 4 rows, so items 0 to 3 are measured.
            for (int index=0; index < count; index++){
                View listItem = listAdapter.getView(index, null, gridView);
                // Measuring with no size constraint makes each cell report its own preferred
                // height.
                listItem.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                totalHeight+=listItem.getMeasuredHeight();
            }

            ViewGroup.LayoutParams layoutParams = gridView.getLayoutParams();
            // Adds 1 px for each gap between rows, so 4 rows get 3 px.
            layoutParams.height = totalHeight + (1*(count-1));
            gridView.setLayoutParams(layoutParams);
            // Asks for a new layout pass so that the new height takes effect.
            gridView.requestLayout();

            return true;
        }
    }
}
