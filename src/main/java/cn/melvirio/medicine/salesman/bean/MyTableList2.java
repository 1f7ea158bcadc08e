/*
 * Extends GoodsList with today's order count, order total and commission as text. The second
 * constructor sets all three.
 */
package cn.melvirio.medicine.salesman.bean;

import cn.melvirio.medicine.bean.GoodsList;

public class MyTableList2 extends GoodsList {
	public String orderCount;// 今日下单总量
	public String orderMoney; // 订单总额
	public String tcMoney; // 提成金额

	public MyTableList2() {
		super();
	}

	public MyTableList2(String orderCount,
			String orderMoney, String tcMoney) {
		super();
		this.orderCount = orderCount;
		this.orderMoney = orderMoney;
		this.tcMoney = tcMoney;
	}
}
