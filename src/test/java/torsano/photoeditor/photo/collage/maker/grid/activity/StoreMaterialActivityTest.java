/*
 * Starts the store screen with an empty intent and walks its three tabs from last to first. For
 * each tab it checks the title, that the pager follows the selection, and the row count of that
 * page's list.
 */
package torsano.photoeditor.photo.collage.maker.grid.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import torsano.photoeditor.photo.collage.maker.grid.Host;
import torsano.photoeditor.photo.collage.maker.grid.R;

@RunWith(RobolectricTestRunner.class)
public class StoreMaterialActivityTest {

    @Test
    public void tabsOpenTheStickerPatternAndPipPages() {
        StoreMaterialActivity store = Robolectric.buildActivity(StoreMaterialActivity.class, new Intent()).setup().get();
        Host.idle();
        TabLayout tabs = store.findViewById(R.id.tabLayout);
        ViewPager pager = store.findViewById(R.id.pager);
        String[] titles = {"Sticker", "Background", "PIP"};
        int[] lists = {R.id.rvstickers, R.id.rvpattern, R.id.rvPIP};
        int[] rows = {24, 16, 29};
        // rows[i] is the expected item count of lists[i] once tab i is selected. Host.idle lets
        // the page bind before its list is read.
        for (int i = 2; i >= 0; i--) {
            tabs.getTabAt(i).select();
            Host.idle();
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
            assertEquals(i, pager.getCurrentItem());
            assertEquals(rows[i], ((RecyclerView) store.findViewById(lists[i])).getAdapter().getItemCount());
        }
    }
}
