/*
 * Binds each cart line of an order to one row of a goods-detail layout: image, name, manufacturer,
 * specification, validity date, sale price, original price and quantity. Every text field is
 * passed through getText first, so a null field shows nothing after its label. The sale price is
 * colored with the red resource and the quantity with the color_1a7f resource.
 */
package cn.melvirio.medicine.salesman.adapter;

import android.widget.ImageView;

import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.medicine.salesman.MyApplication;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.bean.BusinessCartBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class OrderDetail3Adapter extends BaseQuickAdapter<BusinessCartBean, BaseViewHolder> {
    public OrderDetail3Adapter(List<BusinessCartBean> data) {
        super(R.layout.adapter_oder_detail3, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BusinessCartBean item) {
        ImageView ivGoodsImg = helper.getView(R.id.iv_goods_img);
        MyApplication.imageLoader.loadImage(item.goodsMainImg, ivGoodsImg);
        // Unlike the refund adapter, nothing here swaps in a placeholder. An absent price shows
        // just the label, and an absent original price shows only the currency sign.
        helper.setText(R.id.tv_goods_name, item.goodsName)
                .setText(R.id.tv_shop_name, item.goodsManufacturer)
                .setText(R.id.tv_guige, "规格:"+getText(item.goodsSpecifications))
                .setText(R.id.tv_date, "有效期:"+getText(item.goodsEffective))
                .setText(R.id.tv_price, SpannableStringUtils.getBuilder("销售价:")
                        .append(getText(item.goodsPrice))
                        .setForegroundColor(mContext.getResources().getColor(R.color.color_ff0000)).create())
                .setText(R.id.tv_old_price, "¥"+getText(item.originalPrice))
                .setText(R.id.tv_num, SpannableStringUtils.getBuilder("数量:")
                        .append(getText(item.buyCount))
                        .setForegroundColor(mContext.getResources().getColor(R.color.color_1a7f)).create());
    }
    /**
     * Maps null to an empty string and returns any other value unchanged, so label concatenation
     * never prints the word null.
     */
    public String getText(String str){
        return str==null?"":str;
    }
}
