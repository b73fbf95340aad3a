// Stand-in for the Baidu Map SDK's BitmapDescriptor (the SDK is not served here): an icon kept as its drawable resource id or its bitmap.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

    private final int resourceId;
    private Bitmap bitmap;

    BitmapDescriptor(int resourceId, Bitmap bitmap) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
    }

    /** The drawable resource id, 0 when the icon was made from a view. */
    public int getResourceId() {
        return resourceId;
    }

    /** The bitmap drawn from a view, null for a resource icon or once recycled. */
    public Bitmap getBitmap() {
        return bitmap;
    }

    public void recycle() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
