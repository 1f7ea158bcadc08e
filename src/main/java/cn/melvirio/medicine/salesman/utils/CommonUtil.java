/*
 * Static helpers that parse numbers, read the stored dictionary, compare decimal strings, and
 * build dates in the device's default time zone and locale.
 */
package cn.melvirio.medicine.salesman.utils;

import android.content.Context;

import cn.melvirio.aframework.utils.SpUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 通用工具
 */
public class CommonUtil {

    /**
     * 字符串转 long，空值或格式不对时为 0
     */
    public static long getLongValue(String value) {
        try {
            // Any failure, including null, "12a" or a value beyond the long range, falls through
            // to 0.
            return Long.parseLong(value);
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * 字典值的名称（字典表登录后存于 "user_dict_map"），没有时为空串
     */
    public static String getDictValue(Context context, String dictCode) {
        // The stored JSON is parsed again on every call, so changes saved later are seen at once.
        JSONObject dictMap = JSON.parseObject((String) SpUtils.getData(context, "user_dict_map", ""));
        String label = dictMap == null ? null : dictMap.getString(dictCode);
        return label == null ? "" : label;
    }

    /**
     * a 不小于 b 时为 true
     */
    public static boolean compareBigDecimal(String a, String b) {
        // compareTo ignores scale: "1.50" against "1.5" gives 0, so the result is true; text that
        // is not a number throws NumberFormatException.
        return new BigDecimal(a).compareTo(new BigDecimal(b)) >= 0;
    }

    /**
     * a 等于 0 时为 true
     */
    public static boolean compareBigDecimalZero(String a) {
        // signum ignores scale, so "0.00" also counts as zero.
        return new BigDecimal(a).signum() == 0;
    }

    /**
     * 日期转 yyyy-MM-dd（与 DatePickerDialog 的格式相同）
     */
    public static String dateToStr(Date date) {
        // A new formatter is made on each call, because SimpleDateFormat is not safe to share
        // across threads.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
    }

    /**
     * 本月第一天 0 点
     */
    public static Date getMonthFirstDay() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        // Clearing the milliseconds as well makes the result exactly midnight in the default time
        // zone.
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * 今天，yyyy-MM-dd
     */
    public static String getStringDateShort() {
        return dateToStr(new Date());
    }
}
