/*
 * Splits the topic path list into pages of rows × columns items, with both counts read from
 * integer resources, and creates one GridFragment per page. The page count is fixed once in the
 * constructor, and each getItem call builds a fresh fragment whose arguments carry the page's
 * first absolute index, its item count and the whole list.
 */
package torsano.photoeditor.photo.collage.maker.grid.pager;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

import torsano.photoeditor.photo.collage.maker.grid.R;

public class FragmentPageAdapter extends FragmentStatePagerAdapter {
    private int itemsPerPage = 0;
    private int pageCount = 0;
    private Resources resources;
    private ArrayList<String> topicList;

    public FragmentPageAdapter(FragmentManager fm, ArrayList<String> topicList, Resources resources) {
        super(fm);
        this.topicList = topicList;
        this.resources = resources;
        initPageCount();
    }

    @Override
    public int getCount() {
        return this.pageCount;
    }

    @Override
    public Fragment getItem(int number) {
        int itemsInPage = itemsPerPage;
        Bundle bundle = new Bundle();
        // Page n starts at n times the page size, so page 2 of 9-item pages starts at 18.
        bundle.putInt("firstImage", this.itemsPerPage * number);
        // Only the last page can be short: 20 items in 9-item pages leave 20 % 9 = 2 on page 2,
        // while an exact multiple gives 0 and keeps the full size.
        if (number == this.pageCount - 1) {
            int temp = this.topicList.size() % this.itemsPerPage;
            if (temp > 0) {
                itemsInPage = temp;
            }
        }
        bundle.putInt("imageCount", itemsInPage);
        // The whole list travels with every page, and GridFragment reads it back as a
        // Serializable.
        bundle.putSerializable("topicList", this.topicList);
        Fragment instance = new GridFragment();
        instance.setArguments(bundle);
        return instance;
    }

    void initPageCount() {
        // Without a list there is a single page holding one item.
        if (this.topicList == null) {
            this.itemsPerPage = 1;
            this.pageCount = 1;
            return;
        }
        int listCount = this.topicList.size();
        int rowCount = this.resources.getInteger(R.integer.num_rows);
        int columnCount = this.resources.getInteger(R.integer.num_cols);
        this.itemsPerPage = rowCount * columnCount;
        int fullPages = listCount / this.itemsPerPage;
        // Rounds up: 20 items at 9 per page give 2 full pages plus one, so 3, and an empty list
        // gives 0 pages.
        this.pageCount = listCount % this.itemsPerPage != 0 ? fullPages + 1 : fullPages;
    }
}
