/*
 * Binds MoneyListBean rows into a list item that shows the enterprise name and an ERP id, and
 * relays clicks on two child views to an optional OnCallbackListener as integer codes. The
 * constructor registers the adapter as its own child-click listener, so onItemChildClick receives
 * each child click the library reports. When the listener is null, the click is dropped without
 * effect.
 */
package cn.melvirio.medicine.salesman.adapter;

import android.text.TextUtils;
import android.view.View;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.bean.MoneyListBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MoneyListAdapter extends BaseQuickAdapter<MoneyListBean, BaseViewHolder> implements BaseQuickAdapter.OnItemChildClickListener {
    public OnCallbackListener onCallbackListener;

    /**
     * Passing 0 as layoutResId selects the default item_money_list layout; any other id is used as
     * given.
     */
    public MoneyListAdapter(int layoutResId, List<MoneyListBean> data) {
        super(layoutResId == 0 ? R.layout.item_money_list : layoutResId, data);
        setOnItemChildClickListener(this);
    }

    @Override
    protected void convert(BaseViewHolder helper, MoneyListBean item) {
        // An empty or null memberId shows the placeholder 暂无 after the ERPID: prefix; tv_phone and
        // tv_address get fixed text rather than bean fields.
        helper.setText(R.id.tv_shop_name, item.enterpriseName)
                .setText(R.id.tv_people, "ERPID:" + (TextUtils.isEmpty(item.memberId)?"暂无":item.memberId))
                .setText(R.id.tv_phone, "联系方式")
                .setText(R.id.tv_address, "地址地址地址地址地址地址地址地址地址地址地址地址地址地址地址地址地址地址地址地址地址地址");
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Code 1 is sent for order_buy and code 2 for client_detail; only the code and a string
        // reach the listener, and the row position is not passed on.
        switch (view.getId()) {
            case R.id.order_buy://代客下单
                if(onCallbackListener!=null){
                    onCallbackListener.onCallback(1,"代客下单");
                }
                break;
            case R.id.client_detail://客户详情
                if(onCallbackListener!=null){
                    onCallbackListener.onCallback(2,"代客下单");
                }
                break;
        }
    }

    public void setOnCallbackListener(OnCallbackListener onCallbackListener) {
        this.onCallbackListener = onCallbackListener;
    }
}
