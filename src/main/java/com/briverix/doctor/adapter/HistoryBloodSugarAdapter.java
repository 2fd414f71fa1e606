/*
 * Fills each history row from a BloodSugarBean with state, date and a glucose value passed through
 * Handler_Digital.subZeroAndDot.
 */
package com.briverix.doctor.adapter;

import android.view.View;

import com.briverix.doctor.R;
import com.briverix.doctor.bean.BloodSugarBean;
import com.norralix.library.ui.adapter.BbAdapter;
import com.norralix.library.util.Handler_Digital;

import java.util.List;

public class HistoryBloodSugarAdapter extends BbAdapter<BloodSugarBean> {

    public HistoryBloodSugarAdapter(List<BloodSugarBean> mList) {
        super(mList, R.layout.list_item_history_blood_glucose);
    }

    @Override
    public void convert(ViewHolder helper, BloodSugarBean data) {
        helper.setText(R.id.state, data.getState_());
        helper.setText(R.id.glucose, Handler_Digital.subZeroAndDot(data.getBloodSugar()));
        helper.setText(R.id.date, data.getDateStr());
        // Only the last row hides its divider; the else branch is needed because a recycled view
        // may still carry the hidden divider from an earlier last row.
        if (helper.getPosition() == getCount() - 1) {
            helper.setVisibility(R.id.divider, View.GONE);
        } else {
            helper.setVisibility(R.id.divider, View.VISIBLE);
        }
    }

}
