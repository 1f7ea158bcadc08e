/*
 * Lets the user choose how to pay for an order and, for one business type, who issues the invoice,
 * then passes the choice to the inherited payment flow or to a personnel-selection screen. Order
 * identifiers and totals arrive as Intent extras in initIntent. initView builds the list and reads
 * the business type from stored preferences, and initData asks the presenter for the payment
 * options, which come back through setOrderPopData. That callback and updateChooseItem both keep
 * currentPayTypeCheck pointing at the single checked option and refresh the shown total. onClick
 * then branches on the business type and the chosen option's payTypeId, and after the inherited
 * paySuccess has run, the next onResume moves on to the order screen.
 */
package cn.melvirio.medicine.salesman.ui.second.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.adapter.OrderPayOuterAdapter;
import cn.melvirio.medicine.salesman.bean.PayTypeOuterBean;
import cn.melvirio.medicine.salesman.pop.MyOrderPayPop;
import cn.melvirio.medicine.salesman.presenter.PayMoneyPresenter;
import cn.melvirio.medicine.salesman.view.PayMoneyView;

import com.wangzhen.statusbar.DarkStatusBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：支付方式
 */
public class PayMoneyActivity extends PayAddOrderActivity<PayMoneyPresenter> implements PayMoneyView, View.OnClickListener, OnCallbackListener {

    //储存数据
    private List<PayTypeOuterBean.PayTypeBean> listPayType;
    /**
     * Invoice-issuer candidates from the server; filled in setOrderPopData and shown in the pop
     * when tv_kpy is tapped.
     */
    private List<PayTypeOuterBean.PayTypeSxed> listKPY;

    //支付方式 开票人
    private LinearLayout ll_kpy;

    /**
     * Shows the chosen issuer's name; onClick reads it back and, when the business type is 1,
     * treats blank text as no choice.
     */
    private TextView tv_kpy;


    //支付相关
    private TextView tv_order_price2;

    private TextView tv_next;

    /**
     * Built once in initView over listPayType, so the list is changed in place and each change is
     * followed by notifyDataSetChanged.
     */
    private OrderPayOuterAdapter adapter;

    private RecyclerView rv_details;

    /**
     * Created on the first tap of tv_kpy and reused afterwards; onCallback dismisses it and relies
     * on it having been created there.
     */
    private MyOrderPayPop orderPayPop;

