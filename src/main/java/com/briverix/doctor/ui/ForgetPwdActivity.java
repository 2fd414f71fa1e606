/*
 * Resets a password through phone verification: onCreate shows the country and dialing prefix from
 * LanguageBean, getCode asks the server for a reset code and runs a 60-second countdown on the
 * button, and send validates the form before submitting phone, code and new password. The
 * area-code picker returns a new LanguageBean through onActivityResult, and both requests then use
 * its prefix. The getCode flow starts timerCount, its failure callback cancels it, and onDestroy
 * cancels it again.
 */
package com.briverix.doctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.briverix.doctor.App;
import com.briverix.doctor.R;
import com.briverix.doctor.bean.LanguageBean;
import com.briverix.doctor.http.NetAdapter;
import com.briverix.doctor.http.Response;
import com.briverix.doctor.util.ProgressDialogUtil;
import com.norralix.library.http.Handler_Http;
import com.norralix.library.http.callback.JsonCallback;
import com.norralix.library.ui.activity.BaseActivity;
import com.norralix.library.util.Handler_Activity;
import com.norralix.library.util.Handler_Net;
import com.norralix.library.util.Handler_Text;
import com.norralix.library.util.Handler_Verify;

/**
 * 忘记密码
 */
public class ForgetPwdActivity extends BaseActivity {

    /**
     * Filled by ButterKnife.bind in onCreate, so these views are null before that call.
     */
    @BindView(R.id.area_code_txt)
    TextView areaCodeTxt;
    @BindView(R.id.prefix)
    TextView prefix;
    @BindView(R.id.phone)
    EditText phone;
    @BindView(R.id.code)
    EditText code;
    @BindView(R.id.pwd)
    EditText pwd;
    @BindView(R.id.confirm)
    EditText confirm;
    @BindView(R.id.get_code)
    TextView getCode;
    @BindView(R.id.logo)
    ImageView logo;

    /**
     * Its prefix goes with the phone number in both requests; replaced when the area-code picker
     * returns RESULT_OK.
     */
    private LanguageBean bean; // 语言bean
    /**
     * Null until the first request passes validation; each accepted getCode call replaces it with
     * a new timer.
     */
    private TimerCount timerCount; // 计时器

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        ButterKnife.bind(this);

        bean = LanguageBean.getInstance(this);
        areaCodeTxt.setText(bean.country);
        prefix.setText(bean.prefix);

