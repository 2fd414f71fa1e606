/*
 * Collects the results of a runtime permission request and sends them to per-permission callbacks
 * on a chosen looper, the main one by default. The caller registers the requested permissions
 * first. Each result removes its permission from the pending set. onResult(String, int) turns a
 * platform grant code into a Permissions value, using the rationale check to tell a plain denial
 * from never-ask-again. The activity set through setActivity is used by that check and by
 * openPermissionSetting. Callbacks are posted as messages, so they run after onResult returns.
 */
package com.norralix.library.permissions;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;

import com.norralix.library.Yuki;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public abstract class PermissionsResultAction {
    /**
     * Permissions still waiting for a result. isEmpty reports when every registered one has been
     * answered.
     */
    private final Set<String> mPermissions = new HashSet<>(1);
    private Looper mLooper;
    private Activity activity;

    public PermissionsResultAction() {
        mLooper = Looper.getMainLooper();
    }

    public PermissionsResultAction(@NonNull Looper looper) {
        mLooper = looper;
    }
    
    public void setActivity(Activity activity){
    	this.activity = activity;
    }

    public void onDenied(String permission){
    	
    }

    /**
     * Returns true by default, so a permission that was not found does not block a grant. Override
     * it to return false, and onDenied is called for that permission instead.
     */
    public synchronized boolean shouldIgnorePermissionNotFound(String permission){
    	Yuki.Ext.getLogger().d("权限未找到: " + permission);
    	return true;
    }
     
    /**
     * Opens the system details screen for this app, where the user can grant permissions marked
     * never-ask-again. setActivity must have been called first.
     */
    public synchronized void openPermissionSetting(){
		Intent intent = new Intent();
		intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);  
		Uri uri = Uri.fromParts("package", activity.getPackageName(), null);  
		intent.setData(uri);  
		activity.startActivity(intent);
    }

    /**
     * Called when the permission has been granted.
     *
     * @param permission The permission that has been granted.
     */
    public abstract void onGranted(String permission);

    /**
     * Called when the permission has been revoked. Meaning the permission is
     * denied and the app is not allowed to ask for permission again.
     *
     * @param permission The permission that has been denied and cannot be asked
     *                   again.
     */
    public abstract void onNeverAskAgain(String permission);

    @CallSuper
    protected final synchronized boolean onResult(@NonNull String permission, int result) {
        // A denied result is split by the rationale check: false maps to NEVER_ASK_AGAIN and true
        // maps to DENIED.
        return result == PackageManager.PERMISSION_GRANTED
        		? onResult(permission, Permissions.GRANTED)
        				: (!FastPermissions.shouldShowRequestPermissionRationale(activity, permission)
        						? onResult(permission, Permissions.NEVER_ASK_AGAIN)
        								: onResult(permission, Permissions.DENIED));
    }
    
    @CallSuper
    protected final synchronized boolean onResult(@NonNull final String permission,
                                     Permissions result) {
    	// The return value reports whether a callback was posted. It is false for an ignored
    	// NOT_FOUND while other permissions are still pending, and for a null result.
    	boolean resolved = true;
        // The permission is removed first so that the emptiness check in the NOT_FOUND branch
        // treats it as already answered.
        mPermissions.remove(permission);
        if (result == Permissions.GRANTED) {
            new Handler(mLooper).post(new Runnable() {
                @Override
                public void run() {
                    onGranted(permission);
                }
            });
        } else if (result == Permissions.DENIED) {
            new Handler(mLooper).post(new Runnable() {
                @Override
                public void run() {
                    onDenied(permission);
                }
            });
        } else if (result == Permissions.NOT_FOUND) {
            if (!shouldIgnorePermissionNotFound(permission)) {
                new Handler(mLooper).post(new Runnable() {
                    @Override
                    public void run() {
                        onDenied(permission);
                    }
                });
            } else {
                // An ignored missing permission counts as granted only when it was the last one
                // pending. For example, with two registered permissions, a first NOT_FOUND returns
                // false and posts nothing.
                if (mPermissions.isEmpty()) {
                    new Handler(mLooper).post(new Runnable() {
                        @Override
                        public void run() {
                            onGranted(permission);
                        }
                    });
                } else {
                    resolved = false;
                }
            }
        } else if(result == Permissions.NEVER_ASK_AGAIN){
            new Handler(mLooper).post(new Runnable() {
                @Override
                public void run() {
                    onNeverAskAgain(permission);
                }
            });
        } else {
            // Reached only when result is null, because all four enum values are handled above.
            resolved = false;
        }
        return resolved;
    }

    @CallSuper
    protected final synchronized void registerPermissions(@NonNull String[] permissions) {
        // The pending collection is a set, so a permission listed twice is counted once.
        Collections.addAll(mPermissions, permissions);
    }

    public boolean isEmpty(){
    	return mPermissions.isEmpty();
    }
 
}
