/*
 * Shows a finished blood-oxygen reading passed in the data extra and reads its state aloud after a
 * short delay. Saving inserts the reading with BloodOxygenDbHelper. When the network is up, it
 * then uploads every row from getUploadList in one request and marks those rows through update on
 * success. Both save and re-measure end in onBackPressed, which goes back to BloodOxygenActivity
 * with sound=false.
 */
package com.briverix.doctor.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.briverix.doctor.R;
import com.briverix.doctor.base.ExtraActivity;
import com.briverix.doctor.bean.BloodOxygenBean;
import com.briverix.doctor.database.BloodOxygenDbHelper;
import com.briverix.doctor.http.NetAdapter;
import com.briverix.doctor.http.Response;
import com.briverix.doctor.tts.BaiduTtsHelp;
import com.briverix.doctor.tts.TTSHelp;
import com.briverix.doctor.ui.dialog.LogoffDialog;
import com.briverix.doctor.weidget.ResultsDegreeView;
import com.norralix.library.http.Handler_Http;
import com.norralix.library.http.callback.JsonCallback;
import com.norralix.library.util.Handler_Activity;
import com.norralix.library.util.Handler_Net;

import java.util.List;

public class BloodOxygenResultsActivity extends ExtraActivity {

    @BindView(R.id.oxygen)
    TextView oxygen;
    @BindView(R.id.heartRate)
    TextView heartRate;
    @BindView(R.id.pi)
    TextView pi;
    @BindView(R.id.degree)
    ResultsDegreeView degree;
    @BindView(R.id.hint)
    TextView hint;

    private BloodOxygenBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blood_oxygen_results);
        ButterKnife.bind(this);
        setTitle(R.string.blood_oxygen_results_title);

        // The bean is used at once with no null check, so callers must send it under data, as
        // BloodOxygenActivity.saveData does.
        bean = (BloodOxygenBean) getIntent().getSerializableExtra("data");
        oxygen.setText(String.valueOf(bean.getOxygen()));
        heartRate.setText(String.valueOf(bean.getPulseRate()));
        pi.setText(String.valueOf(bean.getPerfusionIndex()));
        // getFlag() is shifted by one for the degree view, e.g. flag 0 selects index 1.
        degree.selectIndex(bean.getFlag() + 1);
        hint.setText(bean.getState());

        // The spoken result waits 500 ms after the screen is created; nothing is played if the
        // user has already left, since onBackPressed clears bean.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (bean != null && TTSHelp.getSound(1)) {
                    TTSHelp.play(getActivity(), getString(bean.getState()));
                }
            }
        }, 500);
    }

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

    private void saveData() {
        // 1、保存到数据库
        BloodOxygenDbHelper.insertBloodOxygen(bean);

        // 2、保存成功 上传到服务器
        if (Handler_Net.isConnected(getActivity())) {
            // The same list is captured for the callback, so only the rows that were sent get
            // marked by update.
            final List<BloodOxygenBean> data = BloodOxygenDbHelper.getUploadList();

            // An empty upload list sends no request.
            if (data.size() != 0) {
                Handler_Http.enqueue(NetAdapter.DATA.setOxygenList(data), new JsonCallback<Response>() {
                    @Override
                    public void onResponse(Response json) {
                        if (json.isSuccess()) {
                            BloodOxygenDbHelper.update(data);
                        } else if ("501".equals(json.getStatus())) {
                            LogoffDialog.showDialog();
                        }
                    }
                });
            }
        }

        // onBackPressed runs right after the request is queued, not inside its callback.
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        BaiduTtsHelp.release();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Clearing bean stops the delayed speech if it has not played yet.
        bean = null;

        Bundle bundle = new Bundle();
        // sound=false makes BloodOxygenActivity skip its intro prompt when it opens again.
        bundle.putBoolean("sound", false);
        Handler_Activity.skipActivity(this, BloodOxygenActivity.class, bundle);
    }
}
