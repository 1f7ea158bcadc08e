/*
 * Binds each customer's purchase summary to a row with avatar, enterprise name, order count and
 * online spend, and opens CustomerBillDetailsActivity for that customer.
 */
package cn.melvirio.medicine.salesman.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.FastClickUtil;
import cn.melvirio.medicine.salesman.net.API;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.bean.CustomerBillList;
import cn.melvirio.medicine.salesman.ui.first.activity.CustomerBillDetailsActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CustomerBillListAdapter extends BaseQuickAdapter<CustomerBillList, BaseViewHolder> {
    public CustomerBillListAdapter(int layoutResId, List<CustomerBillList> data) {
        super(layoutResId == 0 ? R.layout.item_customer_bill_list : layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final CustomerBillList item) {
        // Concatenating with "" hands the loader the text "null" when userImage is missing;
        // R.drawable.default_avatar is passed as the third argument.
        AfApplication.imageLoader.loadImage(item.userImage + "", (ImageView) helper.getView(R.id.iv_user_avatar), R.drawable.default_avatar);
        helper.setText(R.id.tv_user_name, item.enterpriseName);
        // The count is formatted by API.getFormatCount before being placed inside 总购买…笔, while
        // totalFee goes through AtyUtils.get2Point.
        helper.setText(R.id.tv_user_count, "总购买" + API.getFormatCount(item.totalCount) + "笔");
        helper.setText(R.id.tv_user_amount, "在线消费：" + AtyUtils.get2Point(item.totalFee));
        helper.getView(R.id.tv_bill_details).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                // The whole item is sent under the key "item", so CustomerBillList has to be
                // Serializable or Parcelable for this putExtra call to compile.
                mContext.startActivity(new Intent(mContext, CustomerBillDetailsActivity.class)
                        .putExtra("item", item));
            }
        });
    }
}
