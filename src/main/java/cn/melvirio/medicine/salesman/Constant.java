/*
 * Holds shared preference keys, activity request codes and per-module package names as static
 * constants, extending the framework constant class so both sets are reachable through one type.
 */
package cn.melvirio.medicine.salesman;

import cn.melvirio.aframework.constant.AfConstant;

public class Constant extends AfConstant{

    public static final String IS_AGREE = "is_agree";
    public static final String DOCTOR_LOGIN = "doctor_login";
    public static final String APP_CONFIG = "app_config";

    /**
     * Request codes 1 to 4 and 999 are all distinct, so a result handler can tell which launched
     * screen is returning.
     */
    public static final int REQUEST_CODE_REGISTER = 1;
    public static final int REQUEST_CODE_FIND_PWD = 2;
    public static final int REQUEST_CODE_BIND_PWD = 3;
    public static final int REQUEST_ALIPAY = 4;
    public static final int REQUEST_CODE_LOGIN = 999;

    //不同模块对应的包名
    public static final String PACKAGE_CUSTOMER = "cn.melvirio.medicine.customer";//顾客端
    public static final String PACKAGE_SALESMAN = "cn.melvirio.medicine.salesman";//业务员端
    public static final String PACKAGE_BUSINESS = "cn.melvirio.medicine.business";//管理端


}
