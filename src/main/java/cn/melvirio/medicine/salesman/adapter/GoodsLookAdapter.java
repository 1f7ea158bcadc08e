/*
 * Binds goods rows with an image, text fields, six price tiers and a density-dependent number of
 * tag labels drawn into a flow layout. Tapping the cart icon goes through onItemChildClick to
 * onCallbackListener with code 1 and the row's bean. Null text fields are shown as empty via
 * getText.
 */
package cn.melvirio.medicine.salesman.adapter;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.medicine.salesman.MyApplication;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.bean.OrderGoodsBuyBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout.FlowLayout;

import java.util.Arrays;
import java.util.List;

//商品信息
public class GoodsLookAdapter extends BaseQuickAdapter<OrderGoodsBuyBean, BaseViewHolder> implements BaseQuickAdapter.OnItemChildClickListener {

    public OnCallbackListener onCallbackListener;

    public GoodsLookAdapter(int layoutResId, @Nullable List<OrderGoodsBuyBean> data) {
        super(layoutResId == 0 ? R.layout.item_goods_look : layoutResId, data);
        setOnItemChildClickListener(this);
    }

    /**
     * Builds one tag view. Its width of 70 and its margins are raw pixels, while padding is 1dp.
     * Text is white 8sp on a red rounded shape, cut to one line with an ellipsis.
     */
    private TextView buildLabel(String txt) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(70, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        params.setMargins(12, 4, 0, 4);
        TextView tagView = new TextView(mContext);
        tagView.setText(txt);
        tagView.setEllipsize(TextUtils.TruncateAt.END);
        tagView.setLines(1);
        tagView.setMaxEms(2);
        tagView.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
        tagView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        tagView.setLayoutParams(params);
        tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
        tagView.setPadding((int) dpToPx(1), (int) dpToPx(1),
                (int) dpToPx(1), (int) dpToPx(1));
        tagView.setBackgroundResource(R.drawable.shape_red_5dp);
        return tagView;
    }


    /**
     * Converts dp to pixels for the current screen density; at density 2, 101dp gives 202.
     */
    private float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, mContext.getResources().getDisplayMetrics());
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderGoodsBuyBean item) {
        // Tag views are added with addView and never removed here. The holder is therefore kept
        // out of the recycle pool rather than handing an already filled flow layout to another
        // item.
        helper.setIsRecyclable(false);
        if (item == null) {
            return;
        }
        // Flags of length 0 or 1 are skipped; longer values are read as a comma-separated list.
        if (item.labelFlag!=null&&item.labelFlag.length()>1) {
            // The cap is floor(w/80) * floor(w/dpToPx(20)) with w = dpToPx(101). At density 2,
            // floor(202/80)=2 and floor(202/40)=5, so up to 10 tags. copyOfRange pads with null
            // past the real count, so "a,b,c" yields 3 values followed by nulls, and any tags
            // beyond the cap are dropped.
            String[] datas = Arrays.copyOfRange(item.labelFlag.split(","), 0, (int) (Math.floor(dpToPx(101)/80) * Math.floor(dpToPx(101)/dpToPx(20))));
            FlowLayout flowLayout = (FlowLayout) helper.getView(R.id.tagFlow);
            flowLayout.setMaxRows(5);
            for (String data : datas) {
                // The first null padding slot marks the end of the real tags.
                if (data == null) {
                    break;
                }
                // Tags longer than two characters keep their first two plus "...", so "abcd"
                // becomes "ab...".
                if (data.length() > 2) {
                    data = data.substring(0, 2) + "...";
                }
                flowLayout.addView(buildLabel(data));
            }
        }
        ImageView imageView = helper.getView(R.id.iv_goods_img);
        MyApplication.imageLoader.loadImage(item.goodsMainUrl, imageView);
        // addOnClickListener registers the cart icon for child clicks, which the constructor
        // routes to onItemChildClick.
        helper.setText(R.id.tv_goods_name, "药品名称:" + getText(item.goodsName))
                .addOnClickListener(R.id.imageview_car)
                .setText(R.id.tv_shop_name, "厂家名称:" + getText(item.goodsManufacturer))
                .setText(R.id.tv_shop_guige, "规格:" + getText(item.goodsSpecifications))
                .setText(R.id.tv_shop_num, "库存:" + getText(item.goodsStock))
                .setText(R.id.tv_goods_zbz, "中包装:" + getText(item.goodsPackaging))
                .setText(R.id.tv_goods_jbz, "件包装:" + getText(item.goodsCharge))
                .setText(R.id.tv_date, "有效期:" + getText(item.goodsEffective))
                .setText(R.id.tv_purchaser, "采购员:" + getText(item.purchaser))
                .setText(R.id.tv_price1, "限价:¥" + getText(item.goodsLimitPrice))
                .setText(R.id.tv_price2, "基础价:¥" + getText(item.goodsBasePrice))
                .setText(R.id.tv_price3, "单体价:¥" + getText(item.goodsUnitPrice))
                .setText(R.id.tv_price4, "医疗价:¥" + getText(item.goodsMedicalPrice))
                .setText(R.id.tv_price5, "连锁价:¥" + getText(item.goodsChainPrice))
                .setText(R.id.tv_price6, "商业价:¥" + getText(item.goodsBusinessPrice))
        ;

    }

    /**
     * Only the cart icon is handled; it reports code 1 with the row's goods after the label.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.imageview_car:
                // With no listener set, the tap is ignored.
                if (onCallbackListener != null) {
                    onCallbackListener.onCallback(1, "加入购物车", mData.get(position));
                }
                break;
            default:
                break;
        }
    }


    /**
     * Turns null into an empty string, so a label reads "库存:" instead of "库存:null".
     */
    public String getText(String text) {
        return text == null ? "" : text;
    }
    public void setOnCallbackListener(OnCallbackListener onCallbackListener) {
        this.onCallbackListener = onCallbackListener;
    }
}
