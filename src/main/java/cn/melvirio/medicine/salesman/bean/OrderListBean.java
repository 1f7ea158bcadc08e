package cn.melvirio.medicine.salesman.bean;

import java.io.Serializable;
import java.util.List;

public class OrderListBean implements Serializable {
    public String id;//订单iD
    public String enterpriseName;//企业名称
    public String memberId;
    public String orderNo;//订单编号
    public String payMoney;//总付款
    public String orderStatus;//订单状态 状态 orderStatus-0：已取消   orderStatus-1：待审核 orderStatus-2：待付款 orderStatus-3：确认中 orderStatus-4：发货中 orderStatus-5 货到付款订单待发货   orderStatus-6：已发货  orderStatus-7 货到付款订单已发货  orderStatus-8：待收货  orderStatus-9：待评价  orderStatus-10：已评价  orderStatus-11：已退款
    /**
     * Label text sent alongside the code. orderStatus is the field that matches the orderStatus-
     * values listed above.
     */
    public String orderStatusLabel;
    public String consigneeAdress;
    public String submitTime;
    /**
     * No default list is set, so this stays null when the key is absent.
     */
    public List<String> itemImgList;
}
