/*
 * Collects a new account's profile after registration: nickname, birth date, sex, height, weight
 * and an optional head image. It starts from a fresh UserInfoBean that carries the id, token and
 * account passed in the intent. Pickers and dialogs write straight into bean and the matching
 * label. send checks the nickname, posts the whole bean and saves it locally; if a photo was
 * picked, it then uploads the photo as a second request before opening MainActivity. The
 * changeImage and imagePath fields are set only by onActivityResult and decide whether that second
 * request runs, and the progress dialog stays open across both requests.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.briverix.doctor.R;
import com.briverix.doctor.bean.UserInfoBean;
import com.briverix.doctor.config.UserInfoConfig;
import com.briverix.doctor.http.NetAdapter;
import com.briverix.doctor.http.Response;
import com.briverix.doctor.ui.dialog.CustomDialog;
import com.briverix.doctor.ui.dialog.CustomItemDialog;
import com.briverix.doctor.ui.dialog.CustomSexDialog;
import com.briverix.doctor.util.ProgressDialogUtil;
import com.bumptech.glide.Glide;
import com.norralix.library.Yuki;
import com.norralix.library.http.Handler_Http;
import com.norralix.library.http.callback.JsonCallback;
import com.norralix.library.permissions.PermissionsResultAction;
import com.norralix.library.ui.activity.BaseActivity;
import com.norralix.library.util.Handler_Activity;
import com.norralix.library.util.Handler_Net;
import com.norralix.library.util.Handler_Text;
import com.norralix.library.util.Handler_Time;
import com.norralix.library.weidget.CircleImageView;
import com.norralix.library.weidget.MyDatePickerDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

import me.iwf.photopicker.utils.PhotoPickerIntent;

/**
 * 注册登录后-用户个人资料
 */
public class RegisterUserInfoActivity extends BaseActivity implements DatePickerDialog.OnDateSetListener {

