package cn.ixnevex.common.tools;

public class AppUtils {

    private static final long MIN_CLICK_INTERVAL = 800;
    private static long lastClickTime;

    /**
     * True when this call comes less than 800 ms after the previous one, i.e. the click is a
     * repeat that should be ignored.
     */
    public static boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        long interval = now - lastClickTime;
        if (interval >= 0 && interval < MIN_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
