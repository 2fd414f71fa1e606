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

    /**
     * The device argument is unused, so mac and name are not recorded.
     */
    public void save(String message, BluetoothDevice device) {
        save(new BleDebug(message));
    }

    public List<BleDebug> getList(long time) {
        Calendar ca = Calendar.getInstance();

        ca.setTimeInMillis(time);
        // Milliseconds are not reset, so the window starts at whatever millisecond time carried,
        // and the end likewise; records in those edge milliseconds can be missed.
        ca.set(Calendar.HOUR_OF_DAY, 0);
        ca.set(Calendar.MINUTE, 0);
        ca.set(Calendar.SECOND, 0);

        long start = ca.getTimeInMillis();

        ca.set(Calendar.HOUR_OF_DAY, 23);
        ca.set(Calendar.MINUTE, 59);
        ca.set(Calendar.SECOND, 59);
        long end = ca.getTimeInMillis();
        // Newest first by id, both bounds inclusive.
        return queryBuilder().where(BleDebugDao.Properties.Datetime.ge(start), BleDebugDao.Properties.Datetime.le(end)).orderDesc(BleDebugDao.Properties.Id).list();
    }
}
