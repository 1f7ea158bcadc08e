/*
 * Shows a bottom dialog that describes one product and lets the user pick a quantity, change the
 * price, confirm, or go to the want screen. showGoodsStandardDialog stores the bean, fills the
 * views through setData, shows the dialog, and then posts a goods_detail request whose reply fills
 * in the history price. The price label starts from the bean's goodsPrice. Each accepted edit from
 * InputPriceDialog goes through updatePrice, and only a successful reply rewrites the label and
 * currentPrice. Confirm reports the shown price text, the chosen count and the bean's ids to the
 * listener. Every click handler reads dataBean, so the dialog must be opened through
 * showGoodsStandardDialog first.
 */
package cn.melvirio.medicine.salesman.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.okgo.OkGoSuccessListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.medicine.salesman.MyApplication;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.activity.MineWantActivity;
import cn.melvirio.medicine.salesman.bean.OrderGoodsBuyBean;
import cn.melvirio.medicine.salesman.bean.WantSearchBean;
import cn.melvirio.medicine.salesman.net.API;
import cn.melvirio.medicine.salesman.widget.CountSelectView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * 商品底部弹框
 */
public class GoodsBuyBottomDialog extends BaseDialog {

    private ImageView iv_goods_cover, tv_close;
    private TextView tv_goods_name;
    private TextView tv_goods_price;
    private TextView tv_goods_history_price;
    private TextView tv_change_price;
    private TextView tv_sku;
    private TextView tv_guige;
    private TextView tv_shop_name;
    private TextView tv_order_no;
    private TextView tv_date;
    private TextView tv_standard_confirm;
    private TextView tv_package_zbz;
    private TextView tv_package_jbz;
    private TextView tv_package_dw;
    private TextView tv_stock;
    private CountSelectView mCountView;
    private TextView want_bottom;


    /**商品标准*/
    private OrderGoodsBuyBean dataBean;

    /**会员ID*/
    private String memberId;
    /**是否是复方制剂*/
    protected boolean isCompoundPreparations;

    /**
     * The raw price string without the "¥" prefix. setData and a successful updatePrice set it,
     * and the price-edit handler compares the typed value against it.
     */
    private String currentPrice;

    /**
     * Stored from showGoodsStandardDialog; nothing in this class reads it.
     */
    private int type;

    public GoodsBuyBottomDialog(Context context) {
        super(context);
    }

    /**
     * Use this constructor when the goods_detail request is needed, because the other one leaves
     * memberId and isCompoundPreparations at null and false.
     */
    public GoodsBuyBottomDialog(Context context, String memberId, boolean isCompoundPreparations) {
        super(context);
        this.memberId = memberId;
        this.isCompoundPreparations = isCompoundPreparations;
    }

