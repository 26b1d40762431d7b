/*
 * Robolectric tests of the more-apps screen as reached from the home screen's button: they check
 * its category tabs, the banner, grid and list of each category, the store pages their taps open,
 * and that an empty category or an unreachable server leaves the screen blank. Category data comes
 * from the server that Host.device starts and arrives in the background, so each check waits on
 * the main looper before looking.
 */
package com.brilezo.lib.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static torsano.photoeditor.photo.collage.maker.grid.Host.await;

import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.brilezo.lib.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import torsano.photoeditor.photo.collage.maker.grid.Host;
import torsano.photoeditor.photo.collage.maker.grid.activity.HomeFixtures;
import torsano.photoeditor.photo.collage.maker.grid.activity.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class HomeAppAdsActivityTest {

    /**
     * Runs before every test so each one starts with storage, permissions and the server set up
     * again.
     */
    @Before
    public void setUp() throws Exception {
        Host.device();
    }

    private AppAdsActivity open() {
        MainActivity home = HomeFixtures.launch();
        home.findViewById(R.id.imgMoreApps).performClick();
        // Robolectric records but does not start the activity the button asks for, so the test
        // builds it from that intent and takes it through its lifecycle.
        return Robolectric.buildActivity(AppAdsActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /** The page's view once its category's apps have landed (the banner name is set). */
    private View page(ViewPager pager, int position) throws InterruptedException {
        pager.setCurrentItem(position);
        // The wait below ends only if getItem hands back the fragment the pager is showing;
        // otherwise it times out after a minute.
        Fragment fragment = ((AppAdsActivity.ViewPagerAdapter) pager.getAdapter()).getItem(position);
        await(() -> fragment.getView() != null && ((TextView) fragment.getView().findViewById(R.id.txtAppName)).length() > 0);
        return fragment.getView();
    }

    @Test
    public void categoryTabsShowBannerGridAndListOfEachCategory() throws Exception {
        AppAdsActivity screen = open();
        ViewPager pager = screen.findViewById(R.id.viewpager);
        // The tabs' adapter is not there at first; waiting keeps the count below from racing the
        // load.
        await(() -> pager.getAdapter() != null);
        PagerAdapter tabs = pager.getAdapter();
        assertEquals(4, tabs.getCount());
        String[] titles = {"Top Apps", "Photo", "Share", "Games"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getPageTitle(i));
        }

        View top = page(pager, 0);
        assertEquals("Photo Blur", ((TextView) top.findViewById(R.id.txtAppName)).getText().toString());
        GridView grid = top.findViewById(R.id.moreAppGrid);
        assertEquals(6, grid.getAdapter().getCount());
        assertEquals(1, ((ListView) top.findViewById(R.id.listApps)).getAdapter().getCount());
        // getNextStartedActivity removes the intent it returns, so each later check sees only the
        // next tap's activity.
        top.findViewById(R.id.btnInstall).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=example.photoblur", shadowOf(screen).getNextStartedActivity().getDataString());
        grid.getChildAt(0).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=example.squarefit", shadowOf(screen).getNextStartedActivity().getDataString());

        View photo = page(pager, 1);
        assertEquals(View.GONE, photo.findViewById(R.id.moreAppGrid).getVisibility());
        ListView list = photo.findViewById(R.id.listApps);
        assertEquals(2, list.getAdapter().getCount());
        // getChildAt counts laid-out rows, so index 1 is the second row while the list is at its
        // top.
        list.getChildAt(1).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=example.neoneffect", shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void emptyCategoryOrDownServerShowsNothing() throws Exception {
        ViewPager pager = open().findViewById(R.id.viewpager);
        await(() -> pager.getAdapter() != null);
        pager.setCurrentItem(3);
        // settle rather than await: the expected result is that nothing loads, so there is no
        // condition to wait for.
        Host.settle();
        View games = ((AppAdsActivity.ViewPagerAdapter) pager.getAdapter()).getItem(3).getView();
        assertEquals(0, ((TextView) games.findViewById(R.id.txtAppName)).length());
        assertNull(((ListView) games.findViewById(R.id.listApps)).getAdapter());

        // Set after the first half, which therefore ran against the working server.
        System.setProperty("collage.server", HomeFixtures.DOWN_SERVER);
        ViewPager offline = open().findViewById(R.id.viewpager);
        Host.settle();
        // When the categories can't be fetched the pager is never given an adapter, not even an
        // empty one.
        assertNull(offline.getAdapter());
    }
}
