/*
 * Lists goods that can be bought, each row showing label chips, stock, specification, validity,
 * purchaser and original price. convert splits the comma-separated labelFlag into short chips,
 * adds them to a FlowLayout, then fills the text fields. The constructor registers the adapter as
 * its own child-click listener, and convert registers the cart icon. A tap on that icon reaches
 * onItemChildClick, which passes code 1 and the row's bean to onCallbackListener.
 */
package cn.melvirio.medicine.salesman.adapter;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.medicine.salesman.MyApplication;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.bean.OrderGoodsBuyBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout.FlowLayout;

import java.util.Arrays;
import java.util.List;

public class OrderGoodsBuyListAdapter extends BaseQuickAdapter<OrderGoodsBuyBean, BaseViewHolder> implements BaseQuickAdapter.OnItemChildClickListener {
    /**
     * Public, so it can be set directly or through setOnCallbackListener. While it is null, cart
     * taps do nothing.
     */
    public OnCallbackListener onCallbackListener;

    public OrderGoodsBuyListAdapter(int layoutResId, List<OrderGoodsBuyBean> data) {
        // A layout id of 0 selects the default row layout, and any other id is used as given.
        super(layoutResId == 0 ? R.layout.item_order_goods_buy_list : layoutResId, data);
        setOnItemChildClickListener(this);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderGoodsBuyBean item) {
        if(null==item){ return; }
        // Chips are added to tagFlow on every bind and never removed. Turning off recycling keeps
        // a reused holder from showing another row's chips on top of this row's.
        helper.setIsRecyclable(false);
        // Chips are built only when labelFlag has at least two characters. A null or one-character
        // value leaves the flow layout untouched.
        if (null!=item.labelFlag&&item.labelFlag.length()>1){
            String[] strs = item.labelFlag.split(",");
            float maxRow = (float) Math.floor(dpToPx(101) / dpToPx(20));
            float maxLine = (float) Math.floor(dpToPx(101) / 80);
            // maxRow is floor(101dp / 20dp), which is 5 at any density. maxLine divides 101dp in
            // pixels by a raw 80, so it depends on density: at density 2, floor(202 / 80) = 2,
            // giving maxTag = 10. Any labels past maxTag are dropped by the copy below.
            int maxTag = (int) (maxRow*maxLine);
            // copyOfRange pads with nulls when there are fewer labels than slots
            strs = Arrays.copyOfRange(strs, 0, maxTag);
            FlowLayout tagFlow = helper.getView(R.id.tagFlow);
            // Whatever maxTag allows, the flow layout shows at most five rows of chips.
            tagFlow.setMaxRows(5);
            // The loop stops at the first null, which is where the padding from copyOfRange
            // begins. A label longer than two characters is cut to its first two plus an ellipsis,
            // so "abcd" becomes "ab...".
            for (String str:strs) {
                if(null==str){ break; }
                if(str.length()>2){ str=str.substring(0,2)+"..."; }
                tagFlow.addView(buildLabel(str));
            }
        }
        ImageView ivGoodsImg = helper.getView(R.id.iv_goods_img);
        MyApplication.imageLoader.loadImage(item.goodsMainUrl, ivGoodsImg);
        // Registering imageview_car here is what routes its taps to onItemChildClick. Text fields
        // go through getText to avoid printing null, and an empty price shows a placeholder
        // instead.
        helper.setText(R.id.tv_goods_name, item.goodsName)
                .addOnClickListener(R.id.imageview_car)
                .setText(R.id.tv_shop_name, getText(item.goodsManufacturer))
                .setText(R.id.tv_stock, "库存:"+getText(item.goodsStock))
                .setText(R.id.tv_shop_guige, "规格:"+getText(item.goodsSpecifications))
                .setText(R.id.tv_date, "有效期:" + getText(item.goodsEffective))
                .setText(R.id.tv_purchaser, "采购员："+getText(item.purchaser))
                .setText(R.id.tv_goods_price, SpannableStringUtils.getBuilder("原价:")
                        .append(TextUtils.isEmpty(item.goodsPrice)?"暂无":getText(item.goodsPrice))
                        .setForegroundColor(mContext.getResources().getColor(R.color.colorRedBg)).create());
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Only the cart icon is handled. The adapter position indexes mData directly to pick the
        // bean sent to the listener.
        if (view.getId()==R.id.imageview_car){
            if(null!=onCallbackListener){
                onCallbackListener.onCallback(1, mData.get(position));
            }
        }
    }

    /**
     * Each chip has a fixed width of 70 and margins of 12/4/0/4 in raw pixels, not dp. It is a
     * single line of at most two ems, ellipsized at the end, with 8sp white text on the
     * shape_red_5dp background. Only the 1dp padding is converted through dpToPx.
     */
    private TextView buildLabel(String labelStr) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(70, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity= Gravity.CENTER;
        layoutParams.setMargins(12,4,0,4);
        TextView label = new TextView(mContext);
        label.setText(labelStr);
        label.setEllipsize(TextUtils.TruncateAt.END);
        label.setLines(1);
        label.setMaxEms(2);
        label.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
        label.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        label.setLayoutParams(layoutParams);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP,8);
        label.setPadding((int)dpToPx(1),(int)dpToPx(1),(int)dpToPx(1),(int)dpToPx(1));
        label.setBackgroundResource(R.drawable.shape_red_5dp);
        return label;
    }

    /**
     * Converts dp to pixels with the current display metrics, so at density 3, 20dp becomes 60px.
     */
    private float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, mContext.getResources().getDisplayMetrics());
    }

    /**
     * Maps null to an empty string and returns any other value unchanged.
     */
    public String getText(String str){
        return str==null?"":str;
    }

    public void setOnCallbackListener(OnCallbackListener onCallbackListener) {
        this.onCallbackListener = onCallbackListener;
    }
}
