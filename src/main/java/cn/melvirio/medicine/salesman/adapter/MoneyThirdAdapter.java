/*
 * Lists MoneyLookBean receipts with their number, time, payee, amount, payment method and status,
 * and lets the salesman cancel or confirm a receipt from its row. The checkMoney flag, fixed at
 * construction, decides whether the two action buttons can appear at all. When it is false, they
 * show only for rows whose status equals collectPayStatus-1. Cancel is reported to the
 * OnCallbackListener with code 1 and the receipt id. Confirm opens PayTypeWxAliActivity directly
 * with the receipt's fields and does not go through the listener.
 */
package cn.melvirio.medicine.salesman.adapter;

import android.view.View;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.activity.PayTypeWxAliActivity;
import cn.melvirio.medicine.salesman.bean.MoneyLookBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MoneyThirdAdapter extends BaseQuickAdapter<MoneyLookBean, BaseViewHolder> implements
        BaseQuickAdapter.OnItemChildClickListener {
    public OnCallbackListener onCallbackListener;
    /**
     * True hides both action buttons on every row whatever the status; false leaves their
     * visibility to each row's status.
     */
    private boolean checkMoney;

    public MoneyThirdAdapter(int layoutResId, List<MoneyLookBean> data, boolean checkMoney) {
        super(layoutResId == 0 ? R.layout.item_money_third : layoutResId, data);
        setOnItemChildClickListener(this);
        this.checkMoney=checkMoney;
    }

    @Override
    protected void convert(BaseViewHolder helper, MoneyLookBean item) {
        helper.setText(R.id.tv_shop_name, item.enterpriseName)
                .setText(R.id.tv_order_no,  "收款单号:" + getText(item.receiptNo))
                .setText(R.id.tv_order_date, "收款时间:" + getText(item.receiptTime))
                .setText(R.id.tv_order_people, "收款人:" + getText(item.payee))
                .setText(R.id.tv_order_money, "收款金额:¥" + getText(item.receiptMoney))
                .setText(R.id.tv_order_payment, "支付方式:" + getText(item.payTypeLabel))
                .setText(R.id.tv_order_status, "支付状态:" + getText(item.statusLabel))
                .addOnClickListener(R.id.tv_order_cancel)
                .addOnClickListener(R.id.tv_order_confirm)
        ;
        // Visibility is set in both branches because rows are recycled: a view that showed the
        // buttons for one receipt may be rebound to a receipt that must not show them.
        if(!checkMoney){//收款单
            helper.getView(R.id.tv_order_cancel).setVisibility("collectPayStatus-1".equals(item.status)?View.VISIBLE:View.GONE);
            helper.getView(R.id.tv_order_confirm).setVisibility("collectPayStatus-1".equals(item.status)?View.VISIBLE:View.GONE);
        }else {
            helper.getView(R.id.tv_order_cancel).setVisibility(View.GONE);
            helper.getView(R.id.tv_order_confirm).setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.tv_order_cancel://取消收款单
                if(onCallbackListener!=null){
                    // The row is looked up in adapter.getData() by position at click time, so the
                    // id is that of the item currently bound at that position.
                    onCallbackListener.onCallback(1,((MoneyLookBean)adapter.getData().get(position)).id);
                }
                break;

            case R.id.tv_order_confirm://确认收款
                MoneyLookBean bean = (MoneyLookBean) adapter.getData().get(position);
                // The receipt amount fills two consecutive money arguments and true is passed as
                // the flag, whereas OrderAdapter calls the same method with false.
                PayTypeWxAliActivity.actionActivity(mContext, true, bean.id, bean.receiptNo, bean.receiptMoney, bean.receiptMoney, bean.receiptTime);
                break;
        }
    }

    public String getText(String text) {
        return text == null ? "" : text;
    }

    public void setOnCallbackListener(OnCallbackListener onCallbackListener) {
        this.onCallbackListener = onCallbackListener;
    }
}
