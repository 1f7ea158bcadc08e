/*
 * Submits a sales order, or pays again for an existing one, and then opens the payment or status
 * screen that matches the chosen pay type. Subclasses fill the public fields first, including a
 * non-null currentPayTypeCheck, and then call addOrder. addOrder builds the POST from those fields
 * and overrides the listener's onSuccess to catch response code 600. On code 600 it shows a dialog
 * and sends the user's answer through addOrder0, which in turn catches code 700. Each accepted
 * order response ends in goActivity, which dispatches on currentPayTypeCheck.payTypeId.
 */
package cn.melvirio.medicine.salesman.ui.second.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.dialog.DefaultHintDialog;
import cn.melvirio.aframework.listener.DefaultHintDialogListener;
import cn.melvirio.aframework.okgo.OkGoDatasListener;
import cn.melvirio.aframework.okgo.OkGoSuccessListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.JsonUtils;
import cn.melvirio.medicine.base.BasePayActivity;
import cn.melvirio.medicine.bean.PayOrderData;
import cn.melvirio.medicine.net.API;
import cn.melvirio.medicine.salesman.bean.PayTypeOuterBean;
import cn.melvirio.medicine.salesman.event.CartEvent;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import zm.bus.event.BusProvider;

/**
 * Shared base for order-submitting screens, generic over the presenter type; its fields are public
 * so subclasses can fill them from intents and views before calling addOrder.
 */
public class PayAddOrderActivity<P extends BasePresenter> extends BasePayActivity<P> {
    public String khId, jigid;
    public String orderMark;
    public String cartIds;
    public String orderId;
    public double totalMoney;
    public String tvYeyy;
    public String tvKpy;
    public String tvKpyId;
    /**
     * Read only in goActivity for pay type ids 5, 6 and 10: a value of 1 gives typeStatus 1,
     * anything else gives 0.
     */
    public int idType;
    public double totalMoneyCdj;
    /**
     * Keeps the most recent stock dialog; a new one is created for every code 600 or 700 response.
     */
    public DefaultHintDialog payHintDialog;
    /**
     * Must be non-null before addOrder runs: payTypeLabel goes into the request and payTypeId
     * drives goActivity's switch.
     */
    public PayTypeOuterBean.PayTypeCheck currentPayTypeCheck;


