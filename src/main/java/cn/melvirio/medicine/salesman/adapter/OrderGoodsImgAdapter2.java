/*
 * Shows order goods as thumbnails built from plain image URLs, with a count badge carrying the
 * total set through setGoodsLiseSize. convert reads that total on every bind, so it must be set
 * before binding or followed by a refresh. The badge is shown on one thumbnail only, and only when
 * the total exceeds five.
 */
package cn.melvirio.medicine.salesman.adapter;

import android.widget.ImageView;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.medicine.salesman.MyApplication;
import cn.melvirio.medicine.salesman.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class OrderGoodsImgAdapter2 extends BaseQuickAdapter<String, BaseViewHolder> {
    private OnCallbackListener onCallbackListener;
    private int goodsLiseSize;

    public OrderGoodsImgAdapter2(int layoutResId, List<String> data) {
        super(layoutResId == 0 ? R.layout.item_order_goods_image : layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // Uses the holder's adapter position, so repeated URLs in the list do not affect which row
        // gets the badge.
        int position = helper.getAdapterPosition();
        ImageView imageView = helper.getView(R.id.iv_goods_img);
        MyApplication.imageLoader.loadImage(item, imageView);
        helper.setText(R.id.iv_bcg,"共"+goodsLiseSize+"件");
        if (goodsLiseSize>5){
            // Position 4 is the fifth thumbnail. With 7 goods, the fifth image shows the total
            // wrapped in the count text and all others hide the badge.
            helper.setVisible(R.id.iv_bcg, position==4);
        }else {
            helper.setVisible(R.id.iv_bcg, false);
        }
    }

    public void setOnCallbackListener(OnCallbackListener onCallbackListener) {
        this.onCallbackListener = onCallbackListener;
    }

    public void setGoodsLiseSize(int goodsLiseSize) {
        this.goodsLiseSize = goodsLiseSize;
    }
}
