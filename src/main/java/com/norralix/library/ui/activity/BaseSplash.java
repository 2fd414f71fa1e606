/*
 * Full-screen, portrait splash activity that shows either an inflated layout or a single image and
 * fades it in with a preset animation. redirectTo is called when the animation ends. Subclasses
 * pick the content by overriding setLayoutResource or setImageResource, and a non-zero layout
 * takes priority over the image. doSomething runs when the animation starts, and init runs at the
 * end of onCreate.
 */
package com.norralix.library.ui.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.norralix.library.R;
import com.norralix.library.util.Handler_SharedPreferences;

public abstract class BaseSplash extends BaseActivity {

	protected ImageView mImageView;
	private View content;
	
	/**
	 * 设置布局文件
	 */
	protected int setLayoutResource(){
		// Returning zero means no layout, so the image resource is tried next.
		return 0;
	}
	
	/**
	 * 未使用布置文件时调用，设置图片背景
	 */
	protected int setImageResource(){
		return 0;
	}

	/**
	 * 跳转的方法赋值
	 */
	protected abstract void redirectTo();

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// requestWindowFeature must run before content is set, which is why setContentView comes
		// only after the window settings.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView();

		Animation alphaAnimation = AnimationUtils.loadAnimation(this,
				R.anim.welcome_alpha);
		alphaAnimation.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				redirectTo();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
				doSomething();
			}
		});
		// If both resource methods return zero, no view is created and no view receives the
		// animation.
		if(content != null){
			content.setAnimation(alphaAnimation);
		}else if(mImageView != null){
			mImageView.setAnimation(alphaAnimation);
		}
		init();
	}
	
	private void setContentView() {
		// setLayoutResource and setImageResource are each called twice, so they should return the
		// same value every time.
		if(setLayoutResource() != 0){
			content = LayoutInflater.from(this).inflate(setLayoutResource(), null);
			setContentView(content);
		}else if(setImageResource() != 0){
			mImageView = new ImageView(this);
			mImageView.setScaleType(getScaleType());
			mImageView.setImageResource(setImageResource());
			setContentView(mImageView);
		}
	}
	
	public void init(){
		
	}
	
	public ImageView.ScaleType getScaleType(){
		return ImageView.ScaleType.FIT_XY;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
     * 是否是第一次运行程序
     */
    protected boolean firstsInstall(){
        // Reads "isFirst", which defaults to true when it is absent, and writes false the first
        // time it is true. Later calls then return false.
        boolean result = Handler_SharedPreferences.getValueByName(this, "isFirst", true);
        if(result){
            Handler_SharedPreferences.writeSharedPreferences(this, "isFirst", false);
        }
        return result;
    }
    
    protected void doSomething(){
    	
    }
	
}
