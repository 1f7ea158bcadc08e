/*
 * Binds refund orders to rows that each hold a nested goods list. Tapping the row or any goods
 * entry in it opens the refund order details screen for that order. convert builds the nested
 * list's adapter the first time a row view is bound. When the row view is recycled, it reuses that
 * adapter and swaps in the new goods and click listener.
 */
package cn.melvirio.medicine.salesman.adapter;

import android.content.Intent;
import android.graphics.Color;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.FastClickUtil;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.bean.RefundOrderList;
import cn.melvirio.medicine.salesman.ui.first.activity.RefundOrderDetailsActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.divider.ListItemDecoration;

import java.util.List;

public class RefundOrderListAdapter extends BaseQuickAdapter<RefundOrderList, BaseViewHolder> {

	public RefundOrderListAdapter(int layoutResId, List<RefundOrderList> data) {
		// A layoutResId of 0 selects the default refund order row layout.
		super(layoutResId == 0 ? R.layout.item_refund_order_list : layoutResId, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, final RefundOrderList item) {
		// The top divider shows on every row except the first: at position 0 the flag is false and
		// the view is gone.
		helper.setGone(R.id.line_top, helper.getLayoutPosition() != 0);
		helper.setText(R.id.tv_order_num, "订单号：" + item.orderNum);
		helper.setText(R.id.tv_order_status, item.getOrderStatusLabel());
		RecyclerView rv_goods = helper.getView(R.id.rv_goods);
		// the goods list listener must point at the current item, also when the view is recycled
		BaseQuickAdapter.OnItemClickListener onGoodsClickListener = new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter baseQuickAdapter, View itemView, int i) {
				if (FastClickUtil.isFastClick()) {
					return;
				}
				goOrderDetails(item.id, item.orderStatus);
			}
		};
		// Only a row view that has never been bound has no adapter. The layout manager and
		// decoration are set up only here, not on every bind, so a recycled row never gets a
		// second decoration added.
		if (rv_goods.getAdapter() == null) {
			rv_goods.setLayoutManager(new LinearLayoutManager(mContext));
			ListItemDecoration listItemDecoration = new ListItemDecoration(mContext);
			listItemDecoration.setDecorationHeight(12);
			listItemDecoration.setDecorationColor(Color.TRANSPARENT);
			rv_goods.addItemDecoration(listItemDecoration);
			OrderGoodsListAdapter adapter = new OrderGoodsListAdapter(0, item.goodsList);
			adapter.setOnItemClickListener(onGoodsClickListener);
			rv_goods.setAdapter(adapter);
		} else {
			OrderGoodsListAdapter adapter = (OrderGoodsListAdapter) rv_goods.getAdapter();
			adapter.setOnItemClickListener(onGoodsClickListener);
			adapter.setNewData(item.goodsList);
		}
		// Shows the goods count, then totalPrice and shiftFee, each passed through
		// AtyUtils.get2Point.
		helper.setText(R.id.tv_order_price, "共" + item.totalCount + "件商品 合计：¥ "+ AtyUtils.get2Point(item.totalPrice) +"（含运费 ¥ " + AtyUtils.get2Point(item.shiftFee) + "）");
		helper.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (FastClickUtil.isFastClick()) {
					return;
				}
				goOrderDetails(item.id, item.orderStatus);
			}
		});
	}

	/**
	 * Starts the details activity with the order id under "id" and its status under "status".
	 */
	private void goOrderDetails(String id, String orderStatus) {
		mContext.startActivity(new Intent(mContext, RefundOrderDetailsActivity.class)
				.putExtra("id", id).putExtra("status", orderStatus));
	}
}
