/*
 * Wraps one MediaLoader as a gallery item; instances come only from the mediaLoader factory, and
 * the loader never changes afterwards.
 */
package com.app.mylib.scrollgalleryview;

public class MediaInfo {

    private final MediaLoader loader;

    private MediaInfo(MediaLoader loader) {
        this.loader = loader;
    }

    public static MediaInfo mediaLoader(MediaLoader loader) {
        return new MediaInfo(loader);
    }

    public MediaLoader getLoader() {
        return loader;
    }
}
