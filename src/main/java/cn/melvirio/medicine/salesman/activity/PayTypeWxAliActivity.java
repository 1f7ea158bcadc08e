/*
 * Shows the amount due and a list of four online payment choices, then passes the chosen one on to
 * a follow-up screen. Callers start it through one of the two actionActivity overloads, which pass
 * the order data as intent extras. initView reads those extras back into fields and fills the
 * list. The boolean type decides both which amount is shown and which payType code is forwarded on
 * confirm. lastNo, stored by the payLastNo callback, is forwarded only to the QR-code screen, and
 * onClick finishes this screen before starting the next one.
 */
package cn.melvirio.medicine.salesman.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.FastClickUtil;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.adapter.PayTypeAdapter;
import cn.melvirio.medicine.salesman.base.BasePayActivity;
import cn.melvirio.medicine.salesman.bean.PayAliBean;
import cn.melvirio.medicine.salesman.bean.WayList;
import cn.melvirio.medicine.salesman.presenter.PayTypeWxAliPresenter;
import cn.melvirio.medicine.salesman.view.PayTypeWxAliView;

import java.util.ArrayList;
import java.util.List;

public class PayTypeWxAliActivity extends BasePayActivity<PayTypeWxAliPresenter> implements PayTypeWxAliView,
        View.OnClickListener {

    private TextView tv_confirm;
    private TextView tv_money;
    private PayTypeAdapter payTypeAdapter;
    private RecyclerView rcy_pay_type;
    /**
     * Filled only from intent extras in initView. Any extra the launching overload did not put
     * stays null, for example money and time when the five-argument overload is used.
     */
    private String id, orderNo, money, totalMoney, time;
    /**
     * When true, totalMoney is displayed and "payType-7" is forwarded. When false, money is
     * displayed and "payType-1" is forwarded.
     */
    private boolean type;
    /**
     * Starts as "" rather than null, so the QR-code screen still receives a non-null value if
     * payLastNo never ran.
     */
    private String lastNo = "";

    /**
     * Full overload carrying both amounts plus time. It is needed when type is false, because that
     * branch of initView displays money.
     */
    public static void actionActivity(Context from, boolean type, String id, String orderNo, String money,
                                      String totalMoney, String time) {
        from.startActivity(new Intent(from, PayTypeWxAliActivity.class)
                .putExtra("orderNo", orderNo)
                .putExtra("id", id)
                .putExtra("money", money)
                .putExtra("totalMoney", totalMoney)
                .putExtra("time", time)
                .putExtra("type", type));
    }

    /**
     * Short overload without money and time. With type false, the screen shows the placeholder
     * text, because money is null and TextUtils.isEmpty(null) is true.
     */
    public static void actionActivity(Context from, boolean type, String id, String orderNo, String totalMoney) {
        from.startActivity(new Intent(from, PayTypeWxAliActivity.class)
                .putExtra("orderNo", orderNo)
                .putExtra("id", id)
                .putExtra("totalMoney", totalMoney)
                .putExtra("type", type));
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this).setTitle("选择在线支付方式").setBackImage(R.mipmap.back_black).create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_pay_type_wx_ali);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        super.initView();
        id = getIntent().getStringExtra("id");
        orderNo = getIntent().getStringExtra("orderNo");
        type = getIntent().getBooleanExtra("type", false);
        money = getIntent().getStringExtra("money");
        totalMoney = getIntent().getStringExtra("totalMoney");
        time = getIntent().getStringExtra("time");
        tv_confirm = findViewById(R.id.tv_confirm);
        tv_money = findViewById(R.id.tv_money);
        // The amount is chosen by type. A null or empty amount shows the placeholder instead of a
        // ¥-prefixed value.
        if (type) {
            tv_money.setText(
                    SpannableStringUtils.getBuilder("应付金额:")
                            .append(!TextUtils.isEmpty(totalMoney) ? "¥" + totalMoney : "暂无")
                            .setForegroundColor(getResources().getColor(R.color.color_ff0000))
                            .create()
            );
        } else {
            tv_money.setText(
                    SpannableStringUtils.getBuilder("应付金额:")
                            .append(!TextUtils.isEmpty(money) ? "¥" + money : "暂无")
                            .setForegroundColor(getResources().getColor(R.color.color_ff0000))
                            .create()
            );
        }
        tv_confirm.setOnClickListener(this);
        rcy_pay_type = findViewById(R.id.rcy_pay_type);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        // Created with no data; the list is supplied by setNewData below.
        payTypeAdapter = new PayTypeAdapter(0, null);
        rcy_pay_type.setLayoutManager(linearLayoutManager);
        rcy_pay_type.setAdapter(payTypeAdapter);
        // Fixed list of four entries, and only the first one is constructed with the extra true
        // argument.
        List<WayList> mList = new ArrayList<>();
        mList.add(new WayList("微信支付", "paymentType-2", true));
        mList.add(new WayList("支付宝支付", "paymentType-1"));
        mList.add(new WayList("微信扫码付", "paymentType-5"));
        mList.add(new WayList("支付宝扫码付", "paymentType-4"));
        payTypeAdapter.setNewData(mList);
    }

    @Override
    public void successDatas(PayAliBean payBean) {
    }

    @Override
    protected void paySuccess(String payTitle) {

    }

    @Override
    protected void payFailed() {

    }

    @Override
    protected void payLastNo(PayAliBean payBean) {
        // The number is kept for later; only the QR-code branch of onClick reads it.
        lastNo = payBean.lastNo;
    }

    @Override
    protected void payFinish() {

    }

    @Override
    public PayTypeWxAliPresenter initPresenter() {
        return new PayTypeWxAliPresenter();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                // A repeated tap within FastClickUtil's interval is ignored, so the next screen is
                // not opened twice.
                if (FastClickUtil.isFastClick()) return;
                List<WayList> mList = payTypeAdapter.getData();
                String payType = "";
                // Scans every entry. If several are marked isChoose the last one wins, and if none
                // is, payType stays "".
                for (int i = 0; i < mList.size(); i++) {
                    if (mList.get(i).isChoose) {
                        payType = mList.get(i).payType;
                    }
                }
                // The two scan-code types go to the QR screen. Every other value, including an
                // empty payType, goes to the status screen.
                if ("paymentType-5".equals(payType) || "paymentType-4".equals(payType)) {//二维码
                    finish();
                    //跳转后支付二维码页面
                    PayOrderCodeActivity.actionActivity(PayTypeWxAliActivity.this, type, orderNo,
                            type ? "payType-7" : "payType-1", payType, time, money, totalMoney,lastNo);
                } else {
                    finish();
                    PayOrderStatusActivity.actionActivity(PayTypeWxAliActivity.this, type, id,
                            type ? "payType-7" : "payType-1", payType, orderNo, time, totalMoney, money);
                }
                break;
        }
    }

}
