/*
 * One cart or order line item whose counts, prices and stock arrive as strings and are parsed when
 * needed. Each parser returns 0, or "0", for null or non-numeric input instead of throwing.
 */
package cn.melvirio.medicine.salesman.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.math.BigDecimal;

public class BusinessCartBean implements Serializable, MultiItemEntity {

    public String id;

    public String buyCount;// 购买数量
    public String subtotal;// 单个商品总金额
    public String goodsId;// 商品ID
    public String goodsName;// 商品名称
    public String goodsSpecifications;// 商品规格
    public String goodsManufacturer;// 生产厂家
    public String goodsPrice;// 价格
    public String goodsMainImg;// 商品图片
    public String originalPrice;// 原价
    public String goodsStock;// 库存
    public String goodsEffective;// 效期
    public String goodsPackaging;// 包装
    public String supplierGoodsSku;// 商品自编码
    public String compoundPreparationsFlag;//复方药品标识
    public String refundNum;//退货数量
    public String refundMoney;//退货总金额
    public boolean isSelected;// 选中状态
    public String invalid;//是否失效：1是，0不是失效
    public int type;

    public int getGoodsPackaging() {
        try {
            return Integer.parseInt(goodsPackaging);
        } catch (Exception e) {
        }
        return 0;
    }

    public int getGoodsStock() {
        try {
            return Integer.parseInt(goodsStock);
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * 库存最大值
     */
    public String getGoodsStockMax() {
        // Rounds stock down to a whole multiple of the package size: stock "25" with packaging
        // "10" gives a quotient of 2 and returns "20". A packaging of "0" throws
        // ArithmeticException and gives "0", as does any value that cannot be parsed.
        try {
            BigDecimal[] result = new BigDecimal(goodsStock).divideAndRemainder(new BigDecimal(goodsPackaging));
            BigDecimal goodsPackag = new BigDecimal(String.valueOf(goodsPackaging));
            BigDecimal resultStock = goodsPackag.multiply(result[0]);//组装商品可以拆零的数量
            return resultStock.toString();
        } catch (Exception e) {
        }
        return "0";
    }

    @Override
    public int getItemType() {
        // Always returns 1 and ignores the type field, unlike BusinessCart, which returns its own
        // field.
        return 1;
    }
}
