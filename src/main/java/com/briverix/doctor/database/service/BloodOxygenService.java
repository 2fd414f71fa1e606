/*
 * Queries blood-oxygen readings for the current member through greenDAO. It returns the newest
 * reading for one configured device, the rows with Upload 0, and one calendar month's readings.
 */
package com.briverix.doctor.database.service;

import com.briverix.doctor.bean.BloodOxygenBean;
import com.briverix.doctor.config.DeviceConfig;
import com.briverix.doctor.config.MemberConfig;
import com.briverix.doctor.database.dao.BloodOxygenBeanDao;
import com.norralix.library.datebace.service.BaseService;

import de.greenrobot.dao.AbstractDao;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class BloodOxygenService extends BaseService<BloodOxygenBean, Long> {

    public BloodOxygenService(AbstractDao<BloodOxygenBean, Long> abstractDao) {
        super(abstractDao);
    }

    /**
     * Returns the newest row by Time whose device name matches DeviceConfig.getDeviceName(3) with
     * LIKE and no wildcard, or null when no row matches.
     */
    public BloodOxygenBean getFirstBloodOxygen() {
        return queryBuilder().where(
                BloodOxygenBeanDao.Properties.DeviceName.like(DeviceConfig.getDeviceName(3)),
                BloodOxygenBeanDao.Properties.MemberNumber.like(MemberConfig.bean.getMemberNumber())
        ).orderDesc(BloodOxygenBeanDao.Properties.Time).limit(1).unique();
    }

    public List<BloodOxygenBean> getUploadList() {
        // Upload = 0 is the only filter, so rows of every device and member are returned.
        List<BloodOxygenBean> list = queryBuilder().where(BloodOxygenBeanDao.Properties.Upload.eq(0)).list();
        return list == null ? new ArrayList<BloodOxygenBean>() : list;
    }

    /**
     * Calendar.MONTH is 0-based, so a March calendar (2) selects Month = 3. The trailing % matches
     * any device name that starts with the configured name.
     */
    public List<BloodOxygenBean> selectBloodOxygenData(Calendar calendar) {
        List<BloodOxygenBean> list = queryBuilder().where(
                BloodOxygenBeanDao.Properties.Year.eq(calendar.get(Calendar.YEAR)),
                BloodOxygenBeanDao.Properties.DeviceName.like(DeviceConfig.getDeviceName(3) + "%"),
                BloodOxygenBeanDao.Properties.MemberNumber.like(MemberConfig.bean.getMemberNumber()),
                BloodOxygenBeanDao.Properties.Month.eq(calendar.get(Calendar.MONTH) + 1)
        ).orderDesc(BloodOxygenBeanDao.Properties.Time).list();
        return list == null ? new ArrayList<BloodOxygenBean>() : list;
    }
}
