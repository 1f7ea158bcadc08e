/*
 * Binds each refund record to a list row, filling the type, date, amount, payment type and status
 * text views from the record's fields.
 */
package cn.melvirio.medicine.salesman.adapter;

import android.text.TextUtils;

import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.bean.RefundBean;
import cn.melvirio.medicine.salesman.ui.first.fragment.RefundFragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class RefundAdapter extends BaseQuickAdapter<RefundBean.ReFundBeanChild, BaseViewHolder> {

    /**
     * Only the three-argument constructor sets this field. The two-argument one leaves it null.
     */
    private RefundFragment refundFragment;

    public RefundAdapter(int layoutResId, List<RefundBean.ReFundBeanChild> data, RefundFragment refundFragment) {
        super(layoutResId, data);
        this.refundFragment = refundFragment;
    }

    public RefundAdapter(int layoutResId, List<RefundBean.ReFundBeanChild> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final RefundBean.ReFundBeanChild item) {
        // The date view shows only the text before the first space of createDate, so a value like
        // "A B" shows "A". A null or empty createDate shows an empty string. The other views take
        // their fields as they are.
        helper.setText(R.id.refund_type, item.refundTypeLabel)
                .setText(R.id.refund_date, item.createDate == null || TextUtils.isEmpty(item.createDate) ? "" : item.createDate.split(" ")[0])
                .setText(R.id.refund_money, item.money)
                .setText(R.id.refund_pay_type, item.payType)
        .setText(R.id.refund_status, item.refundStatusLabel);
    }

}
