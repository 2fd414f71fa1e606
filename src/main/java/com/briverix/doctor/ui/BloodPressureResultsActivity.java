/*
 * Shows one blood-pressure reading passed in the data extra, speaks its result after a short
 * delay, and lets the user save or discard it. Saving stores the reading locally and, when the
 * network is up, uploads every record BloodPressureHelper lists for upload, marking them on
 * success. Both choices end in onBackPressed, which clears the bean and opens the family or
 * merchant measurement screen according to user type, with its intro speech turned off.
 */
package com.briverix.doctor.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.briverix.doctor.App;
import com.briverix.doctor.R;
import com.briverix.doctor.base.ExtraActivity;
import com.briverix.doctor.bean.BloodPressureBean;
import com.briverix.doctor.database.BloodPressureHelper;
import com.briverix.doctor.http.NetAdapter;
import com.briverix.doctor.http.Response;
import com.briverix.doctor.tts.TTSHelp;
import com.briverix.doctor.ui.dialog.LogoffDialog;
import com.briverix.doctor.weidget.ResultsDegreeView;
import com.norralix.library.http.Handler_Http;
import com.norralix.library.http.callback.JsonCallback;
import com.norralix.library.util.Handler_Activity;
import com.norralix.library.util.Handler_Net;

import java.util.List;

public class BloodPressureResultsActivity extends ExtraActivity {
    @BindView(R.id.sbp)
    TextView sbp;
    @BindView(R.id.dbp)
    TextView dbp;
    @BindView(R.id.degree)
    ResultsDegreeView degree;
    @BindView(R.id.hint)
    TextView hint;
    @BindView(R.id.heartRate)
    TextView heartRate;
    /**
     * Set from the intent in onCreate and stored by saveData; onBackPressed nulls it.
     */
    private BloodPressureBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blood_pressure_results);
        ButterKnife.bind(this);

        setTitle(R.string.blood_pressure_results_title);
        // Expects the Serializable data extra that BloodPressureMerchantActivity.saveData puts;
        // without it the following calls fail on null.
        bean = (BloodPressureBean) getIntent().getSerializableExtra("data");
        sbp.setText(String.valueOf(bean.getSystolicPressure()));
        dbp.setText(String.valueOf(bean.getDiastolicPressure()));
        heartRate.setText(String.valueOf(bean.getHeartRate()));
        // The degree view index is the bean's flag plus one; for example, flag 0 selects index 1.
        degree.selectIndex(bean.getFlag() + 1);
        // An unusable reading (state -1) has no result text; it asks for a new measurement.
        hint.setText(bean.getState() != -1 ? bean.getState() : R.string.blood_pressure_error1);
        // The result is spoken 500 ms after creation through a Handler created on the main thread,
        // and only if sound index 3 is on.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // bean is cleared once the user leaves the page
                if (bean != null && TTSHelp.getSound(3))
                    TTSHelp.play(getActivity(), getString(bean.getState() != -1 ? bean.getState() : R.string.blood_pressure_error1));
            }
        }, 500);
    }

    /**
     * The local insert comes first so the reading is kept even offline; the upload is
     * asynchronous, so the screen is left at once without waiting for its response.
     */
    private void saveData() {
        BloodPressureHelper.insertBloodPressure(bean);
        if (Handler_Net.isConnected(getActivity())) {
            final List<BloodPressureBean> data = BloodPressureHelper.getUploadList();
            // An empty upload list sends nothing. On success, the same list sent in the request is
            // marked through update(data); status 501 opens the logoff dialog, and other failures
            // change nothing here.
            if (data.size() != 0) {
                Handler_Http.enqueue(
                        NetAdapter.DATA.setPressureList(data),
                        new JsonCallback<Response>() {
                            @Override
                            public void onResponse(Response response) {
                                if (response.isSuccess()) BloodPressureHelper.update(data);
                                else if ("501".equals(response.getStatus())) LogoffDialog.showDialog();
                            }
                        });
            }
        }
        onBackPressed();
    }

    /**
     * save stores the reading and leaves; re leaves without storing it.
     */
    @OnClick({R.id.save, R.id.re})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.save:
                saveData();
                break;
            case R.id.re:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        TTSHelp.release();
        super.onDestroy();
    }

    /**
     * Replaces the default back behaviour: clears bean, then opens BloodPressureFamilyActivity for
     * FAMILY or CAT users and BloodPressureMerchantActivity otherwise, passing sound=false so that
     * screen skips its intro speech.
     */
    @Override
    public void onBackPressed() {
        bean = null;
        if (App.getUserType() == App.FAMILY || App.getUserType() == App.CAT) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("sound", false);
            Handler_Activity.skipActivity(this, BloodPressureFamilyActivity.class, bundle);
        } else {
            Bundle bundle = new Bundle();
            bundle.putBoolean("sound", false);
            Handler_Activity.skipActivity(this, BloodPressureMerchantActivity.class, bundle);
        }
    }


}
