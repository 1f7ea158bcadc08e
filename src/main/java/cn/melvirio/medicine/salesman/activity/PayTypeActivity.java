/*
 * Lets the user pick a payment method for a cart order or an enterprise collection, submits it
 * through the presenter, and opens the next screen for the chosen method. The launchers pass the
 * goods and pay-way lists as JSON extras. initView parses these back, preselects the first enabled
 * way and fills the adapter according to type. onClick reads the chosen payType, blocks a zero
 * amount for anything but payType-6, and calls submitOrder or submitOrder2. successData then
 * routes to the WeChat/Alipay screen, PayFuFangOrderDetailActivity, or the status screen.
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

import cn.melvirio.aframework.manager.AtyManager;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.SalesmanMainActivity;
import cn.melvirio.medicine.salesman.adapter.PayTypeAdapter;
import cn.melvirio.medicine.salesman.base.BaseActivity;
import cn.melvirio.medicine.salesman.bean.PayChooseBean;
import cn.melvirio.medicine.salesman.bean.PayTypeConfirmBean;
import cn.melvirio.medicine.salesman.bean.WayList;
import cn.melvirio.medicine.salesman.event.CommonEvent;
import cn.melvirio.medicine.salesman.presenter.PayTypePresenter;
import cn.melvirio.medicine.salesman.view.PayTypeView;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import zm.bus.event.BusProvider;

public class PayTypeActivity extends BaseActivity<PayTypePresenter> implements PayTypeView, View.OnClickListener{

    private TextView tv_money,tv_confirm;
    private String cartId;
    private String memberId;
    /**
     * Parsed from the json extra and sent with either submit call.
     */
    private List<String> goodsList;
    private List<PayChooseBean> list;
    private List<WayList> payWayList;
    private RecyclerView rcy_pay_type;
    /**
     * Types 0 and 2 show the passed pay ways and type 1 shows only the fixed payType-3 option;
     * type 2 also selects submitOrder2 and the receipt fields in successData.
     */
    private int type;
    private PayTypeAdapter payTypeAdapter;
    private String enterpriseName;
    private String notes;
    /**
     * Amount string that is displayed and checked for zero before submitting; it may be null or
     * empty.
     */
    private String money;

    /**
     * Cart variant for types 0 and 1: it carries cartId and notes, and the lists travel as JSON
     * strings that initView parses back.
     */
    public static void actionActivity(Context mActivity, List<String> goodsList, List<WayList> payWayList, String carId, String memberId, String notes,String money, int type) {
        Intent intent = new Intent(mActivity, PayTypeActivity.class);
        intent.putExtra("type",type);
        intent.putExtra("notes",notes);
        intent.putExtra("memberId",memberId);
        intent.putExtra("cartId",carId);
        intent.putExtra("money",money);
        intent.putExtra("json", JSON.toJSONString(goodsList));
        intent.putExtra("json2", JSON.toJSONString(payWayList));
        mActivity.startActivity(intent);
    }

    /**
     * Collection variant used with type 2: it carries enterpriseName instead of cartId and notes,
     * which stay null.
     */
    public static void actionActivity(Context mActivity, List<String> goodsList, List<WayList> payWayList,
                                      String enterpriseName,String money,String memberId,int type) {
        Intent intent = new Intent(mActivity, PayTypeActivity.class);
        intent.putExtra("type",type);
        intent.putExtra("enterpriseName",enterpriseName);
        intent.putExtra("memberId",memberId);
        intent.putExtra("money",money);
        intent.putExtra("json", JSON.toJSONString(goodsList));
        intent.putExtra("json2", JSON.toJSONString(payWayList));
        mActivity.startActivity(intent);
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this).setTitle("选择支付方式").setBackImage(R.mipmap.back_black).create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_pay_type);
    }

    @Override
    public void initView() {
        super.initView();
        String notesForm = getIntent().getStringExtra("json");
        String paywayForm = getIntent().getStringExtra("json2");
        goodsList = JSON.parseArray(notesForm,String.class);
        payWayList = JSON.parseArray(paywayForm,WayList.class);
        // The first way is preselected only if its isEnable is "1"; otherwise nothing is chosen,
        // and onClick submits an empty payType unless the user picks one.
        if(payWayList != null && payWayList.size() > 0){
            if("1".equals(payWayList.get(0).isEnable)){
                payWayList.get(0).isChoose = true;
            }
        }
        enterpriseName = getIntent().getStringExtra("enterpriseName");
        cartId = getIntent().getStringExtra("cartId");
        memberId = getIntent().getStringExtra("memberId");
        money = getIntent().getStringExtra("money");
        type = getIntent().getIntExtra("type",0);
        notes = getIntent().getStringExtra("notes");
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(this);
        rcy_pay_type = (RecyclerView) findViewById(R.id.rcy_pay_type);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        payTypeAdapter = new PayTypeAdapter(0,null);
        rcy_pay_type.setLayoutManager(layoutManager);
        rcy_pay_type.setAdapter(payTypeAdapter);
        // A type outside 0 to 2 sets no data on the adapter here.
        switch (type){
            case 0:
                payTypeAdapter.setNewData(payWayList);
                break;
            case 1:
                List<WayList> wayChoices = new ArrayList<>();
                // Type 1 offers a single option, payType-3, which is already chosen.
                wayChoices.add(new WayList("复方制剂对公","payType-3",true));
                payTypeAdapter.setNewData(wayChoices);
                break;
            case 2:
                payTypeAdapter.setNewData(payWayList);
                break;
        }
        tv_money = (TextView) findViewById(R.id.tv_money);
        // An empty or null money shows 暂无 instead of an amount.
        tv_money.setText(SpannableStringUtils.getBuilder("应付金额:")
                .append(TextUtils.isEmpty(money) ? "暂无" : "¥" + money).setForegroundColor(getResources().getColor(R.color.color_ff0000))
                .create());
    }

    @Override
    public PayTypePresenter initPresenter() {
        return new PayTypePresenter();
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.tv_confirm){
            String payType = "";
            // The loop has no break, so the last chosen item wins; if none is chosen, payType
            // stays empty.
            for (int i = 0 ; i < payTypeAdapter.getData().size() ; i++) {
                if(payTypeAdapter.getData().get(i).isChoose){
                    payType = payTypeAdapter.getData().get(i).payType;
                }
            }
            try {
                // Example: money "0.00" with payType-1 gives abs(0.0) == 0, so the toast is shown
                // and nothing is submitted; with payType-6 it goes ahead. A null or non-numeric
                // money throws, the exception is swallowed, and submission continues.
                if(Math.abs(Double.parseDouble(money)) == 0  && !Objects.equals(payType, "payType-6")){
                    AtyUtils.showShort(this,"支付金额为零时仅能使用线下现金支付！",false);
                    return;
                }
            }catch (Exception e){}

            // Type 2 submits a collection with enterpriseName and an empty fourth argument; other
            // types submit the cart order with cartId and notes.
            if(type == 2){
                mPresenter.submitOrder2(goodsList,memberId,payType,"",enterpriseName);
            }else {
                mPresenter.submitOrder(cartId,memberId,goodsList,payType,notes);
            }
        }
    }

    @Override
    public void successData(String payType, PayTypeConfirmBean payTypeConfirmBean) {
        // A null bean leaves the user on this screen with nothing posted or opened.
        if(payTypeConfirmBean != null){
            // Listeners get the type, activities other than SalesmanMainActivity are closed, and
            // the next screen is started.
            BusProvider.getInstance().post(new CommonEvent(type));
            AtyManager.getInstance().finishOtherActivity(SalesmanMainActivity.class);
            if("payType-1".equals(payType) || "payType-7".equals(payType)){
                // For type 2 the receipt number and receipt total take the place of the order
                // number and total.
                PayTypeWxAliActivity.actionActivity(this,type == 2,payTypeConfirmBean.id,type == 2 ? payTypeConfirmBean.receiptNo : payTypeConfirmBean.orderNo,
                        payTypeConfirmBean.payMoney,type == 2 ? payTypeConfirmBean.totalReceiptMoney : payTypeConfirmBean.totalMoney,payTypeConfirmBean.submitTime);
            }else if("payType-3".equals(payType)){
                PayFuFangOrderDetailActivity.actionActivity(this,payTypeConfirmBean.id,payType,payType,type == 2 ? payTypeConfirmBean.receiptNo : payTypeConfirmBean.orderNo,
                        payTypeConfirmBean.submitTime,type == 2 ? payTypeConfirmBean.totalReceiptMoney : payTypeConfirmBean.totalMoney,payTypeConfirmBean.payMoney);
            }else {
                // payType is passed as both payType and paymentType; since it is neither payType-1
                // nor payType-7 here, the status screen starts no payment and shows success.
                PayOrderStatusActivity.actionActivity(this,type == 2,payTypeConfirmBean.id,payType,payType,type == 2 ? payTypeConfirmBean.receiptNo : payTypeConfirmBean.orderNo,
                        payTypeConfirmBean.submitTime,type == 2 ? payTypeConfirmBean.totalReceiptMoney : payTypeConfirmBean.totalMoney,payTypeConfirmBean.payMoney);
            }
        }
    }


}
