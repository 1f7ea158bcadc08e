/*
 * Holds one place category with its id, name, and default and selected images.
 */
package cn.melvirio.medicine.salesman.bean;

import java.io.Serializable;

public class LocationClass implements Serializable {
	public String id;// 地点类型id
	public String className;// 类型名称
	public String classImg1;// 类型图片-默认
	public String classImg2;// 类型图片-选中
}
