/*
 * Lists orders with money still to be collected, each row carrying a selection toggle. Selection
 * state lives on each PayMoneyListBean's isSelected field. Tapping a toggle flips that flag,
 * rescans the whole list to find whether every row is selected and to total the selected amounts,
 * redraws all rows, and then reports both through onCallbackListener with code 1.
 */
package cn.melvirio.medicine.salesman.adapter;

import android.text.TextUtils;
import android.view.View;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.bean.PayMoneyListBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.math.BigDecimal;
import java.util.List;

public class PayMoneyListAdapter extends BaseQuickAdapter<PayMoneyListBean, BaseViewHolder> implements BaseQuickAdapter.OnItemChildClickListener {
    public OnCallbackListener onCallbackListener;


    public PayMoneyListAdapter(int layoutResId, List<PayMoneyListBean> data) {
        super(layoutResId == 0 ? R.layout.item_pay_money_list : layoutResId, data);
        setOnItemChildClickListener(this);
    }

    @Override
    protected void convert(BaseViewHolder helper, PayMoneyListBean item) {
        // The icon is taken from the bean's isSelected flag, so a redraw is all that is needed to
        // show a new state.
        helper.setImageResource(R.id.iv_select, item.isSelected ? R.mipmap.second_selected : R.mipmap.second_unselect)
                .addOnClickListener(R.id.iv_select)
                .setText(R.id.tv_name, item.enterpriseName)
                .setText(R.id.tv_no, "单据编号:"+item.documentNo)
                .setText(R.id.tv_date, "订单时间:"+item.receiptTime)
                .setText(R.id.tv_type, "订单类型:"+item.orderTypeLabel)
                .setText(R.id.tv_client_name, "业务员:"+item.salesman)
                .setText(R.id.tv_money, SpannableStringUtils.getBuilder("待收金额:")
                        .append(TextUtils.isEmpty(item.uncollectedMoney)?"暂无":"¥"+item.uncollectedMoney)
                        .setForegroundColor(mContext.getResources().getColor(R.color.color_ff0000)).create());

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()){
            case R.id.iv_select:
                // The total restarts at zero on every tap and is rebuilt from all rows, so no
                // running sum can drift.
                BigDecimal money=new BigDecimal("0");
                mData.get(position).isSelected = !mData.get(position).isSelected;
                // isAll turns false at the first unselected row and stays false for the rest of
                // the scan.
                boolean isAll=true;
                for(int i=0;i<mData.size();i++){
                    PayMoneyListBean item = mData.get(i);
                    if(!item.isSelected){
                        isAll=false;
                    }else if(!TextUtils.isEmpty(item.uncollectedMoney)){
                        // Only selected rows with a non-empty amount are added, and the sum is
                        // rounded up to two decimals after each addition: 10.5 + 3.255 = 13.755,
                        // which becomes 13.76. A non-numeric amount makes the BigDecimal
                        // constructor throw NumberFormatException.
                        money=money.add(new BigDecimal(item.uncollectedMoney)).setScale(2,BigDecimal.ROUND_UP);
                    }
                }
                // Rebinds every row so the flipped icon is drawn.
                notifyDataSetChanged();
                if(null!=onCallbackListener){
                    // Sends whether all rows are selected and the total as a string. With no
                    // amounts added the total is "0", otherwise it has two decimals, such as
                    // "13.76".
                    onCallbackListener.onCallback(1,isAll,money.toString());
                }
                break;
        }
    }

    public void setOnCallbackListener(OnCallbackListener onCallbackListener) {
        this.onCallbackListener = onCallbackListener;
    }

}
