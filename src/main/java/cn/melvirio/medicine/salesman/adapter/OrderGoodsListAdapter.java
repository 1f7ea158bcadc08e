/*
 * Renders one goods row with its name, manufacturer, validity, spec, quantity, code and price
 * lines. The identity status stored when the adapter is built picks the price layout: status 1
 * shows the cash and acceptance price block (ll_current) and hides the single cash-price line, and
 * every other status does the reverse. Empty price strings become "0.00" before formatting, except
 * on the single cash-price line, which shows "暂无" instead.
 */
package cn.melvirio.medicine.salesman.adapter;

import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.bean.OrderGoodsList;
import cn.melvirio.medicine.utils.CommonUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class OrderGoodsListAdapter extends BaseQuickAdapter<OrderGoodsList, BaseViewHolder> {

    /**
     * Read once per adapter instance and used by every row it binds.
     */
    private int status = CommonUtil.getIdentityStatus(mContext);
    public OrderGoodsListAdapter(int layoutResId, List<OrderGoodsList> data) {
        super(layoutResId == 0 ? R.layout.item_order_goods_list : layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderGoodsList item) {
        helper.setText(R.id.tv_goods_name, item.shangpmc);
        helper.setText(R.id.tv_goods_company, item.shengccj);
        // For example, status 1 makes ll_current VISIBLE and tv_goods_price GONE; status 3 gives
        // the opposite.
        helper.getView(R.id.ll_current).setVisibility(status == 1 ? View.VISIBLE : View.GONE);
        helper.getView(R.id.tv_goods_price).setVisibility(status == 1 ? View.GONE : View.VISIBLE);
        helper.setText(R.id.tv_goods_time, "有效期：" + item.shangpyxq);
        helper.setText(R.id.tv_goods_spec, "规格：" + item.shangpgg);
        helper.setText(R.id.tv_goods_count, "数量：" + item.bcGoodsCount);
        helper.setText(R.id.tv_goods_bianma, "编码： " + item.shangpid);
        // An empty xianjj is shown as text rather than passed to get2Point, so this line displays
        // "¥ 暂无" instead of an amount.
        helper.setText(R.id.tv_goods_price, SpannableStringUtils.getBuilder("现金价：")
                .append("¥ " + (TextUtils.isEmpty(item.xianjj) ? "暂无" : AtyUtils.get2Point(item.xianjj)))
                .setForegroundColor(ContextCompat.getColor(mContext,R.color.color_909))
                .create());

        // An empty price2 is replaced with "0.00" before formatting, so this line always shows a
        // number.
        helper.setText(R.id.tv_goods_price2, SpannableStringUtils.getBuilder("最终价格：")
                .append("¥ " + AtyUtils.get2Point(TextUtils.isEmpty(item.price2) ? "0.00" : item.price2))
                .setForegroundColor(ContextCompat.getColor(mContext,R.color.colorThemeRed))
                .create());

        helper.setText(R.id.tv_current_price, SpannableStringUtils.getBuilder("现金价：")
                .append("¥ " + AtyUtils.get2Point(TextUtils.isEmpty(item.xianjj) ? "0.00" : item.xianjj))
                .setForegroundColor(ContextCompat.getColor(mContext,R.color.colorThemeRed))
                .create());

        helper.setText(R.id.tv_current_price2, SpannableStringUtils.getBuilder("承兑价：")
                .append("¥ " + AtyUtils.get2Point(TextUtils.isEmpty(item.chengdj) ? "0.00" : item.chengdj))
                .setForegroundColor(ContextCompat.getColor(mContext,R.color.colorThemeRed))
                .create());

    }
}
