/*
 * One store's group in the cart, holding the store's id and name, its items and a select-all flag;
 * getItemType returns the type field, while the item rows always report 1.
 */
package cn.melvirio.medicine.salesman.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class BusinessCart implements Serializable, MultiItemEntity {

    public String memberId;
    public String id;
    public String supplierId;// 店铺ID
    public String enterpriseName;// 商家名称
    public List<BusinessCartBean> cartItems;//商品列表

    public boolean isAllSelected;// 是否全选
    public int type;

    @Override
    public int getItemType() {
        return type;
    }
}
