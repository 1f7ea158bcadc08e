/*
 * Renders PayMoneyListBean rows as labelled settlement lines: document number, time, order type,
 * salesman, order amount, settled amount and outstanding amount. Each text field passes through
 * getText, which turns null into an empty string so that string concatenation never prints the
 * word null. The order type is the only styled value; it is built with SpannableStringUtils and
 * uses the colorRedBg colour.
 */
package cn.melvirio.medicine.salesman.adapter;

import android.text.TextUtils;
import android.view.View;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.bean.PayMoneyListBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MoneySecondAdapter extends BaseQuickAdapter<PayMoneyListBean, BaseViewHolder> implements BaseQuickAdapter.OnItemChildClickListener {
    public OnCallbackListener onCallbackListener;

    /**
     * 0 selects item_money_second; any other layout id is used as given.
     */
    public MoneySecondAdapter(int layoutResId, List<PayMoneyListBean> data) {
        super(layoutResId == 0 ? R.layout.item_money_second : layoutResId, data);
        setOnItemChildClickListener(this);
    }

    @Override
    protected void convert(BaseViewHolder helper, PayMoneyListBean item) {
        // The 暂无 placeholder is chosen by checking orderType, but the text shown is
        // orderTypeLabel. A non-empty orderType with a null label therefore shows an empty value
        // after the prefix.
        helper.setText(R.id.tv_shop_name,  getText(item.enterpriseName) + "")
                .setText(R.id.tv_order_no, "单据编号:" + getText(item.documentNo))
                .setText(R.id.tv_order_date, "订单时间:" + getText(item.receiptTime))
                .setText(R.id.tv_order_type, SpannableStringUtils.getBuilder("订单类型:")
                        .append(TextUtils.isEmpty(item.orderType)?"暂无":getText(item.orderTypeLabel))
                        .setForegroundColor(mContext.getResources().getColor(R.color.colorRedBg)).create())
                .setText(R.id.tv_order_people, "业务员:" + getText(item.salesman))
                .setText(R.id.tv_order_money, "订单金额:" + getText(item.orderMoney))
                .setText(R.id.tv_order_final_money, "已结算金额:"  + getText(item.receivedMoney))
                .setText(R.id.tv_receive_money, "待收金额:" + getText(item.uncollectedMoney))

        ;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        view.getId();
    }

    /**
     * Converts null to an empty string and returns an empty string unchanged, so a caller that
     * wants a placeholder must check TextUtils.isEmpty itself.
     */
    public String getText(String text) {
        return text == null ? "" : text;
    }
    public void setOnCallbackListener(OnCallbackListener onCallbackListener) {
        this.onCallbackListener = onCallbackListener;
    }
}
