/*
 * Builds the Universal Image Loader display options used for images in this package. Stub,
 * empty-URI and failure cases all show the same default drawable. Images are cached in memory and
 * on disc and stretched to the target size.
 */
package com.ixmevia.hipal.helper;

import com.ixmevia.hipal.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class ImageLoaderHelper {

    private ImageLoaderHelper() {
    }

    /**
     * Builds a new options object on every call, so callers that want one shared instance must
     * keep it themselves.
     */
    public static DisplayImageOptions getOptions(){
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.default_male720)
                .showImageForEmptyUri(R.drawable.default_male720)
                .showImageOnFail(R.drawable.default_male720)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .displayer(new FadeInBitmapDisplayer(100))
                .displayer(new RoundedBitmapDisplayer(10))
                .build();
        return options;
    }
}
