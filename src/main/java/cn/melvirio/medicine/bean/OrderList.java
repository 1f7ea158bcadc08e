/*
 * Holds one row of an order or refund list as Gson decodes it. totalPrice and totalCount can also
 * be filled from refundMoney and refundCount, so the same class serves refund rows. It turns
 * refund image URLs into ImageInfo objects from the ninegrid library and maps the payment label to
 * a number. It also exposes remainingTime through an expire-seconds getter and setter, and
 * isSelected holds selection state set on the client.
 */
package cn.melvirio.medicine.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.lzy.ninegrid.ImageInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderList implements Serializable {

    public String id;
    @SerializedName(value = "shopName", alternate = {"jigmc", "hospitalName"})
    public String shopName;
    @SerializedName(value = "jigid", alternate = {"hsid"})
    public String jigid;// 机构id

    public String createDate;// 订单时间
    public String logoUrl;
    public String daixd;
    @SerializedName(value = "goodsList", alternate = "orderItemList")
    public List<GoodsList> goodsList;
    @SerializedName("orderStatus")
    public int orderState;// 订单状态
    @SerializedName("refundStatus")
    public int refundStatus;

    public int onlineTh;
    public int onlineTk;

    @SerializedName("orderNo")
    public String orderNumber;// 订单编号
    @SerializedName(value = "totalPrice", alternate = "refundMoney")
    public String totalPrice;// 本单实付
    public String realPrice;// 本单实收
    public String couponMoney; // 抵扣金额
    public String payType;// 支付方式
    public String shiftFee;// 运费
    @SerializedName(value = "totalCount", alternate = "refundCount")
    public String totalCount;// 商品数量
    public long remainingTime;
    public String refundInfo;
    public String refundDate;
    public List<String> refundImg;
    /*
     * 选择订单
     */
    public boolean isSelected;

    /**
     * Builds a new list on each call, with one URL serving as both thumbnail and large image. A
     * null or empty refundImg returns an empty list, never null.
     */
    public List<ImageInfo> getImageInfo() {
        List<ImageInfo> mImageUrlList = new ArrayList<>();
        if (refundImg != null && refundImg.size() > 0) {
            ImageInfo mImageInfo;
            for (int i = 0; i < refundImg.size(); i++) {
                String ri = refundImg.get(i);
                mImageInfo = new ImageInfo();
                mImageInfo.setThumbnailUrl("" + ri);
                mImageInfo.setBigImageUrl("" + ri);
                mImageUrlList.add(mImageInfo);
            }
        }
        return mImageUrlList;
    }

    /**
     * Uses the same mapping as OrderDetails.getpaytype plus a third label that returns 3; anything
     * else, including null, returns 0.
     */
    public int getpaytype() {
        if (TextUtils.equals(payType, "支付宝支付"))
            return 1;
        if (TextUtils.equals(payType, "微信支付"))
            return 2;
        if (TextUtils.equals(payType, "对公转账"))
            return 3;
        return 0;
    }

    public long getExpireSeconds() {
        return remainingTime;
    }

    public void setExpireSeconds(long expireSeconds) {
        remainingTime = expireSeconds;
    }
}
