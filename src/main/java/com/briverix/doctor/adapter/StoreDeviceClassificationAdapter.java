/*
 * Shows each classification string as the content text of one list row.
 */
package com.briverix.doctor.adapter;

import com.briverix.doctor.R;
import com.norralix.library.ui.adapter.BbAdapter;

public class StoreDeviceClassificationAdapter extends BbAdapter<String> {
    public StoreDeviceClassificationAdapter() {
        super(R.layout.list_store_device_classification);
    }

    @Override
    public void convert(ViewHolder helper, String item) {
        helper.setText(R.id.content, item);
    }
}
