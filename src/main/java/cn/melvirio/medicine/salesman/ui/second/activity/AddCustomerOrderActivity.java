/*
 * Shows a confirmation screen for a customer order described by the summary passed in the
 * launching Intent, then either submits the order directly or hands off to a payment screen.
 * BaseActivity's hooks read the Intent, bind views and attach the presenter; initData then asks
 * the presenter for delivery details, which come back through setAddCustomerOrder, and separately
 * fetches the freight fee that fills in the totals. A click on the submit view branches on the
 * type extra: 1 posts the order to the server, and any other value opens PayMoneyActivity with the
 * cart totals. Some server reply codes lead to a stock prompt, a follow-up update request, or a
 * return to the main screen through backHome.
 */
package cn.melvirio.medicine.salesman.ui.second.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.dialog.DefaultHintDialog;
import cn.melvirio.aframework.listener.DefaultHintDialogListener;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.okgo.OkGoDatasListener;
import cn.melvirio.aframework.okgo.OkGoSuccessListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.JsonUtils;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.medicine.base.BaseActivity;
import cn.melvirio.medicine.bean.PayOrderData;
import cn.melvirio.medicine.net.API;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.adapter.AddCustomerOrderGoodsListAdapter;
import cn.melvirio.medicine.salesman.bean.AddCustomerOrder;
import cn.melvirio.medicine.salesman.dialog.HintMessageDialog;
import cn.melvirio.medicine.salesman.event.CartEvent;
import cn.melvirio.medicine.salesman.presenter.AddCustomerOrderPresenter;
import cn.melvirio.medicine.salesman.view.AddCustomerOrderView;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.divider.ListItemDecoration;
import com.wangzhen.statusbar.DarkStatusBar;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import zm.bus.event.BusProvider;

public class AddCustomerOrderActivity extends BaseActivity<AddCustomerOrderPresenter> implements AddCustomerOrderView, View.OnClickListener {
    /**
     * Order summary from the "item" extra, holding ids, totals and the goods list; nearly every
     * method reads it.
     */
    private AddCustomerOrder item;
    /**
     * From the "type" extra, defaulting to 0; only the value 1 sends the submit click to
     * submitOrder instead of PayMoneyActivity.
     */
    private int type;

    private NestedScrollView mScrollView;
    private ImageView iv_user_avatar;
    private TextView tv_user_name, tv_user_phone, tv_user_enterprise, tv_user_address;
    private RecyclerView rv_goods;
    private TextView tv_freight, tv_invoice_type;
    private DefaultHintDialog confimDialog;

