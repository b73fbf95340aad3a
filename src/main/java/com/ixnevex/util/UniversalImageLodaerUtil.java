package com.ixnevex.util;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Display options of the universal image loader.
 */
public class UniversalImageLodaerUtil {

    /**
     * Neither memory nor disk cache: the image is read afresh (a photo re-taken under the same
     * file name).
     */
    public static DisplayImageOptions createNoCacheBuilder() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(false)
                .considerExifParams(true)
                .build();
    }

    /**
     * Memory and disk cache, with defaultResId while loading, for no address and on failure.
     */
    public static DisplayImageOptions createCacheBuilder(int defaultResId) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultResId)
                .showImageForEmptyUri(defaultResId)
                .showImageOnFail(defaultResId)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }
}
