/*
 * Holds one row of an order list: buyer, price, payment flags and goods. getOrderStatusLabel turns
 * the status code into a short list label. For code "2" it gives a different label than
 * NormalOrderDetails does for the same code.
 */
package cn.melvirio.medicine.salesman.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class NormalOrderList implements Serializable {
    public String orderStatus; //订单状态 1:待买家付款；2:买家已付款；3:待收货；4:待评价；5:交易成功；6:交易取消
    public String payType; //支付类型  0:微信支付；1:支付宝支付
    public String daixd; //待下单总和标识  0:不是代下单;1:业务员代下单
    public String totalPrice; //订单总价
    public String id;//订单id
    public String khId;//客户id
    public String payer;//支付人
    public String enterpriseName;//客户名称
    public String logoUrl;//客户logo
    public String totalCount;//总数量
    public String orderNo;//订单号
    public String userImage;//客户头像
    public String jigmc;//客户名称
    public List<OrderGoodsList> goodsList;//商品列表
    public String shiftFee;//运费
    public String jigid; //供应商ID

    public int getpaytype;//是否接受转账汇款
    public int specialFlag;//特殊订单标识 1代表优惠订单若为1则用线下价格支付

    public String chengdPrice;//实际支付价格 若为接受转账汇款则该值为0 累计商品实际购买价格
    public String xianjPrice;//线下支付价格相关信息
    public String onlineTh;
    public String onlineTk;
    public String couponMoney;

    /**
     * 获取订单状态
     */
    public String getOrderStatusLabel() {
        // Besides codes "1" to "6", code "9" also maps to a label here, though the field comment
        // lists only 1 to 6.
        if (TextUtils.equals(orderStatus, "1"))
            return "待付款";
        else if (TextUtils.equals(orderStatus, "2"))
            return "待发货";
        else if (TextUtils.equals(orderStatus, "3"))
            return "待收货";
        else if (TextUtils.equals(orderStatus, "4"))
            return "待评价";
        else if (TextUtils.equals(orderStatus, "5"))
            return "已完成";
        else if (TextUtils.equals(orderStatus, "6"))
            return "已取消";
        else if (TextUtils.equals(orderStatus, "9"))
            return "待审核";
        // Unknown or null status codes give null, so a caller shows nothing or must substitute its
        // own text.
        return null;
    }
}
