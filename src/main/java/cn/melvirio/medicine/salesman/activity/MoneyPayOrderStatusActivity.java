/*
 * Shows the outcome of a payment and can re-check it with the server. Order and payment details
 * arrive as Intent extras read in initIntent, and three status views are bound in initView. A
 * result query, mPresenter.repaymentResult with the pay type class, pay type, order number and
 * lastNo, can start in three ways: on return from the Alipay request, on restart when isWxPay is
 * set, or after a delay through the Timer in startTime. lastNo, count and timer are the state
 * these paths share, and onDestroy cancels the timer.
 */
package cn.melvirio.medicine.salesman.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.medicine.salesman.Constant;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.base.BasePayActivity;
import cn.melvirio.medicine.salesman.bean.PayAliBean;
import cn.melvirio.medicine.salesman.bean.PayStatusBean;
import cn.melvirio.medicine.salesman.presenter.PaySuccessPresenter;
import cn.melvirio.medicine.salesman.view.PaySuccessView;

import java.util.Timer;
import java.util.TimerTask;

public class MoneyPayOrderStatusActivity extends BasePayActivity<PaySuccessPresenter>
        implements PaySuccessView, View.OnClickListener {

    private DefaultTitlebar titlebar;

    /**
     * Starts the screen with no extras, so initIntent leaves every string null and status and
     * pageId at 0.
     */
    public static void actionActivity(Context mContext) {
        mContext.startActivity(new Intent(mContext, MoneyPayOrderStatusActivity.class));
    }

    /**
     * Each argument goes into an extra whose key matches the one read back in initIntent; pageId
     * is not passed, so it defaults to 0.
     */
    public static void actionActivity(Context mContext, int status, String payMoney, String payTypeClass,
                                      String payType, String orderId, String orderNo, String createTime,
                                      String couponMoney, String totalMoney) {
        mContext.startActivity(new Intent(mContext, MoneyPayOrderStatusActivity.class).putExtra("orderId", orderId)
                .putExtra("status", status).putExtra("payMoney", payMoney).putExtra("payTypeClass", payTypeClass)
                .putExtra("payType", payType).putExtra("orderNo", orderNo)
                .putExtra("createTime", createTime).putExtra("couponMoney", couponMoney)
                .putExtra("totalMoney", totalMoney));
    }

    private TextView tv_status, tv_status2;
    private int pageId;
    private String orderId, payMoney, payTypeClass, payType, orderNo, createTime, couponMoney, totalMoney;
    private int status;
    private ImageView image_status;
    /**
     * Gates the result query in onRestart.
     */
    private boolean isWxPay;
    /**
     * Incremented each time a result query is issued, whatever triggered it.
     */
    private int count = 0;
    /**
     * Filled by payLastNo and sent with every query, so a query issued before that callback sends
     * null.
     */
    private String lastNo;
    /**
     * Created lazily by startTime; cancelled and nulled in onDestroy.
     */
    private Timer timer;
    @Override
    public BaseTitlebar initTitlebar() {
        titlebar = new DefaultTitlebar.Builder(this)
                .setTitle("支付成功")
                .setBackImage(R.mipmap.back_black)
                .setLineHeight(0)
                .create();
        return titlebar;
    }

    @Override
    public void initIntent(Intent intent) {
        super.initIntent(intent);
        // Missing int extras fall back to 0 and missing string extras come back null.
        pageId = intent.getIntExtra("pageId", 0);
        status = intent.getIntExtra("status", 0);
        payMoney = intent.getStringExtra("payMoney");
        payTypeClass = intent.getStringExtra("payTypeClass");
        payType = intent.getStringExtra("payType");
        orderId = intent.getStringExtra("orderId");
        orderNo = intent.getStringExtra("orderNo");
        createTime = getIntent().getStringExtra("createTime");
        couponMoney = getIntent().getStringExtra("couponMoney");
        totalMoney = getIntent().getStringExtra("totalMoney");
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_money_pay_success);
    }

    @Override
    public void initData() {

    }

    @Override
    public PaySuccessPresenter initPresenter() {
        return new PaySuccessPresenter();
    }

    @Override
    public void initView() {
        super.initView();
        image_status = (ImageView) findViewById(R.id.image_status);
        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_status2 = (TextView) findViewById(R.id.tv_status2);
    }


    @Override
    protected void paySuccess(String price) {
    }

    @Override
    protected void payFailed() {
    }

    @Override
    protected void payFinish() {
    }

    @Override
    protected void payLastNo(PayAliBean bean) {
        // Keeps only the latest value; a later callback overwrites it.
        lastNo = bean.lastNo;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void successData(PayStatusBean bean) {

    }

    @Override
    public void onAttachView() {
        // Attaches only when a presenter exists, which initPresenter normally supplies.
        if (mPresenter != null)
            mPresenter.onAttach(this);
    }

    /**
     * 延迟指定毫秒后查询一次支付结果
     *
     * @param delay
     */
    private void startTime(long delay) {
        // One Timer is reused, and each call schedules another one-shot task on it; for example, a
        // delay of 3000 queries once after about three seconds.
        if (timer == null) {
            timer = new Timer();
        }
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the timer's background thread, so the count update and the
                // presenter call are posted to the main thread.
                runOnUiThread(new Runnable() {// 在UI线程运行
                    @Override
                    public void run() {
                        count++;
                        mPresenter.repaymentResult(payTypeClass, payType, orderNo, lastNo);
                    }
                });
            }
        }, delay);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling drops any query still scheduled, so none fires after the screen is destroyed.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a return from the Alipay request starts a result query.
        if (requestCode == Constant.REQUEST_ALIPAY) {
            count++;
            mPresenter.repaymentResult(payTypeClass, payType, orderNo, lastNo);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning to this screen re-queries only when isWxPay is set, with the same arguments as
        // the other query paths.
        if (isWxPay) {
            count++;
            mPresenter.repaymentResult(payTypeClass, payType, orderNo, lastNo);
        }

    }
}
