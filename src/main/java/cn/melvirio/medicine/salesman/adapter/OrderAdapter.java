/*
 * Renders OrderListBean orders with shop, number, time, status, paid amount and a grid of goods
 * thumbnails, and turns the row's buttons into actions. Which buttons appear depends on
 * orderStatus strings: tv_btn_02 and tv_btn_03 only for orderStatus-1, and tv_btn_00 only for
 * statuses 3, 4 and 5. Taps go through onItemChildClick. tv_btn_00 forwards the order with code 1,
 * tv_btn_02 opens PayTypeWxAliActivity for payment, and tv_btn_03 asks for confirmation in a
 * CommonDialog before forwarding the order with code 0.
 */
package cn.melvirio.medicine.salesman.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.activity.PayTypeWxAliActivity;
import cn.melvirio.medicine.salesman.bean.OrderListBean;
import cn.melvirio.medicine.salesman.dialog.CommonDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class OrderAdapter extends BaseQuickAdapter<OrderListBean, BaseViewHolder> implements BaseQuickAdapter.OnItemChildClickListener {
    private String type;
    private OnCallbackListener onCallbackListener;

    public OrderAdapter(int layoutResId, List<OrderListBean> data, String type) {
        super(layoutResId == 0 ? R.layout.item_salesman_order_list : layoutResId, data);
        this.type=type;
        setOnItemChildClickListener(this);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderListBean item) {
        // setGone shows the view when the condition is true and sets GONE otherwise, so every bind
        // resets visibility on recycled rows. The three ids must be registered with
        // addOnClickListener for onItemChildClick to receive their taps.
        helper.setText(R.id.tv_shop_name, item.enterpriseName)
                .setText(R.id.tv_order_num, "订单号:" + item.orderNo)
                .setText(R.id.tv_order_date, "订单时间:" + item.submitTime)
                .setText(R.id.tv_status, item.orderStatusLabel)
                .addOnClickListener(R.id.tv_btn_00, R.id.tv_btn_02, R.id.tv_btn_03)
                .setGone(R.id.tv_btn_02, "orderStatus-1".equals(item.orderStatus))//待付款
                .setText(R.id.tv_btn_02, "orderStatus-1".equals(item.orderStatus) ? "去付款" : "")
                .setGone(R.id.tv_btn_03, "orderStatus-1".equals(item.orderStatus))//待付款
                .setGone(R.id.tv_btn_00, "orderStatus-3".equals(item.orderStatus)||"orderStatus-4".equals(item.orderStatus)||"orderStatus-5".equals(item.orderStatus))
                .setText(R.id.tv_order_money, SpannableStringUtils.getBuilder("实付款:")
                        .append(TextUtils.isEmpty(item.payMoney) ? "¥暂无" : "¥" + item.payMoney)
                        .setForegroundColor(mContext.getResources().getColor(R.color.color_ff0000)).create());

        // show at most five goods thumbnails
        RecyclerView recyclerView = helper.getView(R.id.rv_goods_list);
        // A new five-column GridLayoutManager and a new OrderGoodsImgAdapter2 are created on every
        // bind, so no thumbnails from a recycled row's previous order carry over.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 5));
        OrderGoodsImgAdapter2 adapter = new OrderGoodsImgAdapter2(0, null);
        recyclerView.setAdapter(adapter);
        // setGoodsLiseSize receives the full list size, not the trimmed one. item.itemImgList must
        // be non-null here, or size() throws.
        adapter.setGoodsLiseSize(item.itemImgList.size());
        // Example: 8 images give subList(0, 5), a view of the first five that is backed by the
        // bean's list; 3 images are passed as they are.
        if (item.itemImgList.size() > 5) {
            adapter.setNewData(item.itemImgList.subList(0, 5));
        } else {
            adapter.setNewData(item.itemImgList);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The bean is fetched before the switch, so every registered child click reads the row at
        // position.
        OrderListBean orderListBean = (OrderListBean) adapter.getData().get(position);
        switch (view.getId()) {
            case R.id.tv_btn_00:
                if (onCallbackListener != null) {
                    onCallbackListener.onCallback(1, orderListBean);
                }
                break;
            case R.id.tv_btn_01://查看详情
                AtyUtils.showShort(mContext,"查看详情",false);
                break;
            case R.id.tv_btn_02:
                // The action depends on the button text set in convert; only the 去付款 text, given
                // to orderStatus-1 rows, starts payment.
                String s = AtyUtils.getText((TextView) view);
                if ("去付款".equals(s)) {
                    // payMoney fills both amount arguments, and false is passed where
                    // MoneyThirdAdapter passes true.
                    PayTypeWxAliActivity.actionActivity(mContext, false, orderListBean.id, orderListBean.orderNo, orderListBean.payMoney, orderListBean.payMoney, orderListBean.submitTime);
                } else if ("审核人".equals(s)) {

                }
                break;
            case R.id.tv_btn_03://取消订单
                // The order reaches the listener with code 0 only after the dialog calls back. The
                // int the dialog passes is ignored, and orderListBean is captured from the
                // enclosing click.
                new CommonDialog(mContext, new OnCallbackListener() {
                    @Override
                    public void onCallback(int position, Object... objs) {
                        if (OrderAdapter.this.onCallbackListener != null) {
                            OrderAdapter.this.onCallbackListener.onCallback(0, orderListBean);
                        }
                    }
                }).showDialog(2, "取消订单", "确定取消订单吗?", "确定", R.mipmap.icon_12);
                break;
        }
    }

    /**
     * The field is private here, so this setter is the way to attach the listener; passing null
     * makes every forwarding branch skip its call.
     */
    public void setOnCallbackListener(OnCallbackListener onCallbackListener) {
        this.onCallbackListener = onCallbackListener;
    }
}
