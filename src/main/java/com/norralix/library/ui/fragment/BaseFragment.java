/*
 * Base for fragments: the layout from getViewLayout is inflated once, handed to injectFragment and
 * kept in mContentView. Every later onCreateView returns that same view after taking it out of its
 * old parent, calling the onCreateView() hook each time. startActivityForResult is held to one
 * launch at a time: a flag is set on launch and cleared by onResume, onPause and onStop. Toast
 * helpers forward to Handler_Toast with ToastConfig's default duration when none is given.
 */
package com.norralix.library.ui.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norralix.library.config.ToastConfig;
import com.norralix.library.util.Handler_Toast;

/**
 * 所有基Fragment需要继承自此类
 *
 */
public abstract class BaseFragment extends Fragment {

    /**
     * 当前fragment内容view
     */
    protected View mContentView;
    /**
     * 是否正在启动Activity，true时忽略重复的启动请求
     */
    private boolean mIsStarting = false;

    /**
     * 用于保存Activity
     */
    protected Activity activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for subclasses; null until the fragment is attached.
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated only on the first call, so the views and their state carry over when the
        // fragment's view is created again.
        if (mContentView == null) {
            onCreateView(inflater, container);
        }
        // A reused view may still be attached to its previous container; removing it lets the
        // framework add it again without the "child already has a parent" error.
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }
        onCreateView();
        return mContentView;
    }

    private void onCreateView(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false: container only supplies layout params, and the framework attaches
        // the view itself.
        mContentView = inflater.inflate(getViewLayout(), container, false);
        injectFragment(mContentView);
    }

    /**
     * 每次返回内容view前回调，子类可覆写
     */
    protected void onCreateView() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the flag here and in onPause and onStop allows a new launch once the fragment
        // is resumed or has left the foreground.
        mIsStarting = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        mIsStarting = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        mIsStarting = false;
    }

    /**
     * Initialize the Fragment.
     * This method must have for a new Fragment.
     *
     * @param contentView The Fragment's content view.
     */
    abstract protected void injectFragment(View contentView);

    /**
     * 获取视图layout
     */
    abstract protected int getViewLayout();


    /**
     * Searches only the cached content view, so it returns null before the first onCreateView.
     */
    public View findViewById(int id) {
        return mContentView == null ? null : mContentView.findViewById(id);
    }


    public void showToast(CharSequence content) {
        Handler_Toast.show(content, ToastConfig.TOAST_DURATION);
    }

    public void showToast(CharSequence content, int duration) {
        Handler_Toast.show(content, duration);
    }

    /**
     * The resource id is passed on and resolved with Handler_Toast's stored context, while the
     * two-argument version resolves it with this fragment's getString, which needs the fragment
     * attached.
     */
    public void showToast(int content) {
        Handler_Toast.show(content, ToastConfig.TOAST_DURATION);
    }

    public void showToast(int content, int duration) {
        Handler_Toast.show(this.getString(content), duration);
    }

    public void showToast(View contentView) {
        showToast(contentView, ToastConfig.TOAST_DURATION);
    }

    public void showToast(View contentView, int duration) {
        Handler_Toast.show(contentView, duration);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Null intents are ignored, and while a launch is pending further requests are dropped: a
        // quick double tap starts the activity once.
        if (intent == null || mIsStarting) {
            return;
        }
        this.mIsStarting = true;
        super.startActivityForResult(intent, requestCode);
    }

    /**
     * 在宿主Activity的UI线程中执行
     *
     * @param action 要执行的任务
     */
    public void runOnUiThread(Runnable action) {
        // getActivity() is non-null only while the fragment is attached, so this needs an attached
        // fragment.
        getActivity().runOnUiThread(action);
    }
}
