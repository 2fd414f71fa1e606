/*
 * Binds DeviceBean items to grid cells showing an image resource and device name, and hides the
 * bottom line on the trailing cells beyond the last full group of three.
 */
package com.briverix.doctor.adapter;

import android.view.View;

import com.briverix.doctor.R;
import com.briverix.doctor.bean.DeviceBean;
import com.norralix.library.ui.adapter.BbAdapter;

public class BindDeviceListAdapter extends BbAdapter<DeviceBean> {

    public BindDeviceListAdapter() {
        super(R.layout.grid_item_bind_device_list);
    }

    @Override
    public void convert(BbAdapter.ViewHolder helper, DeviceBean item) {
        //  图片
        helper.setImageResource(R.id.imageView, item.image);
        //  标题
        helper.setText(R.id.textView, item.device_name);
        //  下划线
        setLine(helper.getPosition(), helper.getView(R.id.line));
    }

    /**
     * Hides the line for the last count % 3 positions: with 7 items the remainder is 1 and only
     * position 6 hides (6 + 1 + 1 = 8 > 7); with 6 items none hide.
     */
    private void setLine(int position, View view) {
        //多出几个只有上方划线
        int remainder = getCount() % 3;

        if (position + remainder + 1 > getCount()) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }

}
