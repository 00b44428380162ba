/*
 * Keeps the live activities in two static lists, one of instances and one of class names, both
 * kept current by the lifecycle callbacks that MainApplication registers. Other code uses them to
 * ask whether a screen class is open, or to close every screen above a given one.
 */
package com.cytevo.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/** 界面栈管理，由 MainApplication 注册的生命周期回调维护 */
public class AppManager implements Application.ActivityLifecycleCallbacks {
    /**
     * Holds activities in creation order, oldest first; finishActivityAbove depends on this order.
     */
    private static final List<Activity> activityStack = new ArrayList<>();
    private static final List<String> activityNames = new ArrayList<>();

    public static void finishActivityAbove(Class<?> cls) {
        // The search runs from the newest end, so if cls is open more than once, the topmost
        // instance decides which screens are closed.
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            if (activityStack.get(i).getClass() == cls) {
                // finish() only requests closing, and removal happens later in
                // onActivityDestroyed, so this subList is not changed while the loop runs.
                for (Activity activity : activityStack.subList(i + 1, activityStack.size())) {
                    activity.finish();
                }
                return;
            }
        }
    }

    /** 界面关键字存在时返回它，否则返回 "" */
    public static String getExactActivityName(String name) {
        return activityNames.contains(name) ? name : "";
    }

    public static void removeExactNameStr(String name) {
        // Removes a single entry, so if a class is open twice its name stays present.
        activityNames.remove(name);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activityStack.add(activity);
        // A class opened twice is listed twice, and each destroy removes one entry.
        activityNames.add(activity.getClass().getName());
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activityStack.remove(activity);
        activityNames.remove(activity.getClass().getName());
    }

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
