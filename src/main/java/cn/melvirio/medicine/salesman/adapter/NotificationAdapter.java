/*
 * Displays MsgBean messages in the item_order_notification layout, or in another layout when a
 * non-zero id is given. Each row shows the title, creation time and content taken directly from
 * the bean.
 */
package cn.melvirio.medicine.salesman.adapter;

import android.view.View;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.bean.MsgBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class NotificationAdapter extends BaseQuickAdapter<MsgBean, BaseViewHolder> implements BaseQuickAdapter.OnItemChildClickListener {
    public OnCallbackListener onCallbackListener;

    public NotificationAdapter(int layoutResId, List<MsgBean> data) {
        super(layoutResId == 0 ? R.layout.item_order_notification : layoutResId, data);
        setOnItemChildClickListener(this);
    }

    @Override
    protected void convert(BaseViewHolder helper, MsgBean item) {
        // The fields are set without null checks; a null value reaches TextView.setText, which
        // shows it as empty text.
        helper.setText(R.id.tv_title, item.msgTitle)
                .setText(R.id.tv_date, item.createTime)
                .setText(R.id.tv_notes, item.msgContent);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

    }

    public void setOnCallbackListener(OnCallbackListener onCallbackListener) {
        this.onCallbackListener = onCallbackListener;
    }
}
