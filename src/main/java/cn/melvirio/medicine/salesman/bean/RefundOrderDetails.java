/*
 * Holds one after-sales order's detail data and turns its status code into a label. It uses the
 * same code mapping as RefundOrderList.
 */
package cn.melvirio.medicine.salesman.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class RefundOrderDetails implements Serializable {
    public String id; //售后订单Id
    public String orderStatus;//售后订单状态 1：待退款 2：退款中 3：退款成功
    public String orderNum;//售后单号
    public List<OrderGoodsList> goodsList;//商品列表
    public String totalCount;//总数量
    public String shdh;//售后订单联系电话
    public String shr; //售后订单收货人
    public String shdz;//售后订单收货地址
    public String refundReason;//退款原因
    public String refundDate;//退款时间

    /**
     * Codes "1", "2" and "3" map to labels. Any other value, including null, returns null.
     */
    public String getOrderStatusLabel() {
        if (TextUtils.equals(orderStatus, "1"))
            return "待审核";
        else if (TextUtils.equals(orderStatus, "2"))
            return "退货中";
        else if (TextUtils.equals(orderStatus, "3"))
            return "退货成功";
        return null;
    }
}
