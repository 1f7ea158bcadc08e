/*
 * Goods line for purchasing, with prices, stock, packaging, approval number and sourcing flags all
 * kept as server strings. The three getters turn charge, packaging and stock into ints, falling
 * back to 0 on bad text, so callers can do arithmetic without handling exceptions.
 */
package cn.melvirio.medicine.salesman.bean;

import java.io.Serializable;

public class OrderGoodsBuyBean implements Serializable {

    public String id;//商品iD
    public String goodsName;//商品名称
    public String goodsGenericName = "";//商品通用名
    public String frome = "";//来源
    public String labelFlag = "";//处方药标签标识：oTC-非处方药（特殊）  pRE-处方药（特殊）
    public String compoundPreparationsFlag; //-0-G0未确认;plugin-1.普通商品;plugin-2.自定义特殊类目
    public String goodsSpecifications;//规格
    public String goodsPackingUnit;//包装单位
    public String goodsManufacturer;//生产企业
    public String goodsPrice;//商城指导价
    public String goodsCharge;//是否有监管码
    public String goodsStock;//商品库存
    public String goodsBusinessPrice;//商品营销活动价格
    public String goodsHistoryPrice = "";//上次代采购价格
    public String goodsUnitPrice;//商品最终单价
    public String goodsApprovalNum;//商品批准文号
    public String goodsPackaging;//商品包装量
    public String goodsMainUrl;//商品主图
    public String goodsEffective;//有效期
    public String purchaser;//是否可以被采购  purchaser-1.采购中   purchaser-2 非采购中
    public String goodsLimitPrice;//底价
    public String goodsBasePrice;//进货价
    public String goodsChainPrice;//连采价
    public String goodsMedicalPrice;//医保价
    public String supplierGoodsSku;
    public String supplierId;


    /**
     * Parses as a double and then truncates toward zero: "1.0" gives 1, "1.9" gives 1. Null or
     * non-numeric text gives 0.
     */
    public int getGoodsCharge() {
        try {
            double aDouble = Double.parseDouble(goodsCharge);
            return (int) aDouble;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Integer.parseInt rejects decimals, so "10.0" as well as null or empty gives 0.
     */
    public int getGoodsPackaging() {
        try {
            return Integer.parseInt(goodsPackaging);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Same integer parse with a fallback of 0; "5.5" or null both give 0.
     */
    public int getGoodsStock() {
        try {
            return Integer.parseInt(goodsStock);
        } catch (Exception e) {
            return 0;
        }
    }


}
