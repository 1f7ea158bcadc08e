/*
 * Holds one row of the customer bill list: customer id, hospital, goods count, total freight and
 * image.
 */
package cn.melvirio.medicine.salesman.bean;

import java.io.Serializable;

public class CustomerBillList implements Serializable {
	public String khId;
	public String enterpriseName;// 置合作医院属性
	public int totalCount;
	public double totalFee;// 合计运费
	public String userImage;
}
