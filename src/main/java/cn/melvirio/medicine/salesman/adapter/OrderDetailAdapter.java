/*
 * Binds each cart line of an order to one row of the order-detail layout: image, name,
 * manufacturer, specification, validity, original price and sale price as plain text. The subtotal
 * and quantity are colored spannables. The subtotal is red and keeps the currency sign even on its
 * placeholder. The quantity uses the color_1a7f resource and shows a placeholder when empty.
 */
package cn.melvirio.medicine.salesman.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.medicine.salesman.MyApplication;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.bean.BusinessCartBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class OrderDetailAdapter extends BaseQuickAdapter<BusinessCartBean, BaseViewHolder> {
    public OrderDetailAdapter(List<BusinessCartBean> data) {
        super(R.layout.adapter_oder_detail, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BusinessCartBean item) {
        ImageView ivGoodsImg = helper.getView(R.id.iv_goods_img);
        MyApplication.imageLoader.loadImage(item.goodsMainImg, ivGoodsImg);
        helper.setText(R.id.tv_goods_name, item.goodsName)
                .setText(R.id.tv_shop_name, item.goodsManufacturer)
                .setText(R.id.tv_guige, "规格:"+item.goodsSpecifications)
                .setText(R.id.tv_date, "效期:"+item.goodsEffective)
                .setText(R.id.tv_old_price, "原价:"+item.originalPrice)
                .setText(R.id.tv_price, "销售价:"+item.goodsPrice)
                .setText(R.id.tv_all_money, SpannableStringUtils.getBuilder("合计金额")
                        .append(TextUtils.isEmpty(item.subtotal)?"¥暂无":"¥"+item.subtotal)
                        .setForegroundColor(mContext.getResources().getColor(R.color.color_ff0000)).create())
                .setText(R.id.tv_num, SpannableStringUtils.getBuilder("数量:")
                        .append(TextUtils.isEmpty(item.buyCount)?"暂无":item.buyCount)
                        .setForegroundColor(mContext.getResources().getColor(R.color.color_1a7f)).create());
    }

}
