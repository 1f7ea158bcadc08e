package cn.melvirio.medicine.salesman.bean;

import java.io.Serializable;

public class CooperativeBusinessList implements Serializable {
	/**
	 * khId 合作业务id
	 * name 名称
	 * logoUrl logo url
	 * backgroundImage 背景图
	 * pinzCount 厂家品种数量
	 * remarks 备注
	 */
	public String khId;
	public String name;
	public String logoUrl;
	public String backgroundImage;
	/**
	 * The variety count arrives as text, not as a number.
	 */
	public String pinzCount;
	public String remarks;
}
