/*
 * Manager version of the salesman home page. It shows the department panel and changes the card
 * background. It replaces the menu with six entries. A tap on the panel opens ReportFormFragment
 * in a container activity with department set to true.
 */
package cn.melvirio.medicine.salesman.fragment.department;

import android.os.Bundle;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.base.BaseContainerActivity;
import cn.melvirio.medicine.salesman.fragment.salesman.ReportFormFragment;
import cn.melvirio.medicine.salesman.fragment.salesman.SalesmanFirstFragment;

import java.util.ArrayList;

public class ManagerFirstFragment extends SalesmanFirstFragment {

    private ConstraintLayout cl_bcg;
    private ConstraintLayout cl_bcg_department;

    /*重写父类方法，实现子类隐藏或显示自己的布局*/
    @Override
    public void initView(View view) {
        super.initView(view);
        cl_bcg_department = view.findViewById(R.id.cl_bcg_department);
        cl_bcg_department.setVisibility(View.VISIBLE);
        cl_bcg = view.findViewById(R.id.cl_bcg);
        cl_bcg.setBackgroundResource(R.drawable.shape_color_00b2_5dp);
        // Taps go to onClick below, which first lets the parent class handle its own views.
        cl_bcg_department.setOnClickListener(this);
    }

    /*重写父类方法，改变不同角色的首页数据*/
    @Override
    public void setMenuData() {
        // The lists are replaced, not appended to. Icons and titles pair up by index, so both must
        // keep the same length and order.
        ITEMS_IMG = new ArrayList<>();
        ITEMS_TITLE = new ArrayList<>();

        ITEMS_IMG.add(R.mipmap.icon_4);
        ITEMS_IMG.add(R.mipmap.icon_1);
        ITEMS_IMG.add(R.mipmap.icon_3);
        ITEMS_IMG.add(R.mipmap.icon_2);
        ITEMS_IMG.add(R.mipmap.icon_erp);
        ITEMS_IMG.add(R.mipmap.icon_nav);

        ITEMS_TITLE.add("代客下单");
        ITEMS_TITLE.add("可售商品");
        ITEMS_TITLE.add("审核订单");
        ITEMS_TITLE.add("售前售后");
        ITEMS_TITLE.add("ERP数据");
        ITEMS_TITLE.add("地图导航");
    }

    /*重写父类方法，点击事件*/
    @Override
    public void onClick(View v) {
        /*查询部门销量跳转到部门销量详情界面*/
        super.onClick(v);
        // This check runs after the parent's handling, so the parent never sees this panel in any
        // special way.
        if (v.getId() == R.id.cl_bcg_department) {
            Bundle mBundle = new Bundle();
            mBundle.putBoolean("department",true);
            BaseContainerActivity.startContainerActivity(mActivity, ReportFormFragment.class.getCanonicalName(),mBundle);
        }
    }
}
