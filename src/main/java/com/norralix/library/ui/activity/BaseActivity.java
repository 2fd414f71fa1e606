/*
 * Base activity that registers itself with the app-wide activity manager in onCreate and removes
 * itself in finish. It forwards permission results to FastPermissions and offers toast shortcuts.
 * It also ignores a repeated launch of the same component until this activity resumes again.
 * Subclasses can turn on a double-back-press exit that shuts the whole app down through the
 * activity manager.
 */
package com.norralix.library.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.norralix.library.R;
import com.norralix.library.permissions.FastPermissions;
import com.norralix.library.util.Handler_ActivityManager;
import com.norralix.library.util.Handler_Toast;

public abstract class BaseActivity extends AppCompatActivity{

	private long exitTime = 0;
	private boolean exitSchemaEnable = false;
	
	/**
	 * mIsStarting and mIntent record the last launch. onResume clears them, so the guard lasts
	 * only from starting another activity until coming back here.
	 */
	private boolean mIsStarting;
	private Intent mIntent;
	
    @Override
    public void finish() {
    	super.finish();
    	Handler_ActivityManager.getInstance().removeActivity(this);
    }

	public BaseActivity getActivity() {
		return this;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Handler_ActivityManager.getInstance().addActivity(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		mIntent = null;
		mIsStarting = false;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		FastPermissions.getInstance().notifyPermissionsChange(permissions, grantResults);
	}
	
	public void showToast(CharSequence content){
		Handler_Toast.show( content);
	}
	
	public void showToast(CharSequence text, int duration){
		Handler_Toast.show(text, duration);
	}
	
	public void showToast(int resId){
		Handler_Toast.show(resId);
	}
	
	public void showToast(int resId, int duration){
	    Handler_Toast.show(getString(resId), duration);
	}
	
	public void showToast(View contentView){
		Handler_Toast.show(contentView);
	}
	
	public void showToast(View contentView, int duration){
		Handler_Toast.show(contentView, duration);
	}
	
	@Override
	public synchronized void startActivityForResult(Intent intent, int requestCode) {
		// A second request for the same component while a launch is pending is dropped, such as
		// from a double tap. Only explicit components are compared, so an intent without a
		// component is never dropped.
		if(intent == null
				|| (mIsStarting && mIntent != null
				    && mIntent.getComponent() != null
					&& mIntent.getComponent().equals(intent.getComponent()))){
			return;
		}
		mIntent = intent;
		mIsStarting = true;
		super.startActivityForResult(intent, requestCode);
	}
	
	protected void openExitSchema(){
		exitSchemaEnable = true;
	}
	
	@Override
	public void onBackPressed() {
		if(exitSchemaEnable){
			// If more than 2000 ms have passed since the last back press, this press only shows
			// the hint and restarts the timer. A second press within that window calls exit() and
			// then AppExit.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				showToast(R.string.double_exit);
				exitTime = System.currentTimeMillis();
			} else {
				exit();
				Handler_ActivityManager.getInstance().AppExit(this);
			}
		}else{
			super.onBackPressed();
		}
	}
	
	/**
	 * Hook that runs just before a double back press shuts the app down. It is empty by default.
	 */
	public void exit(){
		
	}
}
