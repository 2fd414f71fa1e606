/*
 * Calls a reflected method on a target object, using either the pair stored at construction or a
 * pair passed in each call. Any failure is logged, never thrown to the caller. The log messages
 * tell apart a wrong argument count and an exception thrown inside the invoked method.
 */
package com.norralix.library.invoker;

import com.norralix.library.Yuki;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class InjectInvoker {

	private Object  beanObject;
	private Method  method;

	public InjectInvoker(Object beanObject, Method method) {
		this.beanObject = beanObject;
		this.method = method;
	}

	public void invoke(Object... params) {
		invoke(beanObject, method, params);
	}

	public void invoke(Object beanObject, Method method, Object... params) {
		try {
			// Also allows private and protected methods to be invoked.
			method.setAccessible(true);
			// An empty varargs array uses the no-argument form. Otherwise the array's elements are
			// passed as the method's arguments.
			if (params.length == 0) {
				method.invoke(beanObject);
			} else {
				method.invoke(beanObject, params);
			}
		} catch (Exception e) {
			// Failures are logged, never rethrown; an exception matching neither branch is logged
			// as it is.
			if (e.getMessage() != null
					&& e.getMessage().contains("wrong number of arguments")) {
				Yuki.Ext.getLogger().e(beanObject.getClass().getSimpleName()
						+ " 方法 " + method + "参数个数不对 请检查\n");
			} else if (e instanceof InvocationTargetException) {
				Yuki.Ext.getLogger().e(beanObject.getClass().getSimpleName()
						+ " 方法 " + method + "里面出错了 请检查\n");
				Yuki.Ext.getLogger().e(e);
			} else {
				Yuki.Ext.getLogger().e(e);
			}
		}
	}
}
