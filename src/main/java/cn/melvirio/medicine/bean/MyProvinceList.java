/*
 * A province row: its name, its selected state, whether its city list is shown, and its cities.
 */
package cn.melvirio.medicine.bean;

import java.util.List;

/**
 * 省份（地区筛选）
 */
public class MyProvinceList {
    public String cityName;
    public boolean isSelected;
    public boolean isShowCityList;
    public List<MyCityList> child;
}
