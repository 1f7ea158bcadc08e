/*
 * Holds one after-sales list row, with its total including freight, and maps its status code to a
 * label.
 */
package cn.melvirio.medicine.salesman.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class RefundOrderList implements Serializable {
    public String id; //售后订单Id
    public String orderStatus;//售后订单状态 1：待退款 2：退款中 3：退款成功
    public String orderNum;//售后单号
    public List<OrderGoodsList> goodsList;//商品列表
    public String totalPrice;//总价（含运费）
    public String totalCount;//总数量
    public String shiftFee;//运费

    /**
     * Codes "1" to "3" give labels. Any other value, null included, returns null.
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
