/*
 * updateGoodsCountSuccess echoes the price, count and position, while deleteCartGoodsSuccess
 * carries no data.
 */
package cn.melvirio.medicine.salesman.view;

import cn.melvirio.aframework.view.IBaseView;

/**
 * 购物车：删除（或清除失效商品）成功，修改数量或价格成功后回传价格、数量和行号
 */
public interface ShoppingCartView extends IBaseView {

    void deleteCartGoodsSuccess();

    void updateGoodsCountSuccess(String price, String count, int position);

}
