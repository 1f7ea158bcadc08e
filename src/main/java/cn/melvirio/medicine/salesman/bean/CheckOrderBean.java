package cn.melvirio.medicine.salesman.bean;

import java.io.Serializable;

public class CheckOrderBean implements Serializable {

    /**
     * Fields start as empty strings, so a key absent from the JSON reads as "" rather than null.
     */
    public String id = "";
    public String orderNo = "";//订单号/采购单号
    public String enterpriseName = ""; //客户名称
    public String submitTime = "";
    public String totalMoney = "";
    public String orderStatus = "";//订单状态 订单状态: -1=驳回订单 0=全部订单, 1=待添加购物车,2=进入查看中,3=待确认 4=待支付 10=已支付,待发货  15=已发货,待签收 21=审核通过,待开票/拆零
    public String orderStatusLabel = "";//状态名称/查看中 + 标识 1：人
    public String staffName = "";
    public String salesman = "";
    public String deptName = "";
    public String teamName = "";
}
