/*
 * Binds ERP order rows from ErpListBean.ErpList. Both the status text and its color come from the
 * item, and the same getTypeColor result also tints the order amount. Passing 0 as the layout
 * picks erp_order_list.
 */
package cn.melvirio.medicine.salesman.adapter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.bean.ErpListBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ErpListAdapter extends BaseQuickAdapter<ErpListBean.ErpList, BaseViewHolder> {
    /**
     * Any nonzero layoutResId replaces the default; 0 is the sentinel that selects erp_order_list.
     */
    public ErpListAdapter(int layoutResId, @Nullable List<ErpListBean.ErpList> data) {
        super(layoutResId == 0 ? R.layout.erp_order_list : layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ErpListBean.ErpList item) {
        // Null entries are skipped without touching the row's views. Text fields are concatenated
        // after fixed labels, so a null orderNo shows as "ERP订单号：null".
        if (item != null) {
            // Amount is printed as sign plus absolute value. Empty gives "¥暂无"; "-12.5" gives
            // "-¥12.5"; "0" gets no "-" because values of 0 and above skip it, giving "¥0.0".
            // Non-numeric text throws NumberFormatException.
            helper.setText(R.id.tv_shop_name, item.enterpriseName)
                    .setText(R.id.memberId, "ERP订单号：" + item.orderNo)
                    .setText(R.id.tv_status, item.getOrderType())
                    .setTextColor(R.id.tv_status, mContext.getResources().getColor(item.getTypeColor()))
                    .setText(R.id.orderTime, "订单时间：" + item.orderTime)
                    .setText(R.id.saleName, "ERP业务员：" + item.saleName)
                    .setText(R.id.customerName, "ERP客服：" + item.customerName)
                    .setText(R.id.onlineNo, "ERP电商单号：" + item.onlineNo)
                    .setText(R.id.orderMoney, SpannableStringUtils.getBuilder("订单金额：")
                            .append(TextUtils.isEmpty(item.orderMoney) || Double.parseDouble(item.orderMoney) >= 0 ? "" : "-").append(TextUtils.isEmpty(item.orderMoney) ? "¥暂无" : "¥" + Math.abs(Double.parseDouble(item.orderMoney)))
                            .setForegroundColor(mContext.getResources().getColor(item.getTypeColor())).create())
            ;
        }
    }


}
