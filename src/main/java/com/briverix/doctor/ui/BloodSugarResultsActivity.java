/*
 * Shows a single reading passed in the "data" extra and speaks its state after half a second. On
 * save it stores the reading locally and uploads the pending readings. Both save and the re button
 * end in onBackPressed, which returns to BloodSugarActivity with "sound" false in place of the
 * default back behaviour.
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
import com.briverix.doctor.bean.BloodSugarBean;
import com.briverix.doctor.database.BloodSugarHelper;
import com.briverix.doctor.http.NetAdapter;
import com.briverix.doctor.http.Response;
import com.briverix.doctor.tts.BaiduTtsHelp;
import com.briverix.doctor.tts.TTSHelp;
import com.briverix.doctor.ui.dialog.LogoffDialog;
import com.briverix.doctor.weidget.ResultsDegreeView;
import com.norralix.library.http.Handler_Http;
import com.norralix.library.http.callback.JsonCallback;
import com.norralix.library.util.Handler_Activity;
import com.norralix.library.util.Handler_Digital;
import com.norralix.library.util.Handler_Net;

import java.util.List;

public class BloodSugarResultsActivity extends ExtraActivity {

	@BindView(R.id.sugar)
	TextView sugar;
	@BindView(R.id.time)
	TextView time;
	@BindView(R.id.degree)
	ResultsDegreeView degree;
	@BindView(R.id.hint)
	TextView hint;

	private BloodSugarBean bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_blood_sugar_results);
		ButterKnife.bind(this);

		this.setTitle(R.string.blood_sugar_results_title);

		// The extra must be present, because every line below dereferences bean.
		bean = (BloodSugarBean) this.getIntent().getSerializableExtra("data");

		sugar.setText(Handler_Digital.subZeroAndDot(bean.getBloodSugar()));

		time.setText(bean.getDateStr());

		// The index of the degree view is the bean flag plus one, so flag 0 selects index 1.
		degree.selectIndex(bean.getFlag()+1);

		hint.setText(bean.getStateRes());

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// bean is null once onBackPressed has run, so leaving within 500 ms skips the
				// speech.
				if (bean != null && TTSHelp.getSound(2)){
					TTSHelp.play(getActivity(),getString(bean.getStateRes()));
				}
			}
		},500);
	}

	@OnClick({R.id.save, R.id.re})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.save:
				this.saveData();
				break;

			case R.id.re:
				this.onBackPressed();
				break;
		}
	}

	private void saveData() {

		BloodSugarHelper.insertBloodSugar(bean);

		if (Handler_Net.isConnected(getActivity())){
			// The upload list is read after the insert, so it can include this reading along with
			// earlier ones still pending.
			final List<BloodSugarBean> data = BloodSugarHelper.getUploadList();
			if (data.size() != 0){
				Handler_Http.enqueue(NetAdapter.DATA.setSugarList(data), new JsonCallback<Response>() {

					@Override
					public void onResponse(Response response) {
						// Rows are marked uploaded only on success. Status "501" opens the logoff
						// dialog instead, and any other failure leaves the rows for a later save.
						if (response.isSuccess()){
							BloodSugarHelper.update(data);
						}else if ("501".equals(response.getStatus())){
							LogoffDialog.showDialog();
						}
					}
				});
			}
		}

		// Navigation happens at once, without waiting for the upload response.
		this.onBackPressed();

	}

	@Override
	protected void onDestroy() {
		BaiduTtsHelp.release();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		bean = null;

		Bundle bundle = new Bundle();
		bundle.putBoolean("sound", false);
		Handler_Activity.skipActivity(BloodSugarResultsActivity.this, BloodSugarActivity.class, bundle);
	}
}
