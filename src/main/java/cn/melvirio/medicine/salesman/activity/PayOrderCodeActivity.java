/*
 * Shows a scan-to-pay image for an order or a collection record and polls the backend until
 * payment is reported. initView fills the labels from the launch extras, and initData requests the
 * image and posts the first status query 20 seconds out. Every status result, whether polled or
 * from the query button, lands in successPay. A paid status opens the main screen; an unpaid or
 * in-progress status schedules another query 8 seconds later. After more than four timed queries,
 * polling stops and the query button is shown. onStop cancels pending work, and onRestart re-posts
 * the first delay only if it has not fired yet.
 */
package cn.melvirio.medicine.salesman.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.medicine.salesman.MyApplication;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.SalesmanMainActivity;
import cn.melvirio.medicine.salesman.base.BaseActivity;
import cn.melvirio.medicine.salesman.bean.PayStatusBean;
import cn.melvirio.medicine.salesman.presenter.PayOrderCodePresenter;
import cn.melvirio.medicine.salesman.utils.CommonUtil;
import cn.melvirio.medicine.salesman.view.PayOrderCodeView;

import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

public class PayOrderCodeActivity extends BaseActivity<PayOrderCodePresenter> implements PayOrderCodeView, View.OnClickListener {

    private String payType, paymentType, orderNo, totalMoney;
    private String money, time;
    private boolean moneyType;
    private TextView tv_order_no, tv_order_date, tv_money, tv_money2;
    private TextView paytype_1, paytype_2, tv_confirm;
    private Button btn_search;

    //启动计时器对象
    private Timer timer;
    private final Handler delayHandler = new Handler();
    /**
     * True from the post in initData until delayRunnable runs. onRestart checks it to re-post the
     * 20-second delay that onStop removed.
     */
    private boolean delayPending = false;
    private final Runnable delayRunnable = new Runnable() {
        @Override
        public void run() {
            delayPending = false;
            // The first timed query therefore runs about 28 seconds after initData: the 20-second
            // delay plus this 8-second timer.
            startTime(8000L);
        }
    };
    /**
     * Counts timed queries only; the query button does not change it. It is incremented on the UI
     * thread inside the timer task, so the fifth timed result is the first to see count > 4.
     */
    private int count = 0;

    private DefaultTitlebar titlebar;
    private ImageView imageView;

    /**
     * Every argument travels as an extra that initView reads back. lastNo is passed unchanged to
     * each repaymentResult query.
     */
    public static void actionActivity(Context context, boolean moneyType, String orderNo, String payType, String paymentType, String time, String money, String totalMoney, String lastNo) {
        context.startActivity(new Intent(context, PayOrderCodeActivity.class)
                .putExtra("payType", payType)
                .putExtra("time", time)
                .putExtra("money", money)
                .putExtra("moneyType", moneyType)
                .putExtra("totalMoney", totalMoney)
                .putExtra("paymentType", paymentType)
                .putExtra("lastNo", lastNo)
                .putExtra("orderNo", orderNo));
    }

