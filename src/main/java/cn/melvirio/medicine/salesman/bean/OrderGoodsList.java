package cn.melvirio.medicine.salesman.bean;

import java.io.Serializable;

/**
 * One goods line shared by order and refund beans. All prices are strings and must be parsed where
 * used.
 */
public class OrderGoodsList implements Serializable {
    public String shangpid;//商品ID
    public String shangpmc;//商品名称
    public String shangpgg;//商品规格
    public String shengccj;//生产厂家
    public String price;//商品价格
    public String oldPrice;//付款前商品价格 若原订单商品曾被修改过则取修改前的商品价格 若原订单商品没有被修改过则取该商品现价
    public String price2;//原价（原包装价格）
    public String bcGoodsCount;//补差商品数量
    public String chengdj;//成交价
    public String xianjj; //线下价（底价）
    public String kpyPrice; //开票价
    public String shangpyxq; //商品有效期
    /**
     * Kept separately from shangpid. Do not assume the two hold the same value.
     */
    public String id; //商品id
}
