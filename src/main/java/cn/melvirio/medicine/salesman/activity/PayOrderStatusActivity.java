/*
 * Shows the outcome of an order or collection payment and, for the online pay types payType-1 and
 * payType-7, starts that payment and then polls its status. initIntent reads the launch extras.
 * initView draws a first pending or success screen from them, and initData starts the WeChat or
 * Alipay payment through the inherited goPay or addOrder. A return from the payment (onRestart for
 * WeChat, onActivityResult for Alipay) and each timer tick call the presenter's repaymentResult
 * with the lastNo captured in payLastNo. Status results handed to successData redraw the screen
 * and may schedule another query, and the confirm button's text then serves as the routing state
 * read by onClick.
 */
package cn.melvirio.medicine.salesman.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.manager.AtyManager;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.FastClickUtil;
import cn.melvirio.medicine.salesman.Constant;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.SalesmanMainActivity;
import cn.melvirio.medicine.salesman.base.BasePayActivity;
import cn.melvirio.medicine.salesman.bean.PayAliBean;
import cn.melvirio.medicine.salesman.bean.PayStatusBean;
import cn.melvirio.medicine.salesman.event.MainTabChangeEvent;
import cn.melvirio.medicine.salesman.presenter.PaySuccessPresenter;
import cn.melvirio.medicine.salesman.utils.CommonUtil;
import cn.melvirio.medicine.salesman.view.PaySuccessView;

import java.util.Timer;
import java.util.TimerTask;

import zm.bus.event.BusProvider;

/**
 * 支付状态
 */
public class PayOrderStatusActivity extends BasePayActivity<PaySuccessPresenter> implements PaySuccessView, View.OnClickListener {

    private TextView tv_order_no, tv_order_date, tv_money, tv_money2;
    private TextView paytype_1, paytype_2;
    private ImageView image_status;
    private DefaultTitlebar titlebar;
    private TextView tv_status, tv_status2, tv_confirm;
    private String payMoney, totalMoney;
    private String orderNo;
    private String payType;
    private String paymentType;
    private String id;
    /**
     * True when the screen shows a collection (收款) record rather than an order; it hides the
     * order-date and payable-amount rows and changes the number label.
     */
    private boolean moneyType;
    private String createTime;
    /**
     * Set only when initData starts a WeChat payment, so onRestart queries the status only in that
     * case.
     */
    private boolean isWxPay;
    /**
     * Poll counter shared by successData, the timer task, onRestart and onActivityResult; retries
     * happen only while it is below 4, and each retry round adds 2 (one in successData, one in the
     * tick).
     */
    private int count = 0;
    /**
     * Created lazily in startTime, reused across retries, and cancelled and cleared on final
     * failure or in onDestroy.
     */
    private Timer timer;
    /**
     * Payment reference stored by payLastNo and passed with every status query; it stays null
     * until that callback has run.
     */
    private String lastNo;

    public static void actionActivity(Context mActivity) {
        Intent intent = new Intent(mActivity, PayOrderStatusActivity.class);
        mActivity.startActivity(intent);
    }

    /**
     * Called by PayTypeActivity for pay types other than online or payType-3; every value goes
     * into an extra that initIntent reads back under the same key.
     */
    public static void actionActivity(Context mActivity, boolean moneyType, String id, String payType, String paymentType, String orderNo, String createTime, String totalMoney, String payMoney) {
        Intent intent = new Intent(mActivity, PayOrderStatusActivity.class);
        intent.putExtra("payType", payType);
        intent.putExtra("id", id);
        intent.putExtra("paymentType", paymentType);
        intent.putExtra("orderNo", orderNo);
        intent.putExtra("moneyType", moneyType);
        intent.putExtra("createTime", createTime);
        intent.putExtra("payMoney", payMoney);
        intent.putExtra("totalMoney", totalMoney);
        mActivity.startActivity(intent);
    }

    @Override
    public BaseTitlebar initTitlebar() {
        // The titlebar is kept in a field because initView and successData rewrite its title, so
        // this must run before them; the 支付成功 title set here is replaced in initView.
        return titlebar = new DefaultTitlebar.Builder(this).setTitle("支付成功").setBackImage(R.mipmap.back_black).setLineHeight(0).create();
    }

