/*
 * Binds MyTableRecord.MyTableListChild rows into a goods table row of shop name, package count,
 * two prices and goods name, unit, spec and pack sizes. Empty text fields are replaced before
 * display, so a missing value shows as blank or as 0.00.
 */
package cn.melvirio.medicine.salesman.adapter;

import android.text.TextUtils;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.bean.MyTableRecord;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MyTableAdapter extends BaseQuickAdapter<MyTableRecord.MyTableListChild, BaseViewHolder> {

    /**
     * layoutResId is passed straight through with no default, so callers must supply a real
     * layout.
     */
    public MyTableAdapter(int layoutResId, List<MyTableRecord.MyTableListChild> datas) {
        super(layoutResId, datas);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyTableRecord.MyTableListChild item) {
        // Empty or null text becomes an empty string, and both prices fall back to "0.00" before
        // get2Point formats them; zhongbz and jianzl are appended unchecked, so a null there shows
        // as "null" after its label.
        helper.setText(R.id.tv_shop_name, TextUtils.isEmpty(item.bcName) ? "" : item.bcName)
                .setText(R.id.tv_count3, TextUtils.isEmpty(item.bcGoodsPackageCount) ? "" : item.bcGoodsPackageCount)
                .setText(R.id.tv_count4, AtyUtils.get2Point(TextUtils.isEmpty(item.bcGoodsPrice) ? "0.00" : item.bcGoodsPrice))
                .setText(R.id.tv_count5, AtyUtils.get2Point(TextUtils.isEmpty(item.bcGoodsTcPrice) ? "0.00" : item.bcGoodsTcPrice))
                .setText(R.id.tv_goods_name, TextUtils.isEmpty(item.shangpmc) ? "" : item.shangpmc)
                .setText(R.id.tv_goods_unit, "单位：" + (TextUtils.isEmpty(item.shangpdw) ? "" : item.shangpdw))
                .setText(R.id.tv_goods_size, "规格：" + (TextUtils.isEmpty(item.shangpgg) ? "" : item.shangpgg))
                .setText(R.id.tv_goods_count1, "中包装：" + item.zhongbz)
                .setText(R.id.tv_goods_count2, "件装量：" + item.jianzl);
    }
}
