/*
 * Edits the stored user's profile, sends it to the server and mirrors it locally. Picker callbacks
 * write only into userInfoBean, where 0, -1 and null mean unchanged, while bean is a working copy
 * of the shared user. On save, send merges the changed fields into bean and posts it; on success
 * bean becomes the shared user, and if a new photo was picked, upload sends it and stores the
 * returned URL. Once the last request succeeds, update copies bean onto the first local member
 * record and the activity finishes with RESULT_OK.
 */
package com.briverix.doctor.ui;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.DatePicker;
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
import com.briverix.doctor.base.ExtraActivity;
import com.briverix.doctor.bean.MemberBean;
import com.briverix.doctor.bean.UserInfoBean;
import com.briverix.doctor.config.UserInfoConfig;
import com.briverix.doctor.database.MemberHelper;
import com.briverix.doctor.http.NetAdapter;
import com.briverix.doctor.http.Response;
import com.briverix.doctor.ui.dialog.CustomDialog;
import com.briverix.doctor.ui.dialog.CustomItemDialog;
import com.briverix.doctor.ui.dialog.CustomSexDialog;
import com.briverix.doctor.ui.dialog.LogoffDialog;
import com.briverix.doctor.util.ProgressDialogUtil;
import com.bumptech.glide.Glide;
import com.norralix.library.Yuki;
import com.norralix.library.http.Handler_Http;
import com.norralix.library.http.callback.JsonCallback;
import com.norralix.library.permissions.PermissionsResultAction;
import com.norralix.library.util.Handler_KeyBoard;
import com.norralix.library.util.Handler_Net;
import com.norralix.library.util.Handler_Text;
import com.norralix.library.util.Handler_Time;
import com.norralix.library.weidget.MyDatePickerDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

import me.iwf.photopicker.utils.PhotoPickerIntent;

public class SettingUserInfoActivity extends ExtraActivity implements DatePickerDialog.OnDateSetListener {
    /**
     * Request code for the photo picker, matched in onActivityResult.
     */
    private static final int TO_SELECT_PHOTO = 2;

    @BindView(R.id.user_head_img)
    ImageView userHeadImg;

    @BindView(R.id.name)
    EditText name;
    @BindView(R.id.age)
    TextView age;
    @BindView(R.id.sex)
    TextView sex;
    @BindView(R.id.height)
    TextView height;
    @BindView(R.id.weight)
    TextView weight;

    /**
     * Working copy sent to the server; merged edits stay in it even when a request fails, so a
     * retry sends them again.
     */
    private UserInfoBean bean;
    /**
     * Pending picker edits; height and weight 0, sex -1 and age null mean the field was not
     * touched, and send merges only the others.
     */
    private UserInfoBean userInfoBean;
    /**
     * Set once a picked photo file exists; decides whether send follows up with upload.
     */
    private boolean changeImage = false;
    private MyDatePickerDialog dialog;

    /**
     * Local file path of the picked photo, the source for upload.
     */
    private String imagePath;

