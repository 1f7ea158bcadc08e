/*
 * Drives a shopping cart list of header, goods and footer rows, and keeps selection, quantities,
 * prices and deletion in step with two listeners. Goods rows let the user change quantity by
 * dialog or in steps of one packaging unit, edit the price, delete the entry or toggle its
 * selection. Each change goes to the ShoppingCartListener by id and list index instead of being
 * applied here. Selection changes and setCompute recompute the selected count and amount and
 * report them to the OnCallbackListener as code 1 with a flag, total count and total price.
 * complyOrder either confirms deletion or opens order confirmation with the selected entries.
 */
package cn.melvirio.medicine.salesman.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.FastClickUtil;
import cn.melvirio.medicine.salesman.MyApplication;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.activity.PayOrderConfirmActivity;
import cn.melvirio.medicine.salesman.bean.BusinessCartBean;
import cn.melvirio.medicine.salesman.dialog.CommonDialog;
import cn.melvirio.medicine.salesman.dialog.InputCountDialog;
import cn.melvirio.medicine.salesman.dialog.InputPriceDialog;
import cn.melvirio.medicine.salesman.utils.CommonUtil;
import cn.melvirio.medicine.salesman.utils.ShoppingCartListener;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ShoppingCartAdapter extends BaseMultiItemQuickAdapter<BusinessCartBean, BaseViewHolder> implements
        BaseQuickAdapter.OnItemChildClickListener {

    private OnCallbackListener onCallbackListener;
    private ShoppingCartListener mCartListener;
    /**
     * Ids queued for deletion. Each delete request in complyOrder rebuilds this list, and the
     * confirm dialog callback reads it later, so a second request made before confirming replaces
     * it.
     */
    private List<String> delList;
    private boolean isAllItem;
    /**
     * Passed to PayOrderConfirmActivity at checkout. The setCompute parameter of the same name
     * shadows this field, so that method never reads it.
     */
    private boolean type;
    public ShoppingCartAdapter(List<BusinessCartBean> data) {
        super(data);
        // 0 = header, 1 = goods item, 2 = footer
        addItemType(0, R.layout.third_header_item);
        addItemType(1, R.layout.third_list_item);
        addItemType(2, R.layout.third_footer_item);
        setOnItemChildClickListener(this);
    }


    /**
     * When true, goods rows marked invalid cannot be selected; when false, every goods row's
     * selector stays enabled.
     */
    private boolean isCompute = true;

    /**
     * Invalid entries are adjusted before the totals. Turning compute on deselects them; turning
     * it off with type true selects them; with type false they are left as they are. The list is
     * redrawn before the totals are computed.
     */
    public void setCompute(boolean type, boolean compute) {
        isCompute = compute;
        int i;
        for (i = 0; i < mData.size(); i++) {
            BusinessCartBean bean = mData.get(i);
            if (compute) {
                if ("1".equals(bean.invalid)) {//失效的商品设置不选中
                    bean.isSelected = false;
                }
            } else {
                if (type) {
                    if ("1".equals(bean.invalid)) {//失效的商品设置选中
                        bean.isSelected = true;
                    }
                }
            }
        }
        notifyDataSetChanged();

        int j;
        BigDecimal price = new BigDecimal("0");
        BigDecimal totalNum = new BigDecimal("0");
        // The totals cover every selected entry in mData, whatever its row type. buyCount and
        // goodsPrice on those entries must be numeric strings, or the BigDecimal constructor
        // throws.
        for (j = 0; j < mData.size(); j++) {
            BusinessCartBean bean = mData.get(j);
            if (bean.isSelected) {
                BigDecimal bigDecimal = new BigDecimal(bean.buyCount);
                BigDecimal multiply = bigDecimal.multiply(new BigDecimal(bean.goodsPrice));
                price = price.add(multiply);
                // The running amount is rounded up to two decimals after each addition. For
                // example, 3 units at 1.005 give 3.015, which becomes 3.02; a further 2 units at
                // 0.50 bring it to 4.02, with a count of 5.
                price = price.setScale(2, BigDecimal.ROUND_UP);
                totalNum = totalNum.add(bigDecimal);
            }

        }
        // The flag reported here is the type argument, passed through unchanged.
        if (onCallbackListener != null)
            onCallbackListener.onCallback(1, type, totalNum.toString(), price.toString());
    }


    @Override
    protected void convert(BaseViewHolder helper, BusinessCartBean item) {
        helper.addOnClickListener(R.id.iv_select);
        switch (helper.getItemViewType()) {

            case 0:


                break;
            case 1:

                MyApplication.imageLoader.loadImage(item.goodsMainImg, (ImageView) helper.getView(R.id.iv_goods_image));

                helper.setText(R.id.tv_goods_name, item.goodsName)
                        .setText(R.id.tv_shop_name, item.goodsManufacturer)
                        .setText(R.id.tv_goods_spec, ("规格:" + item.goodsSpecifications))
                        .setText(R.id.tv_stock, ("库存:" + item.goodsStock))
                        .setText(R.id.tv_goods_dates, ("有效期:" + item.goodsEffective))
                        .setText(R.id.tv_price, "原价:" + item.originalPrice)
                        .setText(R.id.tv_change_price, item.goodsPrice)
                        .setText(R.id.tv_goods_count, item.buyCount)
                        .setImageResource(R.id.iv_select_list, item.isSelected ? R.mipmap.second_selected : R.mipmap.second_unselect)
                        .addOnClickListener(R.id.tv_change_price)
                        .setVisible(R.id.tv_status, "1".equals(item.invalid));

                // Outside compute mode, invalid goods stay selectable, which matches setCompute,
                // since it may have selected them.
                if (!isCompute) {
                    helper.setEnabled(R.id.iv_select_list, true);
                } else {
                    helper.setEnabled(R.id.iv_select_list, !"1".equals(item.invalid));
                }
                helper.addOnClickListener(R.id.iv_select_list);
                helper.addOnClickListener(R.id.tv_del_goods);
                final TextView tv_goods_count = helper.getView(R.id.tv_goods_count);
                final ImageView btnMinus = helper.getView(R.id.iv_cart_jian);
                final ImageView btnPlus = helper.getView(R.id.iv_cart_jia);
                final LinearLayout ll_cart_goods = helper.getView(R.id.ll_cart_goods);
                // Giving the container a listener, even an empty one, makes it clickable, so taps
                // inside it are consumed there and do not reach the row.
                ll_cart_goods.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                tv_goods_count.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (FastClickUtil.isFastClick()) {
                            return;
                        }
                        // The dialog opens with the shown count parsed as an int, plus packaging
                        // and stock. The chosen count goes to updateGoodsCount with the item's
                        // current index in mData. mCartListener must already be set, since it is
                        // called without a null check.
                        new InputCountDialog(mContext, new OnCallbackListener() {
                            @Override
                            public void onCallback(int position, Object... args) {
                                String counts = (String) args[0];
                                mCartListener.updateGoodsCount(item.id, item.goodsPrice, counts, mData.indexOf(item));
                            }
                        }).showInputCountDialog(Integer.parseInt(AtyUtils.getText(tv_goods_count)), item.getGoodsPackaging(), item.getGoodsStock());
                    }
                });
                btnMinus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ("1".equals(item.invalid)) {
                            AtyUtils.showShort(mContext, "该产品已失效", false);
                        } else {
                            // A decrease steps down one packaging unit only while the shown count
                            // is above that unit. For example, 30 with packaging 10 sends 20,
                            // while 10 with packaging 10 shows the minimum toast. The count text
                            // must be an integer string, since it is also parsed with
                            // Integer.parseInt.
                            BigDecimal numsDec = new BigDecimal(tv_goods_count.getText().toString().trim());
                            BigDecimal dec = new BigDecimal(item.goodsPackaging);
                            if (Integer.parseInt(tv_goods_count.getText().toString().trim()) > item.getGoodsPackaging()) {
                                mCartListener.updateGoodsCount(item.id, item.goodsPrice, numsDec.subtract(dec).toString(), mData.indexOf(item));
                            }else{
                                AtyUtils.showShort(mContext, "当前已经是最小值", false);
                            }
                        }

                    }
                });
                btnPlus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ("1".equals(item.invalid)) {
                            AtyUtils.showShort(mContext, "该产品已失效", false);
                        } else {
                            BigDecimal numsDec = new BigDecimal(tv_goods_count.getText().toString().trim());
                            BigDecimal dec = new BigDecimal(item.goodsPackaging);
                            String numberText = tv_goods_count.getText().toString().trim();
                            // An increase is refused when CommonUtil.compareBigDecimal returns
                            // true for the shown count against getGoodsStockMax(). Otherwise one
                            // packaging unit is added, so 20 with packaging 10 sends 30.
                            if (CommonUtil.compareBigDecimal(numberText, item.getGoodsStockMax())) {
                                AtyUtils.showShort(mContext, "当前已经是最大值", false);
                            } else {
                                mCartListener.updateGoodsCount(item.id, item.goodsPrice, numsDec.add(dec).toString(), mData.indexOf(item));
                            }
                        }

                    }
                });
                break;
            case 2:
                break;


        }

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The fast-click guard runs before any branch, so a quick second tap on delete, price or
        // select is dropped.
        if (FastClickUtil.isFastClick()) {
            return;
        }
        int id = view.getId();
        final BusinessCartBean businessCartBean = mData.get(position);
        switch (id) {
            case R.id.tv_del_goods:
                // Row deletion reuses complyOrder with empty shop, cart and price values; only the
                // checkout branch reads those.
                complyOrder((TextView) view, "", "", "", position);
                break;
            case R.id.tv_change_price:
                // The dialog starts from the current price. The entered price is sent with the
                // row's id, its existing buyCount and the clicked position.
                new InputPriceDialog(mContext, new OnCallbackListener() {
                    @Override
                    public void onCallback(int which, Object... args) {
                        String price = (String) args[0];
                        mCartListener.updateGoodsPrice(businessCartBean.id, price, businessCartBean.buyCount, position);
                    }
                }).showInputCountDialog(businessCartBean.goodsPrice);
                break;
            case R.id.iv_select_list://列表单选,多选
                final BusinessCartBean bean = mData.get(position);
                int i;
                int num = 0;
                BigDecimal price = new BigDecimal("0");
                BigDecimal totalNum = new BigDecimal("0");
                // The tapped entry is flipped first, so the totals below already include its new
                // state.
                bean.isSelected = !bean.isSelected;
                for (i = 0; i < mData.size(); i++) {
                    BusinessCartBean cartBean = mData.get(i);
                    // num becomes 1 on any unselected entry, header and footer entries included.
                    // So isSelectAll is true only when every entry in mData is selected.
                    if (!cartBean.isSelected) {
                        num = 1;
                    } else {
                        BigDecimal bigDecimal = new BigDecimal(cartBean.buyCount);
                        BigDecimal multiply = bigDecimal.multiply(new BigDecimal(cartBean.goodsPrice));
                        price = price.add(multiply);
                        price = price.setScale(2, BigDecimal.ROUND_UP);
                        totalNum = totalNum.add(bigDecimal);
                    }

                }
                boolean isSelectAll = (num == 0);
                notifyDataSetChanged();
                if (onCallbackListener != null)
                    onCallbackListener.onCallback(1, isSelectAll, totalNum.toString(), price.toString());

                break;

        }

    }

    /**
     * A TextView reading 删除 takes the delete path. The row's own delete button queues just that
     * row's id. Any other view queues the ids of all selected entries, and stops with a toast when
     * there are none. Deletion happens only after the CommonDialog is confirmed, through delGoods
     * with the position passed twice. Any other label takes the checkout path.
     */
    public void complyOrder(final TextView tv, String shopId, String shopCartId, String marketPrice, final int position) {
        if ("删除".equals(tv.getText().toString().trim())) {
            delList = new ArrayList<>();
            if (tv.getId() != R.id.tv_del_goods) {
                for (int i = 0; i < mData.size(); i++) {
                    if (mData.get(i).isSelected) {
                        delList.add(mData.get(i).id);
                    }
                }
                if (delList.size() == 0) {
                    AtyUtils.showShort(mContext, "请选择您要删除的商品!", false);
                    return;
                }
            } else {
                BusinessCartBean businessCartBean = mData.get(position);
                delList.add(businessCartBean.id);

            }
            new CommonDialog(mContext, new OnCallbackListener() {
                @Override
                public void onCallback(int which, Object... args) {
                    if (mCartListener != null) {
                        mCartListener.delGoods(delList, position, position);
                    }
                }
            }).showDialog(2, "删除", "确定删除所选商品吗？", "确定", R.mipmap.icon_12);
        } else {
            // marketPrice must be empty or numeric, since Double.valueOf throws on other text.
            // Empty, zero or negative values such as "0" show the zero-amount toast, while "12.50"
            // proceeds to checkout.
            if (TextUtils.isEmpty(marketPrice) || !(Double.valueOf(marketPrice) > 0)) {
                AtyUtils.showShort(mContext, "订单金额为0,无法支付", false);
            } else {
                // Only selected entries are passed on, in list order, together with the type
                // field.
                List<BusinessCartBean> bussListBean = new ArrayList<>();
                for (int i = 0; i < mData.size(); i++) {
                    BusinessCartBean businessCartBean = mData.get(i);
                    if (businessCartBean.isSelected) {
                        bussListBean.add(businessCartBean);
                    }
                }
                PayOrderConfirmActivity.actionActivity(mContext, bussListBean, shopId, shopCartId, marketPrice, type);
            }
        }
    }


    public void setOnCallbackListener(OnCallbackListener onCallbackListener) {
        this.onCallbackListener = onCallbackListener;
    }


    public void setShoppingCartListener(ShoppingCartListener ShoppingCartListener) {
        this.mCartListener = ShoppingCartListener;
    }


    public void setType(boolean type) {
        this.type = type;
    }
}
