/*
 * Holds one place whose coordinates are kept as text. getLatitude and getLongitude parse them and
 * return 0.0 when a value is null or unparseable.
 */
package cn.melvirio.medicine.salesman.bean;

import java.io.Serializable;

public class LocationDataList implements Serializable {
	public String id;
	public String placeName;// 地点名称
	public String placeClassId;// 地点分类id
	public String placeLat;// 纬度
	public String placeLong;// 经度
	public String placeAddress;// 地址
	public String placeTel;// 电话

	public double getLatitude() {
		try {
			return Double.parseDouble(placeLat);
		} catch (Exception e) {
		}
		return 0.0;
	}

	public double getLongitude() {
		try {
			return Double.parseDouble(placeLong);
		} catch (Exception e) {
		}
		return 0.0;
	}
}
