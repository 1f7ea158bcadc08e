/*
 * Lists staff entries by name and hands the tapped StaffBean back to a caller. convert shows
 * staffName in tv_title and registers that view for child clicks. Because the adapter is its own
 * child-click listener, a tap on the title reaches onItemChildClick. That method passes code 1 and
 * the item to onCallbackListener if one is set.
 */
package cn.melvirio.medicine.salesman.adapter;

import android.view.View;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.bean.StaffBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class UtilItemAdapter extends BaseQuickAdapter<StaffBean, BaseViewHolder> implements
        BaseQuickAdapter.OnItemChildClickListener {

    public OnCallbackListener onCallbackListener;

    /**
     * A layoutResId of 0 selects item_util; any other id is used as given.
     */
    public UtilItemAdapter(int layoutResId, List<StaffBean> data) {
        super(layoutResId == 0 ? R.layout.item_util : layoutResId, data);
        setOnItemChildClickListener(this);

    }

    @Override
    protected void convert(BaseViewHolder helper, StaffBean item) {
        helper
                .setText(R.id.tv_title, item.staffName)
                .addOnClickListener(R.id.tv_title);

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {

            case R.id.tv_title:
                if (onCallbackListener != null) {
                    onCallbackListener.onCallback(1, (StaffBean) adapter.getData().get(position));
                }

                break;

        }

    }

    public void setOnCallbackListener(OnCallbackListener onCallbackListener) {
        this.onCallbackListener = onCallbackListener;
    }


}
