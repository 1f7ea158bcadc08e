/*
 * Binds MineWantBean rows: the generic name heads the row, followed by goods name, manufacturer,
 * requesting company, unit price, specification, quantity and submit time, each behind a fixed
 * label. Passing 0 as the layout picks item_want_list.
 */
package cn.melvirio.medicine.salesman.adapter;

import android.view.View;

import androidx.annotation.Nullable;

import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.bean.MineWantBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MineWantAdapter extends BaseQuickAdapter<MineWantBean, BaseViewHolder> implements BaseQuickAdapter.OnItemChildClickListener {


    public MineWantAdapter(int layoutResId, @Nullable List<MineWantBean> data) {
        super(layoutResId == 0 ? R.layout.item_want_list : layoutResId, data);
        setOnItemChildClickListener(this);
    }

    @Override
    protected void convert(BaseViewHolder helper, MineWantBean item) {
        // Values come through the bean's getters and are joined by string concatenation, so a null
        // value shows as the word null.
        helper.setText(R.id.want_name, item.getGoodsGenericName())
                .setText(R.id.want_gname, "商品名称：" + item.getGoodsName())
                .setText(R.id.want_factory, "生产厂家：" + item.getGoodsManufacturer())
                .setText(R.id.want_frome, "求购单位：" + item.getApplyCompany())
                .setText(R.id.want_price, "单价：" + item.getApplyPrice())
                .setText(R.id.want_spec,"规格：" + item.getGoodsSpecifications())
                .setText(R.id.want_num, "数量：" + item.getApplyCount())
                .setText(R.id.want_time, "提交时间：" + item.getCreateTime());
    }

    /**
     * convert registers no child views with addOnClickListener, so this class routes no child
     * click here, and the body is empty.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    }



}
