package cn.ixnevex.common.http;

import android.content.Context;

import cn.fenriria.xutils.BitmapUtils;

/**
 * Makes the image loaders.
 */
public class BitmapHelp {

    /**
     * A new loader for each call, so each caller configures its own. cacheDir names the loader's
     * disk cache folder, which the stand-in BitmapUtils does not keep (images are cached by
     * universal-image-loader).
     */
    public static BitmapUtils getBitmapUtils(Context context, String cacheDir) {
        return new BitmapUtils(context);
    }
}
