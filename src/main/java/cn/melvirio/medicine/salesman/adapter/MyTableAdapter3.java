/*
 * Binds MyTableList entries into a count-with-unit line and an intro line, with no click handling.
 */
package cn.melvirio.medicine.salesman.adapter;

import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.bean.MyTableList;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MyTableAdapter3 extends BaseQuickAdapter<MyTableList, BaseViewHolder> {

    /**
     * layoutResId is passed through unchanged, with no fallback for 0.
     */
    public MyTableAdapter3(int layoutResId, List<MyTableList> datas) {
        super(layoutResId, datas);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyTableList item) {
        // The Count text is scaled by the 1.3 proportion, then a space and Unit are appended, so
        // Count "12" with Unit "box" reads "12 box" with only "12" enlarged.
        helper.setText(R.id.tv_count, SpannableStringUtils.getBuilder(item.Count).setProportion(1.3f)
                .append(" " + item.Unit).create());
        helper.setText(R.id.tv_intro, item.Intro);
    }
}
