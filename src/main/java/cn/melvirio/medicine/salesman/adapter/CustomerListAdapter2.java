/*
 * Binds CustomerList rows into a shorter card with avatar, name and the enterprise name under its
 * own label, plus two taps. One opens CooperativeBusinessListFragment in a container activity and
 * the other opens CustomerInfoActivity, both keyed by item.id. The context must be an Activity for
 * the container launch.
 */
package cn.melvirio.medicine.salesman.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.utils.FastClickUtil;
import cn.melvirio.medicine.salesman.base.BaseContainerActivity;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.bean.CustomerList;
import cn.melvirio.medicine.salesman.ui.first.activity.CustomerInfoActivity;
import cn.melvirio.medicine.salesman.ui.first.fragment.CooperativeBusinessListFragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CustomerListAdapter2 extends BaseQuickAdapter<CustomerList, BaseViewHolder> {

    /**
     * A layoutResId of 0 selects item_customer_list2; any other value is used as given.
     */
    public CustomerListAdapter2(int layoutResId, List<CustomerList> datas) {
        super(layoutResId == 0 ? R.layout.item_customer_list2 : layoutResId, datas);
    }

    @Override
    protected void convert(BaseViewHolder helper, final CustomerList item) {
        // A null userImage reaches the loader as the text "null" because of the string
        // concatenation.
        AfApplication.imageLoader.loadImage("" + item.userImage, (ImageView) helper.getView(R.id.iv_user_avatar), R.drawable.default_avatar);
        helper.setText(R.id.tv_user_name, item.shouhr);
        helper.setText(R.id.tv_user_enterprise, "主体名称：" + item.enterpriseName);
        // Listeners are reattached on every bind so each captures this row's final item.
        helper.getView(R.id.tv_user_details).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both handlers return early when FastClickUtil.isFastClick() is true.
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                // The fragment receives item.id under the key "userId" through this Bundle.
                Bundle args = new Bundle();
                args.putString("userId", item.id);
                BaseContainerActivity.startContainerActivity((Activity) mContext, CooperativeBusinessListFragment.class.getCanonicalName(), "合作商家", args);
            }
        });
        // Passes item.id as the "id" extra to CustomerInfoActivity.
        helper.getView(R.id.tv_user_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                // 查看信息
                mContext.startActivity(new Intent(mContext, CustomerInfoActivity.class).putExtra("id", item.id));
            }
        });
    }
}
