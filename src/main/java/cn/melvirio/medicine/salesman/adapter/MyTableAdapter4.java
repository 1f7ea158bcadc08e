/*
 * Binds MyTableRecord.MyTableListChild rows into a striped table of shop name, order count, sales
 * amount and commission. Each row's position in mData picks its background, and the last row gets
 * a rounded shape. Tapping the shop name shows the full name in a long toast.
 */
package cn.melvirio.medicine.salesman.adapter;

import android.view.View;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.bean.MyTableRecord;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MyTableAdapter4 extends BaseQuickAdapter<MyTableRecord.MyTableListChild, BaseViewHolder> {

    /**
     * layoutResId is ignored; this adapter always inflates item_my_table_list2.
     */
    public MyTableAdapter4(int layoutResId, List<MyTableRecord.MyTableListChild> datas) {
        super(R.layout.item_my_table_list2, datas);
    }

    @Override
    protected void convert(BaseViewHolder helper, final MyTableRecord.MyTableListChild item) {
        // 行背景交替着色，最后一行使用圆角背景
        int index = mData.indexOf(item);
        // indexOf returns the first equal item, so a duplicate row takes the earlier row's stripe.
        // With 5 rows, indices 0 and 2 get white and 1 and 3 get f7, and index 4 gets the rounded
        // white shape.
        if (index % 2 == 0) {// 偶数
            if (index == (mData.size() - 1)) {
                helper.setBackgroundRes(R.id.ll_bcg, R.drawable.shape_solid_white3_5dp);
            } else {
                helper.setBackgroundRes(R.id.ll_bcg, R.color.colorWhite);
            }
        } else {
            // With 4 rows, index 3 is odd and last, so it gets the rounded f7 shape.
            if (index == (mData.size() - 1)) {
                helper.setBackgroundRes(R.id.ll_bcg, R.drawable.shape_solid2_f7_5dp);
            } else {
                helper.setBackgroundRes(R.id.ll_bcg, R.color.color_f7f7);
            }
        }
        // Shows bcName in a long toast, which helps when the name does not fit in its cell.
        helper.getView(R.id.tv_shop_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AtyUtils.showLong(mContext, item.bcName, true);
            }
        });
        helper.setText(R.id.tv_shop_name, item.bcName);
        helper.setText(R.id.tv_order_count, item.bcOrderCount);
        helper.setText(R.id.tv_sela_price, item.bcOrderPrice);
        helper.setText(R.id.tv_push_money, item.bcOrderTcPrice);
        // mView is hidden only when the layout position equals mData.size(); the layout position
        // counts any header rows the adapter places before the data.
        if (helper.getLayoutPosition() == mData.size()) {
            helper.setGone(R.id.mView, false);
        }
    }
}
