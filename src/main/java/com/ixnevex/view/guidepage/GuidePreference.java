package com.ixnevex.view.guidepage;

import android.app.Activity;
import android.content.Context;

/**
 * Remembers which guides the driver has seen (in the "guide" preferences).
 */
public class GuidePreference {

    private static final String PREFS = "guide";
    private static final String TO_COMMENT = "to_comment";

    private static final GuidePreference instance = new GuidePreference();

    public static GuidePreference getInstance() {
        return instance;
    }

    /**
     * True once the order screen's guide (call the shipper, see the way) has been shown.
     */
    public boolean isShowToCommentGuide(Activity activity) {
        return activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(TO_COMMENT, false);
    }

    public void saveToCommentGuide(Activity activity) {
        activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(TO_COMMENT, true).apply();
    }
}