    /**
     * 提交订单
     */
    @Override
    protected void addOrder(final int payType) {
        String url = "";
        Map<String, String> postParams;
        // A non-empty orderId means an existing order is paid again, so only its id and the pay
        // type are sent; otherwise a new order is built from customer, cart ids and remark.
        if (!TextUtils.isEmpty(orderId)) {
            url = "https://server.medshop.example/rest/orderPay";//重新支付订单
            postParams = API.getParams("id", orderId);
            postParams.put("payType", currentPayTypeCheck.payTypeLabel);
        } else {
            url = "https://server.medshop.example/rest/jiesuanyw";//下单
            postParams = API.getParams("userId", API.getUserId());
            postParams.put("jigid", jigid);
            postParams.put("cartIds", cartIds);
            postParams.put("khId", khId);
            postParams.put("orderMark", orderMark);
            postParams.put("payType", currentPayTypeCheck.payTypeLabel);
        }

        // The placeholder text "开票员" is sent as an empty string; yewy and kpyId are sent exactly
        // as held.
        postParams.put("kpy", "开票员".equals(tvKpy) ? "" : tvKpy);
        postParams.put("yewy", tvYeyy);
        postParams.put("kpyId", tvKpyId);
        PostRequest postRequest = ZmOkGo.request(url, postParams);
        // The request carries the activity's request tag so it can be grouped with the screen's
        // other requests.
        postRequest.tag(getRequestTag()).execute(new OkGoSuccessListener(this, "提交订单", "正在提交订单...",
                2, "提交申请失败，请稍后再试！") {

            // Runs only after filterJson accepts the body; only the first parsed order is used,
            // and an empty or null list does nothing.
            @Override
            public void onSuccessResponse(String result) {
                List<PayOrderData> datas = JsonUtils.parseJson(result, PayOrderData.class);
                if (datas != null && datas.size() > 0) {
                    goActivity(payType, datas.get(0));
                }
            }

            @Override
            public void onSuccess(Response<String> response) {
                String result = response.body();
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                // With no attached view the response is dropped, because later steps report to
                // mView.
                if (mView == null) {
                    return;
                }
                if (!TextUtils.isEmpty(tag)) {
                    AtyUtils.i(tag, result);
                }
                // Server error codes go to the view's error handler and stop here, before any
                // toast.
                if (JsonUtils.isErrorCode(result)) {
                    mView.onErrorCodeResponse(JsonUtils.getMsg(result));
                    return;
                }
                if (messageType == 3) {// 弹出状态信息
                    JsonUtils.showMsg(AfApplication.appContext, result);
                }
                if (JsonUtils.filterJson(result)) {
                    if (messageType == 1) {// 弹出成功信息
                        JsonUtils.showSuccessMsg(AfApplication.appContext, result);
                    }
                    onSuccessResponse(result);
                } else {
                    // A body that fails filterJson is parsed as raw JSON; a missing or non-integer
                    // "code" throws JSONException, is caught below, and falls through to the error
                    // toast.
                    try {
                        JSONObject json = new JSONObject(result);
                        // Code 600 carries a data array and a message; the user's choice decides
                        // whether the order continues.
                        if (json.getInt("code") == 600) {
                            try {
                                String data = json.getString(JsonUtils.DATA);
                                String msg = json.getString("message");
                                List<PayOrderData> payDatas = JSON.parseArray(data, PayOrderData.class);
                                final PayOrderData payOrderData = payDatas.get(0);
                                payHintDialog = new DefaultHintDialog(mActivity);
                                // An empty message falls back to the default stock-shortage
                                // question.
                                payHintDialog.showHintDialog2(TextUtils.isEmpty(msg) ? "商品库存不足，确定继续下单吗？" : msg,
                                        new DefaultHintDialogListener() {
                                            @Override
                                            public void clickConfirmButton() {
                                                // Confirm sends orderStatus "1" (continue ordering)
                                                // and cancel sends "0", as documented in addOrder0.
                                                addOrder0(payOrderData, "1", payType);
                                            }

                                            @Override
                                            public void clickCancelButton() {
                                                addOrder0(payOrderData, "0", payType);
                                            }
                                        });
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Returning here skips the generic error toast for code 600.
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // 弹出错误信息
                    if (messageType == 2) {
                        JsonUtils.showErrorMsg(AfApplication.appContext, result);
                    }
                }
            }
        });
    }

    /**
     * Sends the user's continue-or-cancel answer for the order from the code 600 response, reusing
     * that order's orderId, gcount and cartIds.
     */
    private void addOrder0(final PayOrderData payOrderData, String status, final int payType) {
        String url;
        Map<String, String> postParams;
        url = "https://server.medshop.example/rest/xiadanywUpdate";//更新下单订单，继续下单
        postParams = API.getParams("orderId", payOrderData.orderId);
        postParams.put("gcount", payOrderData.gcount);
        postParams.put("cartIds", payOrderData.cartIds);
        postParams.put("orderStatus", status);//是否是继续下单0:表示取消下单，1:继续下单
        PostRequest postRequest = ZmOkGo.request(url, postParams);
        // OkGoDatasListener parses successful bodies into PayOrderData and hands them to
        // onDatasResponse.
        postRequest.tag(getRequestTag()).execute(new OkGoDatasListener<PayOrderData>(this, "库存不足时下单数据", "库存不足下单中......", 0, PayOrderData.class) {

            @Override
            public void onDatasResponse(List<PayOrderData> datas) {
                // Whichever status was sent, an accepted response opens the pay screen for its
                // first order.
                if (datas != null && datas.size() > 0) {
                    goActivity(payType, datas.get(0));
                }
            }

            // Same flow as addOrder's listener, but here it is code 700 that opens a dialog.
            @Override
            public void onSuccess(Response<String> response) {
                String result = response.body();
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                if (mView == null) {
                    return;
                }
                if (!TextUtils.isEmpty(tag)) {
                    AtyUtils.i(tag, result);
                }
                if (JsonUtils.isErrorCode(result)) {
                    mView.onErrorCodeResponse(JsonUtils.getMsg(result));
                    return;
                }
                if (messageType == 3) {// 弹出状态信息
                    JsonUtils.showMsg(AfApplication.appContext, result);
                }
                if (JsonUtils.filterJson(result)) {
                    if (messageType == 1) {// 弹出成功信息
                        JsonUtils.showSuccessMsg(AfApplication.appContext, result);
                    }
                    onSuccessResponse(result);
                } else {
                    try {
                        JSONObject json = new JSONObject(result);
                        // Code 700 offers only a return to the home screen; the cancel button
                        // leaves the user on this screen.
                        if (json.getInt("code") == 700) {
                            try {
                                String msg = json.getString("message");
                                payHintDialog = new DefaultHintDialog(mActivity);
                                payHintDialog.showHintDialog2(TextUtils.isEmpty(msg) ? "当前订单商品库存为0，无法下单？" : msg, new DefaultHintDialogListener() {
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
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // 弹出错误信息
                    if (messageType == 2) {
                        JsonUtils.showErrorMsg(AfApplication.appContext, result);
                    }
                }
            }
        });
    }

    /**
     * Chooses the next screen from currentPayTypeCheck.payTypeId, not from the payType argument;
     * payType is only forwarded to getPayType for ids 1 and 2. Any other id opens nothing.
     */
    public void goActivity(final int payType, PayOrderData payOrderData) {
        switch (currentPayTypeCheck.payTypeId) {
            case 1:
            case 2:
                getPayType(payType, payOrderData);
                break;
            // Ids 3 and 4 both open the QR screen and differ only in the "type" extra (1 versus
            // 0). The image URL is the server host joined to the relative code_img_url.
            case 3:
                //支付二维码
                startActivity(new Intent(this, PayQrCodeActivity.class)
                        .putExtra("type", 1)
                        .putExtra("imgUrl", "https://server.medshop.example" + payOrderData.code_img_url)
                        .putExtra("orderId", payOrderData.orderId));
                break;
            case 4:
                //支付二维码
                startActivity(new Intent(this, PayQrCodeActivity.class)
                        .putExtra("type", 0)
                        .putExtra("imgUrl", "https://server.medshop.example" + payOrderData.code_img_url)
                        .putExtra("orderId", payOrderData.orderId));
                break;
            // Reads bank account details from payOrderData.office, so this branch needs office to
            // be present.
            case 7:
                startActivity(new Intent(this, PublicOrderStatusActivity.class)
                        .putExtra("accountNo", payOrderData.office.accountNo)
                        .putExtra("jgName", payOrderData.office.jgName)
                        .putExtra("bankName", payOrderData.office.bankName));
                break;
            // This branch and the next pass this activity's orderId field, not
            // payOrderData.orderId.
            case 9:
                startActivity(new Intent(this, PayStatusActivity.class)
                        .putExtra("typeStatus", 2)
                        .putExtra("orderId", orderId));
                break;
            case 5:
            case 6:
            case 10:
                // For example, idType 1 gives typeStatus 1, while idType 0 or 2 gives 0.
                startActivity(new Intent(this, PayStatusActivity.class)
                        .putExtra("typeStatus", idType == 1 ? 1 : 0)
                        .putExtra("orderId", orderId));

                break;
        }

    }

    /**
     * 跳转去普通订单
     */
    public void goNormalOrderActivity() {
        // Login is checked first; a logged-out user goes to the login screen instead.
        if (!isLogin()) {
            toLoginActivity();
            return;
        }
        Bundle bundle = new Bundle();
        // Tells the normal-order screen which page it was opened from.
        bundle.putString("currentPage", "PayStatusActivity");
        toActivityAddBundle("/salesman/activity/normalOrder", bundle);
    }

    /**
     * Empty here; subclasses override it to set their layout.
     */
    @Override
    public void initContent(Bundle savedInstanceState) {
    }

    @Override
    public void initData() {
    }

    @Override
    protected void paySuccess(String fromWhere) {
    }

    @Override
    protected void payFinish() {
    }

    @Override
    protected void payFailed() {
    }

    /**
     * 返回首页
     */
    public void backHome() {
        // Login is checked first, as in goNormalOrderActivity.
        if (!isLogin()) {
            toLoginActivity();
            return;
        }
        // A CartEvent with value 2 is posted on the bus before navigating, so listeners receive it
        // before the main screen opens with index 2.
        BusProvider.getInstance().post(new CartEvent(2));
        Bundle bundle = new Bundle();
        bundle.putInt("index", 2);
        toActivityAddBundle("/salesman/activity/main", bundle);
    }

}
