/*
 * Shows refund details for one order. The "orderId" extra is read in initIntent, initData puts a
 * RefundFragment built for that id into the fl_fragment container, and initBottomView supplies a
 * view inflated from activity_refund.
 */
package cn.melvirio.medicine.salesman.ui.first.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.medicine.salesman.base.BaseActivity;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.ui.first.fragment.RefundFragment;

public class RefundActivity extends BaseActivity {

    private String orderId;
    public View footerView;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this).setTitle("退款详情").setBackImage(R.drawable.back_black).create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
    }

    @Override
    public void initIntent(Intent intent) {
        super.onNewIntent(intent);
        orderId = intent.getStringExtra("orderId");
    }

    @Override
    public void initData() {
        // replace drops any fragment already in fl_fragment, so only one RefundFragment holds that
        // container.
        mFragmentManager.beginTransaction().replace(R.id.fl_fragment, RefundFragment.getInstance(orderId)).commit();
    }

    @Override
    public View initBottomView() {
        // The view is inflated only on the first call and the same instance is returned after
        // that.
        if (footerView == null) {
            footerView = View.inflate(mActivity, R.layout.activity_refund, null);
        }
        return footerView;
    }

}
