/*
 * Process-wide singleton that tracks open activities in a stack, with the oldest at the bottom and
 * the newest on top. Callers push on creation and remove on finish, while the bulk operations
 * finish activities and drop them from the stack themselves. Every public method synchronizes on
 * the single instance, so reads and changes of the stack are serialized.
 */
package com.norralix.library.util;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Activity 栈管理<br>
 * BaseActivity 在 onCreate 中入栈, finish 时出栈
 */
public class Handler_ActivityManager {

    /**
     * Created lazily by getInstance, which synchronizes on the class so only one instance is
     * built.
     */
    private static Handler_ActivityManager instance;
    private final Stack<Activity> activityStack = new Stack<>();

    private Handler_ActivityManager() {
    }

    public static synchronized Handler_ActivityManager getInstance() {
        if (instance == null) {
            instance = new Handler_ActivityManager();
        }
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        // Removes only the first matching entry, so an activity added twice stays in the stack
        // once.
        activityStack.remove(activity);
    }

    /**
     * 栈顶(最后打开)的 Activity,栈为空时返回 null
     */
    public synchronized Activity topActivity() {
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    /**
     * 关闭除 cls 以外的所有 Activity
     */
    public synchronized void finishOthersActivity(Class<?> cls) {
        // finish() 会回调 removeActivity,所以遍历副本
        for (Activity activity : new ArrayList<>(activityStack)) {
            // Compares exact classes, so a subclass of cls is finished too.
            if (!activity.getClass().equals(cls)) {
                activity.finish();
                activityStack.remove(activity);
            }
        }
    }

    /**
     * 退出应用:关闭所有 Activity
     */
    public synchronized void AppExit(Context context) {
        for (Activity activity : new ArrayList<>(activityStack)) {
            activity.finish();
        }
        activityStack.clear();
    }
}