        // Any editor action on the last field submits the form; returning false leaves the action
        // unconsumed.
        confirm.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                send();
                return false;
            }
        });

        // User types other than the three listed keep the logo set by the layout.
        switch (App.getUserType()) {
            case App.FAMILY:
                logo.setImageResource(R.mipmap.ic_login_logo_family);
                break;
            case App.CAT:
            case App.MERCHANT:
                logo.setImageResource(R.mipmap.ic_login_logo_cat);
                break;
            default:
                break;
        }
    }

    /**
     * 处理点击事件
     */
    @OnClick({R.id.area_code, R.id.get_code, R.id.send, R.id.back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.area_code:
                // Opens the picker with request code 1; the chosen LanguageBean comes back in
                // onActivityResult.
                Handler_Activity.showActivity(getActivity(), LoginLanguageActivity.class, 1);
                break;
            case R.id.get_code: // 获取验证码
                getCode();
                break;
            case R.id.send:
                send();
                break;
            case R.id.back:
                onBackPressed();
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void getCode() {
        String phoneStr = phone.getText().toString();

        // Checks run in order: network, blank phone, then phone format; the first failure shows a
        // toast and nothing is sent.
        if (!Handler_Net.isConnected(this)) {
            showToast(R.string.toast_network_disable);
        } else if (Handler_Text.isBlank(phoneStr)) {
            showToast(R.string.login_toast_phone_is_null);
            phone.requestFocus();
        } else if (!Handler_Verify.checkPhone(phoneStr)) {
            showToast(R.string.login_toast_phone_verify_error);
            phone.requestFocus();
        } else {
            // Disabled at once so repeat taps can't send again; it is re-enabled by the failure
            // branch below or by TimerCount.onFinish.
            getCode.setEnabled(false);

            Handler_Http.enqueue(NetAdapter.USER.getResetCode(bean.prefix, phoneStr), new JsonCallback<Response>() {
                @Override
                public void onResponse(Response response) {
                    if (response.isSuccess()) { // 获取成功

                        showToast(R.string.register_toast_send_code);

                    } else { // 发送验证码失败
                        showToast(response.getInfo());

                        getCode.setText(R.string.forget_pwd_get_code_btn);
                        getCode.setEnabled(true);
                        // Stops the countdown so later ticks don't overwrite the restored label.
                        timerCount.cancel();
                    }
                }
            });

            // Started right after enqueue, so the countdown runs while the response is pending:
            // 60000 ms with a tick every 1000 ms.
            timerCount = new TimerCount(getCode, 60000, 1000);
            timerCount.start();
        }
    }

    /**
     * 发送重置信息
     */
    protected void send() {
        // Checks run in order and stop at the first failure: network, phone, code, password,
        // length, confirmation, match.
        String phoneStr = phone.getText().toString();
        String codeStr = code.getText().toString();
        String pwdStr = pwd.getText().toString();
        String confirmStr = confirm.getText().toString();

        if (!Handler_Net.isConnected(this)) {
            showToast(R.string.toast_network_disable);
        } else if (Handler_Text.isBlank(phoneStr)) {
            showToast(R.string.login_toast_phone_is_null);
            phone.requestFocus();
        } else if (!Handler_Verify.checkPhone(phoneStr)) {
            showToast(R.string.login_toast_phone_verify_error);
            phone.requestFocus();
        } else if (Handler_Text.isBlank(codeStr)) {
            showToast(R.string.register_toast_code_is_null);
            code.requestFocus();
        } else if (Handler_Text.isBlank(pwdStr)) {
            showToast(R.string.login_toast_pwd_is_null);
            pwd.requestFocus();
        } else if (pwdStr.length() < 6) {
            showToast(R.string.login_toast_pwd_verify_error);
            pwd.requestFocus();
        } else if (Handler_Text.isBlank(confirmStr)) {
            showToast(R.string.register_toast_confirm_is_null);
            confirm.requestFocus();
        } else if (!confirmStr.equals(pwdStr)) {
            showToast(R.string.register_toast_confirm_is_error);
            confirm.requestFocus();
        } else {
            // Shown before the request and closed in onFinish, which runs for success and failure
            // alike.
            ProgressDialogUtil.showProgressDialog(getActivity());

            Handler_Http.enqueue(NetAdapter.USER.resetPassword(bean.prefix, phoneStr, codeStr, pwdStr), new JsonCallback<Response>() {
                @Override
                public void onResponse(Response response) {
                    if (response.isSuccess()) {
                        showToast(R.string.forget_pwd_success);
                        // On success the activity closes and the user returns to the previous
                        // screen.
                        finish();
                    } else {
                        showToast(response.getInfo());
                    }
                }

                @Override
                public void onFinish() {
                    // 关闭进度条窗口
                    ProgressDialogUtil.closeProgressDialog();
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK carries the picked LanguageBean under the "data" extra; both labels are
        // refreshed so the screen matches the prefix sent.
        switch (resultCode) {
            case RESULT_OK: {
                bean = (LanguageBean) data.getSerializableExtra("data");
                areaCodeTxt.setText(bean.country);
                prefix.setText(bean.prefix);
            }
            break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops pending ticks so the timer no longer updates the button after the activity is
        // destroyed.
        if (timerCount != null) timerCount.cancel();
        super.onDestroy();
    }

    /**
     * Countdown tied to a button: each tick writes the remaining whole seconds into the format
     * string, and onFinish restores the original label and re-enables the button.
     */
    public static class TimerCount extends CountDownTimer {
        private TextView mButton;

        public TimerCount(TextView button, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            mButton = button;
        }

        @Override
        public void onFinish() {
            mButton.setText(R.string.forget_pwd_get_code_btn);
            mButton.setEnabled(true);
            cancel();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 5400 ms left shows 5.
            mButton.setText(mButton.getContext().getString(R.string.forget_pwd_code_time,millisUntilFinished / 1000));
        }
    }
}
