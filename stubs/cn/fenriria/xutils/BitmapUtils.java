// Stand-in for xUtils 2's BitmapUtils (renamed fork cn.fenriria.xutils): display() hands on to universal-image-loader.
package cn.fenriria.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import cn.fenriria.xutils.bitmap.core.BitmapSize;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.lang.ref.WeakReference;

/**
 * The configured loading image shows while loading; the failed image shows on failure and for an empty uri.
 * ImageLoader.getInstance() is initialised with its default configuration if nobody did it before.
 */
public class BitmapUtils {

    private final Context context;
    private int loadingImage;
    private int loadFailedImage;
    private Bitmap.Config bitmapConfig = Bitmap.Config.RGB_565;
    private BitmapSize bitmapMaxSize;

    public BitmapUtils(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public BitmapUtils configDefaultLoadingImage(int resId) {
        this.loadingImage = resId;
        return this;
    }

    public BitmapUtils configDefaultLoadFailedImage(int resId) {
        this.loadFailedImage = resId;
        return this;
    }

    public BitmapUtils configDefaultBitmapConfig(Bitmap.Config config) {
        this.bitmapConfig = config;
        return this;
    }

    public BitmapUtils configDefaultBitmapMaxSize(BitmapSize maxSize) {
        this.bitmapMaxSize = maxSize;
        return this;
    }

    public void display(ImageView container, String uri) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        }
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(loadingImage)
                .showImageForEmptyUri(loadFailedImage)
                .showImageOnFail(loadFailedImage)
                .bitmapConfig(bitmapConfig)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageSize maxSize = bitmapMaxSize == null ? null
                : new ImageSize(bitmapMaxSize.getWidth(), bitmapMaxSize.getHeight());
        imageLoader.displayImage(uri, new ImageViewAware(container), options, maxSize, null, null);
    }

    /**
     * xUtils' loading task as seen by a Downloader. display() above runs none (universal-image-loader loads), so
     * this only holds its target view.
     */
    public class BitmapLoadTask<T extends View> {

        private final WeakReference<T> targetContainerReference;

        public BitmapLoadTask(T container) {
            this.targetContainerReference = new WeakReference<T>(container);
        }

        /**
         * @return false: nothing cancels it here
         */
        public boolean isCancelled() {
            return false;
        }

        /**
         * @return the target view, or null once it is gone
         */
        public T getTargetContainer() {
            return targetContainerReference.get();
        }

        public void updateProgress(long total, long current) {
        }
    }
}
