/*
 * Lets the user pick the app language from a list and applies it. The checked row starts at the
 * language index stored on the shared user, a row tap only moves index, and the action button
 * hands index to updateLanguage. With a network, that method tells the server first and saves the
 * choice on the stored user only on a successful reply. With no network, or when the request fails
 * with an IOException, it switches the local language without saving it. Each path that applies
 * the language sets RESULT_OK and finishes.
 */
package com.briverix.doctor.ui;

import android.os.Bundle;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.briverix.doctor.R;
import com.briverix.doctor.adapter.LanguageAdapter;
import com.briverix.doctor.base.ExtraActivity;
import com.briverix.doctor.bean.UserInfoBean;
import com.briverix.doctor.config.UserInfoConfig;
import com.briverix.doctor.http.NetAdapter;
import com.briverix.doctor.http.Response;
import com.briverix.doctor.ui.dialog.LogoffDialog;
import com.briverix.doctor.util.ProgressDialogUtil;
import com.norralix.library.http.Handler_Http;
import com.norralix.library.http.callback.JsonCallback;
import com.norralix.library.util.Handler_LanguageSetting;
import com.norralix.library.util.Handler_Net;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class SettingLanguageActivity extends ExtraActivity {

    @BindView(R.id.listView)
    ListView listView;

    /**
     * Row position of the chosen language; it is also the value sent to the server and stored on
     * the user, where 0 maps to "zh" and any other value to "en".
     */
    private int index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setting_language);
        ButterKnife.bind(this);

        setTitle(R.string.setting_language_title);

        List<String> data = Arrays.asList(getResources().getStringArray(R.array.setting_language));
        LanguageAdapter adapter = new LanguageAdapter(data);
        listView.setAdapter(adapter);

        index = UserInfoConfig.userInfo.language;
        listView.setItemChecked(index, true);
    }

    @OnClick(R.id.action)
    public void click() {
        updateLanguage(index);
    }

    @OnItemClick(R.id.listView)
    public void onItemClick(int position) {
        // Only records the choice; nothing is sent or applied until the action button is pressed.
        index = position;
    }

    private void updateLanguage(final int position) {

        // The dialog is closed by the callback's onFinish on the network path, and directly in the
        // offline branch.
        ProgressDialogUtil.showProgressDialog(getActivity());

        if (Handler_Net.isConnected(this)) {
            Handler_Http.enqueue(NetAdapter.USER.updateLanguage(position), new JsonCallback<Response>() {
                @Override
                public void onResponse(Response response) {
                    if (response.isSuccess()) {
                        UserInfoBean bean = UserInfoConfig.userInfo;
                        bean.language = position;
                        UserInfoConfig.saveUser(bean);

                        index = position;

                        //设置本地
                        Handler_LanguageSetting.get().checkSysChanged(position == 0 ? "zh" : "en");
                        Handler_LanguageSetting.get().refreshLanguage();

                        setResult(RESULT_OK);
                        finish();
                    } else if ("501".equals(response.getStatus())) {
                        LogoffDialog.showDialog();
                    } else {
                        showToast(response.getInfo());
                    }
                }

                @Override
                public void onFailure(IOException e) {
                    //设置本地
                    Handler_LanguageSetting.get().checkSysChanged(position == 0 ? "zh" : "en");
                    Handler_LanguageSetting.get().refreshLanguage();

                    setResult(RESULT_OK);
                    finish();
                }

                @Override
                public void onFinish() {
                    ProgressDialogUtil.closeProgressDialog();
                }
            });
        } else {
            // No request is queued here, so no onFinish will close the dialog; it has to be closed
            // by hand before finishing.
            ProgressDialogUtil.closeProgressDialog();
            //设置本地
            Handler_LanguageSetting.get().checkSysChanged(position == 0 ? "zh" : "en");
            Handler_LanguageSetting.get().refreshLanguage();

            setResult(RESULT_OK);
            finish();
        }
    }

}
