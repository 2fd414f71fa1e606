/*
 * Binds each Merchandise to a row with its image resource and name, with price and count filled
 * into string resources as format arguments.
 */
package com.briverix.doctor.adapter;

import com.briverix.doctor.R;
import com.briverix.doctor.bean.Merchandise;
import com.norralix.library.ui.adapter.BbAdapter;
import com.norralix.library.util.Handler_Digital;

public class StoreMerchandiseAdapter extends BbAdapter<Merchandise> {

    public StoreMerchandiseAdapter() {
        super(R.layout.list_item_store_merchandise);
    }

    @Override
    public void convert(ViewHolder helper, Merchandise item) {
        helper.setImageResource(R.id.image, item.image);
        helper.setText(R.id.name, item.name);
        // The money value goes through Handler_Digital.subZeroAndDot before being formatted into
        // store_merchandise_name.
        helper.setText(R.id.money, R.string.store_merchandise_name, Handler_Digital.subZeroAndDot(item.money));
        helper.setText(R.id.count, R.string.store_merchandise_count, item.count);
    }


}
