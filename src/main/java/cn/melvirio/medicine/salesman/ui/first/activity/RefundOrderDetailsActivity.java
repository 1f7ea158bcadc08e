/*
 * Shows one refund order's details. initIntent reads the order id and a status string from the
 * launching intent, and closes the screen when the id is empty. initData asks
 * RefundOrderDetailsPresenter for the details by id, and the presenter answers through
 * setRefundOrderDetails, which fills the views. That callback uses the views looked up in
 * initView, so it must come after initView has run, and the presenter must be attached in
 * onAttachView before initData.
 */
package cn.melvirio.medicine.salesman.ui.first.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.medicine.salesman.base.BaseActivity;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.adapter.OrderGoodsListAdapter;
import cn.melvirio.medicine.salesman.bean.RefundOrderDetails;
import cn.melvirio.medicine.salesman.presenter.RefundOrderDetailsPresenter;
import cn.melvirio.medicine.salesman.view.RefundOrderDetailsView;

import com.scwang.smartrefresh.layout.divider.ListItemDecoration;

/**
 * 退货详情
 */

public class RefundOrderDetailsActivity extends BaseActivity<RefundOrderDetailsPresenter> implements RefundOrderDetailsView {

    /**
     * Required order id from the "id" extra; it is passed unchanged to the presenter in initData.
     */
    private String id;
    /**
     * Status comes from the launching screen, not from the loaded details, and is copied into the
     * bean before the state label is read.
     */
    private String status;//订单状态

    private TextView tv_address_name, tv_address, tv_order_num, tv_order_state, tv_refund_time, tv_refund_count, tv_refund_reason;
    private RecyclerView rv_details;
    private RefundOrderDetails dataBean;

    @Override
    public void initIntent(Intent intent) {
        id = intent.getStringExtra("id");
        status = intent.getStringExtra("status");
        // finish() only asks for the activity to close; the rest of initIntent still runs after
        // it.
        if (TextUtils.isEmpty(id)){
            finish();
        }
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setTitle("退货详情")
                .setBackImage(R.drawable.back_black)
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_refund_order_details);
    }

    @Override
    public void initView() {
        super.initView();
        tv_address_name = (TextView) findViewById(R.id.tv_address_name);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_order_num = (TextView) findViewById(R.id.tv_order_num);
        rv_details = (RecyclerView) findViewById(R.id.rv_details);
        rv_details.setLayoutManager(new LinearLayoutManager(mActivity));
        ListItemDecoration decoration = new ListItemDecoration(mActivity);
        // Transparent 12-unit gap between goods rows, so rows are spaced apart with no visible
        // divider line.
        decoration.setDecorationHeight(12);
        decoration.setDecorationColor(Color.TRANSPARENT);
        rv_details.addItemDecoration(decoration);
        tv_order_state = (TextView) findViewById(R.id.tv_order_state);
        tv_refund_time = (TextView) findViewById(R.id.tv_refund_time);
        tv_refund_count = (TextView) findViewById(R.id.tv_refund_count);
        tv_refund_reason = (TextView) findViewById(R.id.tv_refund_reason);
    }

    @Override
    public RefundOrderDetailsPresenter initPresenter() {
        return new RefundOrderDetailsPresenter();
    }

    @Override
    public void onAttachView() {
        // Attaching links the presenter to this RefundOrderDetailsView, which is how loaded
        // details come back to setRefundOrderDetails.
        mPresenter.onAttach(this);
    }

    @Override
    public void initData() {
        // The result is not returned here; it arrives later through setRefundOrderDetails.
        mPresenter.getRefundOrderDetails(id);
    }

    @Override
    public void setRefundOrderDetails(RefundOrderDetails dataBean) {
        this.dataBean = dataBean;
        // A null result leaves every view with its layout default text.
        if (this.dataBean != null){
            // Overwritten before getOrderStatusLabel is called further down, so the displayed
            // state follows the intent's status rather than any value the server sent.
            this.dataBean.orderStatus = status;
            // The name row shows shr, two tabs, then shdh at 0.75 of the normal size in lighter
            // gray; for example shr "A" and shdh "B" render as "A\t\tB" with B smaller.
            tv_address_name.setText(SpannableStringUtils.getBuilder(this.dataBean.shr + "\t\t")
                    .append(this.dataBean.shdh)
                    .setProportion(0.75f).setForegroundColor(ContextCompat.getColor(mActivity, R.color.colorTextLighterGray))
                    .create());
            tv_address.setText("收货地址："+this.dataBean.shdz);
            tv_order_num.setText("订单号："+this.dataBean.orderNum);
            // A new adapter is built on every call, so a second result fully replaces the goods
            // list.
            OrderGoodsListAdapter adapter = new OrderGoodsListAdapter(0,this.dataBean.goodsList);
            rv_details.setAdapter(adapter);
            tv_order_state.setText(this.dataBean.getOrderStatusLabel());
            // These labels are built by string concatenation, so a null field shows as the text
            // "null".
            tv_refund_time.setText("申请时间："+this.dataBean.refundDate);
            tv_refund_count.setText("退货数量："+this.dataBean.totalCount);
            tv_refund_reason.setText("退货原因："+this.dataBean.refundReason);
        }
    }
}
