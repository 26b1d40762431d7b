/*
 * Keeps one list of MediaInfo whose index is both the pager position and the order of the
 * thumbnails. setFragmentManager must come first, because it empties that list and installs the
 * adapter. Each addMedia call then appends items and thumbnails and notifies the adapter. The
 * adapter reads mediaList and zoomEnabled live each time it makes a page, so it never holds a copy
 * of the items. Thumbnails are loaded as soon as they are added, while full images are loaded by
 * each ImageFragment when its view is created, with a spinner shown until the loader reports
 * success.
 */
package com.app.mylib.scrollgalleryview;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

/**
 * A pager of full-size images over a horizontal strip of thumbnails; tapping a thumbnail shows its
 * image. Each image is a fragment of the given FragmentManager and is filled by its MediaLoader.
 */
public class ScrollGalleryView extends LinearLayout {

    /**
     * The adapter's getCount and getItem read this list directly, so it must only grow through
     * addMedia, which notifies the adapter afterwards.
     */
    private final List<MediaInfo> mediaList = new ArrayList<>();
    private final ViewPager viewPager;
    private final LinearLayout thumbnailContainer;
    private FragmentManager fragmentManager;
    /**
     * Width and height in pixels; only thumbnails created after a change use the new value.
     */
    private int thumbnailSize = 100;
    /**
     * Copied into each page fragment when the adapter creates it, so a change only reaches pages
     * created later.
     */
    private boolean zoomEnabled;

    public ScrollGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        viewPager = new ViewPager(context);
        // The fragment pages are added to the pager's container by its id, so the pager needs an
        // id before an adapter is set.
        viewPager.setId(View.generateViewId());
        // A height of 0 with weight 1 gives the pager all the height that the thumbnail strip
        // leaves.
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        HorizontalScrollView scrollView = new HorizontalScrollView(context);
        thumbnailContainer = new LinearLayout(context);
        scrollView.addView(thumbnailContainer);
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Returns this so that the setters can be chained; existing thumbnails keep their size.
     */
    public ScrollGalleryView setThumbnailSize(int size) {
        this.thumbnailSize = size;
        return this;
    }

    public ScrollGalleryView setZoom(boolean zoom) {
        this.zoomEnabled = zoom;
        return this;
    }

    /**
     * Binds the pager to the fragment manager and empties the gallery, so that the addMedia calls
     * that follow give its whole content.
     */
    public ScrollGalleryView setFragmentManager(FragmentManager fragmentManager) {
        // Items added before this call are discarded here, so addMedia must come after it.
        mediaList.clear();
        thumbnailContainer.removeAllViews();
        // The adapter is replaced only for a different manager; with the same manager the old
        // adapter stays and sees the emptied list.
        if (this.fragmentManager != fragmentManager) {
            this.fragmentManager = fragmentManager;
            // FragmentStatePagerAdapter keeps fragments only for pages near the current one and
            // destroys the rest, so getItem may be called again for the same position.
            viewPager.setAdapter(new FragmentStatePagerAdapter(fragmentManager) {
                @Override
                public Fragment getItem(int position) {
                    ImageFragment fragment = new ImageFragment();
                    // Item and zoom setting are passed through plain fields, set before the
                    // manager attaches the fragment.
                    fragment.mediaInfo = mediaList.get(position);
                    fragment.zoom = zoomEnabled;
                    return fragment;
                }

                @Override
                public int getCount() {
                    return mediaList.size();
                }
            });
        }
        return this;
    }

    /**
     * Appends the items after those already shown, each with its thumbnail.
     */
    public ScrollGalleryView addMedia(List<MediaInfo> infos) {
        for (MediaInfo info : infos) {
            // Taken before the add, so it is the new item's index: with two items already present
            // the new one gets 2, and its thumbnail opens page 2.
            final int position = mediaList.size();
            mediaList.add(info);
            ImageView thumbnail = new ImageView(getContext());
            thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
            thumbnail.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentItem(position);
                }
            });
            // Here LayoutParams is LinearLayout's, because the nested class is inherited; each
            // thumbnail is a square of thumbnailSize pixels in the horizontal strip.
            thumbnailContainer.addView(thumbnail, new LayoutParams(thumbnailSize, thumbnailSize));
            // Thumbnails show no spinner, so there is nothing to do when one finishes loading.
            info.getLoader().loadThumbnail(getContext(), thumbnail, new MediaLoader.SuccessCallback() {
                @Override
                public void onSuccess() {
                }
            });
        }
        // The adapter is null until setFragmentManager has run; without this notify the pager
        // would not see the new count.
        if (viewPager.getAdapter() != null) {
            viewPager.getAdapter().notifyDataSetChanged();
        }
        return this;
    }

    public void setCurrentItem(int position) {
        // false jumps straight to the page without the scroll animation.
        viewPager.setCurrentItem(position, false);
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    /**
     * One full-size image with a spinner until its loader reports success; pinch zooms it when
     * zoom is on.
     */
    public static class ImageFragment extends Fragment {

        MediaInfo mediaInfo;
        boolean zoom;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            Context context = inflater.getContext();
            FrameLayout layout = new FrameLayout(context);
            final ImageView imageView = new ImageView(context);
            layout.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            final ProgressBar progressBar = new ProgressBar(context);
            layout.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            // Without zoom no touch listener is set, so every touch on the image reaches the pager
            // as usual.
            if (zoom) {
                final ScaleGestureDetector detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector d) {
                        // The new scale is clamped to between 1 and 4: a scale of 3.5 with a
                        // factor of 1.3 gives 4.55, which becomes 4, and pinching in never goes
                        // below 1. The view scales about its default pivot, its centre.
                        float scale = Math.max(1f, Math.min(4f, imageView.getScaleX() * d.getScaleFactor()));
                        imageView.setScaleX(scale);
                        imageView.setScaleY(scale);
                        return true;
                    }
                });
                imageView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        detector.onTouchEvent(event);
                        // While two fingers are down or the image is zoomed in, the ancestors, the
                        // pager among them, are asked not to intercept, so a pinch or a move
                        // inside a zoomed image does not turn the page. At scale 1 with one finger
                        // the pager can take the swipe again.
                        v.getParent().requestDisallowInterceptTouchEvent(event.getPointerCount() > 1 || v.getScaleX() > 1f);
                        // Consuming every event keeps the rest of the gesture coming to this
                        // listener.
                        return true;
                    }
                });
            }
            // With no item there is nothing to load, so only the spinner is removed and the page
            // stays empty.
            if (mediaInfo == null) {
                progressBar.setVisibility(View.GONE);
            } else {
                // The spinner stays until the loader calls onSuccess; a loader that never calls it
                // leaves the spinner showing.
                mediaInfo.getLoader().loadMedia(context, imageView, new MediaLoader.SuccessCallback() {
                    @Override
                    public void onSuccess() {
                        progressBar.setVisibility(View.GONE);
                    }
                });
            }
            return layout;
        }
    }
}
