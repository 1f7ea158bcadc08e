/*
 * Models one row of a cart list shown through a multi-type list adapter, where getItemType hands
 * back the type field so each row picks its layout. Rows are filled either by Gson or by the
 * constructors, which set the header fields and, in the longer form, a start and end index. The
 * price and count helpers walk goodsList and total either every item or only the selected ones.
 */
package cn.melvirio.medicine.salesman.bean;

import cn.melvirio.aframework.utils.AtyUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ShoppingCart implements Serializable, MultiItemEntity {

    public String id;
    public String goodsId;
    public String jigid;
    public String logoUrl;
    public String jigmc;
    public String shuil;

    public int type;

    public String customerId;//客户id

    public String buyCount;//正常购买数量
    public String exchangeCount;//兑换数量
    public String supplierId;//供应商ID
    public String supplierCustomerId;//门店用户
    public String supplierGoodsSku;//供应商商品Sku
    public String goodsSku;//商品规格
    public String couponId;//优惠券id
    public String seckillFlag;//秒杀商品 0 1
    public String exchangeFlag;//兑换商品 0 1
    public String prescribeImg;//处方图片

    /**
     * Gson reads this list from the JSON key cartList, so renaming the field does not change the
     * wire name.
     */
    @SerializedName("cartList")
    public List<GoodsList> goodsList;//合作中心商品列表

    public double freight;//合作中心运费
    public double couponPrice;//合作中心优惠券金额
    public int isUseCoupon; //是否优惠券，0：不可用优惠券；1：可用优惠券

    public boolean isSelected;//合作中心商品是否选中默认false
    public String compoundPreparationsFlag;//是否复方药品 1是 0否
    public String mainImg;

    public GoodsList hyzxGoodsInfo;//化验中心产品详情

    public int startPositin; //~合计 开始索引
    public int endPosition; //~合计 结束索引


    public ShoppingCart(){

    }

    public ShoppingCart(String jigid, String logoUrl, String jigmc, String shuil, int type) {
        this.jigid = jigid;
        this.logoUrl = logoUrl;
        this.jigmc = jigmc;
        this.shuil = shuil;
        this.type = type;
    }

    public ShoppingCart(String jigid, String logoUrl, String jigmc, String shuil, int type, int startPositin, int endPosition) {
        this.jigid = jigid;
        this.logoUrl = logoUrl;
        this.jigmc = jigmc;
        this.shuil = shuil;
        this.type = type;
        this.startPositin = startPositin;
        this.endPosition = endPosition;
    }


    /**
     * Formats shuil with AtyUtils.get2Point and returns a tax label. Zero or negative gives the
     * zero-rate text. Any exception, such as Double.valueOf meeting non-numeric text, returns the
     * error text instead of propagating.
     */
    public String taxRate0(){
        try {
            String str = AtyUtils.get2Point(this.shuil);
            Double f_str = Double.valueOf(str);
            if(f_str<=0){
                return "零税率";
            }
            return "税率：" + f_str;
        } catch (Exception e) {
            return "出错";
        }
    }

    public double getGoodsPrice() {
        return getGoodsPrice(false);
    }

    /**
     * Sums goodsCount times the item price over goodsList, where the loop's local name shadows the
     * field. With true only items whose isSelected is set count; with false all do. Example: count
     * 2 at 3.5 (selected) and count 1 at 10 (not selected) give 7.0 with true and 17.0 with false.
     * A null or empty list gives 0.
     */
    public double getGoodsPrice(boolean isUseCoupon) {
        double payPrice = 0;
        if (goodsList != null && goodsList.size() > 0) {
            for (int i = 0; i < goodsList.size(); i++) {
                GoodsList goodsList = this.goodsList.get(i);
                if (isUseCoupon) {
                    if (goodsList.isSelected) {
                        payPrice += goodsList.goodsCount * goodsList.getGoodsPrice();
                    }
                } else {
                    payPrice += goodsList.goodsCount * goodsList.getGoodsPrice();
                }
            }
        }
        return payPrice;
    }

    public int getGoodsCount() {
        return getGoodsCount(false);
    }
    /**
     * Uses the same selection rule as getGoodsPrice(boolean) but adds only goodsCount, so the same
     * two items give 2 with true and 3 with false.
     */
    public int getGoodsCount(boolean isUseCoupon) {
        int payPrice = 0;
        if (goodsList != null && goodsList.size() > 0) {
            for (int i = 0; i < goodsList.size(); i++) {
                GoodsList goodsList = this.goodsList.get(i);
                if (isUseCoupon) {
                    if (goodsList.isSelected) {
                        payPrice += goodsList.goodsCount;
                    }
                } else {
                    payPrice += goodsList.goodsCount;
                }
            }
        }
        return payPrice;
    }
    @Override
    public int getItemType() {
        return type;
    }
}
