/*
 * Shows a grid of bindable devices built in code: each entry is a DeviceBean holding only a
 * drawable and a string resource id, and the list goes to a BindDeviceListAdapter attached to the
 * GridView. The list always has five entries, plus a sixth when App.getUserType() returns
 * App.MERCHANT.
 */
package com.briverix.doctor.ui;

import android.os.Bundle;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.briverix.doctor.App;
import com.briverix.doctor.R;
import com.briverix.doctor.adapter.BindDeviceListAdapter;
import com.briverix.doctor.base.ExtraActivity;
import com.briverix.doctor.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class BindDeviceListActivity extends ExtraActivity {

    @BindView(R.id.grid)
    GridView grid;

    private BindDeviceListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_device_list);
        // Binding must come before grid is used, since it fills the grid field from the layout set
        // just above.
        ButterKnife.bind(this);
        setTitle(R.string.bind_device_title);

        // The adapter is attached while still empty and gets its rows only at the end, through
        // setData.
        adapter = new BindDeviceListAdapter();
        grid.setAdapter(adapter);

        List<DeviceBean> devices = new ArrayList<>();

        // Each entry is a new DeviceBean and the variable is only reassigned, so every list
        // element is a distinct object.
        DeviceBean bean = new DeviceBean();
        bean.image = R.mipmap.ic_bind_device_1;
        bean.device_name = R.string.bind_device_1;
        devices.add(bean);

        bean = new DeviceBean();
        bean.image = R.mipmap.ic_bind_device_2;
        bean.device_name = R.string.bind_device_2;
        devices.add(bean);

        bean = new DeviceBean();
        bean.image = R.mipmap.ic_bind_device_3;
        bean.device_name = R.string.bind_device_3;
        devices.add(bean);

        bean = new DeviceBean();
        bean.image = R.mipmap.ic_bind_device_4;
        bean.device_name = R.string.bind_device_4;
        devices.add(bean);

        bean = new DeviceBean();
        bean.image = R.mipmap.ic_bind_device_5;
        bean.device_name = R.string.bind_device_5;
        devices.add(bean);

        // Merchant users get an extra entry that reuses the third entry's image with its own
        // label, giving six rows instead of five.
        if (App.getUserType() == App.MERCHANT) {
            bean = new DeviceBean();
            bean.image = R.mipmap.ic_bind_device_3;
            bean.device_name = R.string.bind_device_6;
            devices.add(bean);
        }

        adapter.setData(devices);
    }

    private void setItemChecked() {
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).getIsOpen() != null) {
                if (adapter.getItem(i).getIsOpen()) {
                    grid.setItemChecked(i, true);
                }
            }
        }
    }

    @OnClick(R.id.save)
    protected void onRightAction() {
    }

    private void saveDevice(List<DeviceBean.EditDeviceBean> saveList) {
    }
}
