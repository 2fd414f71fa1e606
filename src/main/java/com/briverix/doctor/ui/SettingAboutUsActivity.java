/*
 * Shows the about-us screen and picks its text by user type: CAT and MERCHANT users get the member
 * text, and every other type, FAMILY included, gets the family text. The title and the single
 * content view are set once in onCreate.
 */
package com.briverix.doctor.ui;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.briverix.doctor.App;
import com.briverix.doctor.R;
import com.briverix.doctor.base.ExtraActivity;

public class SettingAboutUsActivity extends ExtraActivity {

    @BindView(R.id.content)
    TextView content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_about_us);
        ButterKnife.bind(this);
        setTitle(R.string.setting_about_us_title);
        switch (App.getUserType()) {
            case App.CAT:
            case App.MERCHANT:{
                content.setText(R.string.setting_about_us_content_member);
            }
            break;
            default: {
                content.setText(R.string.setting_about_us_content_family);
            }
            break;
        }
    }

}
