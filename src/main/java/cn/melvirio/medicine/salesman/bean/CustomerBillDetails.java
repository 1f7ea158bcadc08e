/*
 * Holds one customer's bill summary: order number, date, hospital, counts, sales and freight
 * totals, the ordered goods, and a flag for whether those goods are shown.
 */
package cn.melvirio.medicine.salesman.bean;

import java.io.Serializable;
import java.util.List;

public class CustomerBillDetails implements Serializable {
	public String orderNo;
	public String createDate;// 创建日期
	public String enterpriseName;// 医院名称
	public int totalCount;// 商品数量
	public String totalPrice;// 销售总额
	public String totalOrderCount;// 订单数量
	public String onlineFee;// 货到付款
	public String totalFee;// 总运费
	public List<OrderGoodsList> goodsList;// 产品

	public boolean isShowGoods;
}
