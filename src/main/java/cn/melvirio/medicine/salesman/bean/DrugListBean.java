/*
 * Row data for a goods listing with purchase and return counts; every value, including the counts,
 * is kept as a string.
 */
package cn.melvirio.medicine.salesman.bean;

import java.io.Serializable;

public class DrugListBean implements Serializable {
    public String supplierGoodsSku;//供应商商品编号
    public String goodsName;//商品名称
    public String goodsManufacturer;//厂商
    public String goodsSpecifications;//商品规格
    public String buyCounts;//购买数量
    public String refundCounts;//入库退货数量
}
