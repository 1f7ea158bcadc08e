/*
 * Plain screen with a titled bar and the activity_main_test layout; it loads no data.
 */
package cn.melvirio.medicine.salesman.ui.first.activity;

import android.os.Bundle;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.medicine.salesman.base.BaseActivity;
import cn.melvirio.medicine.salesman.R;

public class MainTestActivity extends BaseActivity {

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setTitle("wode 报表")
                .setBackImage(R.drawable.back_black)
                .create();
    }


    @Override
    public void initContent(Bundle savedInstanceState) {
        //初始化测试Activity
        setContent(R.layout.activity_main_test);
    }

    /**
     * Nothing to load.
     */
    @Override
    public void initData() {
    }

}
