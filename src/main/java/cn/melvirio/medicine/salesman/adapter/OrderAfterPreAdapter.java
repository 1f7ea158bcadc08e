/*
 * Shows OrderPreBean refund records for two kinds of list, chosen by the type string given to the
 * constructor. A type of "1" labels the number, time and amount fields with the 售前 wording; any
 * other value, including null, uses the 售后/调价 wording. Raw fields pass through getText, so nulls
 * print as empty text. The status and order-amount values fall back to 暂无 when empty and are
 * coloured through SpannableStringUtils. The only child click handled is imageview_car, which is
 * sent to the listener as code 1.
 */
package cn.melvirio.medicine.salesman.adapter;

import android.text.TextUtils;
import android.view.View;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.bean.OrderPreBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class OrderAfterPreAdapter extends BaseQuickAdapter<OrderPreBean, BaseViewHolder> implements BaseQuickAdapter.OnItemChildClickListener {
    public OnCallbackListener onCallbackListener;
    /**
     * Compared with "1".equals, so a null type is treated like any value other than "1".
     */
    private String type;

    public OrderAfterPreAdapter(int layoutResId, List<OrderPreBean> data, String type) {
        super(layoutResId == 0 ? R.layout.item_after_pre : layoutResId, data);
        this.type = type;
        setOnItemChildClickListener(this);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderPreBean item) {
        // Example: with type "1" and a null refundMoneyNo, the line reads 售前单号: followed by
        // nothing. With type "2" and totalRefundMoney "10", the amount line reads 售后/调价金额:¥10. An
        // empty oldTotalPrice shows 暂无 without the ¥ sign, which is added only before a real
        // value.
        helper.setText(R.id.tv_shop_name, item.enterpriseName)
                .setText(R.id.tv_order_no, "订单号:" + getText(item.orderNo))
                .setText(R.id.tv_order_date, "订单时间:" + getText(item.orderSubmitTime))
                .setText(R.id.tv_after_pre_num, ("1".equals(type) ? "售前单号:" : "售后/调价单号:") + getText(item.refundMoneyNo))
                .setText(R.id.tv_after_pre_date, ("1".equals(type) ? "售前时间:" : "售后/调价时间:") + getText(item.refundMoneyTime))
                .setText(R.id.tv_after_pre_money, ("1".equals(type) ? "售前退货金额:" : "售后/调价金额:") + "¥" + getText(item.totalRefundMoney))
                .setText(R.id.tv_order_status, SpannableStringUtils.getBuilder("订单状态:")
                        .append(TextUtils.isEmpty(item.orderStatusLabel) ? "暂无" : getText(item.orderStatusLabel))
                        .setForegroundColor(mContext.getResources().getColor(R.color.color_1a7f))
                        .create())
                .setText(R.id.tv_order_money, SpannableStringUtils.getBuilder("订单金额:")
                        .append(TextUtils.isEmpty(item.oldTotalPrice) ? "暂无" : "¥" + getText(item.oldTotalPrice))
                        .setForegroundColor(mContext.getResources().getColor(R.color.colorRedBg))
                        .create())
                .setText(R.id.tv_order_people, "业务员:" + getText(item.salesman))
                .setText(R.id.tv_company, "部门:" + getText(item.deptName))
                .setText(R.id.tv_order_final, "下单人:" + getText(item.staffName))
                .setText(R.id.tv_final_company, "所属团队:" + getText(item.teamName));
        ;

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // A fixed code 1 and a fixed string are sent; the row position is not passed on.
        switch (view.getId()) {
            case R.id.imageview_car:
                if (onCallbackListener != null) {
                    onCallbackListener.onCallback(1, "加入购物车");
                }
                break;

        }
    }

    /**
     * Null-to-empty helper used on every raw field in convert.
     */
    private String getText(String str) {
        return str == null ? "" : str;
    }

    public void setOnCallbackListener(OnCallbackListener onCallbackListener) {
        this.onCallbackListener = onCallbackListener;
    }
}
