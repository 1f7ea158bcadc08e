/*
 * Screen where the user picks the salesman (业务员) and invoicer (开票员) for an order before it is
 * paid. initIntent copies the order details into the inherited fields, and initData asks the
 * presenter for pay type data. setOrderPopData receives that data, stores the salesman list and
 * preselects the first salesman and that salesman's first invoicer. The two popups report choices
 * back through onCallback, where type 1 means an invoicer and type 2 means a salesman. Confirm
 * validates the choices and the salesman's credit, then calls getPayType with the current pay type
 * id.
 */
package cn.melvirio.medicine.salesman.ui.second.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.bean.PayTypeOuterBean;
import cn.melvirio.medicine.salesman.pop.MyOrderPayPop;
import cn.melvirio.medicine.salesman.pop.YyyOrderPayPop;
import cn.melvirio.medicine.salesman.presenter.PayMoneyPresenter;
import cn.melvirio.medicine.salesman.view.PayMoneyView;

import com.wangzhen.statusbar.DarkStatusBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener, popup callback and PayMoneyView, so server data and user choices
 * all come back to this activity.
 */
public class PayChoosePersonnelActivity extends PayAddOrderActivity<PayMoneyPresenter> implements View.OnClickListener, OnCallbackListener, PayMoneyView {

