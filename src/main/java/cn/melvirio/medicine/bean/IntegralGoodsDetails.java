/*
 * A plain Serializable holder for a goods item that is redeemed with points (goodsPoint), with an
 * int inventory and no behaviour.
 */
package cn.melvirio.medicine.bean;

import java.io.Serializable;
import java.util.List;

public class IntegralGoodsDetails implements Serializable {

    public String id;
    public String goodsInfo;
    public String goodsName;
    public String goodsPrice;
    public List<String> goodsPhotos;
    public int goodsPoint;
    public int inventory;
    public String mainImage;

}
