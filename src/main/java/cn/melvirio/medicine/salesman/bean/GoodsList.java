/*
 * Holds one goods item as Gson fills it, with many fields taking any of several JSON keys through
 * SerializedName alternates. Most numbers arrive as strings, and the getters parse them on demand,
 * turning null, empty or non-numeric text into 0 or "0" instead of throwing. acType steers the
 * purchase rules: activityType-1 to -3 read the limit from curbNum instead of limitCount, and
 * activityType-1 reads stock from killResidueNum instead of goodsStock. getMaxBuyNum combines this
 * with goodsPackaging through getMax2 and getMathGoodsPackaging, so the buyable amount is a whole
 * number of packages.
 */
package cn.melvirio.medicine.salesman.bean;

import android.text.TextUtils;

import cn.melvirio.aframework.utils.AtyUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class GoodsList implements Serializable {

    public String goodsDetail;//商品详情
    public String id;
    public String showImage;
    public String supplierGoodsSku;
    /**
     * Gson fills goodName from "goodName" or "goodsName". When a response carries more than one
     * listed key, the key read last overwrites the field, and the same holds for every annotated
     * field below.
     */
    @SerializedName(value = "goodName", alternate = {"goodsName"})
    public String goodName;
    public String goodsSpecId;
    public String goodsSpecName;
    public String goodsSku;
    public String image;
    public String cjxj;
    public String nowTime;
    public String beginDate;
    public String endDate;
    public long endTime;
    public String supplierId;
    @SerializedName(value = "shopId", alternate = {"hospitalId", "jigid"})
    public String shopId;
    @SerializedName(value = "shopName", alternate = {"jigmc", "hospitalName"})
    public String shopName;
    @SerializedName(value = "showPrice", alternate = {"specialSalePrice", "activityPrice"})
    public String showPrice;
    public String imageUrl;
    public String limitCount;
    @SerializedName(value = "oldPrice", alternate = {"price", "currentPrice"})
    public String oldPrice;
    public String discountPrice;
    public String minOrderFee;
    public String transOrderFee;
    public String transShiftFee;
    public String transNoFee;
    public String subtotal;
    public String salesVolume;//人气
    public String remark;
    @SerializedName(value = "goodsStock", alternate = {"inventoryNum", "totalNum"})
    public String goodsStock;//库存
    @SerializedName(value = "manufacturer", alternate = {"goodsManufacturer"})
    public String manufacturer;//生产企业
    public String goodsGenericName;//商品通用名
    public String goodsStatus;//商品状态
    @SerializedName("goodsSaleNum")
    public String finishOrder;//已成交订单
    public int evaluateCount;//累计评价
    public int saleCount;//累计销量
    @SerializedName(value = "isCollection", alternate = {"thumbFlag", "collectFlag"})
    public int isCollection;//1表示收藏，0表示未收藏

    public String chufangyao;
    public String chufangyaoLabel;

    public String compoundPreparationsFlag;
    public String isEffective;
    public String acId;
    public String acType;
    public String goodsPackaging;
    public String agreeRefundNum;
    public String refundNum;
    public String goodsApprovalNumEffective;
    public String goodsLimitPrice;
    @SerializedName("saleCredit")
    public String afterSaleGuarantee;
    public String couponFlag;

    @SerializedName(value = "goodsCount", alternate = {"bcGoodsCount", "count"})
    public int goodsCount;
    @SerializedName(value = "customizeGoodsId", alternate = {"goodId", "goodsId"})
    public String customizeGoodsId;
    public String goodsBusinessPrice;
    public String goodsRetailPrice;
    @SerializedName(value = "goodsPrice0", alternate = {"marketPrice", "xj", "goodsPrice"})
    public String goodsPrice0;
    public String goodsUnitPrice;
    @SerializedName(value = "goodsImg", alternate = {"goodsMainPhoto", "mainImage", "img1", "imgUrl"})
    public String goodsImg;//商品封面图片
    @SerializedName(value = "goodsMainUrl", alternate = {"mainImages", "goodsMainImg"})
    public String goodsMainUrl;
    @SerializedName(value = "goodsDetailsInfo", alternate = {"goodsInfo", "shangpinfo"})
    public String goodsDetailsInfo;
    @SerializedName(value = "goodsEffectiveTime", alternate = {"effectiveTime", "goodsEffective"})
    public String goodsEffectiveTime;
    @SerializedName("shiftFee")
    public String expressFeePrice;

    public GoodsList() {
    }

    /**
     * Parses killResidueNum only to compare it. Above 1000 gives "充足" (plenty); otherwise the raw
     * text comes back unchanged, e.g. "1500" gives "充足" and "8.0" gives "8.0". Null or non-numeric
     * text gives "0".
     */
    public String getKillResidueNum(){
        double aDouble=0;
        try{
            aDouble=Double.parseDouble(killResidueNum);
            return aDouble>1000?"充足":killResidueNum;
        }catch(Exception e){
            return "0";
        }
    }

    /**
     * Parses the fee string as a double and falls back to 0 for null, empty or malformed text;
     * getTransShiftFee and getTransNoFee below follow the same pattern.
     */
    public double getTransOrderFee() {
        try {
            return Double.parseDouble(transOrderFee);
        } catch (Exception e) {
            return 0;
        }
    }

    public double getTransShiftFee() {
        try {
            return Double.parseDouble(transShiftFee);
        } catch (Exception e) {
            return 0;
        }
    }

    public double getTransNoFee() {
        try {
            return Double.parseDouble(transNoFee);
        } catch (Exception e) {
            return 0;
        }
    }




    /**
     * Parses goodsPrice0, filled from goodsPrice0, marketPrice, xj or goodsPrice; 0 when missing
     * or not numeric.
     */
    public double getGoodsPrice(){
        try{
            return Double.parseDouble(goodsPrice0);
        }catch(Exception e){
            return 0;
        }
    }

    /**
     * Integer.parseInt rejects decimals, so "2.0" yields 0 just as null does.
     */
    public int getBuyCount(){
        try{
            return Integer.parseInt(buyCount);
        }catch(Exception e){
            return 0;
        }
    }



    /**
     * goodsPackaging as an int package size; 0 when missing or written as a decimal.
     */
    public int getGoodsCountUnit0(){
        try{
            return Integer.parseInt(goodsPackaging);
        }catch(Exception e){
            return 0;
        }
    }
    public double getGoodsLimitPrice(){
        try{
            return Double.parseDouble(goodsLimitPrice);
        }catch(Exception e){
            return 0;
        }
    }
    /**
     * Uses curbNum for activity types 1 to 3 and limitCount otherwise. An empty value, or one
     * numerically equal to 0 such as "0.00", gives "不限购" (no limit); anything else is returned as
     * received. Non-numeric text is not caught here, so the NumberFormatException from
     * Double.valueOf reaches the caller.
     */
    public String getLimitCountString(){
        if("activityType-1".equals(acType)||"activityType-2".equals(acType)||"activityType-3".equals(acType)){
            if(Double.valueOf(TextUtils.isEmpty(curbNum)?"0":curbNum)==0)return "不限购";
            else{
                return curbNum;
            }
        }else{
            if(Double.valueOf(TextUtils.isEmpty(limitCount)?"0":limitCount)==0)return "不限购";
            else{
                return limitCount;
            }
        }
    }
    /**
     * Rounds stock down to whole packages by subtracting stock mod goodsPackaging: stock "25" with
     * packaging "10" leaves remainder 5, giving "20". Stock comes from killResidueNum for
     * activityType-1, otherwise from goodsStock. Missing or non-numeric values, or packaging "0"
     * (division by zero), give "0". The result keeps the input scale, so "25.0" yields "20.0".
     */
    public String getMax2(){
        try {
            BigDecimal bigDecimal1 = new BigDecimal("activityType-1".equals(acType)?killResidueNum:goodsStock);
            BigDecimal bigDecimal2 = new BigDecimal(goodsPackaging);
            BigDecimal[] result = bigDecimal1.divideAndRemainder(bigDecimal2);
            return new BigDecimal("activityType-1".equals(acType)?killResidueNum:goodsStock).subtract(result[1]).toString();
        }catch(Exception e){
            return "0";
        }
    }

    /**
     * With no limit (empty or zero), the answer is the stock-based getMax2. With a limit, the
     * answer is that limit rounded down to whole packages, e.g. limit 7 with packaging 3 gives 6.
     * Any parse failure returns 0, including Integer.valueOf on a decimal string such as "20.0"
     * from getMax2.
     */
    public int getMaxBuyNum(){
        try{
            if("activityType-1".equals(acType)||"activityType-2".equals(acType)||"activityType-3".equals(acType)){
                if(Double.valueOf(TextUtils.isEmpty(curbNum)?"0":curbNum)==0)
                    return Integer.valueOf(getMax2());
                else{
                    return Integer.valueOf(getMathGoodsPackaging(curbNum));
                }
            }else{
                if(Double.valueOf(TextUtils.isEmpty(limitCount)?"0":limitCount)==0)
                    return Integer.valueOf(getMax2());
                else{
                    return Integer.valueOf(getMathGoodsPackaging(limitCount));
                }

            }
        }catch(Exception e){
            return 0;
        }
    }

    /**
     * Subtracts max1 mod goodsPackaging from max1, giving the largest package multiple not above a
     * positive input ("7" with packaging "3" gives "6"). The remainder keeps the dividend's sign,
     * so "-7" gives "-6". Null, non-numeric text or zero packaging returns "0".
     */
    public String getMathGoodsPackaging(String max1){
        try{

            BigDecimal bigDecimal1 = new BigDecimal(max1);
            BigDecimal bigDecimal2 = new BigDecimal(goodsPackaging);
            BigDecimal[] result = bigDecimal1.divideAndRemainder(bigDecimal2);

            return new BigDecimal(max1).subtract(result[1]).toString();

        }catch(Exception e){
            return "0";
        }
    }

    public String buyCount;
    /**
     * Stock read by getKillResidueNum, and by getMax2 when acType is activityType-1.
     */
    public String killResidueNum;
    @SerializedName(alternate = {"goodsSpecifications"}, value = "specifications")
    public String specifications;
    public String refundMoney;
    public String cartShowPrice;
    /**
     * Purchase limit used instead of limitCount when acType is activityType-1, -2 or -3.
     */
    public String curbNum;
    public String goodsCharge;

    public String activityStartTime;//活动起始时间
    public String activityEndTime;
    public String preSowingTime;

    public String  killPrice;//秒杀价
    public boolean rushFlag;

    /**
     * Makes the same curbNum/limitCount choice as getLimitCountString, but returns an int. Empty,
     * null or decimal text gives 0, so "no limit" and unparsable data both read as 0.
     */
    public int getIntLimitCount(){
        try{
            if("activityType-1".equals(acType)||"activityType-2".equals(acType)||"activityType-3".equals(acType)){
                return Integer.valueOf(curbNum);
            }else{
                return Integer.valueOf(limitCount);
            }
        }catch(Exception e){
            return 0;
        }
    }
    /**
     * Decimal string of getIntLimitCount, e.g. "5", or "0" when there is no usable limit.
     */
    public String getStringLimitCount(){
        try{

                return getIntLimitCount()+"";


        }catch(Exception e){
            return "0";
        }
    }

    /**
     * Parses showPrice, also filled from specialSalePrice or activityPrice; 0 on null or malformed
     * text.
     */
    public double getShowPrice(){
        try{
            return Double.parseDouble(showPrice);
        }catch(Exception e){
            return 0;
        }
    }

    /**
     * Parses oldPrice, also filled from price or currentPrice; 0 on null or malformed text.
     */
    public double getOldPrice(){
        try{
            return Double.parseDouble(oldPrice);
        }catch(Exception e){
            return 0;
        }
    }

    /**
     * Collapses acType to 1 for activityType-1 through -5 and to 0 for anything else, including
     * null, empty and unknown codes.
     */
    public int getAcType(){
        if(TextUtils.isEmpty(acType)){
            return 0;
        }

        if("activityType-1".equals(acType)||
                "activityType-2".equals(acType)||
                "activityType-3".equals(acType)||
                "activityType-4".equals(acType)||
                "activityType-5".equals(acType)){
            return 1;
        }
        return 0;
    }

    /**
     * True only for the exact code "isEffective-1"; null, empty and every other value give false.
     */
    public boolean getIsEffective(){
        if(TextUtils.isEmpty(isEffective)){
            return false;
        }

        if("isEffective-1".equals(isEffective)){
            return true;
        }else{
            return false;
        }

    }

    /**
     * Null or empty gives "暂无" (none yet); otherwise the text passes through AtyUtils.get2Point.
     */
    public String getDiscountPrice(){
        if(TextUtils.isEmpty(discountPrice)){
            return "暂无";
        }else{
            return AtyUtils.get2Point(discountPrice);
        }
    }



    /**
     * Null or empty becomes "0", so callers get a string; the value is not otherwise checked.
     */
    public String getRefundMoney() {
        if(TextUtils.isEmpty(refundMoney)){
            return "0";
        }else{
            return refundMoney;
        }
    }

    /**
     * Same null-or-empty-to-"0" rule, applied to subtotal.
     */
    public String getSubtotal() {
        if(TextUtils.isEmpty(subtotal)){
            return "0";
        }else{
            return subtotal;
        }
    }
    public List<GoodsActiveList> acList;
    public boolean isEdit;
    public boolean isSelected;

    /**
     * Same rule as getKillResidueNum, applied to goodsStock: over 1000 shows "充足", otherwise the
     * raw text, and unparsable text gives "0".
     */
    public String getGoodsStock() {
        try{
            double aDouble=Double.parseDouble(goodsStock);
            return aDouble>1000?"充足":goodsStock;
        }catch(Exception e){
            return "0";
        }
    }

    /**
     * Leaves every field except showImage at its default.
     */
    public GoodsList(String showIma){
    this.showImage=showIma;
    }
    /**
     * Sets goodName and shopName from the arguments, plus a fixed endTime in epoch milliseconds
     * and a fixed image URL.
     */
    public GoodsList(String goodName,String shopName){
        this.goodName=goodName;
        this.shopName=shopName;
        endTime=1635780599000l;
        image="https://www.shop.example/userfiles/goodsimgs/SPH00027071_1.jpg";
    }

}
