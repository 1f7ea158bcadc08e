/*
 * Shows an order paid by offline bank transfer, with the receiving account details. Order number,
 * date, amounts and payment codes come from Intent extras in initIntent, and initView writes them
 * straight into labels. The two payment codes are first passed through CommonUtil.getDictValue.
 * initData asks the presenter for supplier account data, and successDatas fills the bank fields
 * and a three-line note. Any empty value in that data is replaced by a placeholder. tv_notes must
 * be bound in initView before successDatas writes it.
 */
package cn.melvirio.medicine.salesman.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.base.BaseActivity;
import cn.melvirio.medicine.salesman.bean.FuFangDetailBean;
import cn.melvirio.medicine.salesman.presenter.PayFuFangOrderDetailPresenter;
import cn.melvirio.medicine.salesman.utils.CommonUtil;
import cn.melvirio.medicine.salesman.view.PayFuFangOrderDetailView;

/**
 * 缴费 - 付款方式 - 线下转账 - 订单详情
 */
public class PayFuFangOrderDetailActivity extends BaseActivity<PayFuFangOrderDetailPresenter> implements PayFuFangOrderDetailView {

    /**
     * Each argument is stored under the extra key that initIntent reads back.
     */
    public static void actionActivity(Context mContext, String id
            , String payType, String paymentType, String orderNo, String createTime, String totalMoney, String payMoney) {
        mContext.startActivity(new Intent(mContext, PayFuFangOrderDetailActivity.class).putExtra("payType", payType)
                .putExtra("id", id).putExtra("paymentType", paymentType).putExtra("orderNo", orderNo)
                .putExtra("createTime", createTime).putExtra("payMoney", payMoney).putExtra("totalMoney", totalMoney));
    }

    private String id, payMoney, paymentType, payType;
    private String orderNo, createTime, totalMoney;
    private TextView tv_order_no, tv_order_date, tv_money, tv_money2, paytype_1, paytype_2,
            tv_bank_name, tv_bank_branch, tv_bank_unit, tv_bank_no, tv_notes;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setTitle("支付成功")
                .setBackImage(R.mipmap.back_black)
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_pay_fu_fang_order_detail);
    }

    @Override
    public void initIntent(Intent intent) {
        super.initIntent(intent);
        // Missing extras come back null.
        id = intent.getStringExtra("id");
        payMoney = intent.getStringExtra("payMoney");
        paymentType = intent.getStringExtra("paymentType");
        payType = intent.getStringExtra("payType");
        orderNo = intent.getStringExtra("orderNo");
        createTime = getIntent().getStringExtra("createTime");
        totalMoney = getIntent().getStringExtra("totalMoney");
    }

    @Override
    public void initView() {
        super.initView();

        tv_order_no = (TextView) findViewById(R.id.tv_order_no);
        tv_order_date = (TextView) findViewById(R.id.tv_order_date);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_money2 = (TextView) findViewById(R.id.tv_money2);
        paytype_1 = (TextView) findViewById(R.id.paytype_1);
        paytype_2 = (TextView) findViewById(R.id.paytype_2);
        tv_bank_name = (TextView) findViewById(R.id.tv_bank_name);
        tv_bank_branch = (TextView) findViewById(R.id.tv_bank_branch);
        tv_bank_unit = (TextView) findViewById(R.id.tv_bank_unit);
        tv_bank_no = (TextView) findViewById(R.id.tv_bank_no);

        // Values come straight from the extras, so a missing one shows the text "null" after its
        // label, as Java string concatenation does.
        tv_order_no.setText("订单编号:" + orderNo);
        tv_order_date.setText("下单时间:" + createTime);
        tv_money.setText("订单总额:" + totalMoney);
        tv_money2.setText("应付金额:" + payMoney);
        // Both payment codes go through CommonUtil.getDictValue with this context before display,
        // rather than being shown raw.
        paytype_1.setText("支付方式:" + CommonUtil.getDictValue(this, payType));
        paytype_2.setText("付款方式:" + CommonUtil.getDictValue(this, paymentType));

        // Bound here so that successDatas can write the notes once the supplier data arrives.
        tv_notes = (TextView) findViewById(R.id.tv_notes);
    }

    @Override
    public void initData() {

        // The call takes no order data; its result reaches successDatas.
        mPresenter.getSupplierCompound();
    }

    @Override
    public PayFuFangOrderDetailPresenter initPresenter() {
        return new PayFuFangOrderDetailPresenter();
    }

    @Override
    public void successDatas(FuFangDetailBean datas) {

        // Each bank field shows the placeholder when its value is null or empty, so a partly
        // filled account still renders.
        tv_bank_name.setText(TextUtils.isEmpty(datas.compoundBankDeposit)?"暂无":datas.compoundBankDeposit);
        tv_bank_branch.setText(TextUtils.isEmpty(datas.compoundSubBankDeposit)?"暂无":datas.compoundSubBankDeposit);
        tv_bank_unit.setText(TextUtils.isEmpty(datas.compoundCorporateAccount)?"暂无":datas.compoundCorporateAccount);
        tv_bank_no.setText(TextUtils.isEmpty(datas.compoundBankNo)?"暂无":datas.compoundBankNo);

        // Builds three numbered note lines in one string; the supplier name and finance phone each
        // fall back to the placeholder on their own when empty.
        tv_notes.setText("1、请使用在供应商已备案的账户进行转账！\n2、转账成功后请与供应商确认款项；\n3、"
                +(TextUtils.isEmpty(datas.supplierName)?"暂无":datas.supplierName)+"财务款项确认联系方式："+(!TextUtils.isEmpty(datas.compoundFinancePhone)?datas.compoundFinancePhone:"暂无"));

    }
}
