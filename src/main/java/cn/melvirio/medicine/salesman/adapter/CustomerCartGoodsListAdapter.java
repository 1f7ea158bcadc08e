/*
 * Binds each customer cart line to a RecyclerView row and turns taps on that row into server
 * requests that change the cart. convert fills the row's labels and builds a nested list of
 * activity offers per row; the quantity buttons, count dialog, price dialog, delete confirmation
 * and offer taps each lead to one of four private request methods. Each request method casts
 * mContext to IBaseView to tag the request and show progress, and on success updates the bound
 * CustomerCartGoodsList in place, refreshes the row's views and reports the position and item
 * through onCallbackListener. Selection also reads the fragment's editType, so the adapter and its
 * fragment share that state.
 */
package cn.melvirio.medicine.salesman.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.DefaultHintDialog;
import cn.melvirio.aframework.listener.ConfirmHintDialogListener;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.okgo.OkGoSuccessListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.JsonUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.medicine.dialog.InputCountDialog;
import cn.melvirio.medicine.net.API;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.bean.CustomerCartGoodsList;
import cn.melvirio.medicine.salesman.bean.CustomerCartList;
import cn.melvirio.medicine.salesman.bean.ShoppingCarCouponIntroList;
import cn.melvirio.medicine.salesman.dialog.InputPriceDialog;
import cn.melvirio.medicine.salesman.ui.second.fragment.ShopCarFragment;
import cn.melvirio.medicine.utils.CommonUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Map;

public class CustomerCartGoodsListAdapter extends BaseQuickAdapter<CustomerCartGoodsList, BaseViewHolder> {

    /**
     * Only its editType string is read here; the value "完成" lets zero-stock items be selected.
     */
    private ShopCarFragment shopCarFragment;
    /**
     * -1 marks the color as not yet resolved, so the resource lookup happens on the first convert
     * and is reused for every later row.
     */
    private int colorText = -1;

    /**
     * Receives (position, item) after a selection toggle, an offer tap, a delete, or a successful
     * price, count or offer update, so the owner can react to cart changes; each caller checks it
     * for null first.
     */
    private OnCallbackListener onCallbackListener;

    public void setOnCallbackListener(OnCallbackListener onCallbackListener) {
        this.onCallbackListener = onCallbackListener;
    }

    /**
     * Passing 0 as layoutResId falls back to item_customer_cart_goods_list.
     */
    public CustomerCartGoodsListAdapter(int layoutResId, List<CustomerCartGoodsList> data, ShopCarFragment fragment) {
        super(layoutResId == 0 ? R.layout.item_customer_cart_goods_list : layoutResId, data);
        this.shopCarFragment = fragment;
    }

