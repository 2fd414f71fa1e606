package com.briverix.doctor.util;

public class NumberUtil {

    /**
     * 判断一个数是否是在一个范围内
     *
     * @param goal  目标数
     * @param begin 闭区间的最小值
     * @param end   闭区间的最大值
     */
    public static boolean inRange(int goal, int begin, int end) {
        // Both ends are inclusive.
        return goal >= begin && goal <= end;
    }

    /**
     * 判断一个数是否是在一个范围内
     *
     * @param goal  目标数
     * @param begin 闭区间的最小值
     * @param end   闭区间的最大值
     */
    public static boolean inRange(double goal, double begin, double end) {
        return goal >= begin && goal <= end;
    }

    /**
     * Null entries are skipped. The result is never below 0, so an empty array or all-negative
     * values give 0.
     */
    public static int max(Integer[] values) {
        int result = 0;
        for (int i = values.length - 1; i >= 0; i--) {
            if (values[i] == null) {
                continue;
            }
            if (values[i] > result) {
                result = values[i];
            }
        }
        return result;
    }

}
