/*
 * Stores and reads BleDebug log records through the base service; the save variants build a record
 * from a message, optionally tagged with a device's MAC and name, and getList fetches the records
 * of one calendar day.
 */
package com.norralix.library.datebace.service;

import android.bluetooth.BluetoothDevice;

import com.norralix.library.datebace.dao.BleDebugDao;
import com.norralix.library.datebace.model.BleDebug;

import de.greenrobot.dao.AbstractDao;

import java.util.Calendar;
import java.util.List;

public class BleDebugService extends BaseService<BleDebug, Long> {

    public BleDebugService(AbstractDao<BleDebug, Long> dao) {
        super(dao);
    }

    public void save(String message) {
        save(new BleDebug(message));
    }

    public void save(String message, BluetoothDevice device) {
        BleDebug bleDebug = new BleDebug(message);
        // device must not be null, since its address is read directly.
        bleDebug.setDeviceMac(device.getAddress());
        bleDebug.setDeviceName(device.getName());
        save(bleDebug);
    }

    public List<BleDebug> getList(long time) {
        // Any time within a day selects that whole day in the default time zone: for 14:30 the
        // range runs from 00:00:00.000 to 23:59:59.999, both bounds inclusive, with the highest id
        // first.
        Calendar ca = Calendar.getInstance();

        ca.setTimeInMillis(time);
        ca.set(Calendar.HOUR_OF_DAY, 0);
        ca.set(Calendar.MINUTE, 0);
        ca.set(Calendar.SECOND, 0);
        ca.set(Calendar.MILLISECOND, 0);

        long start = ca.getTimeInMillis();

        ca.set(Calendar.HOUR_OF_DAY, 23);
        ca.set(Calendar.MINUTE, 59);
        ca.set(Calendar.SECOND, 59);
        ca.set(Calendar.MILLISECOND, 999);
        long end = ca.getTimeInMillis();
        return queryBuilder().where(BleDebugDao.Properties.Datetime.ge(start), BleDebugDao.Properties.Datetime.le(end)).orderDesc(BleDebugDao.Properties.Id).list();
    }
}
