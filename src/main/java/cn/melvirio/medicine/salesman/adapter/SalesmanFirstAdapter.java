/*
 * Shows plain string rows using item_first_salesman when layoutResId is 0, or the given layout
 * otherwise. convert binds no data, so each row shows its layout as inflated.
 */
package cn.melvirio.medicine.salesman.adapter;

import cn.melvirio.medicine.salesman.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SalesmanFirstAdapter extends BaseQuickAdapter<String, BaseViewHolder> {


    public SalesmanFirstAdapter(int layoutResId, List<String> data) {
        super(layoutResId == 0 ? R.layout.item_first_salesman : layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final String item) {

    }

}
