/*
 * Binds each cart line of an order to one row of the refund-detail layout. The goods image goes
 * through the application's shared image loader. Name, manufacturer, specification, sale price and
 * ordered count are written as plain text. Refund quantity and refund amount are built as
 * spannables whose appended value takes the red color resource, and each falls back to a
 * placeholder when its field is null or empty.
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

public class OrderDetail2Adapter extends BaseQuickAdapter<BusinessCartBean, BaseViewHolder> {
    public OrderDetail2Adapter(List<BusinessCartBean> data) {
        super(R.layout.adapter_oder_detail2, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BusinessCartBean item) {
        ImageView ivGoodsImg = helper.getView(R.id.iv_goods_img);
        // Reads the static loader on MyApplication, so it must be set up before any row is bound.
        MyApplication.imageLoader.loadImage(item.goodsMainImg, ivGoodsImg);
        // Only the refund amount gets a currency sign in front of it. The refund quantity is shown
        // as the raw value, or the same placeholder when it is empty.
        helper.setText(R.id.tv_goods_name, item.goodsName)
                .setText(R.id.tv_shop_name, item.goodsManufacturer)
                .setText(R.id.tv_guige, "规格:"+item.goodsSpecifications)
                .setText(R.id.tv_after_num, SpannableStringUtils.getBuilder("退货数量:")
                        .append(TextUtils.isEmpty(item.refundNum)?"暂无":item.refundNum)
                        .setForegroundColor(mContext.getResources().getColor(R.color.color_ff0000)).create())
                .setText(R.id.tv_price, "销售价:"+item.goodsPrice)
                .setText(R.id.tv_after_money,SpannableStringUtils.getBuilder("退款金额:")
                        .append(TextUtils.isEmpty(item.refundMoney)?"暂无":"¥"+item.refundMoney)
                        .setForegroundColor(mContext.getResources().getColor(R.color.color_ff0000)).create())
                .setText(R.id.tv_num, "订单数量:" + item.buyCount);
    }
}