    private int currentPosition = 0;
    /**
     * Salesman list from the server, refilled on each setOrderPopData call.
     */
    private List<PayTypeOuterBean.PayPersonBean> listYYY;
    /**
     * Both popups are created on first use and then reused, with their data replaced each time
     * they open.
     */
    private YyyOrderPayPop orderPayPop;
    private MyOrderPayPop orderPayPop2;
    /**
     * The selected salesman: its yewyEd is both the displayed credit and the limit checked on
     * confirm, and its kfInfo lists the invoicers offered.
     */
    private PayTypeOuterBean.PayPersonBean payPersonBean;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setTitle("选择人员")
                .setTitlebarColor(getResources().getColor(R.color.colorTheme))
                .setTitleColor(getResources().getColor(R.color.colorWhite))
                .setBackImage(R.drawable.back_white)
                .create();
    }

    @Override
    public void initIntent(Intent intent) {
        // The base class handles the intent first; these fields then override whatever it set.
        super.initIntent(intent);
        khId = intent.getStringExtra("khId");
        jigid = intent.getStringExtra("jigid");
        orderMark = intent.getStringExtra("orderMark");
        cartIds = intent.getStringExtra("cartIds");
        orderId = intent.getStringExtra("orderId");
        // A missing total defaults to 0, which passes the credit check.
        totalMoney = intent.getDoubleExtra("totalMoney", 0);
        // Must be present in the intent, since confirm and goActivity both read it.
        currentPayTypeCheck = (PayTypeOuterBean.PayTypeCheck) intent.getSerializableExtra("currentPayTypeCheck");
    }

    private TextView tv_cancel;
    private TextView tv_confirm;
    private TextView tv_kpy;
    private TextView tv_yyw;
    private TextView tv_kpy_content;

    @Override
    public void initView() {
        DarkStatusBar.get().fitDark(this);
        // Pads the title bar to sit below the status bar.
        AtyUtils.setPaddingTop(mActivity, titlebar);
        titlebar.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.colorTheme));
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        this.tv_kpy = (TextView) findViewById(R.id.tv_kpy);
        tv_yyw = (TextView) findViewById(R.id.tv_yyw);
        tv_kpy_content = (TextView) findViewById(R.id.tv_kpy_content);
        tv_cancel.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
        tv_kpy.setOnClickListener(this);
        tv_yyw.setOnClickListener(this);
        tv_kpy_content.setOnClickListener(this);
        // setOrderPopData clears this list without a null check, so it is created here.
        listYYY = new ArrayList<>();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_confirm:
                // The placeholder "请选择" counts the same as empty text in both checks.
                tvKpy = tv_kpy.getText().toString().trim();
                tvYeyy = tv_yyw.getText().toString().trim();
                if (TextUtils.isEmpty(tvYeyy) || tvYeyy.equals("请选择")) {
                    AtyUtils.showShort(this, "业务员不允许为空", false);
                    return;
                }
                if (TextUtils.isEmpty(tvKpy) || tvKpy.equals("请选择")) {
                    AtyUtils.showShort(this, "开票员不允许为空", false);
                    return;
                }

                // Strict comparison: a total of 1000 with yewyEd 1000 passes, while 1200 against
                // 1000 shows the toast and stops.
                if (Double.valueOf(totalMoney) > Double.valueOf(payPersonBean.yewyEd)) {
                    AtyUtils.showShort(this, "该订单金额大于业余员额度,无法下单", false);
                    return;
                }
                // Passes null order data, unlike goActivity, which forwards the server's order.
                getPayType(currentPayTypeCheck.payTypeId, null);
                break;
            case R.id.tv_kpy:
                // The invoicer list comes from the selected salesman, so salesmen must be loaded
                // and that salesman must have at least one invoicer.
                if (listYYY == null || listYYY.size() == 0) {
                    AtyUtils.showShort(this, "请选择业务员", true);
                    return;
                }
                if (payPersonBean.kfInfo == null || payPersonBean.kfInfo.size() == 0) {
                    AtyUtils.showShort(this, "该业务员无对应的开票员!", true);
                    return;
                }

                if (orderPayPop2 == null) {
                    orderPayPop2 = new MyOrderPayPop(this, this);
                }
                // The type values 1 here and 2 below are the same numbers onCallback branches on.
                orderPayPop2.updateType(1);
                orderPayPop2.updateData(payPersonBean.kfInfo, "请选择开票人员");
                orderPayPop2.showAsDown(titlebar);
                break;
            case R.id.tv_yyw:
                if (listYYY == null || listYYY.size() == 0) {
                    AtyUtils.showShort(this, "当前无业务员", true);
                    return;
                }
                if (orderPayPop == null) {
                    orderPayPop = new YyyOrderPayPop(this, this);
                }
                orderPayPop.updateType(2);
                orderPayPop.updateData(listYYY, "请选择业务人员");
                orderPayPop.showAsDown(titlebar);
                break;
        }
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_pay_choose_personnel);
    }

    @Override
    public void initData() {
        // Reads the user id from shared preferences, defaulting to an empty string.
        String user_id = (String) SpUtils.getData(this, "user_id", "");
        mPresenter.getPayType(user_id, khId, 0);
    }


    @Override
    public void onCallback(int type, Object... args) {
        // An invoicer was picked; a null or empty sysUserId is stored as "".
        if (type == 1) {
            PayTypeOuterBean.PayTypeSxed data = (PayTypeOuterBean.PayTypeSxed) args[0];
            tv_kpy.setText(data.kfName);
            this.tvKpyId = TextUtils.isEmpty(data.sysUserId) ? "" : data.sysUserId;
        } else if (type == 2) {
            PayTypeOuterBean.PayPersonBean payPersonBean = (PayTypeOuterBean.PayPersonBean) args[0];
            this.payPersonBean = payPersonBean;
            tv_yyw.setText(payPersonBean.yewy);
            tv_kpy_content.setText("(可用额度:" + payPersonBean.yewyEd + ")");
            if (payPersonBean.kfInfo != null && payPersonBean.kfInfo.size() > 0) {
                tv_kpy.setText(payPersonBean.kfInfo.get(0).kfName);
                tvKpyId = payPersonBean.kfInfo.get(0).sysUserId;
            } else {
                tv_kpy.setText("请选择");
                tvKpyId = "";
            }
        }

        // Both popups are dismissed, whichever one raised the callback.
        if (orderPayPop2 != null) {
            orderPayPop2.dismissPop();
        }
        if (orderPayPop != null) {
            orderPayPop.dismissPop();
        }
    }

    @Override
    public PayMoneyPresenter initPresenter() {
        return new PayMoneyPresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }


    @Override
    public void setOrderPopData(PayTypeOuterBean payTypeOuterBean) {
        listYYY.clear();
        if (payTypeOuterBean.yewKfInfo != null && payTypeOuterBean.yewKfInfo.size() > 0) {//业务员列表
            listYYY.addAll(payTypeOuterBean.yewKfInfo);
        }

        if (listYYY != null && listYYY.size() > 0) {
            //业务员
            tv_yyw.setText(listYYY.get(0).yewy);
            //开票员 默认选择第一位，可重新选择
            if (listYYY.get(0).kfInfo != null && listYYY.get(0).kfInfo.size() > 0) {//开票员列表
                tv_kpy.setText(listYYY.get(0).kfInfo.get(0).kfName);
                this.tvKpyId = listYYY.get(0).kfInfo.get(0).sysUserId;
            }
            tv_kpy_content.setText("(可用额度:" + listYYY.get(0).yewyEd + ")");
            payPersonBean = listYYY.get(0);
        }
    }
}
