/*
 * Totals for collected payments: an order count, a total amount and the list of MoneyLookBean
 * rows.
 */
package cn.melvirio.medicine.salesman.bean;

import java.util.List;

public class MoneLookOutBean {
    public String collectNum;//总回款订单数
    public String collectMoney;//回款订单总金额
    public List<MoneyLookBean> result;

}
