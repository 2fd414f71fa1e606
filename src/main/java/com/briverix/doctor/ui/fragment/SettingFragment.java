/*
 * Drives a settings screen: injectFragment binds the views and picks labels by user type, and
 * onResume refreshes the profile from the shared UserInfoConfig.userInfo. For family-type users,
 * onResume also fetches the pending invite count for a badge. Clicks route to other activities;
 * the language and guide screens are started for a result, and onActivityResult uses the two
 * request-code constants to relaunch MainActivity or switch its page. Logging out clears user
 * data, opens LoginActivity and finishes every other activity.
 */
package com.briverix.doctor.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.briverix.doctor.App;
import com.briverix.doctor.R;
import com.briverix.doctor.bean.UserInfoBean;
import com.briverix.doctor.config.UserInfoConfig;
import com.briverix.doctor.database.MemberHelper;
import com.briverix.doctor.http.NetAdapter;
import com.briverix.doctor.http.Response;
import com.briverix.doctor.service.DataService;
import com.briverix.doctor.ui.InviteListActivity;
import com.briverix.doctor.ui.LoginActivity;
import com.briverix.doctor.ui.MainActivity;
import com.briverix.doctor.ui.MyFamilyActivity;
import com.briverix.doctor.ui.SettingAboutUsActivity;
import com.briverix.doctor.ui.SettingGuideActivity;
import com.briverix.doctor.ui.SettingLanguageActivity;
import com.briverix.doctor.ui.SettingUserInfoActivity;
import com.briverix.doctor.ui.dialog.CustomDialog;
import com.briverix.doctor.ui.dialog.LogoffDialog;
import com.bumptech.glide.Glide;
import com.norralix.library.Yuki;
import com.norralix.library.http.Handler_Http;
import com.norralix.library.http.callback.JsonCallback;
import com.norralix.library.ui.fragment.BaseFragment;
import com.norralix.library.util.Handler_Activity;
import com.norralix.library.util.Handler_ActivityManager;
import com.norralix.library.weidget.RoundImageView;

public class SettingFragment extends BaseFragment {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.image)
    RoundImageView image;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.account)
    TextView account;
    @BindView(R.id.invite)
    View invite;
    @BindView(R.id.member)
    public TextView member;
    @BindView(R.id.count)
    TextView count;

    /**
     * Request codes for the language and guide screens; onActivityResult tells their results apart
     * only by these values.
     */
    private static final int language = 0x2222;
    private static final int guide = 0x1111;

    @Override
    protected int getViewLayout() {
        return R.layout.fragment_setting;
    }

    @Override
    protected void injectFragment(View mainView) {
        ButterKnife.bind(this, mainView);
        // FAMILY and CAT users get the family wording. Any other type gets the merchant wording
        // and has the invite entry hidden, which matches onResume fetching invite counts only for
        // the same two types.
        if (App.getUserType() == App.FAMILY || App.getUserType() == App.CAT) {
            title.setText(R.string.main_setting_title_family);
            member.setText(R.string.main_setting_family);
        } else {
            title.setText(R.string.main_setting_title_merchant);
            member.setText(R.string.main_setting_member);
            invite.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read again on each resume, so changes made to the shared user info since the last visit
        // are shown.
        UserInfoBean bean = UserInfoConfig.userInfo;
        // A head image that fails to load is replaced by the default avatar.
        Glide.with(this).load(bean.headImageUrl).error(R.mipmap.ic_user_default_head).into(image);
        name.setText(bean.nickName);
        account.setText(getString(R.string.main_setting_account, bean.loginName));
        if (App.getUserType() == App.FAMILY || App.getUserType() == App.CAT) {
            Handler_Http.enqueue(NetAdapter.INVITE.getCount(), new JsonCallback<Response>() {
                @Override
                public void onResponse(Response response) {
                    if (!response.isSuccess()) {
                        // A failed response with status "501" shows the log-off dialog, and an
                        // error while showing it is only logged. Any other failure returns early
                        // and leaves the badge unchanged.
                        if("501".equals(response.getStatus())){
                            try {
                                LogoffDialog.showDialog();
                            } catch (Exception e) {
                                Yuki.Ext.getLogger().e(e);
                            }
                        }
                        return;
                    }
                    JSONObject object = JSON.parseObject(response.getData());
                    try {
                        // Badge rule: a count of 0 or less hides the badge, 1 to 10 shows the
                        // number on a dot, and above 10 shows the "more" image with no text. For
                        // example, 7 shows "7" and 12 shows only the image. A missing or
                        // non-numeric count lands in the catch and hides the badge.
                        int num = Integer.parseInt(object.getString("count"));
                        count.setVisibility(num > 0 ? View.VISIBLE : View.INVISIBLE);
                        if (num > 10) {
                            count.setBackgroundResource(R.mipmap.ic_main_setting_invite_more);
                            count.setText("");
                        } else {
                            count.setBackgroundResource(R.mipmap.ic_main_setting_invite_dot);
                            count.setText(String.valueOf(num));
                        }
                    } catch (Exception e) {
                        count.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    @OnClick({R.id.invite, R.id.personal_info, R.id.member, R.id.upgrade, R.id.about_us, R.id.language, R.id.guide, R.id.exit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.invite:
                Handler_Activity.showActivity(getActivity(), InviteListActivity.class);
                break;
            case R.id.personal_info:
                Handler_Activity.showActivity(getActivity(), SettingUserInfoActivity.class);
                break;
            case R.id.member:
                // With no members stored locally, the user gets a toast and a member fetch is
                // started instead of opening the family screen.
                if (MemberHelper.getCount() == 0L) {
                    showToast(R.string.main_setting_member_empty);
                    DataService.getMembers();
                } else {
                    Handler_Activity.showActivity(getActivity(), MyFamilyActivity.class);
                }
                break;
            case R.id.upgrade:
                showToast("检查更新");
                break;
            case R.id.about_us:
                Handler_Activity.showActivity(getActivity(), SettingAboutUsActivity.class);
                break;
            case R.id.language:
                // Started from the fragment with a request code, so the result is delivered to
                // this fragment's onActivityResult.
                Handler_Activity.showActivity(this, SettingLanguageActivity.class, language);
                break;
            case R.id.guide:
                Handler_Activity.showActivity(this, SettingGuideActivity.class, guide);
                break;
            case R.id.exit:
                // Logout runs only after the user confirms in the dialog.
                CustomDialog.show(getActivity(), getString(R.string.dialog_logout), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserInfoConfig.logout();
                        // LoginActivity is opened first, then all other activities are finished,
                        // leaving only the login screen.
                        Handler_Activity.skipActivity(getActivity(), LoginActivity.class);
                        Handler_ActivityManager.getInstance().finishOthersActivity(LoginActivity.class);
                    }
                });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only OK results are handled here; any other result goes to the superclass. After the
        // guide, the host is cast to MainActivity and switched to page 0, so this fragment must be
        // hosted by MainActivity.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == language) {
                // A language change relaunches MainActivity with extra "position" 2 rather than
                // updating this screen in place.
                Intent intent = new Intent(getActivity(), MainActivity.class);
                intent.putExtra("position", 2);
                Handler_Activity.skipActivity(getActivity(), intent);
            } else if (requestCode == guide) {
                ((MainActivity) getActivity()).skip(0);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
