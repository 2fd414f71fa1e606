/*
 * Wraps android.util.Log in named logger instances that are cached per name in a static table.
 * Each message is prefixed with the caller's thread, file, line and method, found by walking the
 * current stack. Output uses the instance's tag when it is set and not blank, and a shared default
 * tag otherwise. One static debug flag turns output on or off for every logger, no matter which
 * instance sets it.
 */
package com.norralix.library.log;

import android.util.Log;

import com.norralix.library.util.Handler_Text;

import java.util.Hashtable;

public class Logger {

	private static final String TAG = "長門有希";
	/**
	 * Static field, so calling setDebug on any instance changes output for all loggers.
	 */
	private static boolean isDebug = true;
	
	/**
	 * Loggers cached by name, so repeated getLogger calls with the same name return the same
	 * instance.
	 */
	private static Hashtable<String, Logger> loggers = new Hashtable<String, Logger>();

	private String name;

	private String tag;

	private Logger(String name) {
		this.name = name;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}
	
	private String getTag(){
		return !Handler_Text.isBlank(tag) ? tag : TAG;
	}
	
	public void setDebug(boolean debug){
		isDebug = debug;
	}

	public static Logger getLogger(String name) {
		Logger logger = loggers.get(name);
		if (logger == null) {
			logger = new Logger(name);
			loggers.put(name, logger);
		}
		return logger;
	}
	
	private String getFunctionName() {
		String functionName = null;
		StackTraceElement[] sts = Thread.currentThread().getStackTrace();

		if (sts == null) {
			return functionName;
		}
		// The loop skips native frames, frames of Thread (such as getStackTrace itself) and frames
		// of Logger itself. The first frame left is the code that called the log method.
		for (StackTraceElement st : sts) {  
			if (st.isNativeMethod()) {  
				continue;  
			}  
			if (st.getClassName().equals(Thread.class.getName())) {  
				continue;  
			}  
			if (st.getClassName().equals(this.getClass().getName())) {  
				continue;  
			}  
			return this.name + "[ " + Thread.currentThread().getName() + ": "  
					+ st.getFileName() + ":" + st.getLineNumber() + " "  
					+ st.getMethodName() + " ]";  
		}  
		return functionName;  
	}

	public void i(Object body) {
		if (!isDebug) {
			return;
		}
		String caller = getFunctionName();
		if (caller != null) {
			Log.i(getTag(), caller + " - " + body);
		} else {
			Log.i(getTag(), body.toString());
		}
	}

	public void d(Object body) {
		if (!isDebug) {
			return;
		}
		
		String caller = getFunctionName();
		if (caller != null) {
			Log.d(getTag(), caller + " - " + body);
		} else {
			Log.d(getTag(), body.toString());
		}
	}

	public void v(Object body) {
		if (!isDebug) {
			return;
		}
		String caller = getFunctionName();
		if (caller != null) {
			Log.v(getTag(), caller + " - " + body);
		} else {
			Log.v(getTag(), body.toString());
		}
	}

	public void w(Object body) {
		if (!isDebug) {
			return;
		}
		String caller = getFunctionName();
		if (caller != null) {
			Log.w(getTag(), caller + " - " + body);
		} else {
			Log.w(getTag(), body.toString());
		}
	}

	public void e(Object body) {
		if (!isDebug) {
			return;
		}
		String caller = getFunctionName();
		if (caller != null) {
			Log.e(getTag(), caller + " - " + body);
		} else {
			Log.e(getTag(), body.toString());
		}
	}
	
	/**
	 * Java picks this overload at compile time for arguments typed as Exception. It adds no caller
	 * prefix and passes the exception so that Log prints its stack trace.
	 */
	public void e(Exception body) {
    	if(!isDebug){
    		return;
    	}
		Log.e(getTag(), "error", body);
	} 
	
	public void e(String message, Throwable tr) {
		if(!isDebug){
			return;
		}
    	String line = getFunctionName();  
        // The caller text already starts with the name, so with name "net" the prefix reads
        // "[netnet[ main: A.java:10 run ]:] ". If no caller frame was found, the text "null"
        // appears instead.
        Log.e(getTag(), "{Thread:" + Thread.currentThread().getName() + "}" + "[" + name + line+ ":] " +  message + "\n", tr); 
    }
}
