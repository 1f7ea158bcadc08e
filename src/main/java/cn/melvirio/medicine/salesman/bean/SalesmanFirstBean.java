package cn.melvirio.medicine.salesman.bean;

import java.io.Serializable;
import java.util.List;

/*
* 销售员首页数据
* */
public class SalesmanFirstBean implements Serializable {
//    todayCashCollectTotalMoney	今日现金收款总额	string	Y
//    todayCollectTotalMoney	今日收款总额	string	Y
//    todayDeptOrderNum	科室今日订单数量	string	Y
//    todayDeptTotalMoney	科室今日交易总额	string	Y
//    todayOnlineCollectTotalMoney	今日在线收款总额	string	Y
//    todayOrderNum	今日订单数量	string	Y
//    todayTotalMoney	今日交易总额	string	Y
//    unCheckOrderNum	未核对订单数量	string	Y
//    yesterdayOrderNum	昨日订单数量	string	Y
//    yesterdayTotalMoney	昨日交易总额	string	Y

    public String todayCashCollectTotalMoney;
    public String todayCollectTotalMoney;
    public String todayDeptOrderNum;
    public String todayDeptTotalMoney;
    public String todayOnlineCollectTotalMoney;
    public String todayOrderNum;
    public String todayTotalMoney;
    public String unCheckOrderNum;
    public String yesterdayOrderNum;
    public String yesterdayTotalMoney;

    /**
     * One entry per department, each with its own order count and total for today.
     */
    public List<DeptSales> deptSalesData;

    public class DeptSales {
        public String deptId;
        public String deptName;
        public String todayOrderNum;
        public String todayTotalMoney;
    }


}
