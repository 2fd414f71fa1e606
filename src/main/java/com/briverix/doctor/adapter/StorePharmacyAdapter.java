/*
 * Binds each Pharmacy to a numbered row with name, distance and address; the go button only shows
 * a fixed toast, and the phone button opens the dialer with the same fixed number for every row.
 */
package com.briverix.doctor.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.briverix.doctor.R;
import com.briverix.doctor.bean.Pharmacy;
import com.norralix.library.ui.adapter.BbAdapter;
import com.norralix.library.util.Handler_Digital;
import com.norralix.library.util.Handler_Toast;

public class StorePharmacyAdapter extends BbAdapter<Pharmacy> {

    public StorePharmacyAdapter() {
        super(R.layout.list_item_store_pharmacy);
    }

    @Override
    public void convert(final ViewHolder helper, Pharmacy item) {
        // Numbering is 1-based: position 0 is shown as 1.
        helper.setText(R.id.name, R.string.store_pharmacy_name, helper.getPosition() + 1, Handler_Digital.subZeroAndDot(item.name));
        helper.setText(R.id.distance, R.string.store_pharmacy_distance, Handler_Digital.subZeroAndDot(item.distance));
        helper.setText(R.id.address, item.address);
        helper.setOnClickListener(R.id.go, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Handler_Toast.show("去哪儿");
            }
        });
        helper.setOnClickListener(R.id.phone, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in and places no call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:11010"));
                // NEW_TASK lets startActivity work even when the holder's context is not an
                // Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                helper.getContext().startActivity(intent);
            }
        });
    }

}
