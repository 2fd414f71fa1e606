/*
 * Fills each history row from a BloodPressureBean: state and date, then systolic, diastolic and
 * heart rate each converted with String.valueOf, so no units or formatting are added here.
 */
package com.briverix.doctor.adapter;

import com.briverix.doctor.R;
import com.briverix.doctor.bean.BloodPressureBean;
import com.norralix.library.ui.adapter.BbAdapter;

import java.util.List;

public class HistoryBloodPressureAdapter extends BbAdapter<BloodPressureBean> {

    public HistoryBloodPressureAdapter(List<BloodPressureBean> mList) {
        super(mList, R.layout.list_item_history_blood_pressure);
    }

    @Override
    public void convert(ViewHolder helper, BloodPressureBean data) {
        helper.setText(R.id.state, data.getState_());
        helper.setText(R.id.date, data.getDateTime());
        helper.setText(R.id.sbp, String.valueOf(data.getSystolicPressure()));
        helper.setText(R.id.dbp, String.valueOf(data.getDiastolicPressure()));
        helper.setText(R.id.heart_rate, String.valueOf(data.getHeartRate()));
    }

}
