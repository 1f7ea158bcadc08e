/*
 * Binds department sales summaries: each DeptSales row shows department name, total sales amount
 * and order count behind labels, on alternating backgrounds. Passing 0 as the layout picks
 * item_first_manger, and the child-click handler has only a default branch.
 */
package cn.melvirio.medicine.salesman.adapter;

import android.view.View;

import androidx.annotation.Nullable;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.bean.SalesmanFirstBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class FirstManagerAdapter extends BaseQuickAdapter<SalesmanFirstBean.DeptSales, BaseViewHolder> implements BaseQuickAdapter.OnItemChildClickListener {

    public OnCallbackListener onCallbackListener;

    public FirstManagerAdapter(int layoutResId, @Nullable List<SalesmanFirstBean.DeptSales> data) {
        super(layoutResId == 0 ? R.layout.item_first_manger : layoutResId, data);
        setOnItemChildClickListener(this);
    }

    @Override
    protected void convert(BaseViewHolder helper, SalesmanFirstBean.DeptSales item) {
        // Parity comes from indexOf, which matches by equals and returns the first hit. Positions
        // 0, 2 and 4 get the 8e70 shape, odd ones get 00b2. Two equal items both take the first
        // one's color, and an item not in the list gives -1, which counts as odd here.
        helper.setBackgroundRes(R.id.cl_bcg,mData.indexOf(item) % 2 == 0 ? R.drawable.shape_color_8e70_5dp : R.drawable.shape_color_00b2_5dp)
                .setText(R.id.tv_name, "部门名称:" + item.deptName)
                .setText(R.id.tv_sale_money, "销售总额:" + item.todayTotalMoney)
                .setText(R.id.tv_order_num, "订单总量:" + item.todayOrderNum)
        ;

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            default:
                break;
        }
    }


    public void setOnCallbackListener(OnCallbackListener onCallbackListener) {
        this.onCallbackListener = onCallbackListener;
    }
}
