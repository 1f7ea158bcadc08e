package cn.melvirio.medicine.salesman.bean;

import java.io.Serializable;

public class CustomerList implements Serializable {
	public String id;
	public String khId;
	public String enterpriseName;// 医院名称
	public String wangldwmc;// 经理部
	public String shouhr;// 收货人
	public String jyfs;// 客户类型（经营范围）
	public String shdz;// 收货地址
	public String shdh;// 收货电话
	public String phone;// 收货电话
	public String userImage;// 用户头像
	public String shr;// 收货人
	/**
	 * An int, so it stays 0 when no value is filled in.
	 */
	public int totalCount;// 商品数量
}
