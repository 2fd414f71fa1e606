/*
 * Binds each five-string row from BluetoothDebugActivity to the index, time, message, MAC and name
 * views of one list item layout.
 */
package com.norralix.library.bluetooth.ui;

import com.norralix.library.R;
import com.norralix.library.ui.adapter.BbAdapter;

import java.util.List;

public class BluetoothDebugAdapter extends BbAdapter<List<String>> {

    public BluetoothDebugAdapter() {
        super(R.layout.list_item_bluetooth_debug);
    }

    @Override
    public void convert(ViewHolder helper, List<String> data) {
        // Each row needs at least five entries, with position i selecting the view: 0 index, 1
        // time, 2 message, 3 MAC, 4 name.
        for (int i = 0; i < 5; i++) {
            switch (i) {
                case 0:
                    helper.setText(R.id.no, data.get(i));
                    break;
                case 1:
                    helper.setText(R.id.time, data.get(i));
                    break;
                case 2:
                    helper.setText(R.id.message, data.get(i));
                    break;
                case 3:
                    helper.setText(R.id.mac, data.get(i));
                    break;
                case 4:
                    helper.setText(R.id.name, data.get(i));
                    break;
            }
        }
    }
}