    private TextView tv_cart_money, tv_cart_money2, tv_order_price, tv_order_price2;
    private TextView tv_add_order;
    private EditText et_tags;
    /**
     * Holds the latest stock prompt; submitOrder and addOrder0 replace it with a new dialog each
     * time they show one.
     */
    private DefaultHintDialog payHintDialog;
    private String wordsContent = "";
    @Override
    public void initIntent(Intent intent) {
        // getSerializableExtra returns null when the extra is absent, which the check below
        // handles.
        item = (AddCustomerOrder) intent.getSerializableExtra("item");
        type = intent.getIntExtra("type",0);
        // Without an order summary there is nothing to confirm, so the screen is closed.
        if (item == null) {
            finish();
        }
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setTitle("确认订单")
                .setLineColor(getResources().getColor(R.color.colorTheme))
                .setTitleColor(getResources().getColor(R.color.colorWhite))
                .setTitlebarColor(getResources().getColor(R.color.colorTheme))
                .setBackImage(R.drawable.back_white)
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_add_customer_order);
    }

    @Override
    public void initView() {
        DarkStatusBar.get().fitDark(this);
        AtyUtils.setPaddingTop(mActivity, titlebar);
        titlebar.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.colorTheme));
        mScrollView = findViewById(R.id.mScrollView);
        iv_user_avatar = findViewById(R.id.iv_user_avatar);
        tv_user_name = findViewById(R.id.tv_user_name);
        tv_user_phone = findViewById(R.id.tv_user_phone);
        tv_user_enterprise = findViewById(R.id.tv_user_enterprise);
        tv_user_address = findViewById(R.id.tv_user_address);
        rv_goods = findViewById(R.id.rv_goods);
        // The list needs a layout manager before the adapter set in setAddCustomerOrder can be
        // laid out; this one stacks items vertically.
        rv_goods.setLayoutManager(new LinearLayoutManager(mActivity));
        tv_freight = findViewById(R.id.tv_freight);
        tv_invoice_type = findViewById(R.id.tv_invoice_type);
        tv_cart_money = findViewById(R.id.tv_cart_money);
        tv_cart_money2 = findViewById(R.id.tv_cart_money2);
        tv_order_price = findViewById(R.id.tv_order_price);
        tv_order_price2 = findViewById(R.id.tv_order_price2);
        tv_add_order = findViewById(R.id.tv_add_order);
        et_tags = findViewById(R.id.et_tags);
    }

    @Override
    public AddCustomerOrderPresenter initPresenter() {
        return new AddCustomerOrderPresenter();
    }

    @Override
    public void onAttachView() {
        // Registers this activity as the presenter's view, which is how setAddCustomerOrder gets
        // called back.
        mPresenter.onAttach(this);
    }

    @Override
    public void initData() {
        // Delivery details for this customer and these cart ids arrive later through
        // setAddCustomerOrder.
        mPresenter.getAddCustomerOrder(item.khId, item.cartIds);
        // Runs apart from the presenter request, so the price views can be filled before or after
        // the delivery details.
        getFreightInfo();
    }

    @Override
    public void setAddCustomerOrder(AddCustomerOrder bean) {
        if (item != null) {
            // Appending "" turns a null userImage into the string "null" rather than passing null
            // to the loader.
            AfApplication.imageLoader.loadImage(item.userImage + "", iv_user_avatar, R.drawable.default_avatar);
            tv_user_enterprise.setText("名称：" + item.enterpriseName);
            rv_goods.setAdapter(new AddCustomerOrderGoodsListAdapter(0, item.goodsList));
            // Keeps repeated callbacks from stacking dividers: the first call sees a count of 0
            // and adds one, and a second call sees 1 and skips.
            if (rv_goods.getItemDecorationCount() == 0) {
                int dividerHeightPx = 5;
                int dividerColorRes = R.color.colorWhite;
                ListItemDecoration itemDecoration = new ListItemDecoration(this);
                itemDecoration.setDecorationColor(getResources().getColor(dividerColorRes));
                itemDecoration.setDecorationHeight(dividerHeightPx);
                rv_goods.addItemDecoration(itemDecoration);
            }
            // The listeners are attached only when item exists, because onClick reads item's ids
            // and totals.
            tv_invoice_type.setOnClickListener(this);
            tv_add_order.setOnClickListener(this);
        }
        if (bean != null) {
            tv_user_name.setText(bean.shouhr);
            tv_user_phone.setText("电话：" + bean.shdh);
            tv_user_address.setText("地址：" + bean.shdz);
        }
        // The reset is posted with a 100 ms delay so it runs after the new list content has had a
        // chance to lay out, leaving the screen scrolled to the top.
        mScrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mScrollView.scrollTo(0, 0);
            }
        }, 100);
    }

    /**
     * Posts jigid and the order's totalPrice and expects a list of JSON strings whose first entry
     * carries shiftFee; the total views are written only inside this callback, so they stay blank
     * until the reply arrives.
     */
    public void getFreightInfo() {
        Map<String, String> map = API.getParams("jigid", item.jigid);
        map.put("totalPrice", "" + item.totalPrice);
        ZmOkGo.request("https://api.example/rest/getOrderShiftFee", map)
                .tag(getRequestTag())
                .execute(new OkGoDatasListener<String>(this, "获取运费金额数据", String.class) {
                    @Override
                    public void onDatasResponse(List<String> datas) {
                        // A null or empty list leaves the freight and total views untouched.
                        if (datas != null && datas.size() > 0) {
                            String data = datas.get(0);
                            // The field must be present, since fastjson's boxed Double is unboxed
                            // into a double here.
                            double shiftFee = JSON.parseObject(data).getDouble("shiftFee");
                            tv_freight.setText("¥ " + AtyUtils.get2Point(shiftFee));
                            if (item != null) {
                                // 购物车内总商品
                                tv_cart_money.setText(SpannableStringUtils.getBuilder("")
                                        .append("共" + item.totalCount + "件商品,合计")
                                        .setForegroundColor(ContextCompat.getColor(mActivity, R.color.colorText))
                                        .create());
                                // The goods subtotal alone, without freight.
                                tv_cart_money2.setText(AtyUtils.get2Point(item.totalPrice));
                                tv_order_price.setText(SpannableStringUtils.getBuilder("")
                                        .append("共" + item.totalCount + "件商品,合计")
                                        .setForegroundColor(ContextCompat.getColor(mActivity, R.color.colorText))
                                        .create());
                                // The payable amount adds item.shiftfee from the Intent summary,
                                // while the fee fetched above only fills tv_freight; for example,
                                // totalPrice 100.5 and shiftfee 10 give 110.5 before formatting.
                                tv_order_price2.setText(AtyUtils.get2Point(item.totalPrice + item.shiftfee));
                            }
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Only the submit view has a case here; clicks on any other view match nothing.
        switch (v.getId()) {
            case R.id.tv_add_order:// 去结算
                // The payment screen gets amounts that already include freight: with totalPrice
                // 200, totalPriceCdj 180 and shiftfee 15 it receives totalMoney 215 and
                // totalMoneyCdj 195, plus the trimmed remark text.
                if (type == 1) {
                    submitOrder();
                }else {
                    startActivity(new Intent(this, PayMoneyActivity.class)
                            .putExtra("khId", item.khId)
                            .putExtra("jigid", item.jigid)
                            .putExtra("totalMoney", item.totalPrice + item.shiftfee)
                            .putExtra("totalMoneyCdj", item.totalPriceCdj + item.shiftfee)
                            .putExtra("orderMark",et_tags.getText().toString().trim())
                            .putExtra("cartIds", item.cartIds));
                }

                break;
        }
    }

    /**
     * Sends the order with the trimmed remark and a fixed payType string; onSuccess is overridden
     * so that non-success replies can be checked for special codes before any generic error
     * message.
     */
    public void submitOrder() {
        Map<String, String> map = API.getParams("userId", API.getUserId());
        map.put("jigid", item.jigid);
        map.put("khId", item.khId);
        map.put("cartIds", item.cartIds);
        map.put("orderMark", et_tags.getText().toString().trim());
        map.put("payType", "好药特殊打款");
        ZmOkGo.request("https://api.example/rest/jiesuanyw", map)
                .tag(getRequestTag())
                .execute(new OkGoSuccessListener(this, "提交订单", "正在提交订单...", 0, "提交申请失败，请稍后再试！") {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // An empty body is dropped with no message.
                        String json = response.body();
                        if (TextUtils.isEmpty(json)) {
                            return;
                        }
                        if (mView != null) {
                            if (!TextUtils.isEmpty(tag)) {
                                AtyUtils.i(tag, json);
                            }
                            // Error-code replies are passed to the view and stop all further
                            // handling.
                            if (JsonUtils.isErrorCode(json)) {
                                mView.onErrorCodeResponse(JsonUtils.getMsg(json));
                                return;
                            }
                            if (messageType == 3) {
                                JsonUtils.showMsg(AfApplication.appContext, json);
                            }
                            // A reply accepted by filterJson goes to onSuccessResponse; the rest
                            // are inspected for their numeric code.
                            if (JsonUtils.filterJson(json)) {
                                if (messageType == 1) {
                                    JsonUtils.showSuccessMsg(AfApplication.appContext, json);
                                }
                                onSuccessResponse(json);
                            } else {
                                try {
                                    JSONObject obj = new JSONObject(json);
                                    // getInt throws when code is missing or not a number; the
                                    // outer catch then leads to the messageType 2 check below.
                                    int code = obj.getInt("code");
                                    // For 400 the server message is shown, and the dialog's
                                    // callback runs backHome; there is no return here, so control
                                    // continues to the messageType 2 check.
                                    if (code == 400) {
                                        new HintMessageDialog(AddCustomerOrderActivity.this, new OnCallbackListener() {
                                            @Override
                                            public void onCallback(int position, Object... objects) {
                                                backHome();
                                            }
                                        }).showHintMsgDialog(obj.getString("message"));
                                    } else if (code == 600) {
                                        // 库存不足时询问是否继续下单
                                        try {
                                            // Only the first PayOrderData is used; its orderId,
                                            // gcount and cartIds feed addOrder0, with confirm
                                            // sending orderStatus "1" and cancel sending "0", so
                                            // the server is told the choice either way.
                                            String datas = obj.getString(JsonUtils.DATA);
                                            String desc = obj.getString("message");
                                            // This local list named item hides the item field only
                                            // inside this block; goActivity still reads the field.
                                            List<PayOrderData> item = JSON.parseArray(datas, PayOrderData.class);
                                            PayOrderData data = item.get(0);

                                            payHintDialog = new DefaultHintDialog(mActivity);
                                            payHintDialog.showHintDialog2(
                                                    TextUtils.isEmpty(desc) ? "商品库存不足，确定继续下单吗？" : desc,
                                                    new DefaultHintDialogListener() {
                                                        @Override
                                                        public void clickConfirmButton() {
                                                            addOrder0(data,"1");
                                                        }

                                                        @Override
                                                        public void clickCancelButton() {
                                                            addOrder0(data,"0");
                                                        }
                                                    }
                                            );
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        // Returning here skips the generic error message for code
                                        // 600, even when parsing the data failed.
                                        return;
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                if (messageType == 2) {
                                    JsonUtils.showErrorMsg(AfApplication.appContext, json);
                                }
                            }
                        }
                    }

                    @Override
                    public void onSuccessResponse(String result) {
                        // Only the first parsed order opens the next screen; a null or empty list
                        // does nothing.
                        List<PayOrderData> parseJson = JsonUtils.parseJson(result, PayOrderData.class);
                        if (parseJson != null && parseJson.size() > 0) {
                            PayOrderData data = parseJson.get(0);
                            goActivity(data);
                        }
                    }
                });
    }

    /**
     * Mixes one server value, office, with amounts from the Intent summary: shopMoney is
     * totalPrice plus shiftfee, formatted, and shopCount is totalCount as text.
     */
    public void goActivity(PayOrderData data) {
        startActivity(new Intent(mActivity, PayMoneyMessageActivity.class)
                .putExtra("office", data.office)
                .putExtra("shopMoney", AtyUtils.get2Point(item.totalPrice + item.shiftfee))
                .putExtra("shopCount", String.valueOf(item.totalCount))
        );
    }

    /**
     * Follow-up after the stock prompt: posts the order id, count and cart ids together with the
     * user's choice as orderStatus.
     */
    private void addOrder0(PayOrderData data, String orderStatus) {
        Map<String, String> map = API.getParams("orderId", data.orderId);
        map.put("gcount", data.gcount);
        map.put("cartIds", data.cartIds);
        map.put("orderStatus", orderStatus);
        // Unlike submitOrder, the listener is built without a failure text.
        ZmOkGo.request("https://api.example/rest/xiadanywUpdate", map)
                .tag(getRequestTag())
                .execute(new OkGoSuccessListener(this, "库存不足时下单数据", "库存不足下单中......",0){
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body();
                        if (TextUtils.isEmpty(json)) {
                            return;
                        }
                        if (mView != null) {
                            if (!TextUtils.isEmpty(tag)) {
                                AtyUtils.i(tag, json);
                            }
                            // Handled the same way as in submitOrder: error codes go to the view,
                            // and filterJson success goes to onSuccessResponse.
                            if (JsonUtils.isErrorCode(json)) {
                                mView.onErrorCodeResponse(JsonUtils.getMsg(json));
                                return;
                            }
                            if (messageType == 3) {
                                JsonUtils.showMsg(AfApplication.appContext, json);
                            }
                            if (JsonUtils.filterJson(json)) {
                                if (messageType == 1) {
                                    JsonUtils.showSuccessMsg(AfApplication.appContext, json);
                                }
                                onSuccessResponse(json);
                            } else {
                                try {
                                    JSONObject obj = new JSONObject(json);
                                    // For code 700 a dialog appears; confirm runs backHome, and
                                    // cancel leaves the user on this screen.
                                    if (obj.getInt("code") == 700) {
                                        try {
                                            String desc = obj.getString("message");

                                            payHintDialog = new DefaultHintDialog(mActivity);
                                            payHintDialog.showHintDialog2(TextUtils.isEmpty(desc) ? "当前订单商品库存为0，无法下单" : desc,
                                                    new DefaultHintDialogListener() {
                                                        @Override
                                                        public void clickConfirmButton() {
                                                            backHome();
                                                        }

                                                        @Override
                                                        public void clickCancelButton() {

                                                        }
                                                    });
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        // Skips the generic error message once the dialog for 700
                                        // has been handled.
                                        return;
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                if (messageType == 2) {
                                    JsonUtils.showErrorMsg(AfApplication.appContext, json);
                                }
                            }
                        }
                    }

                    @Override
                    public void onSuccessResponse(String result) {
                        // Same handling as submitOrder's success path, opening
                        // PayMoneyMessageActivity with the first returned order.
                        List<PayOrderData> parseJson = JsonUtils.parseJson(result, PayOrderData.class);
                        if (parseJson != null && parseJson.size() > 0) {
                            PayOrderData data = parseJson.get(0);
                            goActivity(data);
                        }
                    }
                });
    }

    /**
     * Posts CartEvent(2) to bus subscribers and then closes this screen.
     */
    private void paySuccess() {
        BusProvider.getInstance().post(new CartEvent(2));
        finish();
    }

    /**
     * A user who is not logged in is sent to login and nothing else happens; otherwise
     * CartEvent(2) is posted before the main route opens with index 2 in its bundle.
     */
    public void backHome() {
        if (!isLogin()) {
            toLoginActivity();
            return;
        }
        BusProvider.getInstance().post(new CartEvent(2));
        Bundle data = new Bundle();
        data.putInt("index", 2);
        toActivityAddBundle("/salesman/activity/main", data);
    }
}
