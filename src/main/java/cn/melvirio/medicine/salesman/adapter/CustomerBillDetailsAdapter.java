/*
 * Binds each customer order to a card showing date, order number, goods count and total, plus a
 * nested goods list that the user can expand or collapse. The expanded state lives in the item's
 * isShowGoods field, so it survives row recycling and is applied again on every bind.
 */
package cn.melvirio.medicine.salesman.adapter;

import android.graphics.Color;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.bean.CustomerBillDetails;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.divider.ListItemDecoration;

import java.util.List;

public class CustomerBillDetailsAdapter extends BaseQuickAdapter<CustomerBillDetails, BaseViewHolder> {
    public CustomerBillDetailsAdapter(int layoutResId, List<CustomerBillDetails> data) {
        super(layoutResId == 0 ? R.layout.item_customer_bill_details : layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final CustomerBillDetails item) {
        helper.setText(R.id.tv_add_time, item.createDate);
        helper.setText(R.id.tv_order_num, "订单编号：" + item.orderNo);
        helper.setText(R.id.tv_goods_count, "商品数量：" + item.totalCount);
        helper.setText(R.id.tv_goods_price, "商品总价：¥ " + AtyUtils.get2Point(item.totalPrice));
        final RecyclerView rv_goods = helper.getView(R.id.rv_goods);
        rv_goods.setLayoutManager(new LinearLayoutManager(mContext));
        // The nested list gets a new layout manager and an OrderGoodsListAdapter over this order's
        // goodsList on each bind, since the recycled RecyclerView may have shown another order
        // before.
        rv_goods.setAdapter(new OrderGoodsListAdapter(0, item.goodsList));
        ListItemDecoration itemDecoration = new ListItemDecoration(mContext);
        itemDecoration.setDecorationHeight(8);
        itemDecoration.setDecorationColor(Color.TRANSPARENT);
        // Decorations pile up on a RecyclerView, so the transparent gap of height 8 is added only
        // when none exists yet; without the check each rebind would add another gap.
        if (rv_goods.getItemDecorationCount() == 0) rv_goods.addItemDecoration(itemDecoration);
        rv_goods.setVisibility(item.isShowGoods ? View.VISIBLE : View.GONE);
        final TextView tv_show_hide = helper.getView(R.id.tv_show_hide);
        tv_show_hide.setText(item.isShowGoods ? "收起" : "显示完整信息");
        tv_show_hide.setCompoundDrawablesWithIntrinsicBounds(0, 0, item.isShowGoods ? R.drawable.ic_up : R.drawable.ic_down, 0);
        tv_show_hide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click flips the flag on the item and updates the views directly, without
                // notifying the adapter, and because the flag is stored on the item the same state
                // is shown when the row is bound again.
                item.isShowGoods = !item.isShowGoods;
                rv_goods.setVisibility(item.isShowGoods ? View.VISIBLE : View.GONE);
                tv_show_hide.setText(item.isShowGoods ? "收起" : "显示完整信息");
                tv_show_hide.setCompoundDrawablesWithIntrinsicBounds(0, 0, item.isShowGoods ? R.drawable.ic_up : R.drawable.ic_down, 0);
            }
        });
    }
}
