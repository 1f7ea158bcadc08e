/*
 * Binds CustomerProductList rows into a product card with image, name, jigmc, shengccj, spec,
 * price and stock, and makes the whole row open CustomerProductDetailsActivity for that product's
 * id. Price is shown with two decimals, and large stock counts are replaced by a fixed phrase.
 */
package cn.melvirio.medicine.salesman.adapter;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.FastClickUtil;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.bean.CustomerProductList;
import cn.melvirio.medicine.salesman.ui.first.activity.CustomerProductDetailsActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CustomerProductListAdapter extends BaseQuickAdapter<CustomerProductList, BaseViewHolder> {

    /**
     * A layoutResId of 0 selects item_customer_product_list; any other value is used as given.
     */
    public CustomerProductListAdapter(int layoutResId, List<CustomerProductList> datas) {
        super(layoutResId == 0 ? R.layout.item_customer_product_list : layoutResId, datas);
    }

    @Override
    protected void convert(BaseViewHolder helper, final CustomerProductList item) {
        // No placeholder resource is passed here, unlike the customer adapters; a null
        // goodsMainPhoto reaches the loader as the text "null".
        AfApplication.imageLoader.loadImage("" + item.goodsMainPhoto, (ImageView) helper.getView(R.id.iv_product_image));
        helper.setText(R.id.tv_product_name, item.shangpmc);
        helper.setText(R.id.tv_product_hospital, item.jigmc);
        helper.setText(R.id.tv_product_company, item.shengccj);
        helper.setText(R.id.tv_product_spec, "规格：" + item.shangpgg);
        // The price is formatted by AtyUtils.get2Point after a fixed currency prefix.
        helper.setText(R.id.tv_product_price, "¥ " + AtyUtils.get2Point(item.price));
        // When getShuL() is over 1000 the stock shows a fixed phrase instead of a number, so 1500
        // shows the phrase while exactly 1000 shows "1000" from the shul field; the theme-red
        // colour is applied in the same builder chain.
        helper.setText(R.id.tv_goods_stock, SpannableStringUtils.getBuilder("库存：")
                .append(item.getShuL() > 1000 ? "库存充足" : "" + item.shul)
                .setForegroundColor(ContextCompat.getColor(mContext, R.color.colorThemeRed)).create());
        // The tap is set on itemView, so the whole row opens the details screen, gated by
        // FastClickUtil.isFastClick().
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                mContext.startActivity(new Intent(mContext, CustomerProductDetailsActivity.class).putExtra("id", item.id));
            }
        });
    }
}
