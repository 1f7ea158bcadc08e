/*
 * Binds drug sales rows: each DrugListBean fills name, SKU, manufacturer, specification, completed
 * sales count and refund count, each behind a fixed label. Passing 0 as the layout picks
 * item_drug_list. The adapter registers itself as its own child-click listener, but the switch has
 * only a default branch, so child clicks do nothing.
 */
package cn.melvirio.medicine.salesman.adapter;

import android.view.View;

import androidx.annotation.Nullable;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.bean.DrugListBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DrugsListAdapter extends BaseQuickAdapter<DrugListBean, BaseViewHolder> implements BaseQuickAdapter.OnItemChildClickListener {

    public OnCallbackListener onCallbackListener;

    public DrugsListAdapter(int layoutResId, @Nullable List<DrugListBean> data) {
        super(layoutResId == 0 ? R.layout.item_drug_list : layoutResId, data);
        setOnItemChildClickListener(this);
    }

    @Override
    protected void convert(BaseViewHolder helper, DrugListBean item) {
        // Values are joined by string concatenation, so a buyCounts of 5 shows as "销售完成数量:5", and
        // a null field shows as the word null.
        helper.setText(R.id.tv_goods_name, item.goodsName)
                .setText(R.id.tv_goods_sku, "商品SKU:" + item.supplierGoodsSku)
                .setText(R.id.tv_goods_cj, "厂家:" + item.goodsManufacturer)
                .setText(R.id.tv_goods_guige, "规格:" + item.goodsSpecifications)
                .setText(R.id.tv_sales_num, "销售完成数量:" + item.buyCounts)
                .setText(R.id.tv_num, "退货数量:" + item.refundCounts)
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
