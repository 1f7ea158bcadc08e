/*
 * Shows the details of one refund record. The record id and a type flag come from the Intent, the
 * presenter loads the record with getOrderRefundDetails(id), and successDatas fills each label
 * with a fixed prefix plus the field value. The item list starts collapsed to at most two rows.
 * The tv_up_down toggle switches between the full list and the first two, using the record kept in
 * datas. getText maps null fields to an empty string so labels never show "null".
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
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.adapter.OrderDetail2Adapter;
import cn.melvirio.medicine.salesman.base.BaseActivity;
import cn.melvirio.medicine.salesman.bean.DetailBean;
import cn.melvirio.medicine.salesman.presenter.OrderAfterDetailPresenter;
import cn.melvirio.medicine.salesman.view.DrugOrderDetailView;

public class OrderAfterPreDetailActivity extends BaseActivity<OrderAfterDetailPresenter> implements DrugOrderDetailView, View.OnClickListener {

    /**
     * type "1" chooses the first refund-number prefix in successDatas; id is the refund record id
     * handed to the presenter.
     */
    public static void actionActivity(Context mContext, String type, String id) {
        mContext.startActivity(new Intent(mContext, OrderAfterPreDetailActivity.class).putExtra("id", id).putExtra("type", type));
    }

    private String id,type;
    private TextView tv_up_down, tv_after_type, tv_after_status, tv_shop_name, tv_order_num, tv_copy, tv_after_pre_num, tv_order_payment, tv_order_date,
            tv_order_type1, tv_order_type2, tv_order_type3, tv_order_type4,tv_order_type5, tv_user_name, tv_user_phone, tv_user_address, tv_real_money;
    private OrderDetail2Adapter orderDetailAdapter;
    private RecyclerView recyclerView1;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setTitle("退货详情")
                .setBackImage(R.mipmap.back_black)
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_order_after_pre_detail);
    }

    @Override
    public void initView() {
        super.initView();
        id = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        tv_up_down = (TextView) findViewById(R.id.tv_up_down);
        tv_up_down.setOnClickListener(this);
        tv_after_type = (TextView) findViewById(R.id.tv_after_type);
        tv_after_status = (TextView) findViewById(R.id.tv_after_status);
        tv_shop_name = (TextView) findViewById(R.id.tv_shop_name);
        tv_order_num = (TextView) findViewById(R.id.tv_order_num);
        tv_copy = (TextView) findViewById(R.id.tv_copy);
        tv_after_pre_num = (TextView) findViewById(R.id.tv_after_pre_num);
        tv_order_payment = (TextView) findViewById(R.id.tv_order_payment);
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
        tv_real_money = (TextView) findViewById(R.id.tv_real_money);

        recyclerView1.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no rows; successDatas and onClick supply them.
        orderDetailAdapter = new OrderDetail2Adapter(null);
        recyclerView1.setAdapter(orderDetailAdapter);

    }

    @Override
    public void initData() {
        // A missing "id" extra is passed on as null.
        mPresenter.getOrderRefundDetails(id);
    }

    @Override
    public OrderAfterDetailPresenter initPresenter() {
        return new OrderAfterDetailPresenter();
    }

    /**
     * The last loaded record, kept so onClick can rebuild the list in either state.
     */
    private DetailBean datas;

    @Override
    public void successDatas(DetailBean datas) {
        this.datas = datas;
        // getText turns a null field into an empty string, so only the prefix shows.
        tv_shop_name.setText("客户名称:"+getText(datas.enterpriseName));
        tv_order_num.setText("订单编号:"+getText(datas.orderNo));
        tv_after_type.setText("退款方式:"+getText(datas.refundMoneyWayLabel));
        tv_after_status.setText("退款状态:"+getText(datas.refundMoneyStatusLabel));
        // Only the exact string "1" picks the first prefix; any other value, including null, picks
        // the second.
        tv_after_pre_num.setText(("1".equals(type)?"售前单号:":"售后/调价单号:")+getText(datas.refundMoneyNo));
        tv_order_payment.setText("付款方式:"+getText(datas.paymentTypeLabel));
        tv_order_date.setText("下单时间:"+getText(datas.submitTime));
        tv_order_type2.setText("支付方式:"+getText(datas.payTypeLabel));
        tv_order_type1.setText("业务员:"+getText(datas.salesman));
        tv_order_type3.setText("部门:"+getText(datas.deptName));
        tv_order_type4.setText("下单人:"+getText(datas.staffName));

        tv_order_type5 = (TextView) findViewById(R.id.tv_order_type5);
        tv_order_type5.setText("所属团队:"+getText(datas.teamName));

        tv_user_name.setText("联系人:"+getText(datas.receiver));
        tv_user_phone.setText("联系方式:"+getText(datas.receiverPhone));
        tv_user_address.setText("联系地址:"+getText(datas.receiveAddr));

        // A null or empty total shows the placeholder instead of a currency-prefixed amount; the
        // appended part is coloured with color_ff0000.
        tv_real_money.setText(SpannableStringUtils.getBuilder("合计退款金额:")
                .append(TextUtils.isEmpty(datas.totalRefundMoney)?"暂无":"¥"+getText(datas.totalRefundMoney))
                .setForegroundColor(getResources().getColor(R.color.color_ff0000))
                .create());

        // A null itemList leaves the adapter as it was. With more than two items only the first
        // two show: five items show indexes 0 and 1, and subList returns a view of the same list.
        if (this.datas != null && this.datas.itemList != null) {
            if (this.datas.itemList.size() > 2) {
                orderDetailAdapter.setNewData(this.datas.itemList.subList(0, 2));
            } else {
                orderDetailAdapter.setNewData(this.datas.itemList);
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_up_down:
                // The icon is chosen from the text before it flips: if the button currently reads
                // the collapse label it gets the down icon, otherwise the up icon.
                tv_up_down.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        tv_up_down.getText().equals("收起") ? getResources().getDrawable(R.mipmap.down) : getResources().getDrawable(R.mipmap.up), null);
                // Any text other than the expand label becomes the expand label, so the button
                // alternates between the two.
                tv_up_down.setText("展开".equals(tv_up_down.getText().toString().trim()) ? "收起" : "展开");
                // After the flip, the collapse label means the list is now expanded, so all items
                // show; otherwise it goes back to the first two, as in successDatas.
                if ("收起".equals(tv_up_down.getText().toString().trim())) {
                    if (datas != null && datas.itemList != null) {
                        orderDetailAdapter.setNewData(datas.itemList);
                    }
                } else {
                    if (datas != null && datas.itemList != null) {
                        if (datas.itemList.size() > 2) {
                            orderDetailAdapter.setNewData(datas.itemList.subList(0, 2));
                        } else {
                            orderDetailAdapter.setNewData(datas.itemList);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Takes a String, so it is a separate overload from Context.getText(int); non-null strings are
     * returned unchanged.
     */
    public String getText(String text) {
        return text == null ? "" : text;
    }

}
