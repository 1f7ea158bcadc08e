/*
 * Renders the salesman's shopping cart grouped by customer: each row shows the customer, a
 * selection icon, a running total and a nested CustomerCartGoodsListAdapter list of that
 * customer's goods. Selection state lives on the CustomerCartList items and their cartList
 * entries, and every change is pushed to ShopCarFragment through updateBottoView and
 * updateDataList. Clicks then lead to clearing the cart, deleting selected goods or checking out.
 * Checkout goes through getSendGoodsPrice, which fetches the minimum order amount before opening
 * AddCustomerOrderActivity. The hosting Context must implement IBaseView, because both network
 * calls cast mContext to it.
 */
package cn.melvirio.medicine.salesman.adapter;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.DefaultHintDialog;
import cn.melvirio.aframework.listener.ConfirmHintDialogListener;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.okgo.OkGoSuccessListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.FastClickUtil;
import cn.melvirio.aframework.utils.JsonUtils;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.medicine.app.MyApplication;
import cn.melvirio.medicine.net.API;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.bean.CustomerCartList;
import cn.melvirio.medicine.salesman.dialog.BottomDelDialog;
import cn.melvirio.medicine.salesman.ui.first.activity.SearchCustomerGoodsActivity;
import cn.melvirio.medicine.salesman.ui.second.activity.AddCustomerOrderActivity;
import cn.melvirio.medicine.salesman.ui.second.fragment.ShopCarFragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.divider.ListItemDecoration;

import java.util.List;
import java.util.Map;

public class CustomerCartListAdapter extends BaseQuickAdapter<CustomerCartList, BaseViewHolder> {

    /**
     * Owning fragment; rows call back into it to redraw the bottom total bar, rebuild the list and
     * read editType and recyclerView.
     */
    private ShopCarFragment shopCarFragment;
    /**
     * Forwarded unchanged as the "type" extra when checkout opens AddCustomerOrderActivity.
     */
    private int type;

    public CustomerCartListAdapter(int layoutResId, List<CustomerCartList> data, ShopCarFragment shopCarFragment,int type) {
        // A layoutResId of 0 selects the default item_customer_cart_list layout.
        super(layoutResId == 0 ? R.layout.item_customer_cart_list : layoutResId, data);

        this.shopCarFragment = shopCarFragment;
        this.type=type;
    }

