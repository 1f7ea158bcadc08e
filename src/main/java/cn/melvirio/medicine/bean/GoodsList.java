/*
 * Holds one goods item as Gson decodes it from several server responses, where the alternate
 * serialized names let one field be filled from keys with different names. Prices, stock, fees and
 * counts arrive as strings, and the getters parse them on demand. When the text is null or not a
 * number they fall back to 0, to 0.0 or, for stock, to Integer.MAX_VALUE. Entries in acList are
 * checked against goodsCount and their isCheck flag to find the selected promotion's text and
 * exchange price. activeType maps to a one-character label and a color, and isSelected, isEdit and
 * goodsCount also hold state set on the client.
 */
package cn.melvirio.medicine.bean;

import android.content.Context;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;

import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.bean.GoodsActiveList;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GoodsList implements Serializable {

    public String evId;// 浏览商品的id(编号)
    @SerializedName(value = "goodsDetailsInfo", alternate = {"goodsInfo", "shangpinfo"})
    public String goodsDetailsInfo;// 商品描述，在后台上传（文字或者图文）
    public String exchangeGoodsInfo;// 换货说明（文字或者图文）
    @SerializedName(value = "goodsName", alternate = {"shangpmc", "name"})
    public String goodsName;// 商品名称
    @SerializedName(value = "goodsPrice", alternate = {"price", "inventoryPrescriptionPrice"})
    public String goodsPrice;// 商品现价
    public String id;// 商品ID
    @SerializedName(value = "goodsStock", alternate = {"inventoryNum", "shul"})
    public String goodsStock;// 商品库存
    public String hmrId;// 用户对象id
    public String image;// 主图片
    @SerializedName(value = "isCollection", alternate = {"thumbFlag", "collectFlag"})
    public int isCollection;// 是否被收藏(0-没有,1-有)
    @SerializedName(value = "shopName", alternate = {"jigmc", "hospitalName"})
    public String shopName;// 卖家店铺名字
    public String telephone;// 联系电话
    public String qq;// QQ号码
    @SerializedName(value = "shopId", alternate = {"hospitalId", "jigid"})
    public String shopId;// 卖家机构id
    /**
     * Only the saleCredit key fills this field, because the field's own name is not one of its
     * serialized names.
     */
    @SerializedName("saleCredit")
    public String afterSaleGuarantee;
    @SerializedName(value = "goodsImg", alternate = {"goodsMainPhoto", "mainImage", "img1"})
    public String goodsImg;// 商品主图片
    public List<String> imageList;// 商品轮播图
    @SerializedName(alternate = {"img2List"}, value = "goodsPhotos")
    public List<String> goodsPhotos;
    @SerializedName(value = "goodsSpecification", alternate = {"shangpgg", "lipgg"})
    public String goodsSpecification;// 商品规格
    @SerializedName("shangpdw")
    public String goodsUnit;// 商品单位
    @SerializedName(value = "goodsPrice0", alternate = {"marketPrice", "xj"})
    public String goodsPrice0;// 商品原价
    @SerializedName(value = "goodsCount", alternate = {"bcGoodsCount", "count"})
    public int goodsCount;// 商品已选数量
    @SerializedName(value = "zhongbz")
    public String goodsCountUnit;// 商品中包装数量
    @SerializedName("shangpyxq")
    public String goodsExpireDate;// 商品有效期
    @SerializedName("acInfo")
    public String activeDetailsInfo;//活动描述
    /*
     * 活动
     */
    @SerializedName("acType")
    public String activeType;// 活动类型 1:赠 2:换 3:特 4:秒 5:推
    public List<GoodsActiveList> acList;// 商品活动列表
    public String chufangyao;// 处方药
    public String chufangyaoLabel;// 处方药(标签)
    public String minOrderFee;// 最小起订价
    @SerializedName("jianzl")
    public String goodsNumberPer;// 件装量
    public String goodsSpecName;// 商品规格名
    public String goodsSpecId;// 商品规格id
    @SerializedName("zhje")
    public String goodsDiscountPrice;// 商品折后价
    public String itemId;// 订单项id
    public boolean isEdit;// 订单是否修改
    public boolean isSelected;// 是否选中商品
    public String couponFlag;
    public String pizwh;// 批准文号
    public String classType;// 商品类型
    /**
     * The alternate array is empty, so only the shiftFee key maps here.
     */
    @SerializedName(value = "shiftFee", alternate = {})
    public String expressFeePrice;// 商品的基础运费
    public String goodsId;

    @SerializedName("color")
    public String goodsBgColor;// 背景颜色
    @SerializedName("shengccj")
    public String shopGroupName;// 集团名称
    @SerializedName("goodsSaleNum")
    public String finishOrder;// 商品已完成订单数
    public String everyCount;// 商品每人限购数量

    /*
     * 物流配置
     */
    public String transOrderFee;// 配置订单可发货金额（不含运费）价格！！！（大于多少元才发货）
    public String transShiftFee;// 配置 满X元 可享运费优惠价格！！！（运费是多少元）
    public String transNoFee;// 配置 --超过体积重量的运费部分-不收运费的边上阀值价格！！！（-》多少小）

    /**
     * A null or non-numeric value returns 0.0, so callers cannot tell a missing setting from an
     * explicit zero; the two getters below use the same rule.
     */
    public double getTransOrderFee() {
        try {
            return Double.parseDouble(transOrderFee);
        } catch (Exception e) {
            return 0.0D;
        }
    }

    public double getTransShiftFee() {
        try {
            return Double.parseDouble(transShiftFee);
        } catch (Exception e) {
            return 0.0D;
        }
    }

    public double getTransNoFee() {
        try {
            return Double.parseDouble(transNoFee);
        } catch (Exception e) {
            return 0.0D;
        }
    }

    /**
     * 获取优惠换购/满赠信息
     */
    public String getAcListSelectString() {
        // A null list returns an empty string rather than null, and an empty list or one with no
        // match returns the same.
        if (acList == null) return "";
        String acListSelect = "";
        GoodsActiveList list;
        for (int i = 0; i < acList.size(); i++) {
            list = acList.get(i);
            // An entry counts only when isCheck is exactly "1" and the chosen quantity reaches its
            // count. Later matches overwrite earlier ones: with goodsCount 5 and checked entries
            // needing 2 and 4, the info of the entry needing 4 is returned.
            if (TextUtils.equals(list.isCheck, "1") && goodsCount >= list.count)
                acListSelect = list.info;// 选中的优惠换购/满赠信息
        }
        return acListSelect;
    }

    public double getGoodsFeePrice() {
        try {
            return Double.parseDouble(expressFeePrice);
        } catch (Exception e) {
            return 0.0D;
        }
    }

    public double getGoodsOldPrice() {
        try {
            return Double.parseDouble(goodsPrice0);
        } catch (Exception e) {
            return 0.0D;
        }
    }

    public double getGoodsPrice() {
        try {
            return Double.parseDouble(goodsPrice);
        } catch (Exception e) {
            return 0.0D;
        }
    }

    /**
     * Returns the exchange price of the selected activity only when activeType is "2". Any other
     * type, a null or empty acList, or no entry that qualifies returns 0.
     */
    public double getActPrice() {
        double exchangeInfo = 0D;
        if (TextUtils.equals(activeType, "2")) {// 优惠换购
            if (acList != null && acList.size() > 0) {
                for (int i = 0; i < acList.size(); i++) {
                    GoodsActiveList list = acList.get(i);
                    if (TextUtils.equals(list.isCheck, "1") && goodsCount >= list.count) {// 是否选中
                        try {
                            // An unparseable price is printed and skipped, which leaves any value
                            // from an earlier matching entry in place, so the last parseable entry
                            // that qualifies wins.
                            exchangeInfo = Double.parseDouble(list.price);// 换购价
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return exchangeInfo;
    }

    /**
     * Parses the middle-package quantity and returns 0 when it is missing or not a number.
     */
    public int getGoodsCountUnit0() {
        try {
            return Integer.parseInt(goodsCountUnit);
        } catch (Exception e) {
            return 0;
        }
    }

    public String getExpressFeePrice(int prefectureId) {
        // Only id 3 uses the logistics-config fee; every other id, including 0, gets the item's
        // base fee. Both strings are returned unparsed and may be null.
        if (prefectureId == 3) {// 使用物流配置的运费
            return transShiftFee;
        } else {
            return expressFeePrice;// 商品的基础运费
        }
    }

    /**
     * When stock is missing or not a number this returns Integer.MAX_VALUE, so the result then
     * sets no real upper bound.
     */
    public int getMax() {
        try {
            return Integer.parseInt(goodsStock);// 商品库存
        } catch (Exception e) {
            return Integer.MAX_VALUE;
        }
    }

    /**
     * 获取活动类型
     */
    public String getAcTypeText() {
        // type stays 0 when activeType is null or non-numeric, and 0 or any value outside 1 to 5
        // returns null, so callers must handle a missing label.
        int type = 0;
        try {
            type = Integer.parseInt(activeType);
        } catch (Exception e) {
        }
        return type == 1 ? "赠" : type == 2 ? "换" : type == 3 ? "特" : type == 4 ? "秒" : type == 5
                ? "推" : null;
    }

    /**
     * 获取活动类型背景色
     */
    public int getAcTypeBg(Context context) {
        int type = 0;
        try {
            type = Integer.parseInt(activeType);
        } catch (Exception e) {
        }
        // Uses the same 1 to 5 mapping as getAcTypeText, but an unknown type resolves to the
        // transparent color instead of null.
        int bg = type == 1 ? R.color.colorActRed : type == 2 ? R.color.colorActOrange
                : type == 3 ? R.color.colorActBlue : type == 4 ? R.color.colorActPurple
                        : type == 5 ? R.color.colorActPush
                                : R.color.colorTransparent;
        return ContextCompat.getColor(context, bg);
    }

    public String getEveryCount() {
        // Callers get an empty string instead of null when no limit was sent.
        return everyCount == null ? "" : everyCount;
    }
}
