/*
 * Shows one order's details and turns its status into up to three action buttons, where the label
 * a button currently shows decides what a tap on it does. initIntent reads the order id, initView
 * binds the views and listeners, and initData starts the detail request. setOrderDetailsInfo fills
 * the screen and stores the first returned order in the data field that the click handlers read.
 * Button taps go through clickBtn to the cancel, delete, confirm-receipt, rebuy, refund, review or
 * pay flows, and most network actions close the screen on success. Paying goes through the
 * inherited pay dialog, which calls back into addOrder; a code 600 reply asks the user and
 * resubmits through addOrder0.
 */
package cn.melvirio.medicine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.dialog.DefaultHintDialog;
import cn.melvirio.aframework.listener.DefaultHintDialogListener;
import cn.melvirio.aframework.okgo.OkGoDatasListener;
import cn.melvirio.aframework.okgo.OkGoSuccessListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.FastClickUtil;
import cn.melvirio.aframework.utils.JsonUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.aframework.widget.noscroll.NoScrollRecyclerView;
import cn.melvirio.medicine.app.MyApplication;
import cn.melvirio.medicine.base.BasePayActivity;
import cn.melvirio.medicine.bean.GoodsList;
import cn.melvirio.medicine.bean.OrderDetails;
import cn.melvirio.medicine.bean.PayOrderData;
import cn.melvirio.medicine.event.CartEvent;
import cn.melvirio.medicine.event.OrderEvent;
import cn.melvirio.medicine.library.R;
import cn.melvirio.medicine.net.API;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.divider.ListItemDecoration;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import zm.bus.event.BusProvider;

/**
 * Supplies the addOrder request and the pay result hooks that the pay base class calls, and acts
 * as the click listener for every view wired in initView.
 */
public class OrderDetailsActivity extends BasePayActivity implements View.OnClickListener {

    private Gson gson;
    /**
     * Taken from the "id" intent extra. It is sent as "id" in the detail, cancel, confirm and pay
     * requests, and as "orderId" to the rebuy request and the refund screens.
     */
    private String id_2;// 订单id
    /**
     * Read once in initView from API.getAppType. A value of 2 picks the first URL of each endpoint
     * pair, hides the invoice row, and passes goods detail type 3 instead of 1.
     */
    private int appType;
    /**
     * The first order of the latest successful detail response. It stays null until that response
     * arrives and is read by onClick and clickBtn.
     */
    private OrderDetails data;

    private TextView tv_order_sign;//订单签收
    private TextView tv_address_name;//收货人姓名 + 电话
    private TextView tv_address;//收货人地址
    private TextView tv_shop_name;//供货商
    private NoScrollRecyclerView rv_goods;
    private TextView tv_all_price;//货物总价
    private TextView tv_freight;// 运费
    private TextView tv_coupon;//优惠券抵扣
    private TextView tv_bill_info;//发票信息
    private TextView tv_total_price;//合计共几件商品，实付
    private TextView tv_order_state;//订单状态
    private LinearLayout ll_coupon;// 优惠券
    private TextView tv_coupon_price;//已使用优惠券价格
    private LinearLayout ll_ogistical_detail;//物流详情
    private TextView tv_logistical_detail;//物流查询
    private TextView tv_logistical_info;//物流信息
    private TextView tv_refund_detail;//退货详情
    private TextView tv_btn1;//取消订单等
    private TextView tv_btn2;//立即支付等
    private TextView tv_btn3;//再次购买等

