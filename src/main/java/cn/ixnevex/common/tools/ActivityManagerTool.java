package cn.ixnevex.common.tools;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the activities that are alive, in the order they were created, so the app can close
 * them all at once.
 */
public class ActivityManagerTool {

    /**
     * The class of the activity that marked itself as the top (home) screen.
     */
    public static Class<?> indexActivity;

    private static ActivityManagerTool manager;

    private final List<Activity> activities = new ArrayList<Activity>();

    private ActivityManagerTool() {
    }

    public static ActivityManagerTool getActivityManager() {
        if (manager == null) {
            manager = new ActivityManagerTool();
        }
        return manager;
    }

    public void add(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Finishes every tracked activity, newest first, and forgets them.
     */
    public void exit() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
