/*
 * Passes the response body through unchanged, so onResponse(String) receives the raw text.
 */
package com.norralix.library.http.callback;

public class StringCallback extends HttpCallback<String>{

	@Override
	protected String parse(String str) {
		return str;
	}
	
}
