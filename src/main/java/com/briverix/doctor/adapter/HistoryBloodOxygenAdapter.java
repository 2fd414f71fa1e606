/*
 * Fills each history row from a BloodOxygenBean: state and date text, oxygen and pulse rate
 * converted with String.valueOf, and the perfusion index passed to Handler_Digital.format with 1
 * as its second argument.
 */
package com.briverix.doctor.adapter;

import com.briverix.doctor.R;
import com.briverix.doctor.bean.BloodOxygenBean;
import com.norralix.library.ui.adapter.BbAdapter;
import com.norralix.library.util.Handler_Digital;

import java.util.List;

public class HistoryBloodOxygenAdapter extends BbAdapter<BloodOxygenBean> {

    public HistoryBloodOxygenAdapter(List<BloodOxygenBean> list) {
        super(list, R.layout.list_item_history_blood_oxygen);
    }

    @Override
    public void convert(ViewHolder helper, BloodOxygenBean data) {
        helper.setText(R.id.state, data.getState_());
        helper.setText(R.id.date, data.getDateTime());
        helper.setText(R.id.oxygen, String.valueOf(data.getOxygen()));
        helper.setText(R.id.heart_rate, String.valueOf(data.getPulseRate()));
        helper.setText(R.id.pi, Handler_Digital.format(data.getPerfusionIndex(), 1));
    }

}
