/*
 * Holds the activity and one result listener for WeChat payment. The listener's five callbacks
 * cover two outcomes of creating the order (success or failure) and three of paying (success,
 * failure or cancel).
 */
package cn.melvirio.medicine.salesman.wxapi;

import android.app.Activity;

/**
 * 微信支付：支付页的结果监听（小程序支付由 BasePayActivity 直接拉起，结果靠查询得知）
 */
public class WXPay {

    private final Activity activity;
    private OnWxPayResultListener onWxPayResultListener;

    public WXPay(Activity activity) {
        this.activity = activity;
    }

    public void setOnWxPayResultListener(OnWxPayResultListener onWxPayResultListener) {
        this.onWxPayResultListener = onWxPayResultListener;
    }

    public interface OnWxPayResultListener {
        void initWxOrderSuccess();

        void initWxOrderFailed();

        void payWxSuccess();

        void payWxFailed();

        void payWxCancel();
    }
}
