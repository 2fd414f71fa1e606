/*
 * Adapts OkHttp's callback, which runs on a worker thread, into typed callbacks that run on the
 * main thread. onResponse reads the body, passes it to the subclass's parse, and posts the result
 * to a handler bound to the main looper. onFailure and non-success statuses post a failure message
 * instead. The handler then calls onResponse(T) or onFailure(IOException), and after either one
 * calls onFinish. Nothing in this class calls onStart.
 */
package com.norralix.library.http.callback;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.norralix.library.Yuki;
import com.norralix.library.http.Handler_Http;

import java.io.IOException;

public abstract class HttpCallback<T> implements Callback {
	
	private static final int CALLBACK_SUCCESSFUL = 1;
	private static final int CALLBACK_FAILED = 2;
	
	/**
	 * Each callback instance gets its own handler on the main looper, so it can be created on any
	 * thread and still deliver on the main thread.
	 */
	private Handler mHandler  = new UIHandler(this);
	
	@Override
	public final void onFailure(Request request, IOException e) {
		Message msg = Message.obtain();
		msg.what = CALLBACK_FAILED;
		msg.obj = e;
		mHandler.sendMessage(msg);
		Yuki.Ext.getLogger().e("【" + Handler_Http.getTag(request.urlString()) + "】请求错误");
	}

	@Override
	public final void onResponse(Response response) throws IOException {
		// A parse or read exception is logged and delivered as onFailure, followed by onFinish.
		try {
			if(response.isSuccessful()){
				String str = response.body().string();
				Message msg = Message.obtain();
				msg.what = CALLBACK_SUCCESSFUL;
				// parse runs here on OkHttp's worker thread, not the main thread, so it must not
				// touch views.
				msg.obj = parse(str);
				mHandler.sendMessage(msg);
				Yuki.Ext.getLogger().i("【" + Handler_Http.getTag(response.request().urlString()) + "】请求结果：" + str);
			}else{
				// A non-2xx status sends no exception, so onFailure(IOException) receives null in
				// that case. The unread body is closed so the connection is released.
				response.body().close();
				Message msg = Message.obtain();
				msg.what = CALLBACK_FAILED;
				mHandler.sendMessage(msg);
				Yuki.Ext.getLogger().e("【" + Handler_Http.getTag(response.request().urlString()) + "】请求错误");
			}
		} catch (Exception e) {
			Yuki.Ext.getLogger().e(e);
			onFailure(response.request(), e instanceof IOException ? (IOException) e : new IOException(e));
		}
	}
	
	/**
	 * Subclasses turn the raw body text into T. Whatever this returns, including null, is passed
	 * unchanged to onResponse(T).
	 */
	protected abstract T parse(String str);
	
	public void onStart(){}
	
	public void onResponse(T result){}
	
	public void onFailure(IOException e){}
	
	public void onFinish(){}
	
	/**
	 * Static nested class that holds its callback in a plain field. It receives only the two
	 * message codes above and passes any other code to the base handler.
	 */
	static class UIHandler<T> extends Handler{
		
		private HttpCallback<T> mCallback;
		
		public UIHandler(HttpCallback<T> httpCallback) {
			super(Looper.getMainLooper());
			mCallback = httpCallback;
		}
		
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CALLBACK_SUCCESSFUL:
				if (mCallback != null) {
					mCallback.onResponse((T) msg.obj);
					mCallback.onFinish();
				}
				break;
			case CALLBACK_FAILED:
				IOException e = (IOException) msg.obj;
				if (mCallback != null) {
					mCallback.onFailure(e);
					mCallback.onFinish();
				}
				break;
			default:
				super.handleMessage(msg);
				break;
			}
		}
	}
}
