package com.ixnevex.ping.common;

import android.widget.ImageView;

import com.ixnevex.truck.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

/**
 * Shows images from the net, files ("file://...") or the assets ("assets/...") through the
 * universal image loader, with or without its caches.
 */
public class ImageHelper {

    private static final String ASSETS_PREFIX = "assets/";

    private static ImageHelper instance;

    private ImageHelper() {
    }

    public static ImageHelper getInstance() {
        if (instance == null) {
            instance = new ImageHelper();
        }
        return instance;
    }

    /**
     * Cached, with the default avatar while loading and on failure.
     */
    public void displayWithCache(ImageView imageView, String url) {
        displayWithCache(imageView, url, R.drawable.default_avatar);
    }

    /**
     * Cached, with defaultResId while loading and on failure.
     */
    public void displayWithCache(ImageView imageView, String url, int defaultResId) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultResId)
                .showImageForEmptyUri(defaultResId)
                .showImageOnFail(defaultResId)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoader.getInstance().displayImage(toUri(url), imageView, options);
    }

    /**
     * Loaded afresh each time (e.g. a photo just taken under the same file name).
     */
    public void displayWithoutCache(ImageView imageView, String url) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(false)
                .build();
        ImageLoader.getInstance().displayImage(toUri(url), imageView, options);
    }

    /**
     * Cached, and the view keeps what it shows until the image is there.
     */
    public void displayWithoutDefault(ImageView imageView, String url) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoader.getInstance().displayImage(toUri(url), imageView, options);
    }

    /**
     * Drops the cached copies of one image.
     */
    public void clearCache(String url) {
        String uri = toUri(url);
        ImageLoader loader = ImageLoader.getInstance();
        MemoryCacheUtils.removeFromCache(uri, loader.getMemoryCache());
        DiskCacheUtils.removeFromCache(uri, loader.getDiskCache());
    }

    /**
     * Drops every cached image.
     */
    public void clearCache() {
        ImageLoader loader = ImageLoader.getInstance();
        loader.clearMemoryCache();
        loader.clearDiskCache();
    }

    private static String toUri(String url) {
        if (url != null && url.startsWith(ASSETS_PREFIX)) {
            return "assets://" + url.substring(ASSETS_PREFIX.length());
        }
        return url;
    }
}
