/*
 * Binds order summary rows for a report list and passes one child-view click to a caller-supplied
 * callback. Each row shows order number, time, status, amount, salesman, department, ordering
 * staff and team, each after a fixed Chinese label. Null values print as empty text through
 * getText.
 */
package cn.melvirio.medicine.salesman.adapter;

import android.text.TextUtils;
import android.view.View;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.bean.CheckOrderBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ReportRormAdapter extends BaseQuickAdapter<CheckOrderBean, BaseViewHolder> implements
        BaseQuickAdapter.OnItemChildClickListener {

    public OnCallbackListener onCallbackListener;

    /**
     * A layoutResId of 0 selects item_report_form; any other id is used as given. The adapter
     * registers itself as its own child-click listener.
     */
    public ReportRormAdapter(int layoutResId, List<CheckOrderBean> data) {
        super(layoutResId == 0 ? R.layout.item_report_form : layoutResId, data);
        setOnItemChildClickListener(this);
    }

    @Override
    protected void convert(BaseViewHolder helper, CheckOrderBean item) {
        // Status and amount fall back to the placeholder 暂无 when empty. They are built as
        // spannable text, with colorRedBg set as the builder's foreground colour after the value
        // is appended. enterpriseName is the one field bound without the null guard.
        helper
                .setText(R.id.tv_shop_name, item.enterpriseName)
                .setText(R.id.tv_order_no, ("订单号:" + getText(item.orderNo)))
                .setText(R.id.tv_order_date, ("订单时间:" + getText(item.submitTime)))
                .setText(R.id.tv_order_status, SpannableStringUtils.getBuilder("订单状态:").append(TextUtils.isEmpty(item.orderStatusLabel) ? "暂无" : getText(item.orderStatusLabel)).setForegroundColor(mContext.getResources().getColor(R.color.colorRedBg)).create())

                .setText(R.id.tv_order_money, SpannableStringUtils.getBuilder("订单金额:").append(!TextUtils.isEmpty(item.totalMoney) ? getText(item.totalMoney) : "暂无").setForegroundColor(mContext.getResources().getColor(R.color.colorRedBg)).create())
                .setText(R.id.tv_order_people, ("业务员:" + getText(item.salesman)))
                .setText(R.id.tv_company, ("部门:") + getText(item.deptName))
                .setText(R.id.tv_order_final, ("下单人:") + getText(item.staffName))
                .setText(R.id.tv_final_company, ("所属团队:") + getText(item.teamName));

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            // Passes code 1 and the label 加入购物车 to the listener. Nothing happens when no listener
            // has been set.
            case R.id.imageview_car:

                if (onCallbackListener != null) {
                    onCallbackListener.onCallback(1, "加入购物车");
                }

                break;

        }

    }

    private String getText(String text) {
        if (text == null) {
            return "";
        }
        return text;

    }

    public void setOnCallbackListener(OnCallbackListener onCallbackListener) {
        this.onCallbackListener = onCallbackListener;
    }
}
