/*
 * Holds one statistics report: totals for packages, commission, the current sum and managers or
 * customers. It also has a resData list of child rows, each carrying its product fields and its
 * order and goods figures.
 */
package cn.melvirio.medicine.salesman.bean;

import java.io.Serializable;
import java.util.List;

public class MyTableRecord implements Serializable {

    public String bcOrderPackageTotal;// 小包
    public String bcOrderTcPriceTotal;// 提成
    public String currentTotal;// 当前合计
    public String bcUserTotal;// 经理部/客户
    public List<MyTableListChild> resData;


    public MyTableRecord() {
        super();
    }

    /**
     * Sets the five totals it takes and resData. bcGoodsPriceTotal, bcGoodsPackageTotal,
     * bcOrderTotal and bcGoodsTcPriceTotal stay null.
     */
    public MyTableRecord(String bcOrderPackageTotal,
                         String bcOrderTcPriceTotal, String currentTotal, String bcOrderPriceTotal,
                         String bcUserTotal, List<MyTableListChild> resData) {
        super();
        this.bcOrderPackageTotal = bcOrderPackageTotal;
        this.bcOrderTcPriceTotal = bcOrderTcPriceTotal;
        this.currentTotal = currentTotal;
        this.bcOrderPriceTotal = bcOrderPriceTotal;
        this.bcUserTotal = bcUserTotal;
        this.resData = resData;
    }

    /**
     * This is an inner, non-static class, so creating one directly needs an enclosing
     * MyTableRecord instance.
     */
    public class MyTableListChild implements Serializable {
        public String shengccj;
        public String zhongbz;
        public String id;
        public String shangpgg;
        public String shangpmc;
        public String shangpid;
        public String shangpdw;
        public String sortFalg;//0、正序 1、逆序
        public String jianzl;// 件重量

        public String bcName; // 经理部/客户名称
        public String bcOrderPrice;// 销售总额
        public String bcOrderCount;// 下单数量
        public String bcOrderPackageCount;// 小包
        public String bcOrderTcPrice;// 提成
        public String bcGoodsPrice;// 商品销售总额
        public String bcGoodsPackageCount;// 小包
        public String bcGoodsTcPrice;// 提成金额
    }

    /**
     * Declared after the child class, but the constructor sets it along with the totals above.
     */
    public String bcOrderPriceTotal;// 当前合计
    public String bcGoodsPriceTotal;// 当前合计
    public String bcGoodsPackageTotal;// 当前合计
    public String bcOrderTotal;
    public String bcGoodsTcPriceTotal;// 当前合计
}
