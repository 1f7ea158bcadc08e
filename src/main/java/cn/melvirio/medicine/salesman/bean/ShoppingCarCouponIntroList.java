/*
 * A shopping-cart discount line with string price and count. The getters parse these strings into
 * numbers and fall back to 0 when parsing fails.
 */
package cn.melvirio.medicine.salesman.bean;

import java.io.Serializable;

public class ShoppingCarCouponIntroList implements Serializable {
    public String id;
    public String price; //价格
    public String count; //商品数量
    public String info; //优惠信息
    public boolean IsSelect;

    public ShoppingCarCouponIntroList() {
    }

    /**
     * The parameters come in the order id, count, price, info, which differs from the field order;
     * swapping count and price at a call site compiles without error.
     */
    public ShoppingCarCouponIntroList(String id, String count, String price, String info) {
        this.id = id;
        this.count = count;
        this.price = price;
        this.info = info;
    }

    public int getCount() {
        // A null or non-numeric count, such as "2.5", throws inside parseInt and is returned as 0.
        try {
            return Integer.parseInt(count);
        } catch (Exception e) {
            return 0;
        }
    }

    public double getPrice() {
        try {
            return Double.parseDouble(price);
        } catch (Exception e) {

        }
        // Reached when price is null or unparsable, so the caller gets 0.0 rather than an
        // exception.
        return 0;
    }
}
