/*
 * Asks whether a family member is registered and reports the answer through OnSelectedListener.
 * ButterKnife.bind in onCreate attaches the annotated onClick to the three buttons. It comes after
 * setContentView so that the views already exist when bound.
 */
package com.briverix.doctor.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.briverix.doctor.R;

public class FamilyDialog extends Dialog {
    private OnSelectedListener listener;

    public FamilyDialog(Context context, OnSelectedListener listener) {
        super(context, R.style.DialogStyle);

        this.listener = listener;
    }

    public static void show(Context context, @NonNull OnSelectedListener listener) {
        FamilyDialog dialog = new FamilyDialog(context, listener);
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_family);

        ButterKnife.bind(this);
    }

    @OnClick({R.id.un_registered, R.id.registered, R.id.cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.un_registered:
                listener.unReg();
                cancel();
                break;
            case R.id.registered:
                listener.reg();
                cancel();
                break;
            case R.id.cancel:
                cancel();
                break;
        }
    }

    public interface OnSelectedListener {
        void unReg();

        void reg();
    }
}
