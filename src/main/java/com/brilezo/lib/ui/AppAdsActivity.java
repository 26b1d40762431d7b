/*
 * Hosts a tabbed pager of app-promotion pages, one AppAdsFragment per category returned by the
 * server. onCreate sets up the toolbar, links the tab strip to the pager and starts
 * loadCategories; when the category request succeeds, setupViewPager builds the adapter and
 * attaches it to the pager. Categories whose id equals DWIConst.nativeTypeId or
 * DWIConst.rewardTypeId get no tab.
 */
package com.brilezo.lib.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.brilezo.lib.R;
import com.brilezo.lib.fragment.AppAdsFragment;
import com.brilezo.lib.models.CategoryList;
import com.brilezo.lib.utils.ApiClient;
import com.brilezo.lib.utils.ApiInterface;
import com.brilezo.lib.utils.DWIConst;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppAdsActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Builds a fresh adapter on each call, so a second successful response would replace every tab
     * instead of adding to them.
     */
    private void setupViewPager(ViewPager viewPager, CategoryList catList) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        for (int i = 0; i < catList.getResult().size(); i++) {
            // Each remaining category adds its page and title in one step, so the tabs follow the
            // server's order.
            if (!catList.getResult().get(i).getAppCatId().equals(DWIConst.nativeTypeId) && !catList.getResult().get(i).getAppCatId().equals(DWIConst.rewardTypeId)) {
                adapter.addFragment(AppAdsFragment.newInstance(catList.getResult().get(i)), catList.getResult().get(i).getCategoryName());
            }
        }
        viewPager.setAdapter(adapter);
    }

    private void loadCategories() {

        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);
        // The request runs in the background; until it succeeds the pager has no adapter and no
        // tabs appear.
        Call<CategoryList> call = apiService.getAppCategory();
        call.enqueue(new Callback<CategoryList>() {
            @Override
            public void onResponse(Call<CategoryList> call, Response<CategoryList> response) {
                try {
                    // The null body is checked before getStatus() is called. Only a status equal
                    // to DWIConst.STATUS_SUCCESS builds the tabs.
                    if (response.code() == 200 && response.body() != null && response.body().getStatus().equals(DWIConst.STATUS_SUCCESS)) {
                        setupViewPager(viewPager, response.body());
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<CategoryList> call, Throwable t) {
                // Failures are ignored
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appads);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Shows the up arrow, whose item id android.R.id.home is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tabs);


        // The pager has no adapter yet at this point; it gets one later from the category
        // callback.
        tabLayout.setupWithViewPager(viewPager);

        loadCategories();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning false for any other item leaves it unhandled here.
        switch (item.getItemId()) {
            case android.R.id.home: {
                onBackPressed();
                return true;
            }
            default:
                return false;
        }
    }


    /**
     * Keeps pages and titles in two parallel lists; addFragment is the only code that adds to
     * them, so index i in one always matches index i in the other.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance built in setupViewPager instead of creating one, so each page
            // keeps the arguments set by newInstance.
            return fragments.get(position);
        }
    }
}
