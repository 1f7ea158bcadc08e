/*
 * Order menu screen with two entries, normal orders and refunds. initView reads the user's
 * identity status once and routes both entries to onClick, which opens the matching list screen.
 * Which normal-order list opens depends on that status.
 */
package cn.melvirio.medicine.salesman.ui.first.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.FastClickUtil;
import cn.melvirio.medicine.activity.RefundListActivity;
import cn.melvirio.medicine.base.BaseActivity;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.utils.CommonUtil;

/**
 * 订单的页面 选择页面
 */
public class CustomerOrderActivity extends BaseActivity implements View.OnClickListener {

    // 当前身份状态
    public int status;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setTitle("订单")
                .setBackImage(R.drawable.back_black)
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_customer_order);
    }

    @Override
    public void initView() {
        super.initView();
        // Read only once here, so a status change is not seen until the screen is created again.
        status = CommonUtil.getIdentityStatus(this);
        findViewById(R.id.order_normal).setOnClickListener(this);
        findViewById(R.id.order_refund).setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        // Ignores taps that come too quickly after the last one, so a double tap does not open two
        // screens.
        if (FastClickUtil.isFastClick()) return;
        switch (v.getId()) {
            case R.id.order_normal:
                // Status 3 or 7 opens NormalOrderList2Activity; any other value, e.g. 1, opens
                // NormalOrderListActivity.
                if (status == 3 || status == 7) {
                    startActivity(new Intent(mActivity, NormalOrderList2Activity.class));
                } else {
                    startActivity(new Intent(mActivity, NormalOrderListActivity.class));
                }
                break;
            case R.id.order_refund:
                startActivity(new Intent(mActivity, RefundListActivity.class));
                break;
        }
    }
}