    @Override
    public Dialog initDialog(Context context) {

        View view = View.inflate(context, R.layout.dialog_goods_buy_bottom, null);
        iv_goods_cover = view.findViewById(R.id.iv_goods_cover);
        tv_close = view.findViewById(R.id.tv_close);
        tv_close.setOnClickListener(this);
        tv_goods_name = view.findViewById(R.id.tv_goods_name);
        tv_goods_price = view.findViewById(R.id.tv_goods_price);
        tv_goods_history_price = view.findViewById(R.id.tv_goods_history_price);
        tv_change_price = view.findViewById(R.id.tv_change_price);
        tv_change_price.setOnClickListener(this);
        tv_sku = view.findViewById(R.id.tv_sku);
        tv_guige = view.findViewById(R.id.tv_guige);
        tv_shop_name = view.findViewById(R.id.tv_shop_name);
        tv_order_no = view.findViewById(R.id.tv_order_no);
        tv_package_dw = view.findViewById(R.id.tv_package_dw);
        tv_date = view.findViewById(R.id.tv_date);
        tv_package_zbz = view.findViewById(R.id.tv_package_zbz);
        tv_package_jbz = view.findViewById(R.id.tv_package_jbz);
        tv_standard_confirm = view.findViewById(R.id.tv_standard_confirm);
        tv_standard_confirm.setOnClickListener(this);
        tv_stock = view.findViewById(R.id.tv_stock);
        mCountView = view.findViewById(R.id.mCountView);
        // Opens MineWantActivity. setData decides whether it is visible.
        want_bottom = (TextView) view.findViewById(R.id.want_bottom);
        want_bottom.setOnClickListener(this);
        // The bottom-input variant of the base dialog wraps the inflated view.
        return initBottomInputMethodDialog(view, context);

    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // The new price is sent only when it differs from the price now shown as a string, so
            // "12" and "12.00" count as a change.
            case R.id.tv_change_price:
                //修改价格
                new InputPriceDialog(context, new OnCallbackListener() {
                    @Override
                    public void onCallback(int position, Object... values) {

                        String priceValue = (String) values[0];

                        // dataBean must already be set by showGoodsStandardDialog, or this
                        // throws.
                        if (priceValue.equals(currentPrice)) {

                            AtyUtils.showShort(context, "请修改价格", false);
                        } else {
                            // originalPrice is always the bean's goodsPrice, even after earlier
                            // successful edits.
                            updatePrice(dataBean.goodsPrice, priceValue);
                        }

                    }
                }).showInputCountDialog(dataBean.goodsPrice);
                break;
            case R.id.tv_close:
                dismissDialog();
                break;
            case R.id.tv_standard_confirm:
                if (onCallbackListener != null) {
                    // Callback code 1 carries four values: the price label text with its "¥"
                    // prefix (for example "¥12.50"), the count as a string, supplierId and id.
                    onCallbackListener.onCallback(1, tv_change_price.getText().toString().trim(),
                            String.valueOf(mCountView.getCountValue()), dataBean.supplierId, dataBean.id);
                }
                break;
            case R.id.want_bottom:
                // Hands the bean's identifying fields to MineWantActivity as a serializable
                // WantSearchBean under "bean", together with sub_type "1" and the bean's frome
                // value.
                Intent intent = new Intent();
                intent.putExtra("sub_type", "1");
                intent.putExtra("frome", dataBean.frome);
                Bundle bundle = new Bundle();
                WantSearchBean wantSearchBean = new WantSearchBean();
                wantSearchBean.setSupplierGoodsSku(dataBean.supplierGoodsSku);
                wantSearchBean.setGoodsName(dataBean.goodsName);
                wantSearchBean.setGoodsSpecifications(dataBean.goodsSpecifications);
                wantSearchBean.setGoodsManufacturer(dataBean.goodsManufacturer);
                wantSearchBean.setGoodsGenericName(dataBean.goodsGenericName);
                bundle.putSerializable("bean", wantSearchBean);
                intent.putExtras(bundle);
                intent.setClass(this.context, MineWantActivity.class);
                this.context.startActivity(intent);
                break;
        }

    }

    /**
     * A null bean returns at once, without showing the dialog or sending a request. The dialog is
     * shown before the request goes out, so the history price line keeps whatever text it had
     * until the reply arrives.
     */
    public void showGoodsStandardDialog(int type, OrderGoodsBuyBean dataBean) {
        if (dataBean == null) {
            return;
        }
        this.type=type;
        this.dataBean = dataBean;
        setData();
        showDialog();

        // The context must implement IBaseView, or this cast throws.
        IBaseView iBaseView = (IBaseView) context;

        Map<String, String> params = API.getParams();
        params.put("memberId", memberId);
        params.put("supplierGoodsSku", dataBean.supplierGoodsSku);
        // The flag goes out as a whole string, for example "compoundPreparationsFlag-1" when
        // isCompoundPreparations is true.
        params.put("compoundPreparationsFlag", isCompoundPreparations ? "compoundPreparationsFlag-1" : "compoundPreparationsFlag-0");
        ZmOkGo.requestPost(API.goods_detail)
                .upJson(JSON.toJSONString(params))
                .execute(new OkGoSuccessListener(iBaseView, "历史价格", "", 0, "") {

                    @Override
                    public void onSuccessResponse(String result) {


                        // fastjson extracts the "data" object, and Gson maps its text onto an
                        // OrderGoodsBuyBean. Only goodsHistoryPrice is used from that bean.
                        JSONObject jsonObject = JSON.parseObject(result);
                        JSONObject data = jsonObject.getJSONObject("data");
                        OrderGoodsBuyBean dataGoodsBean = new Gson().fromJson(data.toString(), new TypeToken<OrderGoodsBuyBean>() {
                        }.getType());

                        // An empty or null history price shows "暂无"; otherwise the price is shown
                        // with a "¥" prefix, for example "¥9.80".
                        tv_goods_history_price.setText(SpannableStringUtils.getBuilder("历史价格:").append(TextUtils.isEmpty(dataGoodsBean.goodsHistoryPrice) ? "暂无" : "¥" + dataGoodsBean.goodsHistoryPrice)
                                .setForegroundColor(GoodsBuyBottomDialog.this.context.getResources().getColor(R.color.colorRedBg)).create());

                    }
                });

    }


    /**
     * Copies the bean into the views and resets the price state, so calling it again fully
     * replaces what was shown.
     */
    private void setData() {

        MyApplication.imageLoader.loadImage(dataBean.goodsMainUrl,
                iv_goods_cover);
        tv_goods_name.setText(dataBean.goodsName);

        // An empty goodsPrice shows "暂无" here, while tv_change_price below still shows "¥"
        // followed by the raw value.
        tv_goods_price.setText(SpannableStringUtils.getBuilder("原价:").append(TextUtils.isEmpty(dataBean.goodsPrice) ? "暂无" : "¥" + dataBean.goodsPrice)
                .setForegroundColor(context.getResources().getColor(R.color.colorRedBg)).create());
        tv_sku.setText(dataBean.supplierGoodsSku);
        tv_guige.setText(dataBean.goodsSpecifications);
        tv_shop_name.setText(dataBean.goodsManufacturer);
        tv_order_no.setText(dataBean.goodsApprovalNum);
        tv_package_dw.setText(dataBean.goodsPackingUnit);
        tv_date.setText(dataBean.goodsEffective);
        tv_package_zbz.setText(dataBean.goodsPackaging);
        tv_package_jbz.setText(dataBean.goodsCharge);
        tv_stock.setText(dataBean.goodsStock);
        tv_change_price.setText("¥" + dataBean.goodsPrice);
        currentPrice = dataBean.goodsPrice;
        // The count starts at the bean's packaging value and is capped by stock. For example,
        // packaging 10 and stock 35 give a start of 10 and a maximum of 35.
        mCountView.setCountValue(dataBean.getGoodsPackaging());
        mCountView.setTempCount(dataBean.getGoodsPackaging());
        mCountView.setMaxCountValue(dataBean.getGoodsStock());
        // Shown when stock is zero or below goodsCharge, hidden otherwise.
        if (dataBean.getGoodsStock() == 0 || dataBean.getGoodsStock() < dataBean.getGoodsCharge()) {
            want_bottom.setVisibility(View.VISIBLE);

        } else {
            want_bottom.setVisibility(View.GONE);
        }
    }

    //修改价格
    public void updatePrice(final String originalPrice, final String goodsPrice) {


        IBaseView iBaseView = (IBaseView) context;

        Map<String, String> params = API.getParams();
        params.put("originalPrice", originalPrice);
        params.put("goodsPrice", goodsPrice);

        ZmOkGo.requestPost(API.updatePrice)
                .upJson(JSON.toJSONString(params))
                .execute(new OkGoSuccessListener(iBaseView, "修改价格", "", 3, "") {

                    @Override
                    public void onSuccessResponse(String result) {
                        tv_change_price.setText("¥" + goodsPrice);
                        currentPrice = goodsPrice;

                    }
                });
    }


}
