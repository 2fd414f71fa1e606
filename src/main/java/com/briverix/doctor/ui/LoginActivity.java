/*
 * Signs a member in with area code, phone and password, then routes them by the server's reply.
 * The phone field is prefilled from the "phone_data" preference, which is rewritten only after a
 * successful login. The area code starts from LanguageBean.getInstance and can be replaced by a
 * pick returned from LoginLanguageActivity. submit() sends bean.prefix with the phone and
 * password. A user without a nickname goes to RegisterUserInfoActivity to finish the profile;
 * others are saved with UserInfoConfig and go to MainActivity.
 */
package com.briverix.doctor.ui;

import android.content.Intent;
import android.os.Bundle;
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
import com.briverix.doctor.bean.UserInfoBean;
import com.briverix.doctor.config.UserInfoConfig;
import com.briverix.doctor.http.NetAdapter;
import com.briverix.doctor.http.Response;
import com.briverix.doctor.util.ProgressDialogUtil;
import com.norralix.library.http.Handler_Http;
import com.norralix.library.http.callback.JsonCallback;
import com.norralix.library.ui.activity.ExitActivity;
import com.norralix.library.util.Handler_Activity;
import com.norralix.library.util.Handler_Net;
import com.norralix.library.util.Handler_SharedPreferences;
import com.norralix.library.util.Handler_Text;
import com.norralix.library.util.Handler_Verify;

import java.io.IOException;

/**
 * 登录
 */
public class LoginActivity extends ExitActivity {
    @BindView(R.id.logo)
    ImageView logo;
    @BindView(R.id.area_code_txt)
    TextView areaCodeTxt;
    @BindView(R.id.register_phone)
    EditText phone;
    @BindView(R.id.pwd)
    EditText pwd;

    /**
     * Current area selection: country is shown and prefix is sent with the login.
     */
    private LanguageBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        phone.setText(Handler_SharedPreferences.getValueByName(this, "phone_data", ""));
        // Places the cursor after the prefilled number.
        phone.setSelection(phone.getText().length());
        bean = LanguageBean.getInstance(this);
        areaCodeTxt.setText(bean.country);

        // MERCHANT uses the same logo as CAT; any other user type keeps the image from the layout.
        switch (App.getUserType()) {
            case App.FAMILY:
                logo.setImageResource(R.mipmap.ic_login_logo_family);
                break;
            case App.CAT:
                logo.setImageResource(R.mipmap.ic_login_logo_cat);
                break;
            case App.MERCHANT:
                logo.setImageResource(R.mipmap.ic_login_logo_cat);
                break;
        }
    }

    /**
     * Checks stop at the first failure and focus the field at fault. The order is: no network,
     * blank phone, phone failing Handler_Verify.checkPhone, blank password, then a password
     * shorter than 6 characters. So "abcde" (5) is rejected and "abcdef" (6) passes.
     */
    private void submit() {
        final String phoneStr = phone.getText().toString();
        String pwdStr = pwd.getText().toString();


        if (!Handler_Net.isConnected(LoginActivity.this)) {
            showToast(R.string.toast_network_disable);
        } else if (Handler_Text.isBlank(phoneStr)) {
            showToast(R.string.login_toast_phone_is_null);
            phone.requestFocus();
        } else if (!Handler_Verify.checkPhone(phoneStr)) {
            showToast(R.string.login_toast_phone_verify_error);
            phone.requestFocus();
        } else if (Handler_Text.isBlank(pwdStr)) {
            showToast(R.string.login_toast_pwd_is_null);
            pwd.requestFocus();
        } else if (pwdStr.length() < 6) {
            showToast(R.string.login_toast_pwd_verify_error);
            pwd.requestFocus();
        } else {
            //登录
            ProgressDialogUtil.showProgressDialog(getActivity());
            // The progress dialog opened before the request is closed in both onResponse and
            // onFailure, so it does not stay up after either outcome.
            Handler_Http.enqueue(NetAdapter.USER.login(bean.prefix, phoneStr, pwdStr), new JsonCallback<Response>() {
                @Override
                public void onResponse(Response response) {
                    ProgressDialogUtil.closeProgressDialog();

                    if (response.isSuccess()) {
                        UserInfoBean info = response.getModel(UserInfoBean.class);
                        // The phone is remembered only once login succeeds, so a failed attempt
                        // never replaces the saved number.
                        Handler_SharedPreferences.writeSharedPreferences(getActivity(), "phone_data", phoneStr);

                        // Here the user is not saved through UserInfoConfig; the id, token and
                        // login name go to RegisterUserInfoActivity as extras instead.
                        if (Handler_Text.isBlank(info.nickName)) {
                            Intent intent = new Intent(getActivity(), RegisterUserInfoActivity.class);
                            intent.putExtra("id", String.valueOf(info.id));
                            intent.putExtra("token", info.token);
                            intent.putExtra("account", info.loginName);
                            Handler_Activity.skipActivity(getActivity(), intent);
                        } else {
                            UserInfoConfig.saveUser(info);
                            Handler_Activity.skipActivity(getActivity(), MainActivity.class);
                        }
                    } else {
                        ProgressDialogUtil.closeProgressDialog();
                        showToast(response.getInfo());
                    }
                }

                @Override
                public void onFailure(IOException e) {
                    ProgressDialogUtil.closeProgressDialog();
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any OK result, whatever its request code, is read as a LanguageBean under "data", the
        // form in which LoginLanguageActivity returns it.
        if (resultCode == RESULT_OK) {
            bean = (LanguageBean) data.getSerializableExtra("data");
            areaCodeTxt.setText(bean.country);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @OnClick({R.id.area_code_txt, R.id.login, R.id.forget, R.id.register})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.area_code_txt://区号
                //切换区域
                Handler_Activity.showActivity(getActivity(), LoginLanguageActivity.class, 1);
                break;
            case R.id.login:
                submit();
                break;
            case R.id.forget:
                //忘记密码
                Handler_Activity.showActivity(this, ForgetPwdActivity.class);
                break;
            case R.id.register:
                //注册
                Handler_Activity.skipActivity(this, RegisterActivity.class);
                break;
        }
    }

}
