/*
 * Shows one order's details, opened with an order id as the "id" extra. initView binds the views
 * and installs an OrderDetailAdapter that starts with no items, initData asks the presenter for
 * the order, and successDatas fills the labels. successDatas also hides the pay-number and payment
 * rows when their source fields are empty and shows at most the first order item. The response is
 * kept in datas so onClick can copy the order or pay number and switch the item list between that
 * one-item view and the full list.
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
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.adapter.OrderDetailAdapter;
import cn.melvirio.medicine.salesman.base.BaseActivity;
import cn.melvirio.medicine.salesman.bean.DetailBean;
import cn.melvirio.medicine.salesman.presenter.DrugOrderDetailPresenter;
import cn.melvirio.medicine.salesman.view.DrugOrderDetailView;

//订单详情
public class DrugOrderDetailActivity extends BaseActivity<DrugOrderDetailPresenter> implements DrugOrderDetailView, View.OnClickListener {

    /**
     * Order id from the launching intent, passed unchanged to the presenter in initData.
     */
    private String id;
    private TextView tv_status;
    private TextView tv_shop_name;
    private TextView tv_order_num;
    private TextView tv_copy;
    private TextView tv_order_date;
    private TextView tv_copy2;
    private TextView tv_order_type2;//支付方式
    private TextView tv_order_payment;//付款方式
    private TextView tv_order_type1;
    private TextView tv_order_type3;
    private TextView tv_order_type4;
    private TextView tv_order_type5;
    private TextView tv_user_name;
    private TextView tv_user_phone;
    private TextView tv_user_address;
    private TextView tv_all_money;
    private TextView tv_logistics_money;
    private TextView tv_real_money;
    private TextView tv_pay_num;
    private RecyclerView recyclerView1;
    private OrderDetailAdapter orderDetailAdapter;
    /**
     * Last response given to successDatas; null until then, and onClick checks for that before
     * reading it.
     */
    private DetailBean datas;

    public static void actionActivity(Context context, String id) {
        context.startActivity(new Intent(context, DrugOrderDetailActivity.class).putExtra("id", id));
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setTitle("订单详情")
                .setBackImage(R.mipmap.back_black)
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_drug_order_detail);
    }

    @Override
    public void initView() {
        super.initView();

        id = getIntent().getStringExtra("id");
        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_shop_name = (TextView) findViewById(R.id.tv_shop_name);
        tv_order_num = (TextView) findViewById(R.id.tv_order_num);
        tv_copy = (TextView) findViewById(R.id.tv_copy);
        // The two copy labels and the expand toggle share this activity as their click listener,
        // and onClick tells them apart by view id.
        tv_copy.setOnClickListener(this);
        tv_copy2 = (TextView) findViewById(R.id.tv_copy2);
        tv_copy2.setOnClickListener(this);
        tv_up_down = (TextView) findViewById(R.id.tv_up_down);
        tv_up_down.setOnClickListener(this);
        tv_order_date = (TextView) findViewById(R.id.tv_order_date);
        tv_order_type2 = (TextView) findViewById(R.id.tv_order_type2);
        tv_order_type1 = (TextView) findViewById(R.id.tv_order_type1);
        tv_order_type3 = (TextView) findViewById(R.id.tv_order_type3);
        tv_order_type4 = (TextView) findViewById(R.id.tv_order_type4);
        tv_order_type5 = (TextView) findViewById(R.id.tv_order_type5);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        tv_user_phone = (TextView) findViewById(R.id.tv_user_phone);
        tv_user_address = (TextView) findViewById(R.id.tv_user_address);
        recyclerView1 = (RecyclerView) findViewById(R.id.recyclerView1);
        tv_all_money = (TextView) findViewById(R.id.tv_all_money);
        tv_logistics_money = (TextView) findViewById(R.id.tv_logistics_money);
        tv_real_money = (TextView) findViewById(R.id.tv_real_money);
        tv_order_type5 = (TextView) findViewById(R.id.tv_order_type5);
        tv_order_payment = (TextView) findViewById(R.id.tv_order_payment);
        tv_pay_num = (TextView) findViewById(R.id.tv_pay_num);
        recyclerView1.setLayoutManager(new LinearLayoutManager(this));
        // Created without items; successDatas and the toggle supply lists later through
        // setNewData.
        orderDetailAdapter = new OrderDetailAdapter(null);
        recyclerView1.setAdapter(orderDetailAdapter);

    }

    @Override
    public void initData() {
        mPresenter.getOrderDetails(id);
    }

    @Override
    public DrugOrderDetailPresenter initPresenter() {
        return new DrugOrderDetailPresenter();
    }

    @Override
    public void successDatas(DetailBean datas) {
        this.datas = datas;
        tv_status.setText(datas.orderStatusLabel);
        tv_shop_name.setText("客户名称:" + getText(datas.enterpriseName));
        tv_order_num.setText("订单编号:" + getText(datas.orderNo));
        tv_pay_num.setText("支付单号:" + getText(datas.lastNo));
        // The pay number and its copy button are hidden together when lastNo is null or empty, so
        // no copy button shows without a number to copy.
        tv_pay_num.setVisibility(TextUtils.isEmpty(datas.lastNo) ? View.GONE : View.VISIBLE);
        tv_copy2.setVisibility(TextUtils.isEmpty(datas.lastNo) ? View.GONE : View.VISIBLE);
        tv_order_date.setText("下单时间:" + getText(datas.submitTime));
        tv_order_type2.setText("支付方式:" + getText(datas.payTypeLabel));
        tv_order_payment.setText("付款方式:" + getText(datas.paymentTypeLabel));
        // Visibility follows paymentType while the text shows paymentTypeLabel, so the row appears
        // whenever the type is set, even if the label is null and only the prefix shows.
        tv_order_payment.setVisibility(!TextUtils.isEmpty(datas.paymentType) ? View.VISIBLE  : View.GONE);
        tv_order_type1.setText("业务员:" + getText(datas.salesman));
        tv_order_type3.setText("部门:" + getText(datas.deptName));
        tv_order_type4.setText("下单人:" + getText(datas.staffName));
        tv_order_type5.setText("所属团队:" + getText(datas.teamName));
        tv_user_name.setText("联系人:" + getText(datas.receiver));
        tv_user_phone.setText("联系方式:" + getText(datas.receiverPhone));
        tv_user_address.setText("联系地址:" + getText(datas.receiveAddr));


        tv_all_money.setText("¥ " + getText(datas.totalMoney));
        // Null or empty freight is shown as "¥ 0" rather than a bare currency sign.
        tv_logistics_money.setText("¥ " + (TextUtils.isEmpty(datas.freight) ? "0" : datas.freight));
        // payMoney is appended as it is, without going through getText.
        tv_real_money.setText("实付金额:" + "¥ " + datas.payMoney);


        if (datas != null && datas.orderItemList != null) {
            // The list starts collapsed: with three items, subList(0, 1) hands the adapter only
            // the first one; with zero or one item the whole list is passed.
            if (datas.orderItemList.size() > 1) {
                orderDetailAdapter.setNewData(datas.orderItemList.subList(0, 1));
            } else {
                orderDetailAdapter.setNewData(datas.orderItemList);
            }
        }

    }

    /**
     * Null becomes an empty string so a label shows only its prefix.
     */
    private String getText(String value) {
        return value == null ? "" : value;
    }

    private TextView tv_up_down;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
            case R.id.tv_copy:
                // Copies only when an order has loaded and the number is non-empty, so a tap
                // before the response does nothing.
                if (datas != null && !TextUtils.isEmpty(datas.orderNo)) {
                    AtyUtils.copyText(DrugOrderDetailActivity.this, datas.orderNo);
                }
                break;
            case R.id.tv_copy2:
                if (datas != null && !TextUtils.isEmpty(datas.lastNo)) {
                    AtyUtils.copyText(DrugOrderDetailActivity.this, datas.lastNo);
                }
                break;

            case R.id.tv_up_down:

                // The arrow icon is chosen from the label as it reads before the flip on the next
                // line.
                tv_up_down.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(tv_up_down.getText().equals("收起") ? R.mipmap.down : R.mipmap.up), null);
                // Flips the label: "展开" becomes "收起", and any other text becomes "展开".
                tv_up_down.setText("展开".equals(tv_up_down.getText().toString().trim()) ? "收起" : "展开");

                // The new label drives the list: "收起" means expanded, so the full list is shown;
                // otherwise it collapses to the first item the same way successDatas does.
                // Example: labelled "展开" with four items, one tap shows all four and the next tap
                // shows one.
                if ("收起".equals(tv_up_down.getText().toString().trim())) {
                    if (datas != null && datas.orderItemList != null) {
                        orderDetailAdapter.setNewData(datas.orderItemList);
                    }
                } else {
                    if (datas != null && datas.orderItemList != null) {
                        if (datas.orderItemList.size() > 1) {
                            orderDetailAdapter.setNewData(datas.orderItemList.subList(0, 1));
                        } else {
                            orderDetailAdapter.setNewData(datas.orderItemList);
                        }
                    }
                }
                break;
        }
    }
}
