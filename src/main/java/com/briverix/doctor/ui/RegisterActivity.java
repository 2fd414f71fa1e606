/*
 * Drives phone-number sign-up: the user picks a region on a separate screen, asks for an SMS code,
 * then submits phone, code and a confirmed password. getCode and send each check input in a fixed
 * order and stop at the first failure, showing a toast and focusing the bad field; only then do
 * they enqueue a request on NetAdapter.USER. The region held in bean supplies the prefix for both
 * requests and is replaced when the region screen returns a result. A TimerCount locks the code
 * button for a minute per request, and onDestroy cancels it. A successful registration passes the
 * returned id and token to RegisterUserInfoActivity.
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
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
import com.norralix.library.util.Handler_SharedPreferences;
import com.norralix.library.util.Handler_Text;
import com.norralix.library.util.Handler_Verify;

/**
 * 注册界面
 */
public class RegisterActivity extends BaseActivity {

    @BindView(R.id.area_code_txt)
    TextView areaCodeTxt;
    @BindView(R.id.prefix)
    TextView prefix;
    @BindView(R.id.phone)
    EditText phone;
    @BindView(R.id.code)
    EditText code;
    @BindView(R.id.get_code)
    TextView getCode;
    @BindView(R.id.pwd)
    EditText pwd;
    @BindView(R.id.confirm)
    EditText confirm;
    @BindView(R.id.logo)
    ImageView logo;

