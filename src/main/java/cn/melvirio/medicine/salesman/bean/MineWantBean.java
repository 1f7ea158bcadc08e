/*
 * Form-style record for a requested goods item: product identity (SKU, names, specification,
 * manufacturer) plus the requested price, count, company and creation time. Every field is a
 * public String with a matching getter and setter, so code can use either style.
 */
package cn.melvirio.medicine.salesman.bean;

public class MineWantBean {
    /**
     * Each field starts as an empty string, so getters return "" rather than null unless a setter
     * or direct write stores null.
     */
    public String supplierGoodsSku = "";
    public String goodsName = "";
    public String goodsGenericName = "";
    public String goodsSpecifications = "";
    public String goodsManufacturer = "";
    public String applyPrice = "";
    public String applyCount = "";
    public String applyCompany = "";
    public String createTime = "";

    public String getApplyCompany() {
        return applyCompany;
    }

    public String getApplyCount() {
        return applyCount;
    }

    public String getApplyPrice() {
        return applyPrice;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getGoodsGenericName() {
        return goodsGenericName;
    }

    public String getGoodsManufacturer() {
        return goodsManufacturer;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsSpecifications() {
        return goodsSpecifications;
    }

    public String getSupplierGoodsSku() {
        return supplierGoodsSku;
    }

    /**
     * Setters store the argument as given, with no trimming or checks; passing null replaces the
     * empty default.
     */
    public void setApplyCompany(String applyCompany) {
        this.applyCompany = applyCompany;
    }

    public void setApplyCount(String applyCount) {
        this.applyCount = applyCount;
    }

    public void setApplyPrice(String applyPrice) {
        this.applyPrice = applyPrice;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setGoodsGenericName(String goodsGenericName) {
        this.goodsGenericName = goodsGenericName;
    }
    public void setGoodsManufacturer(String goodsManufacturer) {
        this.goodsManufacturer = goodsManufacturer;
    }
    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setGoodsSpecifications(String goodsSpecifications) {
        this.goodsSpecifications = goodsSpecifications;
    }

    public void setSupplierGoodsSku(String supplierGoodsSku) {
        this.supplierGoodsSku = supplierGoodsSku;
    }
}
