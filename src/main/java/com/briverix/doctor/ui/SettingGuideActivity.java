/*
 * Shows the guide screen; its button records guide_data as true in shared preferences, returns
 * RESULT_OK to the caller and closes the screen.
 */
package com.briverix.doctor.ui;

import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.briverix.doctor.R;
import com.briverix.doctor.base.ExtraActivity;
import com.norralix.library.util.Handler_SharedPreferences;

public class SettingGuideActivity extends ExtraActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_guide);
        ButterKnife.bind(this);
        setTitle(R.string.setting_guide_title);
    }

    @OnClick(R.id.btn)
    public void onClick() {
        Handler_SharedPreferences.writeSharedPreferences(this, "guide_data", true);
        // RESULT_OK tells a screen that opened this one for a result that the guide was
        // acknowledged.
        setResult(RESULT_OK);
        finish();
    }
}
