package com.ixmevia.hipal.utils;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Pictures loaded into views with Universal Image Loader.
 */
public class ImageManager {

    private static DisplayImageOptions options;

    /** Sets up the display options (memory and disk cache) used by LoadImage2. */
    public static void imageOption() {
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
    }

    /** Loads the picture at url into imageView. */
    public static void LoadImage2(String url, ImageView imageView) {
        if (options == null) {
            imageOption();
        }
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }

    /** Empties the loader's memory and disk caches. */
    public static void clearImageLoad() {
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiscCache();
    }
}
