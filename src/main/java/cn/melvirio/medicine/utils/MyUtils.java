/*
 * Date helpers on top of CommonUtil: the start of the current Monday-based week, and whether a
 * yyyy-MM-dd date is today or later.
 */
package cn.melvirio.medicine.utils;

import cn.melvirio.medicine.salesman.utils.CommonUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具（dateToStr、getMonthFirstDay、getStringDateShort 同 CommonUtil）
 */
public class MyUtils extends CommonUtil {

    /**
     * 本周第一天（周一）0 点
     */
    public static Date getWeekFirstDay() {
        // DAY_OF_WEEK runs from Sunday 1 to Saturday 7, so (d + 5) % 7 steps back 0 days on Monday
        // (2), 5 on Saturday (7) and 6 on Sunday (1).
        Calendar calendar = Calendar.getInstance();
        // 周日算作一周的最后一天
        calendar.add(Calendar.DAY_OF_MONTH, -((calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * yyyy-MM-dd 的日期不早于今天时为 true（已过期或读不出时为 false）
     */
    public static boolean compareDate(String date) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            // Both strings go through the same pattern, so the time of day drops out and a date
            // equal to getStringDateShort() is not before it, which returns true.
            return !format.parse(date).before(format.parse(getStringDateShort()));
        } catch (Exception e) {
            return false;
        }
    }
}
