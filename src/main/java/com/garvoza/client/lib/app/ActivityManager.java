/*
 * Tracks open activities in a single shared list in the order they were added, with the last entry
 * as the top. Callers add and remove activities themselves. Every finish method works on a copy of
 * the list, because finish() removes entries while the loop runs. Matching is by local class name
 * or by exact class.
 */
package com.garvoza.client.lib.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理Activity的栈。
 * Names are Activity.getLocalClassName() values, i.e. relative to the app package, such as
 * "zhuanche.activity.PayActivity". A finished activity leaves the stack at once, so the next one
 * is the top right away.
 */
public class ActivityManager {

    private final List<Activity> activities = new ArrayList<>();

    private ActivityManager() {
    }

    private static class SingletonHolder {
        /**
         * The holder class creates the instance the first time getInstance() is called, and the
         * JVM's class initialization runs this only once.
         */
        private static final ActivityManager INSTANCE = new ActivityManager();
    }

    public static ActivityManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void addActivity(Activity activity) {
        // An activity already in the list is ignored, so adding it again does not move it to the
        // top.
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public boolean existActivity(String localName) {
        for (Activity activity : activities) {
            if (activity.getLocalClassName().equals(localName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Finishes every activity with this local class name.
     */
    public void finishActivity(String localName) {
        // Iterating over a copy avoids ConcurrentModificationException, since finish() removes
        // from activities.
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getLocalClassName().equals(localName)) {
                finish(activity);
            }
        }
    }

    public void finishActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activities)) {
            // Exact class equality, so subclasses of cls are not finished.
            if (activity.getClass().equals(cls)) {
                finish(activity);
            }
        }
    }

    public void finishTopActivity() {
        if (!activities.isEmpty()) {
            finish(activities.get(activities.size() - 1));
        }
    }

    /**
     * 栈顶Activity的名称，栈为空时返回null
     */
    public String getTopLocalClassName() {
        if (activities.isEmpty()) {
            return null;
        }
        return activities.get(activities.size() - 1).getLocalClassName();
    }

    public void finishAllActivity() {
        for (Activity activity : new ArrayList<>(activities)) {
            finish(activity);
        }
    }

    /**
     * Finishes all activities except those with the given local class name.
     */
    public void finishAllActivity(String exceptLocalName) {
        for (Activity activity : new ArrayList<>(activities)) {
            // A null exceptLocalName matches nothing, so every activity is finished.
            if (!activity.getLocalClassName().equals(exceptLocalName)) {
                finish(activity);
            }
        }
    }

    private void finish(Activity activity) {
        activities.remove(activity);
        // Skips calling finish() on an activity that is already finishing.
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }
}
