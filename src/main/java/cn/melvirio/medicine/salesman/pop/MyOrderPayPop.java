/*
 * Shows a drop-down list of people, each row a PayTypeSxed entry, under a title. Tapping a row
 * passes the current type and that entry to the listener. When type is 1 each row shows the
 * entry's kfName; for any other type it shows yewy. updateData replaces the rows and the title,
 * and tapping the outer layout closes the popup.
 */
package cn.melvirio.medicine.salesman.pop;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.popwin.BasePopWin;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.bean.PayTypeOuterBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.divider.ListItemDecoration;

import java.util.List;

public class MyOrderPayPop extends BasePopWin implements View.OnClickListener {

    private RecyclerView rcy_order_pay;
    private OrderPayPopAdapter adapter;
    private TextView tv_title;
    private LinearLayout ll_outer;
    private int type = 1;//1显示客服名称 其他显示业务员
    /**
     * The adapter is created from this list. The rows shown later come from updateData.
     */
    private List<PayTypeOuterBean.PayTypeSxed>  listKPY;
    public MyOrderPayPop(Context context, OnCallbackListener onCallbackListener) {
        super(context, onCallbackListener);

    }

    /**
     * type is read each time a row is bound and again at the moment it is tapped. A change
     * therefore affects the value sent with the next tap right away, but affects row labels only
     * when rows are bound again, for example after the next updateData.
     */
    public void updateType(int type) {
        this.type = type;
    }

    @Override
    public PopupWindow initPop(Context context) {
        View view = View.inflate(context, R.layout.pop_my_order_pay, null);
        rcy_order_pay = (RecyclerView) view.findViewById(R.id.rcy_order_pay);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        ll_outer = (LinearLayout) view.findViewById(R.id.ll_outer);
        ll_outer.setOnClickListener(this);
        rcy_order_pay.setLayoutManager(new LinearLayoutManager(context));
        ListItemDecoration listItemDecoration = new ListItemDecoration(context);
        listItemDecoration.setDecorationHeight(1);
        listItemDecoration.setDecorationColor(context.getResources().getColor(R.color.color_f2f2));
        rcy_order_pay.addItemDecoration(listItemDecoration);

        // Passing 0 makes the adapter fall back to item_order_pay_pop as its row layout.
        adapter = new OrderPayPopAdapter(0, listKPY);
        rcy_order_pay.setAdapter(adapter);
        pop = initMatchWrapPop(view);
        pop.setAnimationStyle(R.style.PopAnimTopIn);
        return pop;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_outer:
                dismissPop();
                break;
        }
    }

    public class OrderPayPopAdapter extends BaseQuickAdapter<PayTypeOuterBean.PayTypeSxed, BaseViewHolder> {

        public OrderPayPopAdapter(int layoutResId, List<PayTypeOuterBean.PayTypeSxed> data) {
            super(layoutResId == 0 ? R.layout.item_order_pay_pop : layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final PayTypeOuterBean.PayTypeSxed item) {
            // The name shown depends on type: kfName when it is 1, yewy otherwise.
            helper.setText(R.id.tv_name, type == 1 ? item.kfName : item.yewy);
            helper.getView(R.id.tv_name).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onCallbackListener != null) {
                        // The listener receives the type at the time of the tap together with the
                        // tapped entry itself.
                        onCallbackListener.onCallback(type,item);
                    }
                }
            });
        }
    }

    /**
     * adapter and tv_title are assigned in initPop, so this method relies on initPop having
     * already run.
     */
    public void updateData(List<PayTypeOuterBean.PayTypeSxed> data, String title) {
        adapter.setNewData(data);
        tv_title.setText(title);
    }
}
