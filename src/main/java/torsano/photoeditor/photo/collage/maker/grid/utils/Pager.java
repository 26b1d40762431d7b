/*
 * Gives a FragmentStatePagerAdapter its pages: each getItem call builds a new fragment for a
 * position, and the tab count passed in decides how many positions exist.
 */
package torsano.photoeditor.photo.collage.maker.grid.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import torsano.photoeditor.photo.collage.maker.grid.fragment.Fragment_PIP_Download;
import torsano.photoeditor.photo.collage.maker.grid.fragment.Fragment_Pattern;
import torsano.photoeditor.photo.collage.maker.grid.fragment.Fragment_sticker;

/**
 * The store's pages, in the order of its tabs: Sticker, Background, PIP.
 */
public class Pager extends FragmentStatePagerAdapter {
    int tabCount;

    public Pager(FragmentManager fm, int tabCount) {
        super(fm);
        this.tabCount = tabCount;
    }

    @Override
    public Fragment getItem(int position) {
        // Any position past 1 gives the PIP page, so a tab count above 3 shows it again on every
        // extra tab.
        switch (position) {
            case 0:
                return new Fragment_sticker();
            case 1:
                return new Fragment_Pattern();
            default:
                return new Fragment_PIP_Download();
        }
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
