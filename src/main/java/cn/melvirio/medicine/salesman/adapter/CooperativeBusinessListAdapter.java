/*
 * Binds each cooperating business to a row with logo, name, remarks and variety count, and opens
 * CustomerDetailsActivity from the row's enter button. The userId given to the constructor is
 * shared by every row and sent along with each item's khId.
 */
package cn.melvirio.medicine.salesman.adapter;

import android.content.Intent;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.utils.FastClickUtil;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.medicine.salesman.MyApplication;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.bean.CooperativeBusinessList;
import cn.melvirio.medicine.salesman.ui.first.activity.CustomerDetailsActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CooperativeBusinessListAdapter extends BaseQuickAdapter<CooperativeBusinessList, BaseViewHolder> {
    private String userId;
    public CooperativeBusinessListAdapter(int layoutResId, List<CooperativeBusinessList> data,String userId) {
        // A layout id of 0 falls back to item_cooperative_business_list.
        super(layoutResId == 0 ? R.layout.item_cooperative_business_list : layoutResId, data);
        this.userId = userId;
    }

    @Override
    protected void convert(BaseViewHolder helper, final CooperativeBusinessList item) {
        final int position = helper.getLayoutPosition();
        MyApplication.imageLoader.loadImage(item.logoUrl + "", (ImageView) helper.getView(R.id.iv_shop_img));
        helper.setText(R.id.tv_shop_name, item.name)
                .setText(R.id.tv_shop_intro, item.remarks)
                .setText(R.id.tv_goods_total_kinds, SpannableStringUtils.getBuilder("共有")
                        .append((TextUtils.isEmpty(item.pinzCount) ? "0" : item.pinzCount) + "个").setForegroundColor(ContextCompat.getColor(mContext, R.color.colorRedBg))
                        .append("品种").create());


        TextView textView = helper.getView(R.id.tv_into_zone);
        // A new listener is set on every bind and replaces the one from the row's previous item,
        // so a recycled row opens the item it now shows.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that FastClickUtil reports as too quick are dropped, so a double tap does
                // not start the activity twice.
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                mContext.startActivity(new Intent(mContext,CustomerDetailsActivity.class)
                        .putExtra("userId",userId)
                        .putExtra("id",item.khId));
            }
        });
    }

}