    @Override
    public void initIntent(Intent intent) {
        super.initIntent(intent);
        id = intent.getStringExtra("id");
        payMoney = intent.getStringExtra("payMoney");
        paymentType = intent.getStringExtra("paymentType");
        payType = intent.getStringExtra("payType");
        orderNo = intent.getStringExtra("orderNo");
        createTime = getIntent().getStringExtra("createTime");
        totalMoney = getIntent().getStringExtra("totalMoney");
        moneyType = getIntent().getBooleanExtra("moneyType", false);
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_pay_success);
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
        tv_order_no = (TextView) findViewById(R.id.tv_order_no);
        tv_order_date = (TextView) findViewById(R.id.tv_order_date);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_money2 = (TextView) findViewById(R.id.tv_money2);
        paytype_1 = (TextView) findViewById(R.id.paytype_1);
        paytype_2 = (TextView) findViewById(R.id.paytype_2);
        tv_confirm = (TextView) findViewById(R.id.tv_go_confirm);
        tv_confirm.setOnClickListener(this);
        // moneyType switches the layout between a collection record (number and total only) and an
        // order (number, date, total and payable amount).
        tv_order_no.setText(moneyType ? "收款编号:" + orderNo : "订单编号:" + orderNo);
        tv_order_date.setText("下单时间:" + createTime);
        tv_order_date.setVisibility(moneyType ? View.GONE : View.VISIBLE);
        tv_money.setText("订单总额:" + totalMoney);
        tv_money2.setText("应付金额:" + payMoney);
        tv_money2.setVisibility(moneyType ? View.GONE : View.VISIBLE);
        paytype_1.setText("支付方式:" + CommonUtil.getDictValue(this, payType));
        paytype_2.setText("付款方式:" + CommonUtil.getDictValue(this, paymentType));
        // Online pay types start in a pending state; every other type is shown as already paid,
        // and initData starts nothing for it.
        if ("payType-1".equals(payType) || "payType-7".equals(payType)) {
            image_status.setImageResource(R.mipmap.icon_loading);
            tv_status.setText("支付中!");
            titlebar.tv_title.setText("支付中");
            tv_status.setTextColor(getResources().getColor(R.color.color_4192));
            tv_status2.setVisibility(View.VISIBLE);
            // These button texts are matched literally in onClick, so any change here must be made
            // there too.
            tv_confirm.setText("payType-7".equals(payType) ? "进入收款订单中查看" : "进入订单列表查看");
        } else {
            image_status.setImageResource(R.mipmap.icon_success);
            tv_status.setText("订单支付成功!");
            titlebar.tv_title.setText("支付成功");
            tv_status.setTextColor(getResources().getColor(R.color.color_00b));
            tv_status2.setVisibility(View.GONE);
            // Among settled types, only payType-6 leads back to the home screen; the others open
            // the order detail.
            if ("payType-6".equals(payType)) {
                tv_confirm.setText("返回首页");
            } else {
                tv_confirm.setText("查看订单详情");
            }
        }
    }

    @Override
    protected void payFinish() {

    }

    @Override
    protected void payLastNo(PayAliBean alibean) {
        // Keeps the reference that every later repaymentResult call sends.
        lastNo = alibean.lastNo;
    }

    @Override
    public void onAttachView() {
        if (mPresenter != null) {
            mPresenter.onAttach(this);
        }
    }

    @Override
    public void initData() {
        // A payment is started only for online types with paymentType-2 (WeChat) or paymentType-1
        // (Alipay); any other paymentType starts nothing.
        if ("payType-1".equals(payType) || "payType-7".equals(payType)) {
            if ("paymentType-2".equals(paymentType)) {
                //微信支付
                isWxPay = true;
                // isWxPay is set before goPay so that the later onRestart knows to query the
                // status.
                goPay(payType, "paymentType-2", orderNo);
            } else if ("paymentType-1".equals(paymentType)) {
                //支付宝支付
                addOrder(payType, paymentType, orderNo);
            }
        }
    }

    @Override
    protected void paySuccess(String out_trade_no) {

    }

    @Override
    protected void payFailed() {

    }

    @Override
    public void successData(PayStatusBean t) {
        // A null result is treated like a pending one: retry while count < 4, otherwise show
        // failure. Starting from count 0: null gives 1, the tick gives 2, null gives 3, the tick
        // gives 4, and the next null fails, so two retries of 3 s each.
        if (t == null) {
            if (count < 4) {//为空 继续查询订单状态
                image_status.setImageResource(R.mipmap.icon_loading);
                tv_status.setTextColor(getResources().getColor(R.color.color_4192));
                tv_status2.setText("正在处理中，请等待~");
                tv_confirm.setText("payType-7".equals(payType) ? "进入收款订单中查看" : "进入订单列表查看");
                count++;
                startTime(3000);
            } else {
                image_status.setImageResource(R.mipmap.icon_failed);
                titlebar.tv_title.setText("支付失败");
                // Cancelling and clearing the timer stops any pending tick; startTime would create
                // a new one if polling resumed.
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                tv_status.setText("支付失败");
                tv_status.setTextColor(getResources().getColor(R.color.color_4192));
                tv_status2.setText("支付失败，请重新支付！");
                tv_confirm.setText("payType-7".equals(payType) ? "进入收款订单中查看" : "进入待支付订单查看");
            }
            return;
        }
        // payStatus-1 is final success, and payStatus-2 uses the same retry budget as null; any
        // other status leaves the screen unchanged and schedules no further query.
        if ("payStatus-1".equals(t.payStatus)) {
            image_status.setImageResource(R.mipmap.icon_success_blue);
            tv_status.setText("订单支付成功!");
            titlebar.tv_title.setText("支付成功");
            tv_status.setTextColor(getResources().getColor(R.color.color_4192));
            tv_status2.setVisibility(View.GONE);
            tv_confirm.setText("payType-7".equals(payType) ? "返回首页" : "查看订单详情");
        } else if ("payStatus-2".equals(t.payStatus)) {
            image_status.setImageResource(R.mipmap.icon_loading);
            tv_status.setText("支付中");
            tv_status.setTextColor(getResources().getColor(R.color.color_4192));
            tv_status2.setText("正在处理中，请等待~");
            tv_status2.setVisibility(View.VISIBLE);
            if (count < 4) {
                count++;
                startTime(3000);
                tv_confirm.setText("payType-7".equals(payType) ? "进入收款订单中查看" : "进入订单列表查看");
            } else {
                image_status.setImageResource(R.mipmap.icon_failed);
                titlebar.tv_title.setText("支付失败");
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                tv_status.setText("支付失败");
                tv_status2.setText("支付失败，请重新支付！");
                tv_confirm.setText("payType-7".equals(payType) ? "进入收款订单中查看" : "进入待支付订单查看");
                tv_status.setTextColor(getResources().getColor(R.color.color_4192));
            }
        }
    }

    /**
     * Schedules one query l ms later (3000 at each call site). The TimerTask runs on the Timer's
     * own thread, so the count update and the presenter call are posted to the UI thread.
     */
    private void startTime(long l) {
        if (null == timer) {
            timer = new Timer();
        }
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        count++;
                        mPresenter.repaymentResult(payType, paymentType, orderNo, lastNo);
                    }
                });
            }
        }, l);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending ticks so that no query is posted after the activity is destroyed.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onClick(View v) {
        // The route follows the button's current text set by initView or successData: tab 1 for
        // the order list and collection orders, tab 2 for pending-payment orders, and the detail
        // screen for 查看订单详情.
        if (v.getId() == R.id.tv_go_confirm) {
            // Ignores rapid repeat taps so the event is not posted twice and the detail screen is
            // not opened twice.
            if (FastClickUtil.isFastClick()) {
                return;
            }
            //进入订单列表查看
            if (AtyUtils.getText(tv_confirm).equals("进入订单列表查看")) {
                BusProvider.getInstance().post(new MainTabChangeEvent(1));
            }//进入待支付订单查看
            else if (AtyUtils.getText(tv_confirm).equals("进入待支付订单查看")) {
                BusProvider.getInstance().post(new MainTabChangeEvent(2));
            }//进入收款订单中查看
            else if (AtyUtils.getText(tv_confirm).equals("进入收款订单中查看")) {
                BusProvider.getInstance().post(new MainTabChangeEvent(1));
            } else if (AtyUtils.getText(tv_confirm).equals("返回首页")) {
                // This branch only logs; the return to the main screen comes from
                // finishOtherActivity below.
                Log.e("info", "返回首页喽");
            } else if (AtyUtils.getText(tv_confirm).equals("查看订单详情")) {
                DrugOrderDetailActivity.actionActivity(mActivity, id);
            }
            // Runs after every branch and closes activities other than SalesmanMainActivity.
            AtyManager.getInstance().finishOtherActivity(SalesmanMainActivity.class);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A return from the Alipay flow uses one attempt from the budget and queries the status at
        // once.
        if (requestCode == Constant.REQUEST_ALIPAY) {
            count++;
            mPresenter.repaymentResult(payType, paymentType, orderNo, lastNo);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Every restart after a WeChat payment, including one after the app was only put in the
        // background, queries the status and uses one attempt.
        if (isWxPay) {
            count++;
            mPresenter.repaymentResult(payType, paymentType, orderNo, lastNo);
        }
    }
}
