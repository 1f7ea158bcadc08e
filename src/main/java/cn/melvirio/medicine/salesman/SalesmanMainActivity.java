/*
 * Concrete tab screen whose page set depends on a "type" extra. Types 0 and 1 give salesman pages
 * with different first pages, type 2 gives manager pages with only tabs 1 and 4 visible, and type
 * 3 gives collection pages with relabelled tabs. It also listens on the bus for tab-change events,
 * which jump to the third tab and record which inner item that tab should show.
 */
package cn.melvirio.medicine.salesman;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.medicine.salesman.event.MainTabChangeEvent;
import cn.melvirio.medicine.salesman.fragment.collectmoney.MoneyFirstFragment;
import cn.melvirio.medicine.salesman.fragment.collectmoney.MoneySecondFragment;
import cn.melvirio.medicine.salesman.fragment.collectmoney.MoneyThirdFragment;
import cn.melvirio.medicine.salesman.fragment.department.ManagerFirstFragment;
import cn.melvirio.medicine.salesman.fragment.firstmanager.FirstManagerFragment;
import cn.melvirio.medicine.salesman.fragment.salesman.SalesmanFirstFragment;
import cn.melvirio.medicine.salesman.fragment.salesman.SalesmanFourFragment;
import cn.melvirio.medicine.salesman.fragment.salesman.SalesmanOrderThirdFragment;
import cn.melvirio.medicine.salesman.fragment.salesman.SalesmanSecondFragment;
import cn.melvirio.medicine.salesman.wxapi.WxLogin;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import zm.bus.event.BusProvider;

public class SalesmanMainActivity extends MainActivity {

    /**
     * Starts this screen with the given type; a missing extra later reads as 0.
     */
    public static void actionActivity(Context mActivity,int type) {
        mActivity.startActivity(new Intent(mActivity,SalesmanMainActivity.class).putExtra("type",type));
    }
    private int type;

    @Override
    protected List<String> initCanonicalNameList() {
        // type is read here because the base initView calls this method before this class's own
        // initView switch uses type.
        type = getIntent().getIntExtra("type", 0);
        List<String> classList = new ArrayList<>();
        // Any type other than 0 to 3 yields an empty list, which makes the base class finish the
        // screen.
        switch (type) {

            case 0:
                classList.add(SalesmanFirstFragment.class.getCanonicalName());
                classList.add(SalesmanSecondFragment.class.getCanonicalName());
                classList.add(SalesmanOrderThirdFragment.class.getCanonicalName());
                classList.add(SalesmanFourFragment.class.getCanonicalName());

                break;
            case 1:
                classList.add(ManagerFirstFragment.class.getCanonicalName());
                classList.add(SalesmanSecondFragment.class.getCanonicalName());
                classList.add(SalesmanOrderThirdFragment.class.getCanonicalName());
                classList.add(SalesmanFourFragment.class.getCanonicalName());

                break;
            case 2:
                //节点基本一致
                classList.add(FirstManagerFragment.class.getCanonicalName());
                // The three slots hold separate FirstManagerFragment instances, each created on
                // first visit.
                classList.add(FirstManagerFragment.class.getCanonicalName());
                classList.add(FirstManagerFragment.class.getCanonicalName());
                classList.add(SalesmanFourFragment.class.getCanonicalName());
                break;
            case 3:
                //收款
                classList.add(MoneyFirstFragment.class.getCanonicalName());
                classList.add(MoneySecondFragment.class.getCanonicalName());
                classList.add(MoneyThirdFragment.class.getCanonicalName());
                classList.add(SalesmanFourFragment.class.getCanonicalName());
                break;
        }

        return classList;
    }

    @Override
    public void initView() {
        super.initView();
        switch (type) {
            case 0:
                break;
            case 1:

                break;
            case 2:
                // With type 2, only tabs 1 and 4 can be reached.
                btn_main_tab2.setVisibility(View.GONE);
                btn_main_tab3.setVisibility(View.GONE);
                break;
            case 3:
                // Type 3 swaps the icons and labels of tabs 2 and 3 to match the collection pages.
                btn_main_tab2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.main_tab6_btn_image, 0, 0);
                btn_main_tab2.setText("订单查询");
                btn_main_tab3.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.main_tab7_btn_image, 0, 0);
                btn_main_tab3.setText("收款订单查询");
                break;
        }
        WxLogin.initWx(this);
    }

    @Subscribe
    public void chageTab(MainTabChangeEvent event) {
        // Event types 1 and 2 switch to tab 3 and store 0 or 1 under "tabCurrentItem"; for
        // example, type 2 stores 1. A type 3 event is then posted for other listeners, and because
        // this handler ignores type 3, the repost does not loop.
        if (event.type == 1 || event.type == 2) {
            int index = 0;
            btn_main_tab3.setChecked(true);
            if (event.type == 1) {
                index = 0;
            } else {
                index = 1;
            }
            SpUtils.putData(this, "tabCurrentItem", index);

            BusProvider.getInstance().post(new MainTabChangeEvent(3));
        }

    }

    @Override
    public void successLocalData(String json) {

    }
}
