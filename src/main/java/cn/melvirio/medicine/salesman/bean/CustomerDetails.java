package cn.melvirio.medicine.salesman.bean;

import java.io.Serializable;

/**
 * Customer profile; every field, dates included, is held as text.
 */
public class CustomerDetails implements Serializable {
	public String id;
	public String jyfs;// 经营范围类型
	public String shdh;// 电话
	public String shdz;// 送货地址
	public String shr;// 收货人
	public String khh;// 客户号
	public String khzh;// 开户账号
	public String khr;// 开户人
	public String yewy;// 业务员
	public String wangldwid;// 所属经理部
	public String wangldwbh;// 所属省代
	public String wangldwmc;// 所属OTC经理部
	public String province;// 省中文
	public String city;// 市中文
	public String country;// 县/区中文
	public String lxdh;// 联系方式/联系电话
	public String lxdz;// 联系方式/联系人
	public String fq;// 联系方式/法人/法人电话
	public String fr;// 联系方式/法人/邮箱
	public String fl;// 联系方式/法人/法人电话
	public String fkfs;// 汇票付款方式
	/**
	 * endDate1 to endDate8 pair up by payment method: odd numbers start a period and even numbers
	 * end it.
	 */
	public String endDate1;// 汇票起始时间
	public String endDate2;// 汇票结束时间
	public String endDate3;// 现金付款方式 起始时间
	public String endDate4;// 现金付款方式 结束时间
	public String endDate5;// 转账付款方式 起始时间
	public String endDate6;// 转账付款方式 结束时间
	public String endDate7;// 其他付款方式 起始时间
	public String endDate8;// 其他付款方式 结束时间
	public String lxr;// 联系人
	public String khlx;// 客户类型
	public String zlfw;// 资料范围
}
