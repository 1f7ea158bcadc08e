/*
 * Base for screens that take payment through Alipay or a WeChat mini program. initView creates the
 * Alipay and WeChat pay helpers with this activity as their listener and registers the WeChat API.
 * addOrder posts the order to the server and passes the reply's payInfo to goPay, which launches
 * the chosen payment app. Each result callback hides the loader and shows a toast. Success calls
 * paySuccess with order_id, while failure or cancel calls payFailed, and both paths are followed
 * by payFinish.
 */
package cn.melvirio.medicine.salesman.base;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import cn.melvirio.aframework.alipay2.AliPayV2;
import cn.melvirio.aframework.okgo.OkGoSuccessListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.medicine.salesman.Constant;
import cn.melvirio.medicine.salesman.bean.PayAliBean;
import cn.melvirio.medicine.salesman.net.API;
import cn.melvirio.medicine.salesman.wxapi.WXPay;

import com.alibaba.fastjson.JSON;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.net.URLEncoder;
import java.util.Map;

public abstract class BasePayActivity<P extends BasePresenter>
        extends BaseActivity<P>
        implements AliPayV2.OnAliPayV2ResultListener, WXPay.OnWxPayResultListener {

    /**
     * Created in initView; goPay uses it to open the mini program, so goPay must not run before
     * initView.
     */
    protected IWXAPI api;
    //微信支付
    protected WXPay mWXPay;
    //支付宝支付
    protected AliPayV2 mAliPayV2;
    //当前选择的支付类型
    public String currentPayType;
    //当前选择的支付订单号
    public String orderNo;
    protected String order_id;
    protected boolean isChoosePay;

    @Override
    public void initView() {
        super.initView();
        // Reset on every initView; goPay sets it to true just before handing off to a payment app.
        isChoosePay = false;
        mAliPayV2 = new AliPayV2(mActivity);
        mAliPayV2.setOnAliPayV2ResultListener(this);
        mWXPay = new WXPay(mActivity);
        mWXPay.setOnWxPayResultListener(this);
        //发起小程序 appID
        api = WXAPIFactory.createWXAPI(this, API.getWxAppId(mActivity), false);
        api.registerApp(API.getWxAppId(mActivity));
    }

    @Override
    public void initWxOrderSuccess() {
        // Only the prepay-order step has finished here, so payFinish is not called and the flow
        // waits for a later pay result callback.
        dismissLoading();
        AtyUtils.showShort(mActivity, "生成预支付订单成功", false);
    }

    @Override
    public void initWxOrderFailed() {
        dismissLoading();
        AtyUtils.showShort(mActivity, "生成预支付订单失败", false);
        payFailed();
        payFinish();
    }

    @Override
    public void payWxSuccess() {
        dismissLoading();
        AtyUtils.showShort(mActivity, "支付成功", false);
        // paySuccess receives order_id, so the subclass must set it before payment completes.
        paySuccess(order_id);
        payFinish();
    }

    @Override
    public void payWxFailed() {
        dismissLoading();
        AtyUtils.showShort(mActivity, "支付失败", false);
        payFailed();
        payFinish();
    }

    @Override
    public void payWxCancel() {
        dismissLoading();
        AtyUtils.showShort(mActivity, "支付取消", false);
        payFailed();
        payFinish();
    }

    @Override
    public void aliPayV2Success() {
        dismissLoading();
        AtyUtils.showShort(mActivity, "支付成功", false);
        paySuccess(order_id);
        payFinish();
    }

    @Override
    public void aliPayV2Failed() {
        dismissLoading();
        AtyUtils.showShort(mActivity, "支付失败", false);
        payFailed();
        payFinish();
    }

    protected abstract void payFailed();
    protected abstract void paySuccess(String orderId);
    protected abstract void payFinish();
    /**
     * Receives the parsed server reply after goPay has run, and only when parsing produced a bean.
     */
    protected abstract void payLastNo(PayAliBean payAliBean);

    /*生成支付订单*/
    public void addOrder(final String payType, final String paymentType, String orderNo) {
        // For "payType-7" the number is sent as receiptNo to billRepayment; every other pay type
        // sends it as orderNo to repayment.
        Map<String, String> map = API.getParams();
        if ("payType-7".equals(payType)){
            map.put("receiptNo", orderNo);
        }else {
            map.put("orderNo", orderNo);
        }
        map.put("payType", payType);
        map.put("paymentType", paymentType);
        ZmOkGo.requestPost("payType-7".equals(payType)? API.billRepayment:API.repayment).upJson(JSON.toJSONString(map)).tag(getRequestTag()).execute(new OkGoSuccessListener(this, "在线支付", "",3,"") {
            @Override
            public void onSuccessResponse(String data) {
                // If parsing yields null, goPay gets an empty string and payLastNo is skipped. For
                // the two known payment types, that empty string ends in the "支付信息为空" failure
                // path.
                PayAliBean payAliBean = API.parseJson(data,PayAliBean.class,true);
                goPay(payType,paymentType,payAliBean==null?"":payAliBean.payInfo);
                if (payAliBean!=null){
                    payLastNo(payAliBean);
                }
            }
        });
    }

    public void goPay(String payType, String paymentType, String payInfo) {
        // A null payInfo shows a toast and, like the empty case, calls payFailed and payFinish.
        if (payInfo == null){
            AtyUtils.showShort(mActivity, "订单信息有误", false);
            payFailed();
            payFinish();
            return;
        }
        // A paymentType other than these two opens nothing and calls neither payFailed nor
        // payFinish.
        if ("paymentType-1".equals(paymentType)) {
            /*去支付*/
            if (TextUtils.isEmpty(payInfo)) {
                AtyUtils.showShort(mActivity, "支付信息为空", false);
                payFailed();
                payFinish();
                return;
            }
            try {
                isChoosePay = true;
                /*调用支付宝二维码*/
                Intent transfer = new Intent();
                transfer.setAction(Intent.ACTION_VIEW);
                StringBuilder sb = new StringBuilder();
                sb.append("alipayqr://platformapi/startapp?saId=10000007&");
                sb.append("qrcode=");
                // payInfo is URL-encoded so it travels as one query value; for example, "a b&c"
                // becomes "a+b%26c". The outcome comes back through onActivityResult under
                // REQUEST_ALIPAY.
                String urlCode = URLEncoder.encode(payInfo, "UTF-8");
                sb.append(urlCode);
                transfer.setData(Uri.parse(sb.toString()));
                startActivityForResult(transfer, Constant.REQUEST_ALIPAY);
            } catch (Exception e) {
                // An exception here is only printed; no failure callback runs.
                e.printStackTrace();
            }
        }else if ("paymentType-2".equals(paymentType)) {
            if (TextUtils.isEmpty(payInfo)) {
                AtyUtils.showShort(mActivity, "支付信息为空", false);
                payFailed();
                payFinish();
                return;
            }
            try {
                isChoosePay = true;
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                // 填小程序原始id
                req.userName = "YOUR_MINI_PROGRAM_ID";
                //拉起小程序页面的可带参路径
                req.path = "pages/index/index?info=" + payType+"_"+paymentType+"_"+payInfo+"_"+(String) SpUtils.getData(mActivity, "login_user_token", "");
                // 可选打开 开发版，体验版和正式版
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                api.sendReq(req);
            } catch (Exception e) {
                // Any exception while building or sending the request is only printed; no failure
                // callback runs.
                e.printStackTrace();
            }

        }

    }
}
