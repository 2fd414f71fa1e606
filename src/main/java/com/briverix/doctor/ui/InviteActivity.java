/*
 * Lets the member submit a six-character invite code, typed or scanned, and shows the member's own
 * code. The member's own code comes from MemberHelper's first bean. It is shown in the hint and is
 * passed to InviteQrActivity when the hint is tapped. A scan starts InviteQrScanActivity for a
 * result under Scan_Result. onActivityResult then feeds the returned string to the same send()
 * that the keyboard action uses, so both paths share one validation and upload.
 */
package com.briverix.doctor.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.briverix.doctor.R;
import com.briverix.doctor.base.ExtraActivity;
import com.briverix.doctor.bean.MemberBean;
import com.briverix.doctor.database.MemberHelper;
import com.briverix.doctor.http.NetAdapter;
import com.briverix.doctor.http.Response;
import com.briverix.doctor.ui.dialog.CustomDialog;
import com.briverix.doctor.ui.dialog.LogoffDialog;
import com.norralix.library.Yuki;
import com.norralix.library.http.Handler_Http;
import com.norralix.library.http.callback.JsonCallback;
import com.norralix.library.permissions.PermissionsResultAction;
import com.norralix.library.util.Handler_Activity;
import com.norralix.library.util.Handler_ActivityManager;
import com.norralix.library.util.Handler_KeyBoard;
import com.norralix.library.util.Handler_Text;

/**
 * 徒弟邀请
 */
public class InviteActivity extends ExtraActivity {
    @BindView(R.id.hint)
    TextView hint;
    @BindView(R.id.id)
    EditText id;
    /**
     * Set in onCreate and read by onClick; onCreate reads its invite code at once, so it is
     * expected to be non-null.
     */
    private MemberBean bean;

    /**
     * Request code used both to start the scanner and to recognise its result in onActivityResult.
     */
    private static final int Scan_Result = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);
        ButterKnife.bind(this);
        setTitle(R.string.my_members_invite_title);

        bean = MemberHelper.getFirstBean();
        hint.setText(getString(R.string.my_members_invite_id_font, bean.getInviteCode()));
        // Any editor action, such as done on the soft keyboard, submits the current text and hides
        // the keyboard.
        id.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                send(id.getText().toString());
                Handler_KeyBoard.closeKeybord(id, getActivity());
                // Returning false leaves the action unconsumed, so the system's default handling
                // still runs.
                return false;
            }
        });
    }

    /**
     * Checks run in order: blank text shows the empty toast, and any length other than 6 shows the
     * error toast, so "12345" (length 5) is rejected. Success shows a toast and closes the
     * activity. Status "501" opens LogoffDialog and logs any exception it throws. Any other
     * failure shows the server's info text.
     */
    private void send(String inviteCode) {
        if (Handler_Text.isBlank(inviteCode)) {
            showToast(R.string.my_members_invite_id_empty_toast);
        } else if (inviteCode.length() != 6) {
            showToast(R.string.my_members_invite_id_error_toast);
        } else {
            Handler_Http.enqueue(NetAdapter.INVITE.uploadInfo(inviteCode), new JsonCallback<Response>() {
                @Override
                public void onResponse(Response response) {
                    if (response.isSuccess()) {
                        showToast(R.string.my_members_invite_finish_toast);
                        finish();
                    } else if ("501".equals(response.getStatus())) {
                        try {
                            LogoffDialog.showDialog();
                        } catch (Exception e) {
                            Yuki.Ext.getLogger().e(e);
                        }
                    } else {
                        showToast(response.getInfo());
                    }
                }
            });
        }
    }

    @OnClick({R.id.hint_layout, R.id.scan})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.hint_layout:
                Intent it = new Intent(this, InviteQrActivity.class);
                it.putExtra("data", bean);
                startActivity(it);
                break;
            // Below Lollipop the scanner starts directly; from Lollipop on, CAMERA is requested
            // first and the scanner starts only in onGranted.
            case R.id.scan:
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    Handler_Activity.showActivity(this, InviteQrScanActivity.class, Scan_Result);
                } else {
                    Yuki.Ext.getPermissions().requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, new PermissionsResultAction() {
                        @Override
                        public void onGranted(String permission) {
                            Handler_Activity.showActivity(getActivity(), InviteQrScanActivity.class, Scan_Result);
                        }

                        @Override
                        public void onNeverAskAgain(String permission) {
                            // The dialog's button opens the permission settings and finishes every
                            // activity except MainActivity.
                            CustomDialog.show(getActivity(), R.string.dialog_permission_camera, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    openPermissionSetting();
                                    Handler_ActivityManager.getInstance().finishOthersActivity(MainActivity.class);
                                }
                            });
                        }
                    });
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for the scan request is handled; send() re-checks the scanned "data"
        // text.
        if (resultCode == RESULT_OK && requestCode == Scan_Result) {
            send(data.getStringExtra("data"));
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
