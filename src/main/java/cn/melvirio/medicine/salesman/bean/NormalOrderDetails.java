/*
 * Holds one order's detail data as public fields, mostly strings, plus its goods list and its log
 * entries. The expire-seconds accessors read and write remainingTime directly. getOrderStatusLabel
 * turns the orderStatus code into a display label.
 */
package cn.melvirio.medicine.salesman.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class NormalOrderDetails implements Serializable {
    /**
     * Backing value for getExpireSeconds/setExpireSeconds; no other member of this class reads or
     * changes it.
     */
    public long remainingTime;
    public String orderStatus; //订单状态 1:待买家付款；2:买家已付款；3:待收货；4:待评价；5:交易成功；6:交易取消
    public String payType; //支付类型  0:微信支付；1:支付宝支付
    public String daixd; //待下单总和标识  0:不是代下单;1:业务员代下单
    public String totalPrice; //订单总价
    public String id;//订单id
    public String jigid; //卖家ID
    public String createDate;//订单创建时间
    public String newUserId;//业务员ID
    public String yewy;//买家业务员

    public String shouHuoDate;//订单收货时间
    public String faHuoDate;//订单发货时间

    public String fp;//发票 0：不要发票，1：要发票；
    public String fksj;//付款时间
    public String enterpriseName;//买家名称
    public String logoUrl;
    public String totalCount;//总数量
    public String orderNo;//订单号
    public String outTradeNo;//交易流水号
    public String userImage;
    public String jigmc;
    public List<OrderGoodsList> goodsList;//商品列表
    public String shiftFee;//运费
    public String nowDate;

    public String shouhr;
    public String shdz;
    public String shdh;

    public String orderPoint;//订单绩点
    public String orderMark;//订单标识
    public String fuKuanDate;//原订单付款时间
    public String lastFuKuanDate;//编辑前若有多次编辑则取最后编辑过后订单付款时间 若无多次编辑则取编辑前原订单付款时间
    /**
     * Filled per entry with OrderLogisticsList date/info pairs.
     */
    public List<OrderLogisticsList> orderLogs;
    public String jieShuDate; //订单结束时间
    public String onlineTh;
    public String onlineTk;
    public String couponMoney;






    public long getExpireSeconds() {
        return remainingTime;
    }

    public void setExpireSeconds(long seconds) {
        remainingTime = seconds;
    }
    /**
     * 获取订单状态
     */
    public String getOrderStatusLabel() {
        // TextUtils.equals tolerates null, so a null orderStatus simply matches no branch.
        if (TextUtils.equals(orderStatus, "1"))
            return "等待买家付款";
        else if (TextUtils.equals(orderStatus, "2"))
            return "买家已付款";
        else if (TextUtils.equals(orderStatus, "3"))
            return "待收货";
        else if (TextUtils.equals(orderStatus, "4"))
            return "待评价";
        else if (TextUtils.equals(orderStatus, "5"))
            return "交易成功";
        else if (TextUtils.equals(orderStatus, "6"))
            return "交易取消";
        // Reached for any code other than "1" to "6", including null, so callers must handle a
        // null label.
        return null;
    }
}
