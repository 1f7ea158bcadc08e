/*
 * Shows order goods as a strip of thumbnails from cart beans. A count badge (iv_bcg) carries the
 * total set through setGoodsLiseSize. convert reads that field on every bind, so it must be set
 * before the list is bound, or the list refreshed afterwards, for the badge to match. The badge
 * appears on a single thumbnail, and only when there are more than five goods.
 */
package cn.melvirio.medicine.salesman.adapter;

import android.widget.ImageView;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.medicine.salesman.MyApplication;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.bean.BusinessCartBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class OrderGoodsImgAdapter extends BaseQuickAdapter<BusinessCartBean, BaseViewHolder> {
    private OnCallbackListener onCallbackListener;
    private int goodsLiseSize;

    public OrderGoodsImgAdapter(int layoutResId, List<BusinessCartBean> data) {
        super(layoutResId == 0 ? R.layout.item_order_goods_image : layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BusinessCartBean item) {
        ImageView imageView = helper.getView(R.id.iv_goods_img);
        MyApplication.imageLoader.loadImage(item.goodsMainImg, imageView);
        // The badge text is the bare total as a number, written on every row whether it ends up
        // visible or not.
        helper.setText(R.id.iv_bcg,String.valueOf(goodsLiseSize));
        if (goodsLiseSize>5){
            // indexOf returns the first element equal to this item, so the badge shows on the
            // sixth entry (index 5). With a total of 8, only the sixth thumbnail shows "8". With
            // five or fewer goods, every badge is hidden.
            helper.setVisible(R.id.iv_bcg, mData.indexOf(item)==5);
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
