/*
 * Edits pass the cart id and list position along with the new value. Deletion passes a list of
 * cart ids plus two counts, and navigation passes a goods id, or a member id and name.
 */
package cn.melvirio.medicine.salesman.utils;

import cn.melvirio.medicine.salesman.bean.GoodsActiveList;

import java.util.List;

/**
 * 购物车列表的操作：改数量、改价格、删除，交给页面去请求
 */
public interface ShoppingCartListener {

    void updateGoodsCount(String cartId, String goodsPrice, String count, int position);

    void updateGoodsPrice(String cartId, String price, String buyCount, int position);

    void delGoods(List<String> cartIds, int normalCount, int allCount);

    void joinActiveSuccess(List<GoodsActiveList> conditions, int name, int position, int id);

    void startGoodsDetailsActivity(String goodsId);

    void startShopActivity(String memberId, String enterpriseName);

    void onCartSelected();

}
