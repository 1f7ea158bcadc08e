/*
 * Binds statement detail rows: company name, receipt number, settlement amount in red and order
 * type label. Passing 0 as the layout picks item_money_check_detail. The adapter listens to its
 * own child clicks, but the switch has only a default branch.
 */
package cn.melvirio.medicine.salesman.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.bean.MoneyCheckDetailBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

//对账单-详情
public class MoneyCheckDetailAdapter extends BaseQuickAdapter<MoneyCheckDetailBean.MoneyCheckDetailItemBean, BaseViewHolder> implements BaseQuickAdapter.OnItemChildClickListener {

    public OnCallbackListener onCallbackListener;

    public MoneyCheckDetailAdapter(int layoutResId, @Nullable List<MoneyCheckDetailBean.MoneyCheckDetailItemBean> data) {
        super(layoutResId == 0 ? R.layout.item_money_check_detail : layoutResId, data);
        setOnItemChildClickListener(this);
    }

    @Override
    protected void convert(BaseViewHolder helper, MoneyCheckDetailBean.MoneyCheckDetailItemBean item) {
        // An empty or null receiptMoney shows "暂无"; otherwise the text is shown as received, so
        // "120.00" gives "结算金额:120.00". setForegroundColor applies color_ff0000 to the built text.
        helper.setText(R.id.tv_shop_name, item.enterpriseName)
                .setText(R.id.tv_order_no, "收款单号:" + getText(item.receiptNo))
                .setText(R.id.tv_order_money, SpannableStringUtils.getBuilder("结算金额:")
                        .append(TextUtils.isEmpty(item.receiptMoney) ? "暂无" : getText(item.receiptMoney))
                        .setForegroundColor(mContext.getResources().getColor(R.color.color_ff0000))
                        .create())
                .setText(R.id.tv_type,"订单类型:"+ item.orderTypeLabel)
        ;

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            default:
                break;
        }
    }

    /**
     * Null becomes an empty string, so a missing receipt number shows only the label.
     */
    public String getText(String text) {
        return text == null ? "" : text;
    }

    public void setOnCallbackListener(OnCallbackListener onCallbackListener) {
        this.onCallbackListener = onCallbackListener;
    }
}
