/*
 * Lists CheckOrderBean orders with their number, time, status, amount, salesman, department,
 * orderer and team, plus agree and disagree buttons. The booleanAgree flag, set at construction,
 * hides both buttons on every row when it is true and leaves them visible on every row when it is
 * false. A tap on either button sends the row's id to the OnCallbackListener: code 1 for agree and
 * code 2 for disagree.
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

public class OrderChcekAdapter extends BaseQuickAdapter<CheckOrderBean, BaseViewHolder> implements BaseQuickAdapter.OnItemChildClickListener {
    public OnCallbackListener onCallbackListener;
    /**
     * True removes the agree and disagree buttons from every row.
     */
    private boolean booleanAgree;

    public OrderChcekAdapter(int layoutResId, List<CheckOrderBean> data, boolean booleanAgree) {
        super(layoutResId == 0 ? R.layout.item_report_form : layoutResId, data);
        setOnItemChildClickListener(this);
        this.booleanAgree=booleanAgree;
    }

    @Override
    protected void convert(BaseViewHolder helper, CheckOrderBean item) {
        // Both buttons are made visible and registered as click children on every bind, and the
        // booleanAgree check below then overrides visibility with GONE. Unlike
        // OrderAfterPreAdapter, a non-empty totalMoney is shown without a ¥ prefix, while an empty
        // one shows 暂无.
        helper.setText(R.id.tv_shop_name, item.enterpriseName)
                .setText(R.id.tv_order_no, "订单号:" + getText(item.orderNo))
                .setText(R.id.tv_order_date, "订单时间:" + getText(item.submitTime))
                .setText(R.id.tv_order_status, SpannableStringUtils.getBuilder("订单状态:")
                        .append(TextUtils.isEmpty(item.orderStatusLabel) ? "暂无" : getText(item.orderStatusLabel))
                        .setForegroundColor(mContext.getResources().getColor(R.color.colorRedBg))
                        .create())
                .setText(R.id.tv_order_money, SpannableStringUtils.getBuilder("订单金额:")
                        .append(TextUtils.isEmpty(item.totalMoney) ? "暂无" : getText(item.totalMoney))
                        .setForegroundColor(mContext.getResources().getColor(R.color.colorRedBg))
                        .create())
                .setText(R.id.tv_order_people, "业务员:" + getText(item.salesman))
                .setText(R.id.tv_company,  "部门:" + getText(item.deptName))
                .setText(R.id.tv_order_final, "下单人:" + getText(item.staffName))
                .setText(R.id.tv_final_company, "所属团队:" + getText(item.teamName))
                .setVisible(R.id.tv_agree, true)
                .setVisible(R.id.tv_unagree, true)
                .addOnClickListener(R.id.tv_agree)
                .addOnClickListener(R.id.tv_unagree);
        // The flag is fixed for the adapter's lifetime, so either every row has the buttons or
        // none does.
        if (booleanAgree) {
            helper.getView(R.id.tv_agree).setVisibility(View.GONE);
            helper.getView(R.id.tv_unagree).setVisibility(View.GONE);
        }
                ;

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The bean is read by position from the adapter's current data before dispatch, and its id
        // is the only field forwarded.
        CheckOrderBean bean = (CheckOrderBean) adapter.getData().get(position);
        switch (view.getId()) {
            case R.id.tv_agree://同意
                if (onCallbackListener != null) {
                    onCallbackListener.onCallback(1,bean.id);
                }
                break;
            case R.id.tv_unagree://不同意
                if (onCallbackListener != null) {
                    onCallbackListener.onCallback(2,bean.id);
                }
                break;

        }
    }

    /**
     * Turns null into an empty string so the prefixed labels never show the word null.
     */
    public String getText(String text) {
        return text == null ? "" : text;
    }

    public void setOnCallbackListener(OnCallbackListener onCallbackListener) {
        this.onCallbackListener = onCallbackListener;
    }
}
