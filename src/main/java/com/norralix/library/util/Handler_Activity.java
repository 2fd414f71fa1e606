/*
 * Static helpers that build an explicit Intent for a target activity class and start it from an
 * Activity or a Fragment. The skipActivity variants reuse the same start calls and then finish the
 * calling activity, so the new screen takes the place of the current one.
 */
package com.norralix.library.util;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

/**
 * Activity 跳转 工具类<br>
 * showActivity 打开新页面,skipActivity 打开新页面并关闭当前页面
 */
public class Handler_Activity {

    public static void showActivity(Activity activity, Class<?> cls) {
        activity.startActivity(new Intent(activity, cls));
    }

    /**
     * The result comes back to this activity's onActivityResult with the same requestCode.
     */
    public static void showActivity(Activity activity, Class<?> cls, int requestCode) {
        activity.startActivityForResult(new Intent(activity, cls), requestCode);
    }

    public static void showActivity(Activity activity, Class<?> cls, Bundle extras) {
        Intent intent = new Intent(activity, cls);
        intent.putExtras(extras);
        activity.startActivity(intent);
    }

    /**
     * 结果回到 fragment 的 onActivityResult
     */
    public static void showActivity(Fragment fragment, Class<?> cls, int requestCode) {
        // fragment.getActivity() must be non-null here, so the fragment has to be attached when
        // this runs.
        fragment.startActivityForResult(new Intent(fragment.getActivity(), cls), requestCode);
    }

    public static void skipActivity(Activity activity, Class<?> cls) {
        showActivity(activity, cls);
        // finish runs after the start call, so the new activity is already requested when the
        // current one closes.
        activity.finish();
    }

    public static void skipActivity(Activity activity, Intent intent) {
        activity.startActivity(intent);
        activity.finish();
    }

    public static void skipActivity(Activity activity, Class<?> cls, Bundle extras) {
        showActivity(activity, cls, extras);
        activity.finish();
    }
}
