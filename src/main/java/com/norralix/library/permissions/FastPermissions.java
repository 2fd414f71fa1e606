/*
 * Runs runtime permission requests and routes each permission's result to a
 * PermissionsResultAction. requestPermissions settles unknown and already granted permissions at
 * once, asks the system only for the rest, and stores the action with its outstanding permissions.
 * The activity must forward its onRequestPermissionsResult to notifyPermissionsChange, which
 * passes each returned result to every action still waiting on that permission and drops actions
 * with nothing left. One shared instance holds this state, and both entry points synchronize on
 * it.
 */
package com.norralix.library.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 运行时权限<br>
 * 请求结果需要由 Activity 的 onRequestPermissionsResult 转交给 {@link #notifyPermissionsChange(String[], int[])}
 */
public class FastPermissions {

    /**
     * Every request uses this one code, so results are matched by permission name, not by code.
     */
    private static final int REQUEST_CODE = 1;

    private static FastPermissions instance;

    /**
     * 系统已知的权限(android.Manifest.permission 中的常量),其他的权限按 NOT_FOUND 处理
     */
    private final Set<String> mKnownPermissions = new HashSet<>();
    /**
     * 等待结果的 action 及其还没有结果的权限
     */
    private final Map<PermissionsResultAction, Set<String>> mPendingActions = new LinkedHashMap<>();

    private FastPermissions() {
        // Reflection collects the String constants of android.Manifest.permission; only constants
        // present on the running platform count as known.
        for (Field field : android.Manifest.permission.class.getFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            try {
                Object value = field.get(null);
                if (value instanceof String) {
                    mKnownPermissions.add((String) value);
                }
            } catch (IllegalAccessException e) {
            }
        }
    }

    /**
     * Lazy singleton; synchronized so two threads cannot build two instances.
     */
    public static synchronized FastPermissions getInstance() {
        if (instance == null) {
            instance = new FastPermissions();
        }
        return instance;
    }

    public boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    /**
     * 请求权限:每个权限的结果通过 action 的 onGranted / onDenied / onNeverAskAgain 回调
     */
    public synchronized void requestPermissions(@NonNull Activity activity, @NonNull String[] permissions,
                                                PermissionsResultAction action) {
        action.setActivity(activity);
        action.registerPermissions(permissions);
        List<String> request = new ArrayList<>();
        for (String permission : permissions) {
            // A permission outside the known set is reported at once and never sent to the system.
            if (!mKnownPermissions.contains(permission)) {
                action.onResult(permission, Permissions.NOT_FOUND);
            } else if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                action.onResult(permission, Permissions.GRANTED);
            } else {
                request.add(permission);
            }
        }
        if (!request.isEmpty()) {
            // Only permissions still missing are tracked. If every permission was settled above,
            // the action is not stored and no system request is made.
            mPendingActions.put(action, new HashSet<>(request));
            ActivityCompat.requestPermissions(activity, request.toArray(new String[request.size()]), REQUEST_CODE);
        }
    }

    /**
     * 在 Activity 的 onRequestPermissionsResult 中调用,把结果交给等待中的 action
     */
    public synchronized void notifyPermissionsChange(@NonNull String[] permissions, @NonNull int[] grantResults) {
        // Stops at the shorter array, so arrays of different lengths are never read past their
        // end.
        int size = Math.min(permissions.length, grantResults.length);
        Iterator<Map.Entry<PermissionsResultAction, Set<String>>> iterator = mPendingActions.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<PermissionsResultAction, Set<String>> entry = iterator.next();
            for (int i = 0; i < size; i++) {
                // remove returns true only for a permission this action still waits on, so each
                // action hears about each permission once. Several actions waiting on the same
                // permission all receive its result.
                if (entry.getValue().remove(permissions[i])) {
                    entry.getKey().onResult(permissions[i], grantResults[i]);
                }
            }
            if (entry.getValue().isEmpty()) {
                // Removing through the iterator is required while looping over the map.
                iterator.remove();
            }
        }
    }
}
