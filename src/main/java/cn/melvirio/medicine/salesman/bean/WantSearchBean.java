/*
 * Holds the fields of one wanted-goods search entry, exposed both as public fields and through
 * matching getters and setters. Every String field starts as an empty string and the number and
 * price start at 0, so a fresh object returns non-null text until a setter passes null.
 */
package cn.melvirio.medicine.salesman.bean;

import java.io.Serializable;

public class WantSearchBean implements Serializable {

    public String supplierGoodsSku = "";
    public String goodsName = "";
    public String goodsGenericName = "";//商品通用名
    public String goodsSpecifications = "";//商品规格
    public String goodsManufacturer = "";//商品厂商
    /**
     * Defaults to 0; setNum does no range check, so negative values are stored as given.
     */
    public int num = 0;
    public double price = 0;
    /**
     * Source of the entry; the getter and setter keep the field's spelling frome.
     */
    public String frome = "";  //来源

    public String getFrome() {
        return frome;
    }

    public void setFrome(String frome) {
        this.frome = frome;
    }

    public String getSupplierGoodsSku() {
        return supplierGoodsSku;
    }

    public void setSupplierGoodsSku(String supplierGoodsSku) {
        this.supplierGoodsSku = supplierGoodsSku;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsGenericName() {
        return goodsGenericName;
    }

    public void setGoodsGenericName(String goodsGenericName) {
        this.goodsGenericName = goodsGenericName;
    }

    public String getGoodsSpecifications() {
        return goodsSpecifications;
    }

    public void setGoodsSpecifications(String goodsSpecifications) {
        this.goodsSpecifications = goodsSpecifications;
    }

    public String getGoodsManufacturer() {
        return goodsManufacturer;
    }

    public void setGoodsManufacturer(String goodsManufacturer) {
        this.goodsManufacturer = goodsManufacturer;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
