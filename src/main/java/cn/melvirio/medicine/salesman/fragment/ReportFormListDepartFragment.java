/*
 * A department variant of the report list. It reads deptName and deptId on top of the base
 * arguments and shows a header with the department name. When no name was passed, the header falls
 * back to the login department name stored in SpUtils.
 */
package cn.melvirio.medicine.salesman.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.medicine.salesman.R;

public class ReportFormListDepartFragment extends ReportFormListFragment {

    private String deptName;//部门名称

    public static ReportFormListDepartFragment getInstance(boolean isScreen, String deptName, String deptId) {
        ReportFormListDepartFragment fragment = new ReportFormListDepartFragment();
        Bundle bundle = new Bundle();
        // The isScreen flag is stored under the key "department".
        bundle.putBoolean("department", isScreen);
        bundle.putString("deptName", deptName);
        bundle.putString("deptId", deptId);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void initArguments(Bundle bundle) {
        super.initArguments(bundle);
        deptName = bundle.getString("deptName");
        // deptId is an inherited field, set after the superclass has read its own arguments.
        deptId = bundle.getString("deptId");
    }

    @Override
    public View initScrollView() {
        scrollView = View.inflate(mActivity, R.layout.header_depart_form_list, null);
        dept_name = scrollView.findViewById(R.id.dept_name);
        // An empty or missing deptName shows the stored login_dept_name instead, which defaults to
        // "".
        if (TextUtils.isEmpty(deptName)) {
            dept_name.setText("部门名称:" + (String) SpUtils.getData(mActivity, "login_dept_name", ""));
        } else {
            dept_name.setText("部门名称:" + deptName);
        }
        tv_left_money = scrollView.findViewById(R.id.tv_left_money);
        tv_right_num = scrollView.findViewById(R.id.tv_right_num);
        return scrollView;
    }
}
