/*
 * Version record from the backend, with every field kept as a string; getAndroidVersion parses
 * androidversion, so "12" gives 12, while null or "1.2" gives 0.
 */
package cn.melvirio.medicine.salesman.bean;

import java.io.Serializable;

/**
 * 后台版本信息实体类
 */
public class AppVersion implements Serializable {

    public String androidversion;// 版本号
    public String androidfilepath;// 文件地址
    public String androidisupdate;// 是否强制更新
    public String androidcontents;// 版本描述
    public String androidupdtime;// 更新时间
    public String androidtitle;// 标题
    public String androidversionName;// 版本名

    public int getAndroidVersion() {
        try {
            return Integer.valueOf(androidversion);
        } catch (Exception e) {
        }
        return 0;
    }

}
