/*
 * Splash screen that picks its background from the app's user type. In redirectTo it asks for
 * external storage write permission and then routes the same way whatever the answer. Granted,
 * denied and never-ask-again all call activityInto, so the result only affects what later screens
 * can do. Routing goes to the guide on first install, to login when no user info is stored, to
 * profile completion when the stored nickname is blank, and to the main screen otherwise.
 */
package com.briverix.doctor.ui;

import android.Manifest;
import android.content.Intent;
import android.widget.ImageView;

import com.briverix.doctor.App;
import com.briverix.doctor.R;
import com.briverix.doctor.config.UserInfoConfig;
import com.norralix.library.Yuki;
import com.norralix.library.permissions.PermissionsResultAction;
import com.norralix.library.ui.activity.BaseSplash;
import com.norralix.library.util.Handler_Activity;
import com.norralix.library.util.Handler_Text;

public class WelcomeActivity extends BaseSplash {
    ImageView bg;

    @Override
    public void init() {
        bg = (ImageView) findViewById(R.id.bg);
        // Unknown user types fall to default and keep whatever image the layout sets.
        switch (App.getUserType()) {
            case App.FAMILY:
                bg.setImageResource(R.mipmap.ic_welcome_family_bg);
                break;
            case App.CAT:
                bg.setImageResource(R.mipmap.ic_welcome_cat_bg);
                break;
            case App.MERCHANT:
                bg.setImageResource(R.mipmap.ic_welcome_merchant_bg);
                break;
            default:
                break;
        }
    }

    @Override
    protected int setLayoutResource() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void redirectTo() {
        Yuki.Ext.getPermissions().requestPermissions(WelcomeActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionsResultAction() {
            @Override
            public void onGranted(String permission) {
                activityInto();
            }

            @Override
            public void onNeverAskAgain(String permission) {
                activityInto();
            }

            @Override
            public void onDenied(String permission) {
                activityInto();
            }
        });
    }

    private void activityInto() {
        // Order matters: the first-install check wins even when a user is stored, and the null
        // check must come before nickName is read.
        if (firstsInstall()) {
            Handler_Activity.skipActivity(WelcomeActivity.this, GuideActivity.class);
        } else if (UserInfoConfig.userInfo == null) {
            Handler_Activity.skipActivity(WelcomeActivity.this, LoginActivity.class);
        } else if (Handler_Text.isBlank(UserInfoConfig.userInfo.nickName)) {
            Intent intent = new Intent(getActivity(), RegisterUserInfoActivity.class);
            // id is sent as a String, so the receiving screen must read it with getStringExtra.
            intent.putExtra("id", String.valueOf(UserInfoConfig.userInfo.id));
            intent.putExtra("token", UserInfoConfig.userInfo.token);
            intent.putExtra("account", UserInfoConfig.userInfo.loginName);
            Handler_Activity.skipActivity(getActivity(), intent);
        } else {
            Handler_Activity.skipActivity(getActivity(), MainActivity.class);
        }
    }
}
