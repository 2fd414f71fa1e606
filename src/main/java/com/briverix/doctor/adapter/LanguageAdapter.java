/*
 * Shows one language name per row and hides the divider on the last row only, showing it elsewhere
 * so recycled rows reset.
 */
package com.briverix.doctor.adapter;

import android.view.View;

import com.briverix.doctor.R;
import com.norralix.library.ui.adapter.BbAdapter;

import java.util.List;

public class LanguageAdapter extends BbAdapter<String> {

    public LanguageAdapter(List<String> list) {
        super(list, R.layout.list_item_language);
    }

    @Override
    public void convert(ViewHolder helper, String item) {
        helper.setText(R.id.language, item);
        if (helper.getPosition() == getCount() - 1) {
            helper.setVisibility(R.id.divider, View.GONE);
        } else {
            helper.setVisibility(R.id.divider, View.VISIBLE);
        }
    }

}
