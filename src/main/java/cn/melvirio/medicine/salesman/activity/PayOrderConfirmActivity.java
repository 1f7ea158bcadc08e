/*
 * Confirms an order before payment. It receives the cart items as a JSON extra, shows the payable
 * amount and a preview of the goods, and asks the presenter for payment ways and receiver contact
 * details. The goods area switches between a five-column thumbnail grid, holding at most the first
 * five items, and a full vertical list. The confirm tap is ignored until successDatas has stored
 * the presenter's result. After that it forwards the item ids, payment ways, notes and amount to
 * PayTypeActivity.
 */
package cn.melvirio.medicine.salesman.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.adapter.OrderDetail3Adapter;
import cn.melvirio.medicine.salesman.adapter.OrderGoodsImgAdapter;
import cn.melvirio.medicine.salesman.base.BaseActivity;
import cn.melvirio.medicine.salesman.bean.BusinessCartBean;
import cn.melvirio.medicine.salesman.bean.OrderConfirmBean;
import cn.melvirio.medicine.salesman.presenter.PayOrderConfirmPresenter;
import cn.melvirio.medicine.salesman.view.PayOrderConfirmView;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

public class PayOrderConfirmActivity extends BaseActivity<PayOrderConfirmPresenter> implements PayOrderConfirmView, View.OnClickListener {

    private TextView tv_confirm, tv_money, tv_user_name, tv_user_phone, tv_user_address;
    private EditText edit_notes;

    private List<BusinessCartBean> goodsList;

    private RecyclerView recyclerView1;
    private TextView tv_up_down;
    private OrderGoodsImgAdapter orderGoodsImgAdapter;
    private OrderDetail3Adapter orderDetail3Adapter;
    private GridLayoutManager gridLayoutManagerHor;
    private LinearLayoutManager linearLayoutManagerV;
    private String cartId, memberId, money;
    private OrderConfirmBean datas;
    private boolean type;

    /**
     * The list is sent as a fastjson string and parsed back in initView. moneyType is stored under
     * the key "type".
     */
    public static void actionActivity(Context context, List<BusinessCartBean> list, String cartId, String memberId, String money, boolean moneyType) {
        context.startActivity(new Intent(context, PayOrderConfirmActivity.class)
                .putExtra("type", moneyType)
                .putExtra("json", JSON.toJSONString(list))
                .putExtra("cartId", cartId)
                .putExtra("memberId", memberId)
                .putExtra("money", money));
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setTitle("订单确定")
                .setBackImage(R.mipmap.back_black)
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_pay_order_confirm);
    }

    @Override
    public void initView() {
        super.initView();
        goodsList = JSON.parseArray(getIntent().getStringExtra("json"), BusinessCartBean.class);
        type = getIntent().getBooleanExtra("type", false);
        cartId = getIntent().getStringExtra("cartId");
        memberId = getIntent().getStringExtra("memberId");
        money = getIntent().getStringExtra("money");
        tv_confirm = findViewById(R.id.tv_confirm);
        edit_notes = findViewById(R.id.edit_notes);
        tv_money = findViewById(R.id.tv_money);
        String money1 = "暂无";
        // A null or empty amount shows "暂无"; otherwise the amount is prefixed with "¥".
        tv_money.setText(SpannableStringUtils.getBuilder("应付金额:").append(TextUtils.isEmpty(money) ? money1 : "¥" + money).setForegroundColor(getResources().getColor(R.color.color_ff0000)).create());
        tv_confirm.setOnClickListener(this);
        tv_user_name = findViewById(R.id.tv_user_name);
        tv_user_phone = findViewById(R.id.tv_user_phone);
        tv_user_address = findViewById(R.id.tv_user_address);
        tv_up_down = findViewById(R.id.tv_up_down);
        tv_up_down.setOnClickListener(this);
        recyclerView1 = findViewById(R.id.recyclerView1);
        // Both adapters start with null data and are filled from goodsList below.
        orderGoodsImgAdapter = new OrderGoodsImgAdapter(0, null);
        orderDetail3Adapter = new OrderDetail3Adapter(null);
        gridLayoutManagerHor = new GridLayoutManager(this, 5);
        linearLayoutManagerV = new LinearLayoutManager(this);
        recyclerView1.setLayoutManager(gridLayoutManagerHor);
        recyclerView1.setAdapter(orderGoodsImgAdapter);
        // The grid adapter is given the full item count even though it holds at most five items.
        // With 8 items, it gets size 8 and items 0–4.
        orderGoodsImgAdapter.setGoodsLiseSize(goodsList.size());
        if (goodsList.size() > 5) {
            orderGoodsImgAdapter.setNewData(goodsList.subList(0, 5));
        } else {
            orderGoodsImgAdapter.setNewData(goodsList);
        }
        // The list adapter always holds every item.
        orderDetail3Adapter.setNewData(goodsList);
    }

    @Override
    public void initData() {
        // The payment ways and receiver details requested here arrive in successDatas.
        mPresenter.getPayWay(money, memberId);
    }


    @Override
    public PayOrderConfirmPresenter initPresenter() {
        return new PayOrderConfirmPresenter();
    }


    /**
     * Switching swaps the layout manager and the adapter together, then calls
     * onAttachedToRecyclerView on the newly set adapter directly.
     */
    public void setListMode(boolean isList) {
        recyclerView1.setLayoutManager(isList ? linearLayoutManagerV : gridLayoutManagerHor);
        recyclerView1.setAdapter(isList ? orderDetail3Adapter : orderGoodsImgAdapter);
        if (isList) {
            orderDetail3Adapter.onAttachedToRecyclerView(recyclerView1);
        } else {
            orderGoodsImgAdapter.onAttachedToRecyclerView(recyclerView1);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                // datas stays null until successDatas runs, so taps before the presenter answers
                // do nothing.
                if (datas == null) {
                    break;
                }
                List<String> list = new ArrayList<>();
                for (int i = 0; i < goodsList.size(); i++) {
                    list.add(goodsList.get(i).id);
                }
                // The boolean type becomes 1 or 0 for PayTypeActivity. The notes are read from the
                // input at tap time.
                PayTypeActivity.actionActivity(this, list, datas.payWayList, cartId, memberId, AtyUtils.getText(edit_notes), money, type ? 1 : 0);
                break;
            case R.id.tv_up_down:
                // "展开" means the grid is showing. Both lines read the label before it changes, so
                // the tap opens the list and relabels the control "收起", and the next tap reverses
                // both.
                setListMode("展开".equals(tv_up_down.getText().toString().trim()) ? true : false);
                tv_up_down.setText("展开".equals(tv_up_down.getText().toString().trim()) ? "收起" : "展开");
                break;
        }
    }


    @Override
    public void successDatas(OrderConfirmBean data) {
        // Stored so the confirm tap can pass datas.payWayList on.
        this.datas = data;
        tv_user_name.setText("联系人:" + data.receiver);
        tv_user_phone.setText("联系方式:" + data.receivingPhone);
        tv_user_address.setText("联系地址:" + data.receiveingAddr);
    }
}
