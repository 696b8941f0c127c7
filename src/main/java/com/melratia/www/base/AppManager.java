/*
 * Keeps a list of live activities in creation order: onActivityCreated adds each one and
 * onActivityDestroyed removes it, once the single instance is registered as lifecycle callback.
 * Lookups scan that list by class or by class name, and the finish methods call finish() on the
 * matches. An activity leaves the list only when its onActivityDestroyed arrives, not when
 * finish() is called, so it can still be found in between.
 */
package com.melratia.www.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Stack of the running activities. App registers it as lifecycle callback, so every activity is
 * added when created and removed when destroyed.
 */
public class AppManager implements Application.ActivityLifecycleCallbacks {

    /**
     * Made on the first call to getAppManager and kept for the life of the process.
     */
    private static AppManager instance;

    private final List<Activity> activityStack = new ArrayList<>();

    private AppManager() {
    }

    public static synchronized AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /**
     * Compares against getName, which is the fully qualified name, so a name without its package
     * never matches.
     */
    public boolean existClass(String className) {
        for (Activity activity : activityStack) {
            if (activity.getClass().getName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The most recently started activity of the class, or null.
     */
    public Activity findActivity(Class<?> cls) {
        // Walks from the end because later entries were created later.
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            if (activityStack.get(i).getClass().equals(cls)) {
                return activityStack.get(i);
            }
        }
        return null;
    }

    public void finishActivity(Class<?> cls) {
        // Iterates over a copy so that removals made by onActivityDestroyed during the loop cannot
        // break the iteration.
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (activity.getClass().equals(cls)) {
                activity.finish();
            }
        }
    }

    public void finishAllActivity() {
        for (Activity activity : new ArrayList<>(activityStack)) {
            activity.finish();
        }
    }

    /**
     * Matches by fully qualified name, as existClass does; with a null name no activity is
     * excepted, so every activity is finished.
     */
    public void finishAllActivity(String exceptClassName) {
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (!activity.getClass().getName().equals(exceptClassName)) {
                activity.finish();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activityStack.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Removes the entry equal to this activity and does nothing if it was never added.
        activityStack.remove(activity);
    }

    /**
     * The remaining callbacks play no part in tracking and do nothing.
     */
    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
