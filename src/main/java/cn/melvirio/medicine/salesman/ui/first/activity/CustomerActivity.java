/*
 * Customer center hub with two entries: one opens CustomerCenterActivity and the other
 * CustomerCenterActivity2. The first entry's label depends on the user's identity status.
 * FirstFragment's customer tile leads here for every status except 3 and 7.
 */
package cn.melvirio.medicine.salesman.ui.first.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.FastClickUtil;
import cn.melvirio.medicine.salesman.base.BaseActivity;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.utils.CommonUtil;

public class CustomerActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_my_client;
    public int status;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setTitle("客户中心")
                .setBackImage(R.drawable.back_black)
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_customer);
    }

    @Override
    public void initView() {
        super.initView();
        // The status is read in initView because the label set just below depends on it.
        status = CommonUtil.getIdentityStatus(this);
        findViewById(R.id.customer_center1).setOnClickListener(this);
        findViewById(R.id.customer_center2).setOnClickListener(this);

        tv_my_client = (TextView) findViewById(R.id.tv_my_client);
        // Statuses 1, 2, 5 and 6 show "代客下单", and any other, such as 4, shows "我的客户". Only the
        // text changes; the tap still opens CustomerCenterActivity.
        tv_my_client.setText(status == 1 || status == 2 || status == 5 || status == 6 ? "代客下单" : "我的客户");
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        // Fast repeat taps are dropped before either center is started.
        if (FastClickUtil.isFastClick()) return;
        switch (v.getId()) {
            case R.id.customer_center1:
                startActivity(new Intent(mActivity, CustomerCenterActivity.class));
                break;
            case R.id.customer_center2:
                startActivity(new Intent(mActivity, CustomerCenterActivity2.class));
                break;
        }
    }
}
