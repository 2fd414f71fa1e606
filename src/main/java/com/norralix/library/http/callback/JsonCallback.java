/*
 * Turns the response body into an object with fastjson, using the class given as this callback's
 * type argument.
 */
package com.norralix.library.http.callback;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.ParameterizedType;

public class JsonCallback<T> extends HttpCallback<T> {
	
	private Class<T> mClass = null;
	
	@SuppressWarnings("unchecked")
	public JsonCallback() {
		// The runtime class must directly extend JsonCallback with a concrete type, as in new
		// JsonCallback<User>(){}; otherwise one of these casts fails when the object is
		// constructed.
		ParameterizedType parameterizedType = (ParameterizedType) getClass().getGenericSuperclass();
		mClass = (Class<T>) parameterizedType.getActualTypeArguments()[0];
	}
	
	@Override
	protected T parse(String str) {
		return JSON.parseObject(str, mClass);
	}

}
