/*
 * A city row in the area filter: its name and its selected state.
 */
package cn.melvirio.medicine.bean;

/**
 * 城市（地区筛选）
 */
public class MyCityList {
    public String cityName;
    public boolean isSelected;
}
