package cn.melvirio.medicine.salesman.utils;

import java.math.BigDecimal;

/**
 * 通用工具
 */
public class CommonUtil {

    /**
     * 字符串转 long，空值或格式不对时为 0
     */
    public static long getLongValue(String value) {
        try {
            return Long.parseLong(value);
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * a 不小于 b 时为 true
     */
    public static boolean compareBigDecimal(String a, String b) {
        return new BigDecimal(a).compareTo(new BigDecimal(b)) >= 0;
    }
}
