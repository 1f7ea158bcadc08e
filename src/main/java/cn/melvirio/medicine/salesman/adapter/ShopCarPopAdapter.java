/*
 * Lists cart entries for a pop-up list, showing only each entry's enterpriseName in tv_title. A
 * layoutResId of 0 selects item_util3. The setter stores the callback in a public field, where
 * callers can also read or replace it directly.
 */
package cn.melvirio.medicine.salesman.adapter;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.bean.BusinessCart;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ShopCarPopAdapter extends BaseQuickAdapter<BusinessCart, BaseViewHolder> {


    public OnCallbackListener onCallbackListener;

    public ShopCarPopAdapter(int layoutResId, List<BusinessCart> data) {
        super(layoutResId == 0 ? R.layout.item_util3 : layoutResId, data);


    }

    @Override
    protected void convert(BaseViewHolder helper, BusinessCart item) {
        helper.setText(R.id.tv_title, item.enterpriseName);


    }


    public void setOnCallbackListener(OnCallbackListener onCallbackListener) {
        this.onCallbackListener = onCallbackListener;
    }
}