    @Override
    protected void convert(BaseViewHolder helper, CustomerCartGoodsList item) {
        if (colorText == -1) {
            colorText = ContextCompat.getColor(mContext, R.color.colorText);
        }
        // Captured once when the row is bound; every click handler and request callback below
        // reuses this value rather than asking the holder again.
        final int position = helper.getLayoutPosition();
        final TextView tv_count = helper.getView(R.id.tv_count);
        final RecyclerView rv_coupon_intro = helper.getView(R.id.rv_coupon_intro);
        // A fresh layout manager and nested adapter are created on every bind, so no offer state
        // carries over from a recycled row except what is stored in item.acList.
        rv_coupon_intro.setLayoutManager(new LinearLayoutManager(mContext));
        // Starts with null data; it is filled further down only when the item has offers.
        BaseQuickAdapter<ShoppingCarCouponIntroList, BaseViewHolder> couponAdapter = new BaseQuickAdapter<ShoppingCarCouponIntroList, BaseViewHolder>(R.layout.item_shopping_car_coupon_intro2, null) {
            @Override
            protected void convert(BaseViewHolder holder, ShoppingCarCouponIntroList data) {
                TextView textView = holder.getView(R.id.tv_coupon_intro);
                textView.setText(data.info);
                // Cleared first so a recycled view does not keep a check icon when the offer type
                // is not selectable.
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                // Only acType 1 or 2 gets a check icon and a click handler; other types show the
                // offer text alone.
                if (item.acType == 1 || item.acType == 2) {
                    textView.setCompoundDrawablesWithIntrinsicBounds(data.IsSelect ? R.drawable.ic_selected : R.drawable.ic_normal, 0, 0, 0);
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping the selected offer deselects it and sends isCheck 0; tapping
                            // another clears every offer in item.acList and selects this one, so
                            // at most one offer is checked. notifyDataSetChanged here resolves to
                            // the nested adapter, redrawing only the offer list, and the flag
                            // changes before the server replies.
                            if (data.IsSelect) {
                                data.IsSelect = false;
                                notifyDataSetChanged();
                                updateHgCart(data.getCount(), position, item, tv_count, false);
                                if (onCallbackListener != null) {
                                    // Fires right away with the local change, before
                                    // updateHgCart's request has answered.
                                    onCallbackListener.onCallback(position, item);
                                }
                            } else {
                                for (ShoppingCarCouponIntroList myData : item.acList) {
                                    myData.IsSelect = false;
                                }
                                data.IsSelect = true;
                                notifyDataSetChanged();
                                updateHgCart(data.getCount(), position, item, tv_count, true);
                                if (onCallbackListener != null) {
                                    onCallbackListener.onCallback(position, item);
                                }
                            }
                        }
                    });
                }
            }
        };
        rv_coupon_intro.setAdapter(couponAdapter);
        // A null or empty offer list hides the nested RecyclerView entirely.
        if (item.acList != null && item.acList.size() > 0) {
            rv_coupon_intro.setVisibility(View.VISIBLE);
            couponAdapter.setNewData(item.acList);
        } else {
            rv_coupon_intro.setVisibility(View.GONE);
        }
        ImageView iv_selected = helper.getView(R.id.iv_selected);
        iv_selected.setImageResource(item.isSelected ? R.drawable.ic_selected : R.drawable.ic_normal);
        helper.setText(R.id.tv_goods_name, item.shangpmc);
        helper.setText(R.id.tv_act, item.getAcTypeText());
        // setGone shows rl_act only when cjxj is non-empty; with an empty cjxj the activity label
        // and its background color are hidden.
        helper.setGone(R.id.rl_act, !TextUtils.isEmpty(item.cjxj));
        helper.setBackgroundColor(R.id.rl_act, item.getAcTypeBg(mContext));
        helper.setText(R.id.tv_goods_company, item.shengccj);
        helper.setText(R.id.tv_goods_unit, SpannableStringUtils.getBuilder("单位：").append(item.shangpdw).setForegroundColor(colorText).create());
        helper.setText(R.id.tv_goods_spec, SpannableStringUtils.getBuilder("规格：").append(item.shangpgg).setForegroundColor(colorText).create());
        // zhongbz is concatenated with an empty string so it can be appended as text.
        helper.setText(R.id.tv_goods_pack, SpannableStringUtils.getBuilder("中包装：").append(item.zhongbz + "").setForegroundColor(colorText).create());
        helper.setText(R.id.tv_goods_volume, SpannableStringUtils.getBuilder("件装量：").append(item.jianzl).setForegroundColor(colorText).create());
        // A getMax() above 1000 prints "库存充足" instead of the number; for example max 1500 shows
        // that text, while max 800 shows shul as given.
        helper.setText(R.id.tv_goods_stock, SpannableStringUtils.getBuilder("库存：").append(item.getMax() > 1000 ? "库存充足" : item.shul).setForegroundColor(colorText).create());
        helper.setText(R.id.tv_goods_time, SpannableStringUtils.getBuilder("有效期：").append(item.shangpyxq).setForegroundColor(colorText).create());
        // The cash and acceptance price block is shown only for identity status 1.
        if (CommonUtil.getIdentityStatus(mContext) == 1) {
            helper.getView(R.id.ll_current).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.ll_current).setVisibility(View.GONE);
        }

        final TextView tv_goods_price = helper.getView(R.id.tv_goods_price);
        // Read from shared preferences on every bind; empty or "0" means price editing is off,
        // which removes the edit icon and makes the click handler below do nothing.
        final String adjustPriceType = (String) SpUtils.getData(mContext, "adjustPriceType", "");
        if (TextUtils.isEmpty(adjustPriceType) || adjustPriceType.equals("0")) {
            tv_goods_price.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            tv_goods_price.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.price_edit, 0);
        }
        // The wholesale price prints adjustPrice as stored, while the cash and acceptance prices
        // below go through get2Point; an empty chengdj is shown as 0.00.
        tv_goods_price.setText(SpannableStringUtils.getBuilder("批发价：").append("¥ " + item.adjustPrice).setForegroundColor(ContextCompat.getColor(mContext, R.color.colorThemeRed)).create());
        TextView tv_current_price = helper.getView(R.id.tv_current_price);
        tv_current_price.setText(SpannableStringUtils.getBuilder("现金价：").append("¥ " + AtyUtils.get2Point(item.price)).setForegroundColor(ContextCompat.getColor(mContext, R.color.colorThemeRed)).create());
        TextView tv_current_price2 = helper.getView(R.id.tv_current_price2);
        tv_current_price2.setText(SpannableStringUtils.getBuilder("承兑价：").append("¥ " + AtyUtils.get2Point(TextUtils.isEmpty(item.chengdj) ? "0.00" : item.chengdj)).setForegroundColor(ContextCompat.getColor(mContext, R.color.colorThemeRed)).create());
        tv_goods_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(adjustPriceType) && !adjustPriceType.equals("0")) {
                    // The dialog receives the current adjusted price and the cash price, both
                    // parsed from the item's strings.
                    float oldPrice = Float.valueOf(item.adjustPrice);
                    float minPrice = Float.valueOf(item.price);
                    new InputPriceDialog(mContext, new OnCallbackListener() {
                        @Override
                        public void onCallback(int requestCode, Object... values) {
                            float newPrice = (float) values[0];
                            // The float is sent as text, e.g. 12.5f becomes "12.5"; tv_goods_price
                            // is passed in the tv_count slot so addCart can rewrite the price
                            // label.
                            addCart(item.goodsId, item.khId, String.valueOf(newPrice), item, tv_goods_price, position);
                        }
                    }).showInputCountDialog(oldPrice, minPrice);
                }
            }
        });

        tv_count.setText("" + item.goodsCount);
        tv_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The starting count comes from the label, which updateGoodsNum and updateHgCart
                // rewrite on success, so it reflects the last confirmed value; ratio and max are
                // passed on to the dialog.
                int count = Integer.valueOf(AtyUtils.getText(tv_count));
                new InputCountDialog(mContext, new OnCallbackListener() {
                    @Override
                    public void onCallback(int requestCode, Object... values) {
                        int num = (int) values[0];
                        updateGoodsNum(rv_coupon_intro, num, position, item, tv_count);
                    }
                }).showInputCountDialog(count, item.getRatio(), item.getMax());
            }
        });
        View tv_goods_del = helper.getView(R.id.tv_goods_del);
        tv_goods_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion runs only after the user confirms the hint dialog.
                new DefaultHintDialog(mContext).showHintDialog2("确定删除药品？", new ConfirmHintDialogListener() {
                    @Override
                    public void clickConfirmButton() {
                        delGoods(position, item);
                    }
                });
            }
        });
        // 减少
        helper.getView(R.id.iv_jian).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decreases by one ratio step only while the result stays at or above one step:
                // ratio 10, count 30 becomes 20, but count 10 is left unchanged.
                if (item.getGoodsCount() > item.getRatio() * 1) {
                    updateGoodsNum(rv_coupon_intro, item.getGoodsCount() - item.getRatio() * 1, position, item, tv_count);
                }
            }
        });
        // 增加
        helper.getView(R.id.iv_jia).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check includes one full ratio step, so the count never passes max. With
                // ratio 10 and max 100, 95 stays 95.
                if (item.getGoodsCount() + item.getRatio() * 1 <= item.getMax()) {
                    updateGoodsNum(rv_coupon_intro, item.getGoodsCount() + item.getRatio() * 1, position, item, tv_count);
                }
            }
        });
        // 选中
        iv_selected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 库存为0的商品仅在 editType 为“完成”时可切换选中状态
                if (Double.valueOf(item.shul) > 0 || shopCarFragment.editType.equals("完成")) {
                    // Selection is toggled locally with no server request; only the icon and the
                    // listener are updated.
                    item.isSelected = !item.isSelected;
                    iv_selected.setImageResource(item.isSelected ? R.drawable.ic_selected : R.drawable.ic_normal);
                    if (onCallbackListener != null) {
                        onCallbackListener.onCallback(position, item);
                    }
                } else {
                    AtyUtils.showShort(mContext, "该商品库存为0,无法选择", false);
                }
            }
        });
    }

    /**
     * 删除购物车
     */
    private void delGoods(final int position, final CustomerCartGoodsList item) {
        // A null item is ignored. On success the row at the captured position is removed from
        // mData and the listener gets the removed item.
        if (item == null) {
            return;
        }
        final IBaseView baseView = (IBaseView) mContext;
        Map<String, String> params = API.getParams("userId", API.getUserId());
        params.put("id", item.id);
        ZmOkGo.request("https://shop.example/rest/yewyDelCart", params)
                .tag(baseView.getRequestTag())
                .execute(new OkGoSuccessListener(baseView, "删除药品", "正在删除药品...", 3) {
                    @Override
                    public void onSuccessResponse(String response) {
                        mData.remove(position);
                        // A full refresh is used after removal, so every row rebinds and captures
                        // its new position.
                        notifyDataSetChanged();
                        if (onCallbackListener != null) {
                            onCallbackListener.onCallback(position, item);
                        }
                    }
                });
    }

    /**
     * 加入购物车 - 调价
     */
    private void addCart(String goodsId, String khId, String adjustPrice, final CustomerCartGoodsList item, final TextView tv_count, final int position) {
        // Sends goodsId, khId and the new adjustPrice to the add-cart endpoint with a custom
        // failure message; the item's price changes only after the server confirms.
        final IBaseView baseView = (IBaseView) mContext;
        Map<String, String> params = API.getParams("userId", API.getUserId());
        params.put("goodsId", goodsId);
        params.put("khId", khId);
        params.put("adjustPrice", adjustPrice);
        ZmOkGo.request("https://shop.example/rest/addywCart", params)
                .tag(baseView.getRequestTag())
                .execute(new OkGoSuccessListener(baseView, "购物车调价", "购物车调价...", 3, "购物车调价失败，请稍后再试！") {
                    @Override
                    public void onSuccessResponse(String response) {
                        item.adjustPrice = adjustPrice;
                        if (tv_count != null) {
                            // The label is rebuilt with two decimals through get2Point, and an
                            // empty price shows 0.00, unlike the raw value printed by convert.
                            tv_count.setText(SpannableStringUtils.getBuilder("批发价：").append("¥ " + AtyUtils.get2Point(TextUtils.isEmpty(item.adjustPrice) ? "0.00" : item.adjustPrice)).setForegroundColor(ContextCompat.getColor(CustomerCartGoodsListAdapter.this.mContext, R.color.colorThemeRed)).create());
                        }
                        // The listener is told only when the item is selected; price changes to
                        // unselected items stay silent.
                        if (item.isSelected && onCallbackListener != null) {
                            onCallbackListener.onCallback(position, item);
                        }
                    }
                });
    }

    /**
     * 修改商品数量
     */
    private void updateGoodsNum(final RecyclerView rv_coupon_intro, final int num, final int position, final CustomerCartGoodsList item, final TextView tv_count) {
        // A null item is ignored; otherwise the new count is posted by cart line id and the
        // response is parsed as a list of CustomerCartList.
        if (item == null) {
            return;
        }
        final IBaseView baseView = (IBaseView) mContext;
        Map<String, String> params = API.getParams("userId", API.getUserId());
        params.put("id", item.id);
        params.put("goodsCount", num + "");
        ZmOkGo.request("https://shop.example/rest/yewyUpdateCart", params)
                .tag(baseView.getRequestTag())
                .execute(new OkGoSuccessListener(baseView, "修改数量") {
                    @Override
                    public void onSuccessResponse(String response) {
                        List<CustomerCartList> list = JsonUtils.parseJson(response, CustomerCartList.class);
                        // The count is stored as a string on the item and mirrored to the label
                        // before the offer list is refreshed.
                        item.goodsCount = num + "";
                        if (tv_count != null) {
                            tv_count.setText(item.goodsCount + "");
                        }
                        if (rv_coupon_intro != null) {
                            // The first cart entry of the first returned list is treated as this
                            // line's refreshed state; when it carries offers they replace
                            // item.acType and item.acList, otherwise the nested list is hidden
                            // while item.acList keeps its old contents.
                            if (list.get(0) != null && list.get(0).cartList != null && list.get(0).cartList.size() > 0) {
                                if (list.get(0).cartList.get(0).acList != null && list.get(0).cartList.get(0).acList.size() > 0) {
                                    item.acType = list.get(0).cartList.get(0).acType;
                                    item.acList = list.get(0).cartList.get(0).acList;
                                    ((BaseQuickAdapter) rv_coupon_intro.getAdapter()).setNewData(list.get(0).cartList.get(0).acList);
                                    rv_coupon_intro.setVisibility(View.VISIBLE);
                                } else {
                                    rv_coupon_intro.setVisibility(View.GONE);
                                }
                            }
                        }
                        // As with price changes, the listener hears about the new count only for a
                        // selected item.
                        if (item.isSelected && onCallbackListener != null) {
                            onCallbackListener.onCallback(position, item);
                        }
                    }
                });
    }

    /**
     * 选择活动
     *
     * @param selectType true 选择活动 false 取消活动
     */
    private void updateHgCart(int count, final int position, final CustomerCartGoodsList item, final TextView tvCount, final boolean selectType) {
        // A null item is ignored. The request is keyed by cartId instead of userId and sends the
        // offer's count with isCheck 1 or 0.
        if (item == null) {
            return;
        }
        final IBaseView baseView = (IBaseView) mContext;
        Map<String, String> params = API.getParams("cartId", item.id);
        params.put("count", count + "");
        params.put("isCheck", selectType ? "1" : "0");
        ZmOkGo.request("https://shop.example/rest/updateHgywCart", params)
                .tag(baseView.getRequestTag())
                .execute(new OkGoSuccessListener(baseView, "购物车参加换购活动") {
                    @Override
                    public void onSuccessResponse(String response) {
                        // Both selecting and deselecting set the item's quantity to the offer's
                        // count once the server accepts, e.g. an offer with count 20 makes the row
                        // show 20.
                        item.goodsCount = count + "";
                        if (tvCount != null) {
                            tvCount.setText(item.goodsCount + "");
                        }
                        // The listener fires here only for a selected item, in addition to the
                        // immediate call made when the offer was tapped.
                        if (item.isSelected && onCallbackListener != null) {
                            onCallbackListener.onCallback(position, item);
                        }
                    }
                });
    }

}
