/*
 * Shows the purchase request history by placing a MineWantListFragment into R.id.fl_fragment under
 * a titled bar. The fragment is created in initView and committed in initData, so it relies on
 * initView running first. commitAllowingStateLoss lets the replace go through even after the
 * activity's state has been saved.
 */
package cn.melvirio.medicine.salesman.activity;

import android.os.Bundle;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.base.BaseActivity;
import cn.melvirio.medicine.salesman.fragment.MineWantListFragment;

public class MineWantListActivity extends BaseActivity {
    private MineWantListFragment mineWantFragment;

    @Override
    public void initContent(Bundle savedInstanceState) {
    }
    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setTitle("求购记录")
                .setBackImage(R.mipmap.back_black)
                .create();
    }

    @Override
    public void initData() {
        mFragmentManager.beginTransaction()
                .replace(R.id.fl_fragment, mineWantFragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void initView() {
        super.initView();
        mineWantFragment= new MineWantListFragment();
    }
}
