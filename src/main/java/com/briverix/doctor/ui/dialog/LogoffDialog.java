/*
 * Tells the user the session has been logged off and then sends them to the login screen.
 * showDialog builds a non-cancelable dialog on the top activity. The static isShow flag stops a
 * second dialog while one is open. Confirm dismisses the dialog, resets isShow, calls
 * UserInfoConfig.logout(), starts LoginActivity from the dialog's activity and asks the activity
 * manager to finish other activities.
 */
package com.briverix.doctor.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.briverix.doctor.R;
import com.briverix.doctor.config.UserInfoConfig;
import com.briverix.doctor.ui.LoginActivity;
import com.norralix.library.util.Handler_Activity;
import com.norralix.library.util.Handler_ActivityManager;

/**
 * 服务器返回 "501"：账号已在其他设备登录，本机会话失效。提示用户后退出登录并回到登录页
 */
public class LogoffDialog extends Dialog implements View.OnClickListener {
    /**
     * 同时有多个请求返回 "501" 时只弹一次
     */
    private static boolean isShow = false;

    /**
     * The activity the dialog was built on. onClick uses it as the starting point for opening
     * LoginActivity.
     */
    private Activity activity;

    private LogoffDialog(Activity activity) {
        super(activity, R.style.DialogStyle);

        this.activity = activity;
        // Back and outside taps cannot close the dialog, so the confirm button is the only way out
        // shown here and the only place isShow is reset.
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_custom);

        TextView message = (TextView) findViewById(R.id.message);
        message.setText(R.string.dialog_logoff);
        findViewById(R.id.confirm).setOnClickListener(this);
        // 只能确认
        findViewById(R.id.cancel).setVisibility(View.GONE);
    }

    public static void showDialog() {
        // A call made while the flag is set does nothing, so requests that arrive together show
        // one dialog.
        if (isShow) {
            return;
        }
        Activity activity = Handler_ActivityManager.getInstance().topActivity();
        new LogoffDialog(activity).show();
        // Set after show(). The flag is static, so it is shared by every caller in the process.
        isShow = true;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // Reset on confirm so that a later logoff can show the dialog again.
        isShow = false;
        UserInfoConfig.logout();
        Handler_Activity.skipActivity(activity, LoginActivity.class);
        Handler_ActivityManager.getInstance().finishOthersActivity(LoginActivity.class);
    }
}
