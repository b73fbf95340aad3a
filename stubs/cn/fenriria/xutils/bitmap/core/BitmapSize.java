// Stand-in for xUtils 2's bitmap.core.BitmapSize (renamed fork cn.fenriria.xutils): a width and height in pixels.
package cn.fenriria.xutils.bitmap.core;

public class BitmapSize {

    private final int width;
    private final int height;

    public BitmapSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * @return this size divided by sampleSize, e.g. 1080x1920 scaled down by 3 is 360x640
     */
    public BitmapSize scaleDown(int sampleSize) {
        return new BitmapSize(width / sampleSize, height / sampleSize);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
