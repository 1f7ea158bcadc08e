/*
 * Keeps the open activities in a list in the order they were added, so the last entry is the
 * newest. The single instance is made on the first getInstance call.
 */
package cn.melvirio.aframework.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stack of the open activities. AfActivity adds itself on create and removes itself on destroy.
 */
public class AtyManager {

    private static AtyManager instance;

    private final List<Activity> activityStack = new ArrayList<>();

    public static AtyManager getInstance() {
        if (instance == null) {
            instance = new AtyManager();
        }
        return instance;
    }

    private AtyManager() {
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        // Removes the first matching entry. Removing an activity that is not in the list does
        // nothing.
        activityStack.remove(activity);
    }

    // 栈顶的界面，没有时为null
    public Activity getLastActivity() {
        if (activityStack.isEmpty()) {
            return null;
        }
        return activityStack.get(activityStack.size() - 1);
    }

    public void finishActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            activity.finish();
        }
    }

    // 关闭除keep类型以外的所有界面
    public void finishOtherActivity(Class<?> keep) {
        // Loops over a copy because finishActivity removes from the list. The class test is exact,
        // so subclasses of keep are finished too.
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (activity.getClass() != keep) {
                finishActivity(activity);
            }
        }
    }

    public void finishAllActivity() {
        for (Activity activity : new ArrayList<>(activityStack)) {
            activity.finish();
        }
        // The list is cleared at once rather than waiting for each activity to remove itself.
        activityStack.clear();
    }
}