    /**
     * Countdown for the latest code request; it stays null until a request passes validation,
     * which is why onDestroy checks it.
     */
    private TimerCount timerCount;
    /**
     * Selected region; its prefix goes into both requests and the account string, and its country
     * and prefix fill the two header views.
     */
    private LanguageBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);

        bean = LanguageBean.getInstance(this);
        areaCodeTxt.setText(bean.country);
        prefix.setText(bean.prefix);
        // Returning false leaves the editor action unconsumed, so the keyboard's own handling
        // still runs after send.
        confirm.setOnEditorActionListener(new TextView.OnEditorActionListener() { // 键盘可发送
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                send();
                return false;
            }
        });
        // Only the logo depends on user type; MERCHANT reuses the cat logo and any other type
        // keeps the layout's image.
        switch (App.getUserType()) {
            case App.FAMILY: {
                logo.setImageResource(R.mipmap.ic_login_logo_family);
            }
            break;
            case App.CAT: {
                logo.setImageResource(R.mipmap.ic_login_logo_cat);
            }
            break;
            case App.MERCHANT: {
                logo.setImageResource(R.mipmap.ic_login_logo_cat);
            }
            break;
        }
    }

    /**
     * Checks network, then a non-blank phone, then its format, and only then requests a code for
     * bean.prefix plus the typed number.
     */
    private void getCode() {
        String phoneStr = phone.getText().toString();
        if (!Handler_Net.isConnected(this)) {
            showToast(R.string.toast_network_disable);
        } else if (Handler_Text.isBlank(phoneStr)) {
            showToast(R.string.login_toast_phone_is_null);
            phone.requestFocus();
        } else if (!Handler_Verify.checkPhone(phoneStr)) {
            showToast(R.string.login_toast_phone_verify_error);
            phone.requestFocus();
        } else {
            // Disabled before the request so repeated taps cannot start another one; only the
            // timer finishing or a failed response enables it again.
            getCode.setEnabled(false);
            Handler_Http.enqueue(NetAdapter.USER.getRegisterCode(bean.prefix, phoneStr), new JsonCallback<Response>() {
                @Override
                public void onResponse(Response data) {
                    if (data.isSuccess())
                        showToast(R.string.register_toast_send_code);
                    else {
                        // On a server failure the button is restored and the countdown stopped at
                        // once, so the user can retry without waiting out the minute.
                        showToast(data.getInfo());
                        getCode.setText(R.string.register_get_code_btn);
                        getCode.setEnabled(true);
                        timerCount.cancel();
                    }
                }

                @Override
                public void onFinish() {
                    ProgressDialogUtil.closeProgressDialog();
                }
            });
            // 60000 ms counted in 1000 ms steps gives a one-minute lock that updates about once a
            // second; the failure branch above cancels the instance assigned here.
            timerCount = new TimerCount(getCode, 60000, 1000);
            timerCount.start();
        }
    }

    /**
     * Checks run in this order: network, phone blank, phone format, code blank, password blank,
     * password under six characters, confirmation blank, confirmation mismatch. For example, a
     * five-character password stops at the length check even when the confirmation differs.
     */
    protected void send() {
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
            // The dialog opened here is closed in onFinish whether the request succeeds or not.
            ProgressDialogUtil.showProgressDialog(getActivity());
            Handler_Http.enqueue(NetAdapter.USER.register(bean.prefix, phoneStr, pwdStr, codeStr), new JsonCallback<Response>() {
                @Override
                public void onResponse(Response data) {
                    if (data.isSuccess()) {
                        showToast(R.string.register_toast_register_success);
                        // The response data is a JSON object whose id and token are forwarded as
                        // string extras.
                        JSONObject jsonObject = JSON.parseObject(data.getData());
                        // 页面跳转-用户资料
                        Intent intent = new Intent(getActivity(), RegisterUserInfoActivity.class);
                        intent.putExtra("id", jsonObject.getString("id"));
                        intent.putExtra("token", jsonObject.getString("token"));
                        // Account is the prefix and phone joined by a hyphen, e.g. prefix 1 and
                        // phone 5550100 give 1-5550100.
                        intent.putExtra("account", bean.prefix + "-" + phoneStr);
                        // Keeps the bare phone number, without prefix, under phone_data in shared
                        // preferences.
                        Handler_SharedPreferences.writeSharedPreferences(getActivity(), "phone_data", phoneStr);
                        Handler_Activity.skipActivity(getActivity(), intent);
                    } else {
                        showToast(data.getInfo());
                    }
                }

                @Override
                public void onFinish() {
                    ProgressDialogUtil.closeProgressDialog();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Stops further ticks that would otherwise keep writing into the button after the activity
        // is gone.
        if (timerCount != null) timerCount.cancel();
        super.onDestroy();
    }

    /**
     * Static nested class, so it holds only the button it drives and not the activity.
     */
    public static class TimerCount extends CountDownTimer {

        private TextView mButton;

        //构造函数 获得控件
        TimerCount(TextView mButton, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.mButton = mButton;
        }

        @Override
        public void onFinish() {
            // Puts back the original label and enables the button once the full countdown has
            // passed.
            mButton.setText(R.string.register_get_code_btn);
            mButton.setEnabled(true);
            cancel();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left through a format string, e.g. 45300 ms left prints 45.
            mButton.setText(mButton.getContext().getString(R.string.register_code_time, (millisUntilFinished / 1000)));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any RESULT_OK is read as a region pick: the LanguageBean under the data extra replaces
        // bean and refreshes both header views. Other results go to the superclass.
        if (resultCode == RESULT_OK) {
            bean = (LanguageBean) data.getSerializableExtra("data");
            areaCodeTxt.setText(bean.country);
            prefix.setText(bean.prefix);
        } else super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({R.id.area_code, R.id.get_code, R.id.send, R.id.back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.area_code: // 地区码
                // Request code 1 sends the chosen region back through onActivityResult.
                Handler_Activity.showActivity(getActivity(), LoginLanguageActivity.class, 1);
                break;
            case R.id.get_code: // 获取验证码
                getCode();
                break;
            case R.id.send: // 注册
                send();
                break;
            case R.id.back: // 返回
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes to LoginActivity through skipActivity instead of the default back behaviour.
        Handler_Activity.skipActivity(this, LoginActivity.class);
    }

}
