/*
 * Camera scanner that gives CaptureActivity its preview surface and viewfinder. It returns decoded
 * text of exactly 6 characters to the caller as the "data" extra with RESULT_OK.
 */
package com.briverix.doctor.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.SurfaceView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.briverix.doctor.R;

import library.zxing.CaptureActivity;
import library.zxing.view.ViewfinderView;

/**
 * 徒弟邀请，二维码扫描
 */
public class InviteQrScanActivity extends CaptureActivity {
    @BindView(R.id.preview_view)
    SurfaceView previewView;
    @BindView(R.id.viewfinder_view)
    ViewfinderView viewfinderView;
    @BindView(R.id.title)
    TextView title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_qr_scan);
        ButterKnife.bind(this);
        setTitle(R.string.my_members_invite_title);
        title.setText(R.string.my_members_invite_title);
    }

    /**
     * Both views are bound in onCreate, so these getters return them only after ButterKnife.bind
     * has run.
     */
    @NonNull
    @Override
    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    @NonNull
    @Override
    public SurfaceView getSurfaceView() {
        return previewView;
    }

    @Override
    public void decode(String msg, Bitmap barcode) {
        // Text of any other length is ignored and the screen stays open; an accepted result reuses
        // the launching intent as the result intent.
        if (msg.length() == 6) {
            Intent it = getIntent();
            it.putExtra("data", msg);
            setResult(Activity.RESULT_OK, it);
            finish();
        }
    }

}
