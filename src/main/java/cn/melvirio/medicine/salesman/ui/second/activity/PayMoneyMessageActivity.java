/*
 * Shows the payer's and payee's bank account details for a transfer payment, with buttons to copy
 * each set and a button that opens PayStatusActivity. The item count, amount, order id and an
 * optional account object come in as Intent extras. With an order id, initView first submits the
 * order through addOrder and fills the accounts from the server's reply; without one it shows the
 * passed-in accounts right away. Both requests replace the listener's success handling to catch
 * special codes: 600 asks whether to order despite low stock and resubmits through addOrder0, and
 * 700 from that second request closes the screen.
 */
package cn.melvirio.medicine.salesman.ui.second.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.dialog.DefaultHintDialog;
import cn.melvirio.aframework.listener.DefaultHintDialogListener;
import cn.melvirio.aframework.okgo.OkGoSuccessListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.JsonUtils;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.medicine.salesman.base.BaseActivity;
import cn.melvirio.medicine.bean.PayOrderData;
import cn.melvirio.medicine.salesman.net.API;
import cn.melvirio.medicine.salesman.R;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.model.Response;
import com.wangzhen.statusbar.DarkStatusBar;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//（打款信息）
public class PayMoneyMessageActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The _fk views hold the payer's details and the _sk views the payee's; each copy button
     * copies its set as three lines.
     */
    private TextView tv_copy_fk, tv_copy_sk;
    private TextView tv_account, tv_account_sk;
    private TextView tv_address, tv_address_sk;
    private TextView tv_bank_num, tv_bank_num_sk;
    private TextView tv_add_order;

    private TextView tv_order_price, tv_order_price2;


    /**
     * Count and amount are shown exactly as given, without parsing.
     */
    private String shopCount, shopMoney;
    /**
     * Holds both account sets; replaced by the first record of a successful order reply, and
     * setData is called after each replacement to redraw.
     */
    public PayOrderData.PayPublicData office;
    public String orderId;
    /**
     * Each special response code creates a new dialog and overwrites this reference.
     */
    private DefaultHintDialog payHintDialog;


    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setTitle("打款信息")
                .setTitlebarColor(getResources().getColor(R.color.colorTheme))
                .setTitleColor(getResources().getColor(R.color.colorWhite))
                .setBackImage(R.drawable.back_white)
                .create();
    }

    @Override
    public void initIntent(Intent intent) {
        super.initIntent(intent);
        shopCount = intent.getStringExtra("shopCount");
        shopMoney = intent.getStringExtra("shopMoney");
        orderId = intent.getStringExtra("orderId");
        // May be null; setData and the copy buttons then leave the account fields untouched.
        office = (PayOrderData.PayPublicData) intent.getSerializableExtra("office");
    }

    @Override
    public void initView() {
        DarkStatusBar.get().fitDark(this);
        AtyUtils.setPaddingTop(mActivity, titlebar);
        titlebar.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.colorTheme));
        tv_copy_fk = findViewById(R.id.tv_copy_fk);
        tv_copy_sk = findViewById(R.id.tv_copy_sk);

        tv_account = findViewById(R.id.tv_account);
        tv_account_sk = findViewById(R.id.tv_account_sk);

        tv_address = findViewById(R.id.tv_address);
        tv_address_sk = findViewById(R.id.tv_address_sk);

        tv_bank_num = findViewById(R.id.tv_bank_num);
        tv_bank_num_sk = findViewById(R.id.tv_bank_num_sk);
        tv_add_order = findViewById(R.id.tv_add_order);
        tv_add_order.setOnClickListener(this);

        tv_order_price = findViewById(R.id.tv_order_price);
        tv_order_price2 = findViewById(R.id.tv_order_price2);

        tv_copy_fk.setOnClickListener(this);
        tv_copy_sk.setOnClickListener(this);

        // An order id means the order must be submitted first and the accounts are filled when the
        // server answers; otherwise the passed-in object is shown directly.
        if (!TextUtils.isEmpty(orderId)) {
            //==== 需要先提交下单
            addOrder(orderId);
        } else {
            //==== 直接显示对应的数据
            setData();
        }
    }

    /**
     * Prefixes each value with its label; when office is null nothing is written, so the layout's
     * text stays.
     */
    public void setData() {
        if (office != null) {
            tv_account.setText("账户名称: " + office.fkJgName);
            tv_address.setText("开户行: " + office.fkBankName);
            tv_bank_num.setText("银行账号: " + office.fkAccountNo);

            tv_account_sk.setText("账户名称: " + office.jgName);
            tv_address_sk.setText("开户行: " + office.bankName);
            tv_bank_num_sk.setText("银行账号: " + office.accountNo);
        }

    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_pay_money_message);
    }


    @Override
    public void initData() {
        // For shopCount "3" this reads "共3件商品,合计"; a missing extra is concatenated as the text
        // "null".
        tv_order_price.setText(SpannableStringUtils.getBuilder("")
                .append("共" + shopCount + "件商品,合计")
                .setForegroundColor(ContextCompat.getColor(mActivity, R.color.colorText))
                .create());

        tv_order_price2.setText(shopMoney);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add_order:
                // Opens the status screen without extras and without finishing, so this screen
                // stays on the back stack.
                startActivity(new Intent(this, PayStatusActivity.class));
                break;
            case R.id.tv_copy_fk:
                if (office != null) {
                    // Three lines in the displayed order: account name, bank and account number.
                    AtyUtils.copyText(this, office.fkJgName + "\n" + office.fkBankName + "\n" + office.fkAccountNo);
                }
                break;
            case R.id.tv_copy_sk:
                if (office != null) {
                    AtyUtils.copyText(this, office.jgName + "\n" + office.bankName + "\n" + office.accountNo);
                }
                break;
        }
    }

    /**
     * Submits the order with a fixed payType and empty issuer and salesman fields. A normal reply
     * replaces office with the first record's account data; code 600 leads to a confirmation
     * prompt and addOrder0.
     */
    public void addOrder(String orderId) {
        Map<String, String> params = API.getParams("id", orderId);
        params.put("payType", "好药特殊打款");
        params.put("kpy", "");
        params.put("yewy", "");
        params.put("kpyId", "");

        ZmOkGo.request("https://api.example/rest/orderPay", params).tag(getRequestTag())
                .execute(new OkGoSuccessListener(this, "提交订单", 2, "提交申请失败，请稍后再试！") {
                    @Override
                    public void onSuccessResponse(String response) {
                        // An empty or unparsable list leaves office and the shown accounts
                        // unchanged.
                        List<PayOrderData> datas = JsonUtils.parseJson(response, PayOrderData.class);
                        if (datas != null && datas.size() > 0) {
                            office = datas.get(0).office;
                            setData();
                        }
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        String s = response.body();
                        // An empty body is ignored with no message.
                        if (TextUtils.isEmpty(s)) {
                            return;
                        }
                        // Without an attached view nothing happens, not even logging.
                        if (mView != null) {
                            if (!TextUtils.isEmpty(tag)) {
                                AtyUtils.i(tag, s);
                            }
                            // Error codes recognised by JsonUtils go to the view and stop here,
                            // before the 600 check.
                            if (JsonUtils.isErrorCode(s)) {
                                mView.onErrorCodeResponse(JsonUtils.getMsg(s));
                                return;
                            }
                            if (messageType == 3) {
                                JsonUtils.showMsg(AfApplication.appContext, s);
                            }
                            if (JsonUtils.filterJson(s)) {
                                if (messageType == 1) {
                                    JsonUtils.showSuccessMsg(AfApplication.appContext, s);
                                }
                                onSuccessResponse(s);
                            } else {
                                // Reached only for replies filterJson rejects. A body that is not
                                // a JSON object, or has no integer code, throws here, is printed
                                // and falls through to the generic error message.
                                try {
                                    JSONObject json = new JSONObject(s);
                                    //600：库存不足，询问是否继续下单
                                    if (json.getInt("code") == 600) {
                                        try {
                                            String data = json.getString(JsonUtils.DATA);
                                            String msg = json.getString("message");
                                            // The first record carries the order id, item count
                                            // and cart ids that addOrder0 needs to resubmit.
                                            PayOrderData oldPayOrderData = JSON.parseArray(data, PayOrderData.class).get(0);

                                            payHintDialog = new DefaultHintDialog(mActivity);
                                            // Uses a default stock prompt when message is empty.
                                            // Confirm resubmits with orderStatus "1" and cancel
                                            // with "0"; both choices resubmit, differing only in
                                            // that flag.
                                            payHintDialog.showHintDialog2(TextUtils.isEmpty(msg) ? "商品库存不足，确定继续下单吗？" : msg, new DefaultHintDialogListener() {
                                                @Override
                                                public void clickConfirmButton() {
                                                    //==== 确认
                                                    addOrder0(oldPayOrderData, "1");
                                                }

                                                @Override
                                                public void clickCancelButton() {
                                                    //==== 取消
                                                    addOrder0(oldPayOrderData, "0");
                                                }
                                            });
                                        } catch (JSONException e) {
                                            // A missing data or message field ends here after
                                            // printing, and the return below still skips the
                                            // generic error message.
                                            e.printStackTrace();
                                        }
                                        return;
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // Shown only when the listener's messageType is 2.
                                if (messageType == 2) {
                                    JsonUtils.showErrorMsg(AfApplication.appContext, s);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Resubmits a stock-short order with paramFlag "1" from the confirm button or "0" from cancel.
     * A normal reply fills the accounts the same way addOrder does; code 700 shows a prompt whose
     * two buttons both close the screen.
     */
    private void addOrder0(PayOrderData oldPayOrderData, String paramFlag) {
        Map<String, String> params = API.getParams("orderId", oldPayOrderData.orderId);
        params.put("gcount", oldPayOrderData.gcount);
        params.put("cartIds", oldPayOrderData.cartIds);
        params.put("orderStatus", paramFlag);

        ZmOkGo.request("https://api.example/rest/xiadanywUpdate", params).tag(getRequestTag())
                .execute(new OkGoSuccessListener(this, "库存不足时下单数据", "库存不足下单中......", 0) {
                    @Override
                    public void onSuccessResponse(String response) {
                        List<PayOrderData> datas = JsonUtils.parseJson(response, PayOrderData.class);
                        if (datas != null && datas.size() > 0) {
                            office = datas.get(0).office;
                            setData();
                        }
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        String s = response.body();
                        if (TextUtils.isEmpty(s)) {
                            return;
                        }
                        if (mView != null) {
                            if (!TextUtils.isEmpty(tag)) {
                                AtyUtils.i(tag, s);
                            }
                            if (JsonUtils.isErrorCode(s)) {
                                mView.onErrorCodeResponse(JsonUtils.getMsg(s));
                                return;
                            }
                            if (messageType == 3) {
                                JsonUtils.showMsg(AfApplication.appContext, s);
                            }
                            if (JsonUtils.filterJson(s)) {
                                if (messageType == 1) {
                                    JsonUtils.showSuccessMsg(AfApplication.appContext, s);
                                }
                                onSuccessResponse(s);
                            } else {
                                try {
                                    JSONObject json = new JSONObject(s);
                                    // Handled like 600 in addOrder, but either answer closes the
                                    // activity, since no further request follows.
                                    if (json.getInt("code") == 700) {
                                        try {
                                            String msg = json.getString("message");
                                            payHintDialog = new DefaultHintDialog(mActivity);
                                            // With an empty message the default zero-stock text is
                                            // shown.
                                            payHintDialog.showHintDialog2(TextUtils.isEmpty(msg) ? "当前订单商品库存为0，无法下单" : msg, new DefaultHintDialogListener() {
                                                @Override
                                                public void clickConfirmButton() {
                                                    //确定
                                                    finish();
                                                }

                                                @Override
                                                public void clickCancelButton() {
                                                    //取消
                                                    finish();
                                                }
                                            });
                                        } catch (JSONException e) {
                                            // A missing message field is printed and, because of
                                            // the return below, no error text is shown and the
                                            // screen stays open.
                                            e.printStackTrace();
                                        }
                                        return;
                                    }
                                } catch (JSONException e) {
                                    // Non-JSON bodies or a missing code fall through to the
                                    // generic error message, as in addOrder.
                                    e.printStackTrace();
                                }
                                if (messageType == 2) {
                                    JsonUtils.showErrorMsg(AfApplication.appContext, s);
                                }
                            }
                        }
                    }
                });
    }

}
