/*
 * Shows the member passed in as the "data" extra: head image, name, invite code text and a QR code
 * that encodes that invite code. InviteActivity supplies this MemberBean. It must be present,
 * because onCreate reads it without a check.
 */
package com.briverix.doctor.ui;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.briverix.doctor.R;
import com.briverix.doctor.base.ExtraActivity;
import com.briverix.doctor.bean.MemberBean;
import com.bumptech.glide.Glide;
import com.google.zxing.WriterException;
import com.norralix.library.Yuki;
import com.norralix.library.weidget.RoundImageView;

import library.zxing.encode.CodeCreator;

/**
 * 徒弟邀请，二维码
 */
public class InviteQrActivity extends ExtraActivity {
    @BindView(R.id.image)
    RoundImageView image;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.id)
    TextView id;
    @BindView(R.id.qr)
    ImageView qr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_qr);
        ButterKnife.bind(this);
        setTitle(R.string.my_members_invite_title);

        MemberBean bean = (MemberBean) getIntent().getSerializableExtra("data");

        // If the head image fails to load, the default head image is shown instead.
        Glide.with(this).load(bean.getHeadImageUrl()).error(R.mipmap.ic_user_default_head).into(image);
        name.setText(bean.getName());
        id.setText(getString(R.string.my_members_invite_qr_label_id, bean.getInviteCode()));

        // An encoding failure is only logged, which leaves the QR view without a bitmap.
        try {
            qr.setImageBitmap(CodeCreator.createQRCode(bean.getInviteCode()));
        } catch (WriterException e) {
            Yuki.Ext.getLogger().e(e);
        }
    }
}
