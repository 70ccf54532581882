package com.zentafen.carsource.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 界面栈: BaseActivity adds each screen on create and removes it on destroy.
 */
public class AppManager {

    /**
     * Static, so the stack holds each screen until removeActivity is called from onDestroy.
     */
    private static final Stack<Activity> activityStack = new Stack<Activity>();

    public static void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    //结束除 cls 以外的所有界面
    public static void finishOtherActivity(Class<?> cls) {
        // A copy, since finishing lets onDestroy remove entries meanwhile
        for (Activity activity : new ArrayList<Activity>(activityStack)) {
            // Exact class match: subclasses of cls are finished too, and every instance of cls
            // stays.
            if (!activity.getClass().equals(cls)) {
                activity.finish();
            }
        }
    }
}
