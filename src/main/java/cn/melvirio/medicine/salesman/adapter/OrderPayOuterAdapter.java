/*
 * Lists payment groups, each with a title and a nested list of its options. Every bind gives the
 * nested list a new layout manager and a new OrderPayAdapter, passing the group's index so that
 * option taps report both the group and the option.
 */
package cn.melvirio.medicine.salesman.adapter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.bean.PayTypeOuterBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class OrderPayOuterAdapter extends BaseQuickAdapter<PayTypeOuterBean.PayTypeBean, BaseViewHolder> {

    public OrderPayOuterAdapter(int layoutResId, List<PayTypeOuterBean.PayTypeBean> data) {
        super(layoutResId == 0 ? R.layout.item_order_pay_outer : layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PayTypeOuterBean.PayTypeBean item) {
        helper.setText(R.id.tv_type, item.zfTitle);
        RecyclerView view = helper.getView(R.id.rcy_details);
        view.setLayoutManager(new LinearLayoutManager(mContext));
        // The group index comes from mData.indexOf(item), which returns the first equal group in
        // the list.
        view.setAdapter(new OrderPayAdapter(0, item.zfType, mData.indexOf(item)));
    }
}