    /**
     * Set by paySuccess so that the next return to this screen in onResume forwards to the order
     * screen.
     */
    private boolean startPay = false;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setTitle("支付方式")
                .setTitleColor(getResources().getColor(R.color.colorWhite))
                .setTitlebarColor(getResources().getColor(R.color.colorTheme))
                .setBackImage(R.drawable.back_white)
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_pay_money);
    }

    @Override
    public void initIntent(Intent intent) {
        super.initIntent(intent);
        khId = intent.getStringExtra("khId");
        jigid = intent.getStringExtra("jigid");
        cartIds = intent.getStringExtra("cartIds");
        orderId = intent.getStringExtra("orderId");
        orderMark = intent.getStringExtra("orderMark");

        // Both totals default to 0 when the extra is missing; totalMoneyCdj is only displayed
        // while the selected option's payTypeId is 6.
        totalMoney = intent.getDoubleExtra("totalMoney", 0);
        totalMoneyCdj = intent.getDoubleExtra("totalMoneyCdj", 0);

        // All three identifiers are required; finish() only schedules closing, so the method still
        // returns normally.
        if (TextUtils.isEmpty(khId) || TextUtils.isEmpty(jigid) || TextUtils.isEmpty(cartIds)) {
            finish();
        }

    }

    /**
     * Writes the total label using totalMoneyCdj when isCdj is true and totalMoney otherwise; the
     * amount string is formatted by AtyUtils.get2Point and tinted with the theme red.
     */
    public void setTotalPrice(boolean isCdj) {
        tv_order_price2.setText(SpannableStringUtils.getBuilder("合计: ").append("¥").setProportion(0.8f)
                .append(AtyUtils.get2Point(String.valueOf(isCdj ? totalMoneyCdj : totalMoney))).setForegroundColor(ContextCompat.getColor(this, R.color.colorThemeRed)).create());
    }

    @Override
    public void initView() {

        super.initView();

        DarkStatusBar.get().fitDark(this);
        AtyUtils.setPaddingTop(mActivity, titlebar);
        titlebar.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.colorTheme));

        listPayType = new ArrayList<>();
        listKPY = new ArrayList<>();

        ll_kpy = findViewById(R.id.ll_kpy);

        rv_details = findViewById(R.id.rv_details);


        tv_kpy = findViewById(R.id.tv_kpy);


        tv_order_price2 = findViewById(R.id.tv_order_price2);

        // Shows the plain total until an option is selected; setOrderPopData and updateChooseItem
        // switch to the other total for payTypeId 6.
        setTotalPrice(false);

        tv_kpy.setOnClickListener(this);

        tv_next = findViewById(R.id.tv_next);
        tv_next.setOnClickListener(this);


        //recyclerview 相关
        rv_details.setLayoutManager(new LinearLayoutManager(this));
        adapter = new OrderPayOuterAdapter(0, listPayType);
        rv_details.setAdapter(adapter);

        //开票员一栏只在 ywType 为 1 时显示
        idType = (int) SpUtils.getData(this, "ywType", 3);
        switch (idType) {
            case 0:
            case 2:
                ll_kpy.setVisibility(View.GONE);
                break;
            case 1:
                ll_kpy.setVisibility(View.VISIBLE);
                break;
        }
    }
    @Override
    public void initData() {
        // Passes the stored user_id (empty string if absent), the customer id and 0; the result
        // arrives later in setOrderPopData.
        mPresenter.getPayType((String) SpUtils.getData(this, "user_id", ""), khId, 0);
    }

    /**
     * Single-select across all groups: every child of every group is unchecked, then the one at
     * (groupPos, childPos) is checked and remembered. For example, (1, 0) checks the first option
     * of the second group, and if its payTypeId is 6 the total switches to totalMoneyCdj. Both
     * indexes must be within the lists.
     */
    public void updateChooseItem(int groupPos, int childPos) {
        for (int i = 0; i < listPayType.size(); i++) {
            for (int j = 0; j < listPayType.get(i).zfType.size(); j++) {
                listPayType.get(i).zfType.get(j).setCheck(false);
            }
        }
        listPayType.get(groupPos).zfType.get(childPos).setCheck(true);
        currentPayTypeCheck = listPayType.get(groupPos).zfType.get(childPos);
        adapter.notifyDataSetChanged();
        if (currentPayTypeCheck.payTypeId == 6) {
            setTotalPrice(true);
        } else {
            setTotalPrice(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_kpy:
                //开票员
                if (orderPayPop == null) {
                    // This activity is passed as the pop's listener, so the chosen issuer arrives
                    // in onCallback.
                    orderPayPop = new MyOrderPayPop(mActivity, this);
                }
                orderPayPop.updateData(listKPY, "请选择开票人员");
                orderPayPop.showAsDown(titlebar);
                break;
            case R.id.tv_next:
                // Nothing happens until an option is selected; setOrderPopData selects one
                // automatically when the server returns at least one.
                if (currentPayTypeCheck == null) {
                    //未选择支付方式
                    return;
                }


                //校验开票人员
                tvKpy = tv_kpy.getText().toString().trim();
                // Only business type 1 requires an issuer; tvKpy is kept in the inherited field
                // for the payment call.
                if (idType == 1 && TextUtils.isEmpty(tvKpy)) {
                    AtyUtils.showShort(this, "开票员不允许为空", false);
                    return;
                }


                // Business types 0 and 2 pay in-app only for payTypeId 1 to 4 and send 5, 6, 9 and
                // 10 to PayChoosePersonnelActivity. Type 1 pays in-app for every id from 1 to 10.
                // Any other id does nothing.
                switch (idType) {
                    case 0:
                    case 2:
                        switch (currentPayTypeCheck.payTypeId) {
                            case 1:
                                // payTypeId 1 requires the WeChat package and is passed on as 2;
                                // payTypeId 2 below requires Alipay and is passed on as 1, so the
                                // two ids are swapped when handed to getPayType.
                                if (!AtyUtils.checkApkExist(this, "com.tencent.mm")) {
                                    AtyUtils.showShort(this, "请先下载安装微信", false);
                                    return;
                                }
                                getPayType(2, null);
                                break;
                            case 2:
                                if (!AtyUtils.checkApkExist(this, "com.eg.android.AlipayGphone")) {
                                    AtyUtils.showShort(this, "请先下载安装支付宝", false);
                                    return;
                                }
                                getPayType(1, null);
                                break;
                            case 3:
                            case 4:
                                // Ids 3 and 4 are passed through unchanged.
                                getPayType(currentPayTypeCheck.payTypeId, null);
                                break;
                            case 5:
                            case 6:
                            case 9:
                            case 10:
                                // The selected option object travels as an extra together with the
                                // order identifiers, so the next screen can continue the same
                                // order.
                                startActivity(new Intent(this, PayChoosePersonnelActivity.class)
                                        .putExtra("currentPayTypeCheck", currentPayTypeCheck)
                                        .putExtra("jigid", jigid)
                                        .putExtra("orderMark", orderMark)
                                        .putExtra("cartIds", cartIds)
                                        .putExtra("orderId", orderId)
                                        .putExtra("totalMoney", totalMoney)
                                        .putExtra("khId", khId)
                                );
                                break;
                        }

                        break;
                    case 1:
                        switch (currentPayTypeCheck.payTypeId) {
                            case 1:
                                if (!AtyUtils.checkApkExist(this, "com.tencent.mm")) {
                                    AtyUtils.showShort(this, "请先下载安装微信", false);
                                    return;
                                }
                                getPayType(2, null);
                                break;
                            case 2:
                                if (!AtyUtils.checkApkExist(this, "com.eg.android.AlipayGphone")) {
                                    AtyUtils.showShort(this, "请先下载安装支付宝", false);
                                    return;
                                }
                                getPayType(1, null);
                                break;
                            case 3:
                            case 4:
                            case 5:
                            case 6:
                            case 7:
                            case 8:
                            case 9:
                            case 10:
                                // With business type 1 the id is handed over as it is, including
                                // 5, 6, 9 and 10, which types 0 and 2 route elsewhere, and 7 and
                                // 8, which they ignore.
                                getPayType(currentPayTypeCheck.payTypeId, null);
                                break;
                        }
                        break;
                }

                break;
        }
    }

    @Override
    public void onCallback(int flag, Object... params) {
        // params[0] is the issuer entry picked in the pop; its name fills tv_kpy and its sysUserId
        // becomes tvKpyId.
        PayTypeOuterBean.PayTypeSxed payTypeSxed = (PayTypeOuterBean.PayTypeSxed) params[0];
        tv_kpy.setText(payTypeSxed.kfName);
        tvKpyId = payTypeSxed.sysUserId;
        orderPayPop.dismissPop();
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
    protected void paySuccess(String type) {
        super.paySuccess(type);
        startPay = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only true after a successful payment, so ordinary returns to this screen stay here.
        if (startPay) {
            goNormalOrderActivity();
        }
    }

    /**
     * Rebuilds both lists in place from the server result, clearing them first so a repeated call
     * does not duplicate entries. When the first group has at least one option, that option is
     * checked, made current and decides which total is shown. The first issuer, if there is one,
     * becomes the default.
     */
    @Override
    public void setOrderPopData(PayTypeOuterBean payTypeOuterBean) {

        //清除数据列表
        listKPY.clear();
        listPayType.clear();

        if (payTypeOuterBean.zffs != null && payTypeOuterBean.zffs.size() > 0 && payTypeOuterBean.zffs.get(0).zfType != null && payTypeOuterBean.zffs.get(0).zfType.size() > 0) {
            //选中其中的第一项的第一个
            payTypeOuterBean.zffs.get(0).zfType.get(0).setCheck(true);
            currentPayTypeCheck = payTypeOuterBean.zffs.get(0).zfType.get(0);
            setTotalPrice(currentPayTypeCheck.payTypeId == 6);
        }
        if (payTypeOuterBean.zffs != null) {
            listPayType.addAll(payTypeOuterBean.zffs);
        }

        if (payTypeOuterBean.kfInfo != null) {
            listKPY.addAll(payTypeOuterBean.kfInfo);
        }

        if (listKPY != null && listKPY.size() > 0) {
            tv_kpy.setText(listKPY.get(0).kfName);
            tvKpyId = listKPY.get(0).sysUserId;
        }

        // Redraws the option list after the in-place changes; the issuer pop reads listKPY each
        // time it is opened.
        adapter.notifyDataSetChanged();
    }
}
