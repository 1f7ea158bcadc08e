/*
 * Binds each saved bank card to a card-shaped row with bank logo, name, card type, a masked number
 * and an optional background tint.
 */
package cn.melvirio.medicine.salesman.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.melvirio.aframework.widget.layout.RatioRelativeLayout;
import cn.melvirio.medicine.salesman.MyApplication;
import cn.melvirio.medicine.bean.BandCardBean;
import cn.melvirio.medicine.salesman.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class BandCardAdapter extends BaseQuickAdapter<BandCardBean, BaseViewHolder> {
    public BandCardAdapter(int layoutResId, List<BandCardBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BandCardBean item) {
        // Concatenating with "" gives the loader the text "null" instead of a null reference when
        // logo is missing.
        MyApplication.imageLoader.loadImage(item.logo + "", (ImageView) helper.getView(R.id.iv_icon));
        helper.setText(R.id.tv_band_name, item.name);
        helper.setText(R.id.tv_card_type, item.CardType);
        // Only the last four characters of cardId are shown, e.g. "6222000011112222" becomes "****
        // **** **** 2222".
        helper.setText(R.id.tv_card_num, "**** **** **** " + item.cardId.substring(item.cardId.length() - 4));
        RatioRelativeLayout rl_bg = helper.getView(R.id.rl_bg);
        // The rl_bg background must be a GradientDrawable for this cast to succeed.
        GradientDrawable drawableBg = (GradientDrawable) rl_bg.getBackground();
        // Only values that start with "#" are parsed; otherwise the background color is left
        // unchanged.
        if (!TextUtils.isEmpty(item.color) && item.color.startsWith("#")) {
            drawableBg.setColor(Color.parseColor(item.color));
        }
    }
}
