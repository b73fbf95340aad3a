// Stand-in for xUtils 2's bitmap.BitmapCommonUtils (renamed fork cn.fenriria.xutils): the screen size.
package cn.fenriria.xutils.bitmap;

import android.content.Context;
import android.util.DisplayMetrics;

import cn.fenriria.xutils.bitmap.core.BitmapSize;

public class BitmapCommonUtils {

    private BitmapCommonUtils() {
    }

    public static BitmapSize getScreenSize(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return new BitmapSize(displayMetrics.widthPixels, displayMetrics.heightPixels);
    }
}
