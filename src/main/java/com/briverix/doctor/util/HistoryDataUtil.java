/*
 * Helpers over measurement lists: three methods return the largest blood sugar, systolic pressure
 * or oxygen value in a list, and isEmpty checks whether an array holds any non-null item. Each max
 * starts at 0 and returns 0 for a null or empty list, so a list holding only zero or negative
 * values also gives 0.
 */
package com.briverix.doctor.util;

import com.briverix.doctor.bean.BloodOxygenBean;
import com.briverix.doctor.bean.BloodPressureBean;
import com.briverix.doctor.bean.BloodSugarBean;

import java.util.List;

public class HistoryDataUtil {
    public static float getSugarMax(List<BloodSugarBean> beans) {
        float max = 0f;
        if (beans == null || beans.size() <= 0) {
            return max;
        }
        for (BloodSugarBean bean : beans) {
            // The raw value is compared, but the stored maximum is parsed from its string form.
            if (bean.getBloodSugar() > max) {
                max = Float.parseFloat(bean.getBloodSugar().toString());
            }
        }
        return max;
    }

    public static float getPressureMax(List<BloodPressureBean> beans) {
        float max = 0f;
        if (beans == null || beans.size() <= 0) {
            return max;
        }
        for (BloodPressureBean bean : beans) {
            if (bean.getSystolicPressure().intValue() > max) {
                max = bean.getSystolicPressure().intValue();
            }
        }
        return max;
    }

    public static float getOxygenMax(List<BloodOxygenBean> beans) {
        float max = 0f;
        if (beans == null || beans.size() <= 0) {
            return max;
        }
        for (BloodOxygenBean bean : beans) {
            if (bean.getOxygen().intValue() > max) {
                max = bean.getOxygen().intValue();
            }
        }
        return max;
    }

    public static boolean isEmpty(Object[] data) {
        if (data == null || data.length == 0) {
            return true;
        }
        // Returns true for null, for zero length, or when every element is null; for example,
        // {null, null} is empty and {null, 3} is not.
        for (Object aData : data) {
            if (aData != null) {
                return false;
            }
        }
        return true;
    }
}
