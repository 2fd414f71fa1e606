/*
 * Debug screen that lists the stored Bluetooth log records of one day as a table. onCreate wires
 * the views and loads today's records; picking a date in the dialog calls onDateSet, which reloads
 * through setData. The clear button asks for confirmation, then wipes the database and the list.
 * setData queries BleDebugService for the day and hands rows of five strings to
 * BluetoothDebugAdapter, and the first row holds the column titles.
 */
package com.norralix.library.bluetooth.ui;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.format.DateFormat;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.norralix.library.R;
import com.norralix.library.Yuki;
import com.norralix.library.datebace.DbUtil;
import com.norralix.library.datebace.model.BleDebug;
import com.norralix.library.util.Handler_Time;
import com.norralix.library.util.Handler_Toast;
import com.norralix.library.weidget.MyDatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class BluetoothDebugActivity extends AppCompatActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener {
    public Toolbar toolbar;
    private TextView datetime;
    private BluetoothDebugAdapter adapter;
    private MyDatePickerDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bluetooth_debug);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // A failure installing the toolbar as action bar is only logged, leaving the screen usable
        // without the up arrow.
        try {

            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {
            Yuki.Ext.getLogger().e(e);
        }

        datetime = (TextView) findViewById(R.id.datetime);
        datetime.setOnClickListener(this);
        findViewById(R.id.clear).setOnClickListener(this);
        ListView list = (ListView) this.findViewById(R.id.list);
        adapter = new BluetoothDebugAdapter();
        list.setAdapter(adapter);

        Handler_Time handler_time = Handler_Time.getInstance();
        // The picker expects a zero-based month, so one is subtracted from the month Handler_Time
        // returns.
        dialog = new MyDatePickerDialog(this, this, handler_time.getYear(), handler_time.getMonth() - 1, handler_time.getDay());

        datetime.setText(handler_time.getYYYYMMDD());
        setData(handler_time.getTimeInMillis());
    }

    private void setData(long time) {
        // The first row holds the column titles (index, time, content, MAC address, device name),
        // so it renders as the table header.
        List<List<String>> mList = new ArrayList<>();
        List<String> columnList = new ArrayList<>();
        columnList.add("序号");
        columnList.add("时间");
        columnList.add("内容");
        columnList.add("mac地址");
        columnList.add("设备名");
        mList.add(columnList);
        List<BleDebug> data = DbUtil.getBleDebugService().getList(time);
        for (int i = 0; i < data.size(); i++) {
            BleDebug bean = data.get(i);
            List<String> stringList = new ArrayList<>();
            // Index numbers start at 1 and follow the query order, which is descending id.
            stringList.add(String.valueOf(i + 1));
            stringList.add(Handler_Time.getInstance(bean.getDatetime()).toString());
            stringList.add(bean.getMessage());
            stringList.add(bean.getDeviceMac());
            stringList.add(bean.getDeviceName());
            mList.add(stringList);
        }
        adapter.setData(mList);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.datetime) {
            dialog.show();
        } else if (v.getId() == R.id.clear) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("确认清空数据吗？");
            builder.setTitle("提示");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Rows are deleted from the database before the adapter is emptied, so a later
                    // reload shows nothing for any day.
                    DbUtil.getBleDebugService().deleteAll();
                    adapter.clear();
                }
            });
            builder.setNegativeButton("取消", null);
            builder.create().show();
        }
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        Calendar today = Calendar.getInstance();
        // Only the date of select is changed and its time of day stays the current one, which
        // getList ignores by widening the query to the whole day.
        Calendar select = Calendar.getInstance();

        select.set(year, monthOfYear, dayOfMonth);
        // A future date is rejected with a toast, and the shown list stays unchanged.
        if (select.after(today)) {
            Handler_Toast.show("日期选择错误");
        } else {
            datetime.setText(DateFormat.format("yyyy-MM-dd", select).toString());
            setData(select.getTimeInMillis());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
