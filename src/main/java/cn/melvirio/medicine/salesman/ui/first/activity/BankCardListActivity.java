/*
 * Hosts BandCardFragment for the user's bank cards and passes on the integer type extra the
 * activity was started with. initIntent stores type before initData builds the fragment, and a
 * missing extra gives -1.
 */
package cn.melvirio.medicine.salesman.ui.first.activity;

import android.content.Intent;
import android.os.Bundle;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.medicine.salesman.base.BaseActivity;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.ui.first.fragment.BandCardFragment;

/**
 * 银行卡列表
 */
public class BankCardListActivity extends BaseActivity {

    private int type;

    @Override
    public void initIntent(Intent intent) {
        type = intent.getIntExtra("type", -1);
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setTitle("我的银行卡")
                .setBackImage(R.drawable.back_black)
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {

    }

    @Override
    public void initData() {
        // Uses replace rather than add, so fl_fragment holds a single card-list fragment.
        mFragmentManager.beginTransaction()
                .replace(R.id.fl_fragment, new BandCardFragment(type))
                .commit();
    }
}