    @BindView(R.id.user_head_img)
    CircleImageView userHeadImg;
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
     * Profile being built; every picker writes into it and send posts it as it stands.
     */
    private UserInfoBean bean;
    /**
     * Birth-date picker, created once in onCreate with the default date and reused on each tap.
     */
    private MyDatePickerDialog dialog;
    /**
     * Set only after a picked photo's file is found to exist; send then follows the profile update
     * with an upload of imagePath.
     */
    private boolean changeImage = false;
    private static final int TO_SELECT_PHOTO = 0x65;//文件选择
    private String imagePath;
    /**
     * Positions in the height and weight lists, kept so each dialog reopens at the last choice.
     */
    private int heightIndex, weightIndex; // 当前分别选择的高度和体重

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_user_info);
        ButterKnife.bind(this);

        bean = UserInfoBean.newInstance();
        Intent intent = getIntent();
        // The id extra must be a numeric string; a missing or non-numeric value makes
        // Long.parseLong throw NumberFormatException.
        bean.id = Long.parseLong(intent.getStringExtra("id"));
        bean.token = intent.getStringExtra("token");
        bean.loginName = intent.getStringExtra("account");
        // Sex 0 shows the female label and any other value the male label, matching the sex
        // dialog's indices.
        sex.setText(bean.sex == 0 ? R.string.register_user_info_female : R.string.register_user_info_male);

        Handler_Time timer = Handler_Time.getInstance();
        // The default birth date is today's date moved back twenty years; it is stored in bean.age
        // and used as the picker's starting date.
        timer.set(Calendar.YEAR, timer.getYear() - 20);
        bean.age = timer.getYYYYMMDD();
        dialog = new MyDatePickerDialog(this, this,
                timer.getYear(), timer.getMonth() - 1, timer.getDay());
        age.setText(String.valueOf(bean.getAgeInteger()));

        // The height list starts at 140, so e.g. a height of 170 sits at index 30.
        heightIndex = bean.height - 140; // 140作为索引的起始值
        height.setText(getString(R.string.register_user_info_height_unit, bean.height));

        // The weight list starts at 40, so e.g. a weight of 65 sits at index 25.
        weightIndex = bean.weight - 40; // 40作为索引的起始值
        weight.setText(getString(R.string.register_user_info_weight_unit, bean.weight));    }

    /**
     * 点击完成
     */
    protected void send() {
        // Network and a non-blank nickname are checked before anything is written to bean; the age
        // label is checked only after the nickname is stored.
        if (!Handler_Net.isConnected(this)) {
            showToast(R.string.toast_network_disable);
        } else if (Handler_Text.isBlank(name)) {
            showToast(R.string.register_toast_nickname_is_null);
            name.requestFocus();
        } else {
            bean.nickName = name.getText().toString();
            if (Handler_Text.isBlank(age)) {
                showToast(R.string.register_toast_age_is_null);
            } else { // 上传用户信息
                ProgressDialogUtil.showProgressDialog(getActivity());
                Handler_Http.enqueue(NetAdapter.USER.updateUserInfo(bean), new JsonCallback<Response>() {
                    // Set when an upload is chained, so this request's onFinish leaves the
                    // progress dialog open for upload to close.
                    private boolean uploading;

                    @Override
                    public void onResponse(Response data) {
                        if (data.isSuccess()) {
                            // Saved locally as soon as the server accepts the profile; upload
                            // saves again once the image URL is known.
                            UserInfoConfig.saveUser(bean);
                            if (!changeImage)
                                // 页面跳转-主页
                                Handler_Activity.skipActivity(getActivity(), MainActivity.class);
                            else {
                                uploading = true;
                                upload();
                            }
                        } else showToast(data.getInfo());
                    }

                    @Override
                    public void onFinish() {
                        if (!uploading) ProgressDialogUtil.closeProgressDialog();
                    }
                });
            }
        }
    }

    /**
     * Sends the file at imagePath. On success it stores the returned headImageUrl in bean, saves
     * bean again and opens MainActivity; otherwise it shows the server message and stays on this
     * screen.
     */
    private void upload() {
        Handler_Http.enqueue(NetAdapter.USER.updateUserImg(imagePath), new JsonCallback<Response>() {
            @Override
            public void onResponse(Response data) {
                if (data.isSuccess()) {
                    JSONObject jsonObject = JSON.parseObject(data.getData());
                    bean.headImageUrl = jsonObject.getString("headImageUrl");
                    UserInfoConfig.saveUser(bean);
                    // 页面跳转-主页
                    Handler_Activity.skipActivity(getActivity(), MainActivity.class);
                } else showToast(data.getInfo());
            }

            @Override
            public void onFinish() {
                // Closes the dialog opened in send, which the profile request left open.
                ProgressDialogUtil.closeProgressDialog();
            }
        });
    }

    @OnClick({R.id.user_head_img, R.id.age_layout, R.id.sex_layout, R.id.height_layout, R.id.weight_layout, R.id.send})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.send: // 发送资料
                send();
                break;
            case R.id.user_head_img: // 选择头像
                // Both storage-read and camera permissions are requested, since the picker can
                // also take a new photo.
                Yuki.Ext.getPermissions().requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                        new PermissionsResultAction() {
                            @Override
                            public void onGranted(String permission) {
                                PhotoPickerIntent intent = new PhotoPickerIntent(RegisterUserInfoActivity.this.getActivity());
                                // One photo only; onActivityResult reads just the first entry.
                                intent.setPhotoCount(1);
                                intent.setShowCamera(true);
                                startActivityForResult(intent, TO_SELECT_PHOTO);
                            }

                            /**
                             * 当权限被拒绝，并且用户选择了“禁止后不再询问”，需要开发者引导用户去设置界面打开相关权限
                             */
                            @Override
                            public void onNeverAskAgain(String permission) {
                                CustomDialog.show(getActivity(), R.string.dialog_permission_photo, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        openPermissionSetting();
                                    }
                                });
                            }
                        });
                break;
            case R.id.age_layout: // 选择年龄
                dialog.show();
                break;
            case R.id.sex_layout: // 选择性别
                CustomSexDialog.show(getActivity(), new CustomSexDialog.OnItemClickListener() {
                    @Override
                    public void selected(int index) {
                        // Index 0 is female; any other index is stored as it is and shown as male.
                        bean.sex = index;
                        sex.setText(index == 0 ? R.string.register_user_info_female : R.string.register_user_info_male);
                    }
                });
                break;
            case R.id.height_layout: // 选择身高
                // Offers 140 to 220, with the list opening at heightIndex; the chosen item text is
                // parsed back into the integer height.
                CustomItemDialog.show(getActivity(), 140, 220, R.string.height_unit, heightIndex, new CustomItemDialog.OnItemClickListener() {
                    @Override
                    public void selected(int index, String item) {
                        height.setText(getString(R.string.register_user_info_height_unit, item));
                        heightIndex = index;
                        bean.height = Integer.parseInt(item);
                    }
                });
                break;
            case R.id.weight_layout: // 选择体重
                // Offers 40 to 150, with the list opening at weightIndex; the chosen text is
                // parsed into bean.weight.
                CustomItemDialog.show(getActivity(), 40, 150, R.string.weight_unit, weightIndex, new CustomItemDialog.OnItemClickListener() {
                    @Override
                    public void selected(int index, String item) {
                        weight.setText(getString(R.string.register_user_info_weight_unit, item));
                        weightIndex = index;
                        bean.weight = Integer.parseInt(item);
                    }
                });
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // Only the photo request is handled here; super runs for every result.
            switch (requestCode) {
                case TO_SELECT_PHOTO: {
                    ArrayList<String> mSelectedImage = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    if (mSelectedImage != null) {
                        // Takes the first selected path; if that file no longer exists, a toast is
                        // shown and the previous image and changeImage stay as they were.
                        String path = mSelectedImage.get(0);
                        File file = new File(path);
                        if (!file.exists()) {
                            showToast(R.string.did_not_select_the_picture);
                            break;
                        }
                        changeImage = true;
                        imagePath = path;
                        Glide.with(this).load(new File(path)).into(userHeadImg);
                    }
                }
                break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // A picked date later than the present moment is rejected with a toast, and bean.age keeps
        // its previous value.
        Calendar today = Calendar.getInstance();
        Calendar select = Calendar.getInstance();
        select.set(year, monthOfYear, dayOfMonth);
        if (select.after(today)) {
            showToast(getString(R.string.out_of_date));
        } else {
            // monthOfYear counts from zero, as Calendar.set expects, so a value of 4 is written as
            // month 05 in the yyyy-MM-dd string.
            bean.age = DateFormat.format("yyyy-MM-dd", select).toString();
            age.setText(String.valueOf(bean.getAgeInteger()));
        }
    }

}