    @Override
    public void initIntent(Intent intent) {
        super.initIntent(intent);
        id_2 = intent.getStringExtra("id");
        // Every request here needs the order id, so a missing or empty extra closes the screen at
        // once.
        if (TextUtils.isEmpty(id_2)) {
            finish();
        }
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this).setTitle("订单详情").setBackImage(R.drawable.back_black).create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_order_details);
    }

    @Override
    public void initView() {
        super.initView();
        tv_refund_detail = findViewById(R.id.tv_refund_detail);
        tv_order_state = findViewById(R.id.tv_order_state);
        tv_order_sign = findViewById(R.id.tv_order_sign);
        tv_address_name = findViewById(R.id.tv_address_name);
        tv_address = findViewById(R.id.tv_address);
        tv_shop_name = findViewById(R.id.tv_shop_name);
        rv_goods = findViewById(R.id.rv_goods);
        rv_goods.setLayoutManager(new LinearLayoutManager(mActivity));
        // Goods rows are separated by list dividers; the adapter itself is set later, in
        // setOrderDetailsInfo, once the order has loaded.
        rv_goods.addItemDecoration(new ListItemDecoration(mActivity));
        tv_all_price = findViewById(R.id.tv_all_price);
        tv_freight = findViewById(R.id.tv_freight);
        tv_coupon = findViewById(R.id.tv_coupon);
        tv_bill_info = findViewById(R.id.tv_bill_info);//发票信息
        tv_total_price = findViewById(R.id.tv_total_price);
        ll_coupon = findViewById(R.id.ll_coupon);//优惠券
        tv_coupon_price = findViewById(R.id.tv_coupon_price);
        tv_logistical_detail = findViewById(R.id.tv_logistical_detail);//物流详情
        tv_logistical_info = findViewById(R.id.tv_logistical_info);
        tv_btn1 = findViewById(R.id.tv_btn1);
        tv_btn2 = findViewById(R.id.tv_btn2);
        tv_btn3 = findViewById(R.id.tv_btn3);
        ll_ogistical_detail = findViewById(R.id.ll_ogistical_detail);

        // The third button starts hidden; setOrderDetailsInfo shows it only for statuses 3, 4 and
        // 5.
        tv_btn3.setVisibility(View.GONE);
        appType = API.getAppType(mActivity);
        // The invoice row is hidden only for app type 2.
        tv_bill_info.setVisibility(appType != 2 ? View.VISIBLE : View.GONE);

        ll_coupon.setOnClickListener(this);
        tv_logistical_detail.setOnClickListener(this);
        tv_refund_detail.setOnClickListener(this);
        tv_btn1.setOnClickListener(this);
        tv_btn2.setOnClickListener(this);
        tv_btn3.setOnClickListener(this);
        tv_shop_name.setOnClickListener(this);
    }

    /**
     * Dispatches by view id. The three action buttons hand their current text to clickBtn, so the
     * label set in setOrderDetailsInfo acts as the command.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_coupon) {

        } else if (v.getId() == R.id.tv_logistical_detail) {//物流详情
            // The tracking page (web content type 13) opens only when the order has a logistics
            // number.
            if (!TextUtils.isEmpty(data.logisticsNo)) {
                startActivity(new Intent(mActivity, WebContentActivity.class)
                        .putExtra("type", 13)
                        .putExtra("logisticalNum", data.logisticsNo));
            }
        } else if (v.getId() == R.id.tv_btn1) {
            clickBtn(AtyUtils.getText(tv_btn1));
        } else if (v.getId() == R.id.tv_btn2) {
            clickBtn(AtyUtils.getText(tv_btn2));
        } else if (v.getId() == R.id.tv_btn3) {
            clickBtn(AtyUtils.getText(tv_btn3));
        }
        // A tap on the shop name navigates only for app type 2, opening the shop route with the
        // order's jigid as "id".
        if (v.getId() == R.id.tv_shop_name) {//跳转店铺详情
            if (API.getAppType(mActivity) == 2) {
                Bundle bundle = new Bundle();
                bundle.putString("id", data.jigid);
                toActivityAddBundle("/customer/activity/shop", bundle);
            }
        }
        // The refund details route receives this screen's order id as "orderId".
        if (v.getId() == R.id.tv_refund_detail) {//查看退款详情
            Bundle bundle = new Bundle();
            bundle.putString("orderId", id_2);
            toActivityAddBundle("/business/activity/refund", bundle);
        }
    }

    /**
     * Maps a button label to its action, and labels not listed here do nothing. For example,
     * status 3 puts 确认收货 on tv_btn2, so tapping it reaches confirmOrder.
     */
    private void clickBtn(String text) {
        switch (text) {
            case "立即支付":
                // A per-shop value is stored in SpUtils under the jigid key, with an empty string
                // as the default. The pay dialog receives true only when that value is "1".
                String isOpenDj = (String) SpUtils.getData(AfApplication.appContext, data.jigid, "");
                dialogPay.showDialog(isOpenDj.equals("1"));
                break;
            case "取消订单":
                // updateType "1" cancels the order and "2" (the 删除 case below) deletes it, through
                // the same request.
                cancelOrDelOrder(id_2, "1");
                break;
            case "再次购买":
                againBuy(id_2);
                break;
            case "删除":
                cancelOrDelOrder(id_2, "2");
                break;
            case "申请退货":
                // Mode 1 opens ApplyOrAppraiseActivity for a return request; mode 2, used by both
                // review labels below, opens it for reviews.
                ApplyOrAppraiseActivity.actionStart(mActivity, 1, id_2);
                break;
            case "申请退款":
                if (data != null) {
                    // When onlineTk is 0, an informational dialog is shown instead of the refund
                    // form. Any other value opens ApplyForRefundActivity with the order id.
                    if (data.onlineTk == 0) {
                        // The dialog is built and configured only once, then reused on later taps.
                        // Its button callbacks are empty, so confirming just dismisses it.
                        if (hintDialog == null) {
                            hintDialog = new DefaultHintDialog(mActivity);
                            hintDialog.tv_hint_confirm.setTextColor(ContextCompat.getColor(mActivity, R.color.colorTheme));
                            hintDialog.showHintDialog1("我知道了", "提示", "该商家不支持线上退款，请联系客服", new DefaultHintDialogListener() {
                                @Override
                                public void clickConfirmButton() {

                                }

                                @Override
                                public void clickCancelButton() {

                                }
                            });
                        }
                        hintDialog.showDialog();
                    } else {
                        startActivity(new Intent(mActivity, ApplyForRefundActivity.class).putExtra("id", id_2));
                    }
                }
                break;
            case "立即评价":
            case "查看评价":
                ApplyOrAppraiseActivity.actionStart(mActivity, 2, id_2);
                break;
            case "确认收货":
                confirmOrder(id_2);
                break;
        }
    }

    @Override
    public void initData() {
        // The detail request runs after initView, because its response writes into the views bound
        // there.
        getOrderDetailsInfo();
    }

    /**
     * 获取订单详情信息
     */
    public void getOrderDetailsInfo() {
        Map<String, String> params = API.getParams("id", id_2);
        // App type 2 uses the first endpoint of the pair, and every other type uses the second.
        String url = appType == 2 ? "https://c.medicine.example/rest/hisOrderInfo" :
                "https://server.medicine.example/rest/ptOrderInfo";
        ZmOkGo.request(url, params).tag(getRequestTag())
                .execute(new OkGoDatasListener<OrderDetails>(OrderDetailsActivity.this, "获取订单详情数据", OrderDetails.class) {

                    @Override
                    public void onSuccessResponse(String result) {
                        // Parsing is done here instead of by the listener. The "data" array is
                        // read with fastjson and then converted to a list with Gson, which is
                        // created once and kept in the field. When filterJson rejects the reply,
                        // nothing is shown.
                        if (API.filterJson(result)) {
                            JSONArray object = JSON.parseObject(result).getJSONArray("data");
                            if (gson == null) {
                                gson = new Gson();
                            }
                            List<OrderDetails> datas = gson.fromJson(object.toString(), new TypeToken<List<OrderDetails>>() {
                            }.getType());
                            onDatasResponse(datas);
                        }
                    }

                    @Override
                    public void onDatasResponse(List<OrderDetails> datas) {
                        // A null or empty list leaves the screen in its previous state.
                        if (datas != null && datas.size() > 0) {
                            setOrderDetailsInfo(datas);
                        }
                    }
                });
    }

    private void setOrderDetailsInfo(List<OrderDetails> data0) {
        // Only the first order of the list is used and kept for the click handlers.
        data = data0.get(0);
        // For unpaid orders, tv_btn2 (立即支付) gets a theme-coloured outline and text.
        if (data.orderStatus == 1) {//待付款
            tv_btn2.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.shape_stroke_theme_50dp));
            tv_btn2.setTextColor(ContextCompat.getColor(mActivity, R.color.colorTheme));
        }
        // The logistics block is hidden and the refund link shown for every status except 1, where
        // it is the reverse.
        ll_ogistical_detail.setVisibility(data.orderStatus == 1 ? View.GONE : View.VISIBLE);
        tv_refund_detail.setVisibility(data.orderStatus != 1 ? View.VISIBLE : View.GONE);
        // Each status sets the state text and the button labels. A status outside 1 to 8 leaves
        // them as they were. Button position does not matter to clickBtn; status 5, for example,
        // puts 再次购买 on tv_btn2 and 查看评价 on tv_btn3.
        switch (data.orderStatus) {
            case 1://待付款（取消订单 立即支付）
                tv_btn1.setVisibility(View.VISIBLE);
                tv_btn2.setVisibility(View.VISIBLE);
                tv_order_state.setText("待支付");
                tv_btn1.setText("取消订单");
                tv_btn2.setText("立即支付");
                break;
            case 2://待发货（申请退款 再次购买）
                tv_btn1.setVisibility(View.VISIBLE);
                tv_btn2.setVisibility(View.VISIBLE);
                tv_order_state.setText("待发货 ");
                tv_btn1.setText("申请退款");
                tv_btn2.setText("再次购买");
                break;
            case 3://待收货（申请退货 确认收货 再次购买）
                tv_btn1.setVisibility(View.VISIBLE);
                tv_btn2.setVisibility(View.VISIBLE);
                tv_btn3.setVisibility(View.VISIBLE);
                tv_order_state.setText("待收货");
                tv_btn1.setText("申请退货");
                tv_btn2.setText("确认收货");
                tv_btn3.setText("再次购买");
                break;
            case 4://待评价（立即评价 再次购买）
                tv_btn2.setVisibility(View.VISIBLE);
                tv_btn3.setVisibility(View.VISIBLE);
                tv_order_state.setText("待评价");
                tv_btn2.setText("立即评价");
                tv_btn3.setText("再次购买");
                break;
            case 5://已完成（订单完成的操作：删除 查看评价 再次购买）
                tv_btn1.setVisibility(View.VISIBLE);
                tv_btn3.setVisibility(View.VISIBLE);
                tv_btn2.setVisibility(View.VISIBLE);
                tv_order_state.setText("已完成");
                tv_btn1.setText("删除");
                tv_btn3.setText("查看评价");
                tv_btn2.setText("再次购买");
                break;
            case 6://已取消（已取消的操作：删除 再次购买）
                tv_btn1.setVisibility(View.VISIBLE);
                tv_btn2.setVisibility(View.VISIBLE);
                tv_order_state.setText("已取消");
                tv_btn1.setText("删除");
                tv_btn2.setText("再次购买");
                break;
            case 7://已作废（已作废的操作：删除 再次购买）
                tv_btn1.setVisibility(View.VISIBLE);
                tv_btn2.setVisibility(View.VISIBLE);
                tv_order_state.setText("已作废");
                tv_btn1.setText("删除");
                tv_btn2.setText("再次购买");
                break;
            case 8://开票失败（开票失败的操作：删除 再次购买）
                tv_btn1.setVisibility(View.VISIBLE);
                tv_btn2.setVisibility(View.VISIBLE);
                tv_order_state.setText("开票失败");
                tv_btn1.setText("删除");
                tv_btn2.setText("再次购买");
                break;
        }
        // When the receiver's name is present it is followed by a tab; the phone number is
        // appended in a lighter grey. With an empty name only the phone number shows.
        tv_address_name.setText(SpannableStringUtils.getBuilder(TextUtils.isEmpty(data.shouhr) ? "" : data.shouhr + "\t")
                .append(data.shdh).setForegroundColor(ContextCompat.getColor(mActivity, R.color.colorTextLighterGray))
                .create());//收货人姓名 + 电话
        tv_address.setText(data.shdz);
        tv_shop_name.setText(data.jigmc);
        // A new adapter is built for each load from the order's goods list.
        rv_goods.setAdapter(new GoodsListAdapter(R.layout.item_order_goods_list, data.goodsList));
        tv_all_price.setText(API.getPriceAddRMB(data.totalPrice));
        tv_freight.setText(API.getPriceAddRMB(data.shiftFee));
        tv_coupon.setText(API.getPriceAddRMB(data.couponMoney));
        tv_bill_info.setText(data.fp);
        // With totalCount 3 the text reads "共 3 件商品 实付：" followed by the real price from
        // getPriceAddRMB, drawn 1.3 times larger in red.
        tv_total_price.setText(SpannableStringUtils.getBuilder("共 " + data.totalCount + " 件商品 实付：")
                .append(API.getPriceAddRMB(data.realPrice)).setProportion(1.3f)
                .setForegroundColor(ContextCompat.getColor(mActivity, R.color.colorRedBg)).create());
        // Only the first log entry is shown, and nothing changes when the list is null or empty.
        if (data.orderLogs != null && data.orderLogs.size() > 0) {
            tv_logistical_info.setText(data.orderLogs.get(0).logInfo);//用返回的第一条数据
        }
    }

    /**
     * 取消订单, 删除订单
     *
     * @param id
     * @param updateType //1 取消订单, 2 删除订单
     */
    public void cancelOrDelOrder(String id, String updateType) {
        // Cancel and delete share one request and differ only in the updateType value sent.
        Map<String, String> params = API.getParams("id", id);
        params.put("updateType", updateType);
        String url = appType == 2 ? "https://c.medicine.example/rest/czHisOrder" :
                "https://server.medicine.example/rest/czOrder";
        ZmOkGo.request(url, params).tag(getRequestTag())
                .execute(new OkGoSuccessListener(OrderDetailsActivity.this, "获取数据", "正在提交, 请稍后...", 3) {

                    @Override
                    public void onSuccessResponse(String result) {
                        // On success the screen closes without posting any bus event, unlike
                        // confirmOrder and againBuy.
                        finish();
                    }
                });
    }

    /**
     * 确认收货
     */
    public void confirmOrder(String orderId) {
        // Only the order id is sent; the endpoint again depends on appType.
        Map<String, String> params = API.getParams("id", orderId);
        String url = appType == 2 ? "https://c.medicine.example/rest/hisOrderShouHuo" :
                "https://server.medicine.example/rest/confirmReceipt";
        ZmOkGo.request(url, params).tag(getRequestTag())
                .execute(new OkGoSuccessListener(OrderDetailsActivity.this, "获取数据", "正在提交, 请稍后...", 3) {
                    @Override
                    public void onSuccessResponse(String result) {
                        // A CartEvent(2) is posted on the bus before the screen closes, so
                        // subscribers are notified before it goes away.
                        BusProvider.getInstance().post(new CartEvent(2));
                        finish();
                    }
                });
    }

    //商品列表
    public class GoodsListAdapter extends BaseQuickAdapter<GoodsList, BaseViewHolder> {

        /**
         * The list passed in is data.goodsList of the loaded order.
         */
        GoodsListAdapter(int layoutResId, List<GoodsList> data) {
            super(layoutResId, data);
        }

        /**
         * Binds one goods row: image, name, group, specification, count and price, plus a tap to
         * its detail page and an optional activity ribbon.
         */
        @Override
        protected void convert(final BaseViewHolder helper, final GoodsList item) {
            final int position = helper.getLayoutPosition();
            ImageView iv_goods_select = helper.getView(R.id.iv_goods_select);
            iv_goods_select.setVisibility(View.VISIBLE);
            helper.addOnClickListener(R.id.iv_goods_select);
            ImageView iv_goods_img = helper.getView(R.id.iv_goods_img);
            TextView tv_goods_name = helper.getView(R.id.tv_goods_name);
            TextView tv_group_name = helper.getView(R.id.tv_group_name);
            TextView tv_goods_size = helper.getView(R.id.tv_goods_size);
            TextView tv_goods_price = helper.getView(R.id.tv_goods_price);
            TextView tv_goods_count = helper.getView(R.id.tv_goods_count);

            // The select icon ends hidden on this screen.
            iv_goods_select.setVisibility(View.GONE);
            // Appending "" turns a null image field into the text "null" rather than passing null
            // to the image loader.
            MyApplication.imageLoader.loadImage(item.goodsImg + "", iv_goods_img);
            tv_goods_name.setText(item.goodsName);
            tv_group_name.setText(item.shopGroupName);
            tv_goods_size.setText("规格：" + item.goodsSpecification);
            tv_goods_count.setText("x" + item.goodsCount);//商品数量
            tv_goods_price.setText(API.getPriceAddRMB(item.goodsPrice));//商品价格

            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // FastClickUtil drops repeated quick taps, so the detail page is not opened
                    // twice.
                    if (FastClickUtil.isFastClick()) {
                        return;
                    }
                    // The detail type is 3 for app type 2 and 1 otherwise; the goods id comes from
                    // the row item.
                    mContext.startActivity(new Intent(mContext, GoodsDetailsActivity.class)
                            .putExtra("type", appType == 2 ? 3 : 1)
                            .putExtra("id", item.id));
                }
            });

            //活动
            helper.setGone(R.id.rl_act, !TextUtils.isEmpty(item.activeType));//活动类型
            // The ribbon is shown only when activeType is non-empty; its colour and text come from
            // the item's own helper methods.
            helper.setBackgroundColor(R.id.rl_act, item.getAcTypeBg(mContext));//活动类型背景颜色
            helper.setText(R.id.tv_act, item.getAcTypeText());// 活动类型文字

        }
    }

    /**
     * 再次购买
     *
     * @param orderId
     */
    public void againBuy(String orderId) {
        // Sends the current user id, the order id and API.getClassType() as "type".
        Map<String, String> params = API.getParams("userId", API.getUserId());
        params.put("orderId", orderId);
        params.put("type", API.getClassType());
        String url = appType == 2 ? "https://c.medicine.example/rest/hisOrderBuy" : "https://server.medicine.example/rest/buyAgain";
        ZmOkGo.request(url, params).tag(getRequestTag())
                .execute(new OkGoSuccessListener(OrderDetailsActivity.this, "获取数据", "正在提交, 请稍后...", 3) {
                    @Override
                    public void onSuccessResponse(String result) {
                        // An OrderEvent(1) is posted on the bus, and then the screen closes.
                        BusProvider.getInstance().post(new OrderEvent(1));
                        finish();
                    }
                });
    }

    /**
     * Created lazily by the 申请退款 case in clickBtn and reused afterwards.
     */
    private DefaultHintDialog hintDialog;

    @Override
    protected void paySuccess(String payType) {
        finish();
    }

    @Override
    protected void payFailed() {

    }

    @Override
    protected void payFinish() {

    }

    /**
     * Replaced by a new dialog each time a code 600 pay reply arrives.
     */
    private DefaultHintDialog payHintDialog;

    @Override
    protected void addOrder(int pay_type) {
        Map<String, String> params = API.getParams("id", id_2);
        params.put("payType", pay_type == 1 ? "支付宝支付" : pay_type == 2 ?
                "微信支付" : "对公转账");
        String url = appType == 2 ? "https://c.medicine.example/rest/hisOrderPay" : "https://server.medicine.example/rest/orderPay";
        ZmOkGo.request(url, params).tag(getRequestTag())
                .execute(new OkGoDatasListener<PayOrderData>(OrderDetailsActivity.this, "提交订单", PayOrderData.class) {
                    @Override
                    public void onSuccessResponse(String result) {
                        // An accepted reply goes to the inherited handler; onDatasResponse below
                        // then starts payment through getPayType with the first order. A rejected
                        // reply is inspected by hand for its code.
                        if (API.filterJson(result)) {
                            super.onSuccessResponse(result);
                        } else {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                // Codes other than 600 end here after parsing, with no message
                                // shown.
                                int code = jsonObject.getInt(JsonUtils.CODE);//返回码, 600 表示库存不足
                                List<PayOrderData> datas = JSON.parseArray(jsonObject.getString(JsonUtils.DATA), PayOrderData.class);
                                // Without data there is nothing to resubmit, so the rejected reply
                                // is dropped.
                                if (datas == null || datas.isEmpty()) {
                                    return;
                                }
                                final PayOrderData data0 = datas.get(0);
                                if (code == 600) {//库存不足的方法
                                    payHintDialog = new DefaultHintDialog(mActivity);
                                    // Confirming resubmits with orderStatus "1" and cancelling
                                    // with "0". Either choice goes through addOrder0 and then on
                                    // to payment with the same pay type.
                                    payHintDialog.showHintDialog2("商品库存不足，确定继续下单吗？", new DefaultHintDialogListener() {
                                        @Override
                                        public void clickConfirmButton() {
                                            addOrder0(data0, "1", pay_type);
                                        }

                                        @Override
                                        public void clickCancelButton() {
                                            addOrder0(data0, "0", pay_type);
                                        }
                                    });
                                }
                            } catch (JSONException e) {
                                // Malformed JSON is only printed, and the user sees no change.
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onDatasResponse(List<PayOrderData> datas) {
                        if (datas != null && datas.size() > 0) {
                            getPayType(pay_type, datas.get(0));
                        }
                    }
                });
    }

    /**
     * 库存不足时下单数据
     */
    private void addOrder0(PayOrderData data0, String orderStatus, final int type) {
        // Resends the orderId, gcount and cartIds from the first entry of the code 600 reply,
        // together with the user's choice. It uses one endpoint whatever the appType, and hands
        // the first returned order to getPayType with the original pay type.
        Map<String, String> params = API.getParams("orderId", data0.orderId);
        params.put("gcount", data0.gcount);
        params.put("cartIds", data0.cartIds);
        params.put("orderStatus", orderStatus);
        ZmOkGo.request("https://server.medicine.example/rest/xiadanyhUpdate", params).tag(getRequestTag())
                .execute(new OkGoDatasListener<PayOrderData>(OrderDetailsActivity.this, "库存不足时下单数据", PayOrderData.class) {
                    @Override
                    public void onDatasResponse(List<PayOrderData> datas) {
                        if (datas != null && datas.size() > 0) {
                            getPayType(type, datas.get(0));
                        }
                    }
                });
    }
}
