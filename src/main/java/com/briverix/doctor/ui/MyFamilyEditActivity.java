/*
 * Form for adding a member, or for editing one passed in, with every change held on one MemberBean
 * until save. onCreate picks the bean from the "type" extra: edit reads it from "data", and any
 * other value takes MemberBean.getInstance(). The fields are then filled from that bean. Sex,
 * height, weight, birth date and head image are written onto the bean as soon as each picker
 * returns. Name and phone are copied from their text fields only in send. send checks the network
 * and non-blank name and phone, saves through MemberHelper, calls DataService.uploadMembers with
 * the image flag, and finishes with RESULT_OK so the member list reloads.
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

import com.briverix.doctor.App;
import com.briverix.doctor.R;
import com.briverix.doctor.base.ExtraActivity;
import com.briverix.doctor.bean.MemberBean;
import com.briverix.doctor.database.MemberHelper;
import com.briverix.doctor.service.DataService;
import com.briverix.doctor.ui.dialog.CustomDialog;
import com.briverix.doctor.ui.dialog.CustomItemDialog;
import com.briverix.doctor.ui.dialog.CustomSexDialog;
import com.bumptech.glide.Glide;
import com.norralix.library.Yuki;
import com.norralix.library.permissions.PermissionsResultAction;
import com.norralix.library.util.Handler_KeyBoard;
import com.norralix.library.util.Handler_Net;
import com.norralix.library.util.Handler_Text;
import com.norralix.library.util.Handler_Time;
import com.norralix.library.weidget.CircleImageView;
import com.norralix.library.weidget.MyDatePickerDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

import me.iwf.photopicker.utils.PhotoPickerIntent;

public class MyFamilyEditActivity extends ExtraActivity implements DatePickerDialog.OnDateSetListener {

    /**
     * Request code for the photo picker, matched in onActivityResult.
     */
    private static final int TO_SELECT_PHOTO = 1;
    /**
     * Set to true only when a picked photo file exists. It is passed to uploadMembers.
     */
    private boolean changeImage = false;

    @BindView(R.id.user_head_img)
    CircleImageView userHeadImg;
    @BindView(R.id.age)
    TextView age;
    @BindView(R.id.sex)
    TextView sex;
    @BindView(R.id.height)
    TextView height;
    @BindView(R.id.weight)
    TextView weight;

    @BindView(R.id.name)
    EditText name;
    @BindView(R.id.phone)
    EditText phone;

    private MemberBean bean;

    /**
     * The indexes count from the lowest entry of each picker list, 140 for height and 40 for
     * weight. A height of 175 gives index 35, and a weight of 65 gives index 25.
     */
    private int heightIndex;
    private int weightIndex;
    /**
     * Built once in onCreate from the bean's stored date.
     */
    private MyDatePickerDialog dialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_family_edit);
        ButterKnife.bind(this);

        if (App.getUserType() == App.FAMILY || App.getUserType() == App.CAT) {
            setTitle(R.string.my_members_edit_family_title);
        } else {
            setTitle(R.string.my_members_edit_merchant_title);
        }
        // A missing "type" extra defaults to 0, which equals add, so the new-bean branch runs.
        if (getIntent().getIntExtra("type", 0) == MyFamilyActivity.edit) {
            bean = (MemberBean) getIntent().getSerializableExtra("data");
            Glide.with(this).load(bean.getHeadImageUrl()).error(R.mipmap.ic_user_default_head).into(userHeadImg);
            heightIndex = bean.getHeight() - 140;
            weightIndex = bean.getWeight() - 40;
        } else {
            bean = MemberBean.getInstance();
            heightIndex = bean.getHeight() - 140;
            weightIndex = bean.getWeight() - 40;
        }
        // getMonth() is reduced by one because DatePickerDialog counts months from 0, so a March
        // date is passed as 2.
        Handler_Time handler_time = Handler_Time.getInstance(bean.getAge());
        dialog = new MyDatePickerDialog(this, this, handler_time.getYear(), handler_time.getMonth() - 1, handler_time.getDay());

        // Any exception while filling the form is logged, and the fields after the failing line
        // stay empty. The age shown is computed from the stored date, not stored itself.
        try {
            name.setText(bean.getName());
            age.setText(String.valueOf(Handler_Time.getAge(handler_time.getCalendar())));
            // A sex value of 0 shows female, and any other value shows male.
            sex.setText(bean.getSex() == 0 ? R.string.sex_female : R.string.sex_male);
            height.setText(getString(R.string.register_user_info_height_unit, bean.getHeight()));
            weight.setText(getString(R.string.register_user_info_weight_unit, bean.getWeight()));
            phone.setText(bean.getPhone());
        } catch (Exception e) {
            Yuki.Ext.getLogger().e(e);
        }
    }


    private void send() {
        // Without a network connection nothing is checked or saved; only the toast appears.
        if (!Handler_Net.isConnected(this)) {
            showToast(R.string.toast_network_disable);
        } else {
            // Name is checked before phone, so only the first blank field gets the toast, the
            // focus and the keyboard.
            if (Handler_Text.isBlank(name)) {
                showToast(R.string.my_members_edit_toast_nickname_is_null);
                name.requestFocus();
                Handler_KeyBoard.openKeybord(name, this);
            } else if (Handler_Text.isBlank(phone)) {
                showToast(R.string.my_members_edit_toast_phone_is_null);
                phone.requestFocus();
                Handler_KeyBoard.openKeybord(phone, this);
            } else {
                bean.setName(name.getText().toString());
                bean.setPhone(phone.getText().toString());
                // An edited member goes up again with the next upload.
                bean.setUpload(false);

                MemberHelper.saveOrUpdate(bean);
                // The "type" extra only picks the toast. saveOrUpdate stores the bean the same way
                // in both cases.
                if (getIntent().getIntExtra("type", 0) == MyFamilyActivity.edit) {
                    showToast(R.string.my_members_edit_toast_user_info_update_success);
                } else {
                    showToast(R.string.my_members_edit_toast_user_info_add_success);
                }

                DataService.uploadMembers(bean, changeImage);

                // RESULT_OK is what makes MyFamilyActivity reload its list.
                setResult(RESULT_OK);
                finish();
            }

        }
    }

    @OnClick({R.id.user_head_img, R.id.age_layout, R.id.save, R.id.sex_layout, R.id.height_layout, R.id.weight_layout, R.id.name_layout, R.id.phone_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.save:
                send();
                break;
            case R.id.user_head_img:
                // Storage and camera access are asked for together. The picker is limited to one
                // photo and offers the camera, and onNeverAskAgain shows a dialog whose button
                // opens the permission settings.
                Yuki.Ext.getPermissions().requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, new PermissionsResultAction() {
                    @Override
                    public void onGranted(String permission) {
                        PhotoPickerIntent intent = new PhotoPickerIntent(getActivity());
                        intent.setPhotoCount(1);
                        intent.setShowCamera(true);
                        startActivityForResult(intent, TO_SELECT_PHOTO);
                    }

                    @Override
                    public void onNeverAskAgain(String permission) {
                        CustomDialog.show(getActivity(), R.string.dialog_permission_photo, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                openPermissionSetting();
                            }
                        });
                    }
                });
                break;
            case R.id.name_layout:
                name.requestFocus();
                break;
            case R.id.age_layout:
                // The picked date comes back through onDateSet.
                dialog.show();
                break;
            case R.id.sex_layout:
                CustomSexDialog.show(getActivity(), new CustomSexDialog.OnItemClickListener() {
                    @Override
                    public void selected(int index) {
                        bean.setSex(index);
                        sex.setText(index == 0 ? R.string.sex_female : R.string.sex_male);
                    }
                });
                break;
            case R.id.height_layout:
                // The list runs from 140 to 220, with heightIndex preselected. The chosen item
                // string is parsed back into the bean, so item "172" at index 32 stores 172.
                CustomItemDialog.show(getActivity(), 140, 220, R.string.height_unit, heightIndex, new CustomItemDialog.OnItemClickListener() {
                    @Override
                    public void selected(int index, String item) {
                        height.setText(getString(R.string.register_user_info_height_unit, item));
                        heightIndex = index;
                        bean.setHeight(Integer.parseInt(item));
                    }
                });
                break;
            case R.id.weight_layout:
                // Same scheme as height, over 40 to 150. Item "65" at index 25 stores 65.
                CustomItemDialog.show(getActivity(), 40, 150, R.string.weight_unit, weightIndex, new CustomItemDialog.OnItemClickListener() {
                    @Override
                    public void selected(int index, String item) {
                        weight.setText(getString(R.string.register_user_info_weight_unit, item));
                        weightIndex = index;
                        bean.setWeight(Integer.parseInt(item));
                    }
                });
                break;
            case R.id.phone_layout:
                phone.requestFocus();
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case TO_SELECT_PHOTO:
                    // Only the first path of "SELECTED_PHOTOS" is used. A path whose file is
                    // missing shows a toast and leaves the bean and changeImage unchanged.
                    ArrayList<String> mSelectedImage = data.getStringArrayListExtra("SELECTED_PHOTOS");

                    if (mSelectedImage != null) {
                        String path = mSelectedImage.get(0);
                        File file = new File(path);
                        if (!file.exists()) {
                            showToast(R.string.did_not_select_the_picture);
                        } else {
                            changeImage = true;
                            bean.setHeadImageUrl(path);
                            Glide.with(this).load(new File(path)).into(userHeadImg);
                        }
                    }
                    break;
            }
        }
        // super receives every result, including the ones handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // A date after the current moment is rejected with a toast. Otherwise it is stored as
        // yyyy-MM-dd, so year 1990, monthOfYear 2, day 5 becomes "1990-03-05", and the shown age
        // is recomputed from the bean.
        Calendar today = Calendar.getInstance();
        Calendar select = Calendar.getInstance();
        select.set(year, monthOfYear, dayOfMonth);

        if (select.after(today)) {
            showToast(getString(R.string.out_of_date));
        } else {
            bean.setAge(DateFormat.format("yyyy-MM-dd", select).toString());
            age.setText(String.valueOf(bean.getAgeInteger()));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the soft keyboard, through the name field, when the form pauses.
        Handler_KeyBoard.closeKeybord(name, this);
    }
}