    /**
     * Rows of the current height and weight in pickers that start at 140 and 40: a height of 170
     * gives row 30, a weight of 65 gives row 25.
     */
    private int heightIndex;
    private int weightIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_info);
        ButterKnife.bind(this);

        setTitle(R.string.user_info_title);

        // A copy: edits reach the shared user only once the server has taken them.
        bean = JSON.parseObject(JSON.toJSONString(UserInfoConfig.userInfo), UserInfoBean.class);
        userInfoBean = new UserInfoBean();
        userInfoBean.sex = -1;

        Glide.with(this)
                .load(bean.headImageUrl)
                .error(R.mipmap.ic_user_default_head)
                .into(userHeadImg);
        name.setText(bean.nickName);
        name.setSelection(name.getText().length());

        Handler_Time handlerTime;
        // age holds a "yyyy-MM-dd" birth date, as onDateSet writes it, and opens the date picker
        // on that day; without one, a default Handler_Time instance is used.
        if (bean.age != null) {
            handlerTime = Handler_Time.getInstance(bean.age);
        } else {
            handlerTime = Handler_Time.getInstance();
        }
        // The picker takes months counted from zero, as onDateSet passes its month straight into
        // Calendar.set; one is subtracted to match.
        dialog = new MyDatePickerDialog(this, this, handlerTime.getYear(), handlerTime.getMonth() - 1, handlerTime.getDay());
        age.setText(String.valueOf(Handler_Time.getAge(handlerTime.getCalendar())));

        // Sex 0 shows as female; every other value shows as male.
        sex.setText(bean.sex == 0 ? R.string.sex_female : R.string.sex_male);

        heightIndex = bean.height - 140;
        height.setText(getString(R.string.register_user_info_height_unit, bean.height));

        weightIndex = bean.weight - 40;
        weight.setText(getString(R.string.register_user_info_weight_unit, bean.weight));
    }

    private void send() {
        // Checked before validation, so while offline no field is merged into bean and no request
        // is queued.
        if (!Handler_Net.isConnected(this)) {
            showToast(R.string.toast_network_disable);
            return;
        }

        if (Handler_Text.isBlank(name)) {
            showToast(R.string.user_info_toast_nickname_is_null);
            name.requestFocus();
            return;
        }
        // The nickname is always taken from the field, unlike the picker values below, which
        // overwrite bean only when changed.
        bean.nickName = name.getText().toString();

        if (userInfoBean.height != 0) {
            bean.height = userInfoBean.height;
        }

        if (userInfoBean.weight != 0) {
            bean.weight = userInfoBean.weight;
        }

        if (userInfoBean.age != null) {
            bean.age = userInfoBean.age;
        }

        if (userInfoBean.sex != -1) {
            bean.sex = userInfoBean.sex;
        }

        ProgressDialogUtil.showProgressDialog(getActivity());

        Handler_Http.enqueue(NetAdapter.USER.updateUserInfo(bean), new JsonCallback<Response>() {
            // Per-request flag; it turns true only when the text update succeeded and a photo
            // still has to be sent.
            private boolean uploading;

            @Override
            public void onResponse(Response response) {
                if (response.isSuccess()) {
                    // Saved before the photo goes up, so a failed upload still leaves the text
                    // changes on the shared user.
                    UserInfoConfig.saveUser(bean);

                    if (!changeImage) {
                        showToast(R.string.user_info_toast_user_info_update_success);
                        // null keeps the member record's current head image URL.
                        update(null);

                        setResult(RESULT_OK);
                        finish();
                    } else {
                        uploading = true;
                        upload();
                    }

                } else if ("501".equals(response.getStatus())) {
                    // On this or any other failure the activity stays open for another try.
                    LogoffDialog.showDialog();
                } else {
                    showToast(response.getInfo());
                }
            }

            @Override
            public void onFinish() {
                // Keeps the progress dialog open while the photo upload continues; upload() closes
                // it.
                if (!uploading) {
                    ProgressDialogUtil.closeProgressDialog();
                }
            }
        });
    }

    private void upload() {
        Handler_Http.enqueue(NetAdapter.USER.updateUserImg(imagePath), new JsonCallback<Response>() {
            @Override
            public void onResponse(Response response) {
                if (response.isSuccess()) {
                    // The reply's data is parsed as a JSON object, and its "headImageUrl" becomes
                    // the user's new head image.
                    JSONObject json = JSON.parseObject(response.getData());
                    bean.headImageUrl = json.getString("headImageUrl");
                    UserInfoConfig.saveUser(bean);
                    update(bean.headImageUrl);

                    showToast(R.string.user_info_toast_user_info_update_success);

                    setResult(RESULT_OK);
                    finish();
                } else {
                    // Here the text changes are already saved on the shared user, but the member
                    // record is not refreshed and the activity stays open.
                    showToast(response.getInfo());
                }
            }

            @Override
            public void onFinish() {
                ProgressDialogUtil.closeProgressDialog();
            }
        });
    }

    // 信息更新到本地数据库
    private void update(String imagePath) {
        // Only the first member record mirrors the user; with none stored, nothing is written and
        // no list is reloaded.
        MemberBean fistBean = MemberHelper.getFirstBean();
        if (fistBean != null) {
            // The parameter shadows the imagePath field: it carries the server URL, or null to
            // keep the stored one.
            if (!Handler_Text.isBlank(imagePath)) {
                fistBean.setHeadImageUrl(imagePath);
            }
            fistBean.setName(bean.nickName);
            fistBean.setAge(bean.age);
            fistBean.setSex(bean.sex);
            fistBean.setWeight(bean.weight);
            fistBean.setHeight(bean.height);
            fistBean.setUpload(false);

            MemberHelper.saveOrUpdate(fistBean);

            // Reloads the detect fragment's list when App holds one, so it shows the edited
            // member.
            if (App.detectFragment != null) {
                App.detectFragment.getList();
            }
        }
    }

    @OnClick({R.id.save, R.id.user_head_img, R.id.name_layout, R.id.age_layout, R.id.sex_layout, R.id.height_layout, R.id.weight_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.save:
                send();
                break;
            case R.id.user_head_img:
                // Storage and camera permissions are both requested, since the picker offers the
                // camera as well.
                Yuki.Ext.getPermissions().requestPermissions(this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                        new PermissionsResultAction() {
                            @Override
                            public void onGranted(String permission) {
                                PhotoPickerIntent intent = new PhotoPickerIntent(getActivity());
                                // One photo at most; onActivityResult reads only the first path.
                                intent.setPhotoCount(1);
                                intent.setShowCamera(true);
                                startActivityForResult(intent, TO_SELECT_PHOTO);
                            }

                            @Override
                            public void onNeverAskAgain(String permission) {
                                // Once the user has blocked the prompt, the dialog's button calls
                                // openPermissionSetting instead.
                                CustomDialog.show(getActivity(), R.string.dialog_permission_photo, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        openPermissionSetting();
                                    }
                                });
                            }
                        });
                break;
            case R.id.name_layout:
                name.requestFocus();
                Handler_KeyBoard.openKeybord(name, getActivity());
                break;
            case R.id.age_layout:
                dialog.show();
                break;
            case R.id.sex_layout:
                CustomSexDialog.show(getActivity(), new CustomSexDialog.OnItemClickListener() {
                    @Override
                    public void selected(int index) {
                        userInfoBean.sex = index;
                        sex.setText(index == 0 ? R.string.sex_female : R.string.sex_male);
                    }
                });
                break;
            case R.id.height_layout:
                // Heights run from 140 to 220 and open at heightIndex; the chosen item text is
                // parsed as the new height, e.g. item "175" stores 175 at row 35.
                CustomItemDialog.show(getActivity(), 140, 220, R.string.height_unit, heightIndex, new CustomItemDialog.OnItemClickListener() {
                    @Override
                    public void selected(int index, String item) {
                        height.setText(getString(R.string.register_user_info_height_unit, item));
                        heightIndex = index;
                        userInfoBean.height = Integer.parseInt(item);
                    }
                });
                break;
            case R.id.weight_layout:
                // Weights run from 40 to 150 the same way: item "65" stores 65 at row 25.
                CustomItemDialog.show(getActivity(), 40, 150, R.string.weight_unit, weightIndex, new CustomItemDialog.OnItemClickListener() {
                    @Override
                    public void selected(int index, String item) {
                        weight.setText(getString(R.string.register_user_info_weight_unit, item));
                        weightIndex = index;
                        userInfoBean.weight = Integer.parseInt(item);
                    }
                });
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed picker leaves changeImage and imagePath as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case TO_SELECT_PHOTO:
                    ArrayList<String> images = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    if (images != null) {
                        String image = images.get(0);
                        File imageFile = new File(image);
                        // A path that does not exist is rejected with a toast, and any earlier
                        // pick is kept.
                        if (!imageFile.exists()) {
                            showToast(R.string.did_not_select_the_picture);
                            break;
                        }
                        changeImage = true;
                        imagePath = image;
                        Glide.with(this).load(new File(image)).into(userHeadImg);
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        Calendar today = Calendar.getInstance();
        Calendar select = Calendar.getInstance();
        select.set(year, month, day);
        // A date after the current moment is refused and leaves the pending birth date untouched.
        if (select.after(today)) {
            showToast(getString(R.string.out_of_date));
        } else {
            // Months arrive zero-based, so onDateSet(…, 1990, 4, 8) stores "1990-05-08", and
            // getAgeInteger turns it into the age text.
            userInfoBean.age = DateFormat.format("yyyy-MM-dd", select).toString();
            age.setText(String.valueOf(userInfoBean.getAgeInteger()));
        }
    }
}
