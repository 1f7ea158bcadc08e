/*
 * Report summary: an order count, a money total and the CheckOrderBean rows behind them.
 */
package cn.melvirio.medicine.salesman.bean;

import java.io.Serializable;
import java.util.List;

public class ReportFormBean implements Serializable {

    public String orderCounts;
    public String totalMoneys;
    public List<CheckOrderBean> list;

}
