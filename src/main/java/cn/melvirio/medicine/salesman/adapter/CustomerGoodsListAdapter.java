/*
 * Binds a customer's goods catalogue rows: names and maker, an activity banner, an expandable
 * block of details and prices, and a ShoppingCarCountView that adds the goods for one customer.
 * Visibility of some parts depends on stored preferences: the commission line on the "sfkk" value,
 * and the cash and acceptance prices on CommonUtil.getIdentityStatus. The expanded or collapsed
 * state is kept on each CustomerGoodsList item in isShowInfo. As a result, a recycled row redraws
 * in the state the user left it, and the title click flips it.
 */
package cn.melvirio.medicine.salesman.adapter;

import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.FastClickUtil;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.bean.CustomerGoodsList;
import cn.melvirio.medicine.salesman.widget.ShoppingCarCountView;
import cn.melvirio.medicine.utils.CommonUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CustomerGoodsListAdapter extends BaseQuickAdapter<CustomerGoodsList, BaseViewHolder> {

    /**
     * Customer id handed to every row's count view so additions go to this customer's cart.
     */
    private String khId;

    public CustomerGoodsListAdapter(int layoutResId, List<CustomerGoodsList> data, String khId) {
        // A layoutResId of 0 selects item_customer_goods_list.
        super(layoutResId == 0 ? R.layout.item_customer_goods_list : layoutResId, data);
        this.khId = khId;
    }

    @Override
    protected void convert(BaseViewHolder holder, final CustomerGoodsList item) {
        holder.setText(R.id.tv_goods_name1, item.shangpmc);
        holder.setText(R.id.tv_goods_company1, item.shengccj);

        holder.setBackgroundColor(R.id.rl_intro, item.getAcTypeBg(mContext));
        // In this BaseViewHolder the boolean is the visible flag, so the activity banner shows
        // only when acType is 5 or less and is GONE otherwise.
        holder.setGone(R.id.rl_intro, item.acType <= 5);
        holder.setText(R.id.tv_coupon, item.getAcTypeText());
        final ImageView iv_down = holder.getView(R.id.iv_down);
        // Restores the expand state from the item, since recycled holders may carry another item's
        // visibility.
        iv_down.setImageResource(item.isShowInfo ? R.drawable.goods_up : R.drawable.goods_down);
        final LinearLayout ll_goods = holder.getView(R.id.ll_goods);
        ll_goods.setVisibility(item.isShowInfo ? View.VISIBLE : View.GONE);

        holder.setText(R.id.tv_goods_name2, item.shangpmc);
        holder.setText(R.id.tv_goods_company2, item.shengccj);

        String type = (String) SpUtils.getData(mContext, "sfkk", "");
        // Commission is visible only when the stored "sfkk" value equals "1"; a missing value
        // defaults to "" and hides it.
        holder.setGone(R.id.tv_push_money, TextUtils.equals(type, "1"));

        holder.setText(R.id.tv_push_money, SpannableStringUtils.getBuilder("提成：").append("¥ " + AtyUtils.get2Point(item.tcPrice)).setForegroundColor(ContextCompat.getColor(mContext, R.color.colorText)).create());
        holder.setText(R.id.tv_goods_unit, SpannableStringUtils.getBuilder("单位：").append(item.shangpdw).setForegroundColor(ContextCompat.getColor(mContext, R.color.colorText)).create());
        holder.setText(R.id.tv_goods_spec, SpannableStringUtils.getBuilder("规格：").append(item.shangpgg).setForegroundColor(ContextCompat.getColor(mContext, R.color.colorText)).create());
        holder.setText(R.id.tv_goods_pack, SpannableStringUtils.getBuilder("中包装：").append(item.zhongbz).setForegroundColor(ContextCompat.getColor(mContext, R.color.colorText)).create());
        holder.setText(R.id.tv_goods_volume, SpannableStringUtils.getBuilder("件装量：").append(item.jianzl).setForegroundColor(ContextCompat.getColor(mContext, R.color.colorText)).create());
        // Stock above 1000 reads "库存充足" instead of the number; for example, 1500 shows that text
        // while 800 shows the raw shul string.
        holder.setText(R.id.tv_goods_stock, SpannableStringUtils.getBuilder("库存：").append(item.getShuL() > 1000 ? "库存充足" : "" + item.shul).setForegroundColor(ContextCompat.getColor(mContext, R.color.colorText)).create());
        holder.setText(R.id.tv_goods_time, SpannableStringUtils.getBuilder("有效期：").append(item.shangpyxq).setForegroundColor(ContextCompat.getColor(mContext, R.color.colorText)).create());
        holder.setText(R.id.tv_goods_price, SpannableStringUtils.getBuilder("批发价：").append("¥ ").setProportion(0.8f).setForegroundColor(ContextCompat.getColor(mContext, R.color.colorThemeRed))
                .append(AtyUtils.get2Point(item.price)).setProportion(1.2f).setForegroundColor(ContextCompat.getColor(mContext, R.color.colorThemeRed)).create());
        // An empty price falls back to "0.00" before formatting; the acceptance price below does
        // the same for chengdj.
        holder.setText(R.id.tv_current_price, SpannableStringUtils.getBuilder("现金价：").append("¥ ").setProportion(0.8f).setForegroundColor(ContextCompat.getColor(mContext, R.color.colorThemeRed))
                .append(AtyUtils.get2Point(TextUtils.isEmpty(item.price) ? "0.00" : item.price)).setProportion(1.2f).setForegroundColor(ContextCompat.getColor(mContext, R.color.colorThemeRed)).create());
        holder.setText(R.id.tv_current_price2, SpannableStringUtils.getBuilder("承兑价：").append("¥ ").setProportion(0.8f).setForegroundColor(ContextCompat.getColor(mContext, R.color.colorThemeRed))
                .append(AtyUtils.get2Point(TextUtils.isEmpty(item.chengdj) ? "0.00" : item.chengdj)).setProportion(1.2f).setForegroundColor(ContextCompat.getColor(mContext, R.color.colorThemeRed)).create());

        // The cash and acceptance price block is shown only for identity status 1.
        if (CommonUtil.getIdentityStatus(mContext) == 1) {
            holder.getView(R.id.ll_current).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.ll_current).setVisibility(View.GONE);
        }

        ShoppingCarCountView mCountView = holder.getView(R.id.mCountView);
        mCountView.setGoodsId(item.id);
        mCountView.setKhId(khId);
        // The counter starts at the middle-pack amount, uses it as its ratio, and is capped at the
        // stock from getShuL.
        mCountView.setCount(item.getZhongBZ());
        mCountView.setRatio(item.getZhongBZ());
        mCountView.setMax(item.getShuL());

        // The toggle is written to the item first, so the next bind keeps the same state; fast
        // repeat taps are dropped so one tap cannot toggle twice.
        holder.getView(R.id.ll_goods_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastClick()) {
                    return;
                }

                item.isShowInfo = !item.isShowInfo;
                iv_down.setImageResource(item.isShowInfo ? R.drawable.goods_up : R.drawable.goods_down);
                ll_goods.setVisibility(item.isShowInfo ? View.VISIBLE : View.GONE);
            }
        });
    }
}
