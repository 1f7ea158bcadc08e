/*
 * Row for an order with refund data: order number, enterprise, original total, status code and
 * label, refund amount, refund number and time, plus the staff, salesman, team and department
 * names.
 */
package cn.melvirio.medicine.salesman.bean;

import java.io.Serializable;

public class OrderPreBean implements Serializable {
    public String id;
    public String orderNo;
    public String enterpriseName;
    public String oldTotalPrice;
    public String orderSubmitTime;
    public String orderStatusLabel;
    public String orderStatus;
    public String refundMoneyTime;
    public String staffName;
    public String totalRefundMoney;
    public String refundMoneyNo;
    public String salesman;
    public String teamName;
    public String deptName;
}
