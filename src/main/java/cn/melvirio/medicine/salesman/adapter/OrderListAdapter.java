/*
 * Lists customers by enterprise name and delivery address, each row with a direct-purchase button
 * and a customer-detail button. The constructor makes the adapter its own child-click listener,
 * and convert registers both buttons. onItemChildClick then sends each tap to onCallbackListener
 * under a code that tells the two actions apart.
 */
package cn.melvirio.medicine.salesman.adapter;

import android.view.View;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.bean.OrderListBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 订单列表点击
 */
public class OrderListAdapter extends BaseQuickAdapter<OrderListBean, BaseViewHolder> implements BaseQuickAdapter.OnItemChildClickListener {
    /**
     * Public and may stay null, in which case both buttons do nothing.
     */
    public OnCallbackListener onCallbackListener;

    public OrderListAdapter(int layoutResId, List<OrderListBean> data) {
        super(layoutResId == 0 ? R.layout.item_order_list : layoutResId, data);
        setOnItemChildClickListener(this);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderListBean item) {
        // Both buttons must be registered here, or their taps never reach onItemChildClick.
        helper.setText(R.id.tv_name, item.enterpriseName)
                .setText(R.id.tv_address, item.consigneeAdress)
                .addOnClickListener(R.id.order_buy)
                .addOnClickListener(R.id.client_detail);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()){
            // Code 1 carries the customer's memberId and enterpriseName. Code 2 carries the
            // record's id, so the listener has to branch on the first argument to read the rest
            // correctly.
            case R.id.order_buy://直接采购
                if(null!=onCallbackListener){
                    onCallbackListener.onCallback(1,mData.get(position).memberId,mData.get(position).enterpriseName);
                }
                break;
            case R.id.client_detail://客户详情
                if(null!=onCallbackListener){
                    onCallbackListener.onCallback(2,mData.get(position).id);
                }
                break;
        }
    }

    public void setOnCallbackListener(OnCallbackListener onCallbackListener) {
        this.onCallbackListener = onCallbackListener;
    }

}
