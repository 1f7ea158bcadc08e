/*
 * Binds each cart goods entry of a customer order to one list row: name, maker, an optional
 * promotion note, labelled attributes and prices. Each label is a fixed Chinese prefix followed by
 * its value in a highlight color, built with SpannableStringUtils. The row shows either one cash
 * price line or a block with the cash price and 承兑价, chosen on each bind by the identity status
 * from CommonUtil.
 */
package cn.melvirio.medicine.salesman.adapter;

import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.bean.CustomerCartGoodsList;
import cn.melvirio.medicine.utils.CommonUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class AddCustomerOrderGoodsListAdapter extends BaseQuickAdapter<CustomerCartGoodsList, BaseViewHolder> {

    /**
     * Cached colorText value; -1 means it has not been resolved yet, so the resource lookup in
     * convert runs only on the first bind.
     */
    private int colorText = -1;

    public AddCustomerOrderGoodsListAdapter(int layoutResId, List<CustomerCartGoodsList> data) {
        // A layout id of 0 selects the default row layout item_add_customer_order_goods_list.
        super(layoutResId == 0 ? R.layout.item_add_customer_order_goods_list : layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CustomerCartGoodsList item) {
        if (colorText == -1) {
            colorText = ContextCompat.getColor(mContext, R.color.colorText);
        }
        // The promotion note view is visible only when acInfo has text and is gone otherwise, so
        // rows without a promotion take no space for it.
        helper.setText(R.id.tv_goods_name, item.shangpmc)
                .setText(R.id.tv_goods_company, item.shengccj)
                .setGone(R.id.tv_coupon_intro, !TextUtils.isEmpty(item.acInfo))
                .setText(R.id.tv_coupon_intro, item.acInfo);


        helper.setText(R.id.tv_goods_unit, SpannableStringUtils.getBuilder("单位：")
                .append(item.shangpdw).setForegroundColor(colorText).create());
        helper.setText(R.id.tv_goods_spec, SpannableStringUtils.getBuilder("规格：")
                .append(item.shangpgg).setForegroundColor(colorText).create());
        helper.setText(R.id.tv_goods_pack, SpannableStringUtils.getBuilder("中包装：")
                .append(item.zhongbz).setForegroundColor(colorText).create());
        helper.setText(R.id.tv_goods_volume, SpannableStringUtils.getBuilder("件装量：")
                .append(item.jianzl).setForegroundColor(colorText).create());
        // tv_goods_price and tv_current_price get the same cash price text; the identity check
        // below decides which one the user sees.
        helper.setText(R.id.tv_goods_price, SpannableStringUtils.getBuilder("现金价：")
                .append("¥ " + AtyUtils.get2Point(item.price))
                .setForegroundColor(ContextCompat.getColor(mContext, R.color.colorThemeRed)).create());
        helper.setText(R.id.tv_current_price, SpannableStringUtils.getBuilder("现金价：")
                .append("¥ " + AtyUtils.get2Point(item.price))
                .setForegroundColor(ContextCompat.getColor(mContext, R.color.colorThemeRed)).create());
        // An empty chengdj is replaced with "0.00" before formatting, so a missing value shows as
        // ¥ 0.00 instead of an empty string being formatted.
        helper.setText(R.id.tv_current_price2, SpannableStringUtils.getBuilder("承兑价：")
                .append("¥ " + AtyUtils.get2Point(TextUtils.isEmpty(item.chengdj) ? "0.00" : item.chengdj))
                .setForegroundColor(ContextCompat.getColor(mContext, R.color.colorThemeRed)).create());
        // Identity status 1 shows the ll_current block and hides the single price line; any other
        // status, including 0, does the reverse, so only one of ll_current and tv_goods_price is
        // visible.
        if (CommonUtil.getIdentityStatus(mContext) == 1) {
            helper.getView(R.id.ll_current).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_goods_price).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.ll_current).setVisibility(View.GONE);
            helper.getView(R.id.tv_goods_price).setVisibility(View.VISIBLE);
        }
        helper.setText(R.id.tv_goods_count, SpannableStringUtils.getBuilder("购买数量：")
                .append("" + item.goodsCount).setForegroundColor(colorText).create());
        helper.setText(R.id.tv_goods_bianma, SpannableStringUtils.getBuilder("编码：")
                .append("" + item.shangpid).setForegroundColor(colorText).create());
        helper.setText(R.id.tv_goods_time, SpannableStringUtils.getBuilder("有效期：")
                .append("" + item.shangpyxq).setForegroundColor(colorText).create());
        // The final price is taken from adjustPrice, not price, so it can differ from the cash
        // price shown above.
        helper.setText(R.id.tv_goods_price2, SpannableStringUtils.getBuilder("最终价格：")
                .append("¥ " + AtyUtils.get2Point(item.adjustPrice))
                .setForegroundColor(ContextCompat.getColor(mContext, R.color.colorThemeRed)).create());


    }
}