    @Override
    protected void convert(BaseViewHolder helper, final CustomerCartList item) {
        // Captured at bind time and used by every click handler below as the index into mData and
        // the fragment's list.
        final int position = helper.getLayoutPosition();
        ImageView iv_selected = helper.getView(R.id.iv_selected);
        TextView tv_more_order = helper.getView(R.id.tv_more_order);
        // When typeMore is true the row is collapsed, so the label reads "查看" (view) and the
        // nested list shows only the first goods item; otherwise it reads "收起" (collapse).
        tv_more_order.setText(item.typeMore ? "查看" : "收起");
        iv_selected.setImageResource(item.isSelected ? R.drawable.ic_selected : R.drawable.ic_normal);

        MyApplication.imageLoader.loadImage(item.userImage + "", (ImageView) helper.getView(R.id.iv_user_avatar), R.drawable.default_avatar);
        helper.setText(R.id.tv_user_name, item.enterpriseName + "(" + item.jigmc + ")");
        // The same button either checks out ("结算") or deletes ("删除"); clearCartFragment branches
        // on this label text.
        helper.setText(R.id.tv_add_order, item.typeJieSuan ? "结算" : "删除");

        TextView tv_cart_money = helper.getView(R.id.tv_cart_money);
        // Builds "不含运费 共N件药品，合计¥ X" from the item's own goods count and price, with the price
        // formatted by get2Point.
        tv_cart_money.setText(SpannableStringUtils.getBuilder("不含运费 ")
                .setProportion(0.8f)
                .append("共" + item.getGoodsCount() + "件药品，合计")
                .setForegroundColor(ContextCompat.getColor(mContext, R.color.colorText))
                .append("¥ " + AtyUtils.get2Point(item.getGoodsPrice()))
                .setForegroundColor(ContextCompat.getColor(mContext, R.color.colorThemeRed))
                .create());

        RecyclerView rvGoods = helper.getView(R.id.rv_goods);
        rvGoods.setLayoutManager(new LinearLayoutManager(mContext));
        // Rows are recycled and rebound, so the decoration is added only once; without this check
        // every rebind would stack another 5px white divider.
        if (rvGoods.getItemDecorationCount() == 0) {
            ListItemDecoration decoration = new ListItemDecoration(mContext);
            decoration.setDecorationColor(mContext.getResources().getColor(R.color.colorWhite));
            decoration.setDecorationHeight(5);
            rvGoods.addItemDecoration(decoration);
        }

        // The size check keeps subList(0, 1) from throwing on an empty cart list, which is shown
        // in full (as nothing) instead.
        CustomerCartGoodsListAdapter adapter = new CustomerCartGoodsListAdapter(0, item.typeMore && item.cartList.size() > 0 ? item.cartList.subList(0, 1) : item.cartList, shopCarFragment);
        adapter.setOnCallbackListener(new OnCallbackListener() {
            @Override
            public void onCallback(int index, Object... objects) {
                // Runs after a goods item changes. The customer counts as selected only if every
                // goods item is selected; for example, with 3 goods and the second unselected, the
                // loop breaks with false.
                if (item.cartList != null && item.cartList.size() > 0) {//选择所有的商品同时商家选中
                    boolean isItemSelect = true;
                    for (int i = 0; i < item.cartList.size(); i++) {
                        if (!item.cartList.get(i).isSelected) {
                            isItemSelect = false;
                            break;
                        } else {
                            isItemSelect = true;
                        }
                    }
                    item.isSelected = isItemSelect;

                    // The icon and total are updated in place rather than by rebinding the whole
                    // row.
                    iv_selected.setImageResource(item.isSelected ? R.drawable.ic_selected : R.drawable.ic_normal);
                    tv_cart_money.setText(SpannableStringUtils.getBuilder("不含运费 ")
                            .append("共" + item.getGoodsCount() + "件药品，合计")
                            .setForegroundColor(ContextCompat.getColor(mContext, R.color.colorText))
                            .append("¥ " + AtyUtils.get2Point(item.getGoodsPrice()))
                            .setForegroundColor(ContextCompat.getColor(mContext, R.color.colorThemeRed))
                            .create());
                    // Bottom bar figures come from this customer alone.
                    shopCarFragment.updateBottoView("不含运费", item.getGoodsCount(), item.getGoodsPrice());
                } else {
                    // With no goods left, the customer row itself is dropped and the whole list
                    // redrawn.
                    mData.remove(position);
                    notifyDataSetChanged();
                }
            }
        });
        rvGoods.setAdapter(adapter);

        tv_more_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Chooses the action from the displayed label: "查看" calls updateDataList with
                // false, otherwise with true, and each path then scrolls the fragment's list by
                // one pixel.
                if (tv_more_order.getText().toString().equals("查看")) {
                    shopCarFragment.updateDataList(position, false);
                    shopCarFragment.recyclerView.getAdapter().getItemCount();
                    shopCarFragment.recyclerView.scrollBy(0, 1);
                } else {
                    shopCarFragment.updateDataList(position, true);
                    shopCarFragment.recyclerView.scrollBy(0, 1);
                }
            }
        });

        //商家点击
        helper.getView(R.id.ll_customer_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        //清空购物车
        helper.getView(R.id.tv_clear_cart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DefaultHintDialog(mContext).showHintDialog2("确定清空购物车？", new ConfirmHintDialogListener() {
                    @Override
                    public void clickConfirmButton() {
                        // Passes false to getCartIds, whereas the delete and checkout paths pass
                        // true. clearCart sends no request if the result is empty.
                        clearCart(position, item.getCartIds(false));
                    }
                });
            }
        });

        helper.getView(R.id.tv_add_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty id string means nothing can be acted on, so only a "请选择药品" toast is
                // shown.
                if (TextUtils.isEmpty(item.getCartIds(true))) {
                    AtyUtils.showShort(mContext, "请选择药品", false);
                } else {
                    TextView tvAddOrder = helper.getView(R.id.tv_add_order);
                    clearCartFragment(position, tvAddOrder.getText().toString().trim());
                }
            }
        });

        helper.getView(R.id.tv_user_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated taps within FastClickUtil's window are ignored, so the search screen
                // opens once; it receives the customer's khId as "id".
                if (FastClickUtil.isFastClick()) {
                    return;
                }

                mContext.startActivity(new Intent(mContext, SearchCustomerGoodsActivity.class)
                        .putExtra("id", item.khId));
            }
        });

        // Toggles the customer and copies the new state onto its goods. When the fragment's
        // editType is "编辑", goods whose shul parses to 0 or less are left unchanged and the
        // customer is reset to unselected with a zero-stock toast. For example, with shul 5, 0 and
        // 2, the first and third goods are set but the customer ends unselected. A non-numeric
        // shul makes Double.valueOf throw.
        iv_selected.setOnClickListener(new View.OnClickListener() {//客户选择全选
            @Override
            public void onClick(View v) {
                item.isSelected = !item.isSelected;
                boolean selected = item.isSelected;
                iv_selected.setImageResource(selected ? R.drawable.ic_selected : R.drawable.ic_normal);

                if (item.cartList != null && item.cartList.size() > 0) {
                    boolean selectorAllOrOne = true;
                    for (int i = 0; i < item.cartList.size(); i++) {//遍历
                        if (shopCarFragment.editType.equals("编辑")) {
                            if (Double.valueOf(item.cartList.get(i).shul) > 0) {
                                item.cartList.get(i).isSelected = item.isSelected;
                            } else {
                                selectorAllOrOne = false;
                            }
                        } else {
                            item.cartList.get(i).isSelected = item.isSelected;
                        }
                    }

                    if (!selectorAllOrOne) {
                        item.isSelected = false;
                        AtyUtils.showShort(mContext, "当前订单包含库存为0产品", false);
                    }
                }

                // Pushes the new totals and asks the fragment to rebuild this row, so the icon
                // drawn earlier is replaced by the final state.
                shopCarFragment.updateBottoView("不含运费", item.getGoodsCount(), item.getGoodsPrice());
                shopCarFragment.updateDataList(position, false);
                shopCarFragment.recyclerView.scrollBy(0, 1);
            }
        });
    }

    /**
     * 获取最低起配金额，满足后去下单
     *
     * @param item
     */
    public void getSendGoodsPrice(final CustomerCartList item) {
        // A null item sends no request.
        if (item == null) {
            return;
        }
        // Throws ClassCastException if the Context does not implement IBaseView; the request tag
        // ties the call to that view.
        final IBaseView iBaseView = (IBaseView) mContext;
        Map<String, String> params = API.getParams("jigid", item.jigid);
        params.put("userId", item.khId);
        ZmOkGo.request("https://api.medshop.example/rest/getOrderMinMoney", params).tag(iBaseView.getRequestTag()).execute(new OkGoSuccessListener(iBaseView, "获取最低起配金额") {
            @Override
            public void onSuccessResponse(String s) {
                // Only the first element of the response's data array is read. An empty or missing
                // array means nothing happens at all: no toast and no navigation.
                JSONArray array = JSON.parseObject(s).getJSONArray(JsonUtils.DATA);
                if (array != null && array.size() > 0) {
                    String orderMinAmount = JSON.parseObject(array.getString(0)).getString("orderMinAmount");
                    double allAmount = item.getGoodsPrice();
                    // A blank orderMinAmount is treated as 0.00, so any total passes. Otherwise,
                    // for example, a total of 180 against 200 shows "满200元起配" and stays on the
                    // cart.
                    double minMoney = Double.valueOf(TextUtils.isEmpty(orderMinAmount) ? "0.00" : orderMinAmount);
                    if (allAmount >= minMoney) {
                        // Sends only the selected goods plus the adapter's type to the order
                        // screen.
                        CustomerCartListAdapter.this.mContext.startActivity(new Intent(CustomerCartListAdapter.this.mContext, AddCustomerOrderActivity.class).putExtra("type", CustomerCartListAdapter.this.type).putExtra("item", item.getSelectGoodsList()));
                    } else {
                        AtyUtils.showShort(CustomerCartListAdapter.this.mContext, "满" + orderMinAmount + "元起配", true);
                    }
                }
            }
        });
    }

    /**
     * 清空购物车
     *
     * @param cartId
     */
    private void clearCart(final int position, String cartId) {
        // An empty id string returns without any request or feedback.
        if (TextUtils.isEmpty(cartId)) {
            return;
        }
        IBaseView iBaseView = (IBaseView) mContext;
        // Deletes by the logged-in user's id together with the comma-free or joined id string from
        // getCartIds, exactly as passed in.
        Map<String, String> params = API.getParams("userId", API.getUserId());
        params.put("id", cartId);
        ZmOkGo.request("https://api.medshop.example/rest/yewyDelCart", params).tag(iBaseView.getRequestTag()).execute(new OkGoSuccessListener(iBaseView, "清空购物车", "正在清空购物车...", 3) {
            @Override
            public void onSuccessResponse(String s) {
                // The fragment reloads the cart from the server; the notify redraws the current
                // rows meanwhile.
                shopCarFragment.refresh();

                notifyDataSetChanged();
            }
        });
    }

    /**
     * 删除购物车商品或去结算
     *
     * @param position
     * @param text
     */
    public void clearCartFragment(final int position, String text) {
        // Re-reads the ids from mData at call time, so this works for callers that do not have the
        // item at hand.
        String cartIds = mData.get(position).getCartIds(true);
        if (TextUtils.isEmpty(cartIds)) {
            AtyUtils.showShort(mContext, "请选择药品", false);
        } else if (text.equals("删除")) {
            new BottomDelDialog(mContext, new OnCallbackListener() {
                @Override
                public void onCallback(int index, Object... objects) {
                    // The ids are read again when the dialog confirms, picking up any selection
                    // change made while it was open.
                    clearCart(position, mData.get(position).getCartIds(true));
                }
            }).showContentDialog("确定要删除这" + mData.get(position).getGoodsCount() + "件商品吗?");
        } else {
            // Any label other than "删除" is treated as checkout.
            getSendGoodsPrice(mData.get(position));
        }
    }
}
