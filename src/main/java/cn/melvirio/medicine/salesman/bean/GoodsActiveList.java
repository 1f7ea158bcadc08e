/*
 * Holds an id, a price, info text, a string isCheck flag and a count. getPrice returns "0" when
 * price is null or empty, so a missing price is shown and parsed as zero.
 */
package cn.melvirio.medicine.salesman.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class GoodsActiveList implements Serializable {
    public String id;
    public String price;
    public String info;
    public String isCheck;
    public int count;

    public String getPrice() {
        if (TextUtils.isEmpty(price)) {
            return "0";
        }
        return price;
    }
}
