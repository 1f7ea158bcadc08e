/*
 * Holds the full detail of one order: the buyer institution, line items as GoodsList, logistics
 * log entries, the consignee, amounts kept as strings, and status timestamps. Gson's alternate
 * names let jigid, jigmc and goodsList be filled from hsid, hospitalName or orderItemList. Its
 * only behaviour maps the payment-type label to a number.
 */
package cn.melvirio.medicine.bean;

import android.text.TextUtils;

import cn.melvirio.medicine.salesman.bean.OrderLogisticsList;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OrderDetails implements Serializable {

    public String id;
    public String yewy;// 业务编号Id
    @SerializedName(value = "jigid", alternate = "hsid")
    public String jigid;// 机构id
    @SerializedName(value = "jigmc", alternate = "hospitalName")
    public String jigmc;// 机构名称

    public String enterpriseName;// 隶属科室

    public String orderMark;// 交易备注
    public String createDate;// 创建时间
    public String logoUrl;
    public String daixd;
    @SerializedName(value = "goodsList", alternate = "orderItemList")
    public List<GoodsList> goodsList;
    public List<OrderLogisticsList> orderLogs;
    public int orderStatus;

    public int onlineTh;
    public int onlineTk;

    public String orderNo;
    public String realPrice;
    public String couponMoney; // 抵扣金额
    public String totalPrice; // 本单实付
    public String payType;

    public int totalCount;// 此单种类
    public String orderPoint;// 获得积分
    public String shiftFee;// 运费
    public String shdh;// 收货人手机号
    public String shouhr;// 收货人
    public String fp;// 发票
    public String shdz;// 收货地址

    public String logisticsNo;// 物流单号
    public String logisticsName;// 物流公司名字
    public String logisticsPhone;// 物流公司电话
    public String logisticsCode;// 快递代号

    public String faHuoDate;// 发货时间
    public String fuKuanDate;// 支付时间
    public String chengJiaoDate;// 成交时间
    public String lastFuKuanDate;// 账期支付最后期限(格式:yyyy-mm-dd hh:mm:ss)
    public String jieShuDate;// 结束时间

    public String nowDate;// 当前时间(格式:yyyy-mm-dd hh:mm:ss)
    public String outTradeNo;// 外部订单号

    /**
     * Compares payType with two exact labels and returns 1 or 2 for them. Null or any other text
     * returns 0, including the third label that OrderList.getpaytype maps to 3.
     */
    public int getpaytype() {
        if (TextUtils.equals(payType, "支付宝支付"))
            return 1;
        if (TextUtils.equals(payType, "微信支付"))
            return 2;
        return 0;
    }
}
