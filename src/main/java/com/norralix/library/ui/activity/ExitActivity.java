/*
 * Concrete activity that turns on the double-back-press exit when it is created.
 */
package com.norralix.library.ui.activity;

import android.os.Bundle;

public class ExitActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		openExitSchema();
	}
}