    @Override
    public BaseTitlebar initTitlebar() {
        // Kept in a field because initView later rewrites titlebar.tv_title according to the
        // payment type.
        titlebar = new DefaultTitlebar.Builder(this)
                .setTitle("扫码付")
                .setBackImage(R.mipmap.back_black)
                .setLineHeight(0)
                .create();
        return titlebar;
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_pay_order_code);
    }

    @Override
    public PayOrderCodePresenter initPresenter() {
        return new PayOrderCodePresenter();
    }

    private String lastNo = "";
    @Override
    public void initView() {
        super.initView();
        rootlayout.setBackgroundResource(R.color.colorWhite);
        imageView = findViewById(R.id.imageView);
        payType = getIntent().getStringExtra("payType");
        paymentType = getIntent().getStringExtra("paymentType");
        orderNo = getIntent().getStringExtra("orderNo");
        money = getIntent().getStringExtra("money");
        lastNo = getIntent().getStringExtra("lastNo");
        totalMoney = getIntent().getStringExtra("totalMoney");
        moneyType = getIntent().getBooleanExtra("moneyType", false);
        time = getIntent().getStringExtra("time");
        tv_order_no = findViewById(R.id.tv_order_no);
        tv_order_date = findViewById(R.id.tv_order_date);
        tv_money = findViewById(R.id.tv_money);
        tv_money2 = findViewById(R.id.tv_money2);
        paytype_1 = findViewById(R.id.paytype_1);
        paytype_2 = findViewById(R.id.paytype_2);
        // When moneyType is true, the screen shows a collection number and hides the order date
        // and the payable amount.
        tv_order_no.setText((moneyType ? "收款编号:" : "订单编号:") + orderNo);
        tv_order_date.setText("下单时间:" + time);
        tv_order_date.setVisibility(moneyType ? View.GONE : View.VISIBLE);
        tv_money.setText("订单总额:" + totalMoney);
        tv_money2.setText("应付金额:" + money);
        tv_money2.setVisibility(moneyType ? View.GONE : View.VISIBLE);
        btn_search = findViewById(R.id.serarch_result);
        btn_search.setOnClickListener(this);

        paytype_1.setText("支付方式:" + CommonUtil.getDictValue(this, payType));
        paytype_2.setText("付款方式:" + CommonUtil.getDictValue(this, paymentType));
        tv_confirm = findViewById(R.id.tv_confirm);
        // Only the exact code "paymentType-5" selects the WeChat wording. Any other value, null
        // included, selects Alipay, because equals is called on the literal.
        tv_confirm.setText("paymentType-5".equals(paymentType) ? "请使用微信扫码支付" : "请使用支付宝扫码支付");
        titlebar.tv_title.setText("paymentType-5".equals(paymentType) ? "微信扫码付" : "支付宝扫码付");
    }

    @Override
    public void initData() {
        mPresenter.getOrderImage(moneyType, payType, paymentType, orderNo);
        //过20s启动
        delayPending = true;
        // The image request and this delayed start do not depend on each other, so polling begins
        // even if no image arrives.
        delayHandler.postDelayed(delayRunnable, 20000L);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.serarch_result:
                if (mPresenter != null) {
                    // A manual query does not touch the timer or count. If polling has already
                    // stopped, timer is null, so an unpaid result shows a toast instead of
                    // scheduling again.
                    mPresenter.repaymentResult(payType, paymentType, orderNo, lastNo);
                }
                break;
        }
    }


    @Override
    public void successData(String data) {
        MyApplication.imageLoader.loadImage(data, imageView);
    }


    @Override
    public void successPay(PayStatusBean bean) {

        // A paid status stops polling, opens the main screen with a tab chosen by the stored role,
        // and closes this screen.
        if ("payStatus-1".equals(bean.payStatus)) {
            Toast.makeText(this, "该订单已支付成功!", Toast.LENGTH_LONG).show();
            //当前计时器不为空 则取消
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            // The role code comes from preferences with "0" as the default. roleType-4 opens type
            // 3, roleType-2 opens type 1, and every other code opens type 0.
            switch (Objects.requireNonNull((String) SpUtils.getData(this, "login_role_code", "0"))) {
                case "roleType-4":
                    startActivity(new Intent(mActivity, SalesmanMainActivity.class).putExtra("type", 3));
                    break;
                case "roleType-2":
                    startActivity(new Intent(mActivity, SalesmanMainActivity.class).putExtra("type", 1));
                    break;
                default:
                    startActivity(new Intent(mActivity, SalesmanMainActivity.class).putExtra("type", 0));
                    break;
            }
            finish();
        } else if ("payStatus-2".equals(bean.payStatus)) {
            // Unpaid status. While count ≤ 4 it queries again in 8 seconds. Timed queries 1–4 each
            // reschedule; the result of the fifth, at count 5, cancels the live timer and reveals
            // the button.
            if (count > 4) {
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                    btn_search.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(this, "当前订单未支付!", Toast.LENGTH_LONG).show();
                }
            } else {
                startTime(8000L);
            }
        } else if ("payStatus-3".equals(bean.payStatus)) {
            // In-progress status follows the same stop-after-five rule as the unpaid branch, with
            // a different toast.
            if (count > 4) {
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                    btn_search.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(this, "当前订单支付中...", Toast.LENGTH_LONG).show();
                }
            } else {
                startTime(8000L);
            }
        } else {
            // Any other status, null included, shows an error and schedules nothing, so timed
            // polling ends here.
            Toast.makeText(this, "订单支付异常!", Toast.LENGTH_LONG).show();
        }
    }

    //延时后查询一次支付结果
    private void startTime(long time) {
        // A cancelled Timer rejects new tasks, which is why every cancel also sets timer to null.
        // The next call then creates a fresh one.
        if (timer == null) {
            timer = new Timer();
        }
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's background thread. Posting to the UI thread keeps
                // count changes and presenter calls on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        count++;
                        if (mPresenter != null) {
                            mPresenter.repaymentResult(payType, paymentType, orderNo, lastNo);
                        }
                    }
                });
            }
        }, time);

    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // This posts the full 20 seconds again, not the time that was left. If timed polling had
        // already started, delayPending is false and polling is not resumed.
        if (delayPending) {
            delayHandler.postDelayed(delayRunnable, 20000L);
        }
    }

    @Override
    protected void onStop() {
        // Removing the delayed start and cancelling the timer keeps status queries from running
        // while the screen is not visible.
        delayHandler.removeCallbacks(delayRunnable);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Any timer still alive is cancelled here too; after onStop it is usually already null.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }
}
