/*
 * ScrollGalleryView calls loadThumbnail once for each item it adds, and loadMedia each time a page
 * fragment builds its view.
 */
package com.app.mylib.scrollgalleryview;

import android.content.Context;
import android.widget.ImageView;

/**
 * Puts one gallery item into an ImageView, full size or as a thumbnail, and reports when done.
 */
public interface MediaLoader {

    void loadMedia(Context context, ImageView imageView, SuccessCallback callback);

    void loadThumbnail(Context context, ImageView thumbnailView, SuccessCallback callback);

    interface SuccessCallback {
        void onSuccess();
    }
}
