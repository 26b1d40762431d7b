/*
 * Shows one category of promoted apps in three parts: a banner with an install button, a grid and
 * a list. newInstance stores the category id in the arguments, onCreateView binds the views and
 * starts loadApps, and the Retrofit callback splits the returned apps between the banner, the grid
 * adapter and the list adapter. The appUrl field is shared between the callback that sets it and
 * the banner and install click handlers that read it. Each grid cell and list row opens its own
 * app's URL with an ACTION_VIEW intent, handing the link to whatever app handles it.
 */
package com.brilezo.lib.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.brilezo.lib.R;
import com.brilezo.lib.models.Application;
import com.brilezo.lib.models.ApplicationList;
import com.brilezo.lib.models.Category;
import com.brilezo.lib.utils.ApiClient;
import com.brilezo.lib.utils.ApiInterface;
import com.brilezo.lib.utils.DWIConst;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppAdsFragment extends Fragment {
    ImageView bannerImage;
    TextView appNameText;
    Button installButton;
    ListView listApps;
    GridView moreAppGrid;
    /**
     * URL of the banner app, read when the banner or the install button is clicked; the click
     * handlers do nothing while it is empty.
     */
    String appUrl="";

    LinearLayout bannerLayout;

    /**
     * Stores the category's id under "cat_id" and its name under "name"; onCreateView reads
     * "cat_id", so a fragment made without this factory has no arguments to load from.
     */
    public static final AppAdsFragment newInstance(Category  category) {
        AppAdsFragment fragment = new AppAdsFragment();
        Bundle bundle = new Bundle(1);
        bundle.putString("cat_id", category.getAppCatId());
        bundle.putString("name", category.getCategoryName());
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Empty public constructor, which the framework needs to recreate the fragment; all state
     * comes from the arguments set by newInstance.
     */
    public AppAdsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        final View rootView = inflater.inflate(R.layout.fragment_appads, container, false);

        listApps = rootView.findViewById(R.id.listApps);
        moreAppGrid = rootView.findViewById(R.id.moreAppGrid);

        bannerImage = rootView.findViewById(R.id.imgBanner);
        appNameText = rootView.findViewById(R.id.txtAppName);
        bannerLayout = rootView.findViewById(R.id.llBanenr);
        installButton = rootView.findViewById(R.id.btnInstall);


        // The callback of this request fills the views found above, so those lookups must stay
        // ahead of this call.
        loadApps(getArguments().getString("cat_id"));

         return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * Requests the category's apps asynchronously and fills the views from the callback. Nothing
     * changes on a failure, on a code other than 200, on a status other than
     * DWIConst.STATUS_SUCCESS, or on an empty result. Any exception thrown while binding is
     * caught and printed, so a malformed body leaves the views partly filled.
     */
    private void loadApps(String cat_id) {

        // A new service proxy is created on each load from the client returned by
        // ApiClient.getClient().
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);
        // Asks for the apps of this category, with DWIConst.bannerTypeId as the second argument;
        // the order of the returned list decides where each app is shown.
        Call<ApplicationList> call = apiService.getAppListByCatId(cat_id, DWIConst.bannerTypeId);
        // enqueue runs the request in the background and returns at once, so the views stay empty
        // until onResponse runs.
        call.enqueue(new Callback<ApplicationList>() {
            @Override
            public void onResponse(Call<ApplicationList> call, Response<ApplicationList> response) {
                try {

                    // Both the HTTP code and the status string in the body must match before
                    // anything is shown.
                    if (response.code() == 200 && response.body().getStatus().equals(DWIConst.STATUS_SUCCESS)) {
                        final List<Application> bannerApps = new ArrayList<>();
                        // This local list hides the ListView field of the same name, which is why
                        // the view is reached as AppAdsFragment.this.listApps below.
                        final List<Application> listApps = new ArrayList<>();
                        // The first entry is the banner; the next six fill the grid, the rest the list
                        if (response.body().getResult().size() > 7) {
                            // With 10 results, index 0 is the banner, indexes 1 to 6 go to the
                            // grid and 7 to 9 to the list; exactly 7 results skip this branch and
                            // take the list-only branch below.
                            appNameText.setText(response.body().getResult().get(0).getAppName());
                            DrawableRequestBuilder<String> thumbnail =
                                    Glide
                                            .with(getActivity())
                                            .load(response.body().getResult().get(0).getBanner());
                            // skipMemoryCache(true) keeps Glide from serving the banner from its
                            // memory cache, and the placeholder shows until the image arrives.
                            thumbnail.centerCrop()
                                    .placeholder(R.drawable.placeholder)
                                    .skipMemoryCache(true)
                                    .crossFade()
                                    .into(bannerImage);

                            // The URL goes into a field instead of being captured, so both click
                            // handlers read whatever URL the latest response set.
                            appUrl = response.body().getResult().get(0).getAppUrl();

                            // The whole banner area and the install button open the same link.
                            bannerLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!appUrl.equals("")) {
                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl));
                                        startActivity(intent);
                                    }
                                }
                            });

                            installButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!appUrl.equals("")) {
                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl));
                                        startActivity(intent);
                                    }
                                }
                            });


                            // Starting at 1 skips the banner entry, and i < 7 caps the grid at six
                            // items, indexes 1 through 6.
                            for (int i = 1; i < response.body().getResult().size(); i++) {
                                if (i < 7) {
                                    bannerApps.add(response.body().getResult().get(i));
                                } else {
                                    listApps.add(response.body().getResult().get(i));
                                }
                            }

                            TopNewAdapter topNewAdapter = new TopNewAdapter(getActivity(), bannerApps);
                            moreAppGrid.setAdapter(topNewAdapter);
                            // Called after setAdapter, so the grid already holds its items when
                            // DWIConst adjusts it.
                            DWIConst.setGridViewHeightBasedOnChildren(moreAppGrid);

                            AppAdapter appAdapter = new AppAdapter(getActivity(), listApps);
                            // The list gets indexes 7 and beyond; with 8 results it holds one row.
                            AppAdsFragment.this.listApps.setAdapter(appAdapter);
                            DWIConst.setListViewHeightBasedOnChildren(AppAdsFragment.this.listApps,getActivity());
                        } else if (response.body().getResult().size() > 0) {

                            // Covers 1 to 7 results: all are copied, then the banner entry at
                            // index 0 is removed, so 7 results give six list rows and a single
                            // result gives an empty list.
                            listApps.addAll(response.body().getResult());
                            listApps.remove(0);

                            appNameText.setText(response.body().getResult().get(0).getAppName());
                            DrawableRequestBuilder<String> thumbnail =
                                    Glide
                                            .with(getActivity())
                                            .load(response.body().getResult().get(0).getBanner());
                            thumbnail.centerCrop()
                                    .placeholder(R.drawable.placeholder)
                                    .skipMemoryCache(true)
                                    .crossFade()
                                    .into(bannerImage);

                            appUrl = response.body().getResult().get(0).getAppUrl();
                            bannerLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!appUrl.equals("")) {
                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl));
                                        startActivity(intent);
                                    }
                                }
                            });


                            installButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!appUrl.equals("")) {
                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl));
                                        startActivity(intent);
                                    }
                                }
                            });

                            // The grid is hidden instead of filled, since in this branch every
                            // entry after the banner goes to the list.
                            moreAppGrid.setVisibility(View.GONE);

                            AppAdapter appAdapter = new AppAdapter(getActivity(), listApps);
                            AppAdsFragment.this.listApps.setAdapter(appAdapter);
                            DWIConst.setListViewHeightBasedOnChildren(AppAdsFragment.this.listApps,getActivity());
                        }
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ApplicationList> call, Throwable t) {
                // Failures are ignored
            }
        });
    }



    /**
     * Grid adapter for the entries after the banner; it keeps the list it is given and reports
     * that list's size as its count.
     */
    public class TopNewAdapter extends BaseAdapter {
        private Context context;
        List<Application> items;

        public TopNewAdapter(Context context, List<Application> items) {
            this.items = items;
            this.context = context;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Application getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView when the grid passes one and rebinds every field, so a recycled cell
         * never keeps the previous app's icon, name or click targets.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater layoutInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.row_appgrid, parent, false);
            }
            ImageView icon = convertView.findViewById(R.id.imgIcon);
            TextView appTitle = convertView.findViewById(R.id.txtAppName);
            Button appBtn = convertView.findViewById(R.id.btnInstall);
            // Loads through getActivity() instead of the adapter's context, which ties the image
            // request to the fragment's activity.
            DrawableRequestBuilder<String> thumbnail =
                    Glide
                            .with(getActivity())
                            .load(items.get(position).getIcon());
            thumbnail.centerCrop()
                    .placeholder(R.drawable.placeholder)
                    .skipMemoryCache(true)
                    .crossFade()
                    .into(icon);
            appTitle.setText(items.get(position).getAppName());
            // position is final so the listeners can read it; both the button and the whole cell
            // open the URL of the app at that position.
            appBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(items.get(position).getAppUrl()));
                    startActivity(intent);
                }
            });
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(items.get(position).getAppUrl()));
                    startActivity(intent);
                }
            });

            return convertView;
        }
    }

    /**
     * List adapter for the apps after the banner and grid; unlike a grid cell, each row also shows
     * the app's description.
     */
    public class AppAdapter extends BaseAdapter {
        List<Application> items;
        private Context context;

        public AppAdapter(Context context, List<Application> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Application getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater layoutInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.row_applist, parent, false);
            }
            ImageView icon = convertView.findViewById(R.id.imgIcon);
            TextView appTitle = convertView.findViewById(R.id.txtAppName);
            TextView desc = convertView.findViewById(R.id.txtDescription);
            Button appBtn = convertView.findViewById(R.id.btnInstall);

            DrawableRequestBuilder<String> thumbnail =
                    Glide
                            .with(getActivity())
                            .load(items.get(position).getIcon());
            thumbnail.centerCrop()
                    .placeholder(R.drawable.placeholder)
                    .skipMemoryCache(true)
                    .crossFade()
                    .into(icon);

            appTitle.setText(items.get(position).getAppName());
            desc.setText(items.get(position).getDescription());
            // The button and the row run the same action, so a tap anywhere on the row opens the
            // app's link.
            appBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(items.get(position).getAppUrl()));
                    startActivity(intent);
                }
            });
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(items.get(position).getAppUrl()));
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }
}
