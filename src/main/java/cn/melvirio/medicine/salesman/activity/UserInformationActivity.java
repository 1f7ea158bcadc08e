/*
 * Shows the signed-in user's name, phone, role and department on a fixed layout. The four values
 * are read through SpUtils once, when initView runs, and go straight into the text views. initData
 * is empty, so the screen does not refresh while it stays open.
 */
package cn.melvirio.medicine.salesman.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.base.BaseActivity;

//个人信息
public class UserInformationActivity extends BaseActivity {
    private TextView tv_name;
    private TextView tv_phone;
    private TextView tv_type;
    private TextView tv_department;

    public static void actionActivity(Context context) {
        context.startActivity(new Intent(context, UserInformationActivity.class));
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setTitle("个人资料")
                .setBackImage(R.mipmap.back_black)
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_user_information);
    }

    @Override
    public void initView() {
        super.initView();
        tv_name=findViewById(R.id.tv_name);
        tv_phone=findViewById(R.id.tv_phone);
        tv_type=findViewById(R.id.tv_type);
        tv_department=findViewById(R.id.tv_department);

        // Each key falls back to "暂无" when nothing is stored. The cast assumes the stored value is
        // a String, so a value saved under one of these keys as another type would throw
        // ClassCastException here.
        String loginUsername=(String) SpUtils.getData(mActivity, "login_username", "暂无");
        String loginRoleName=(String) SpUtils.getData(mActivity, "login_role_name", "暂无");
        String loginPhone=(String) SpUtils.getData(mActivity, "login_phone", "暂无");
        String loginDeptName=(String) SpUtils.getData(mActivity, "login_dept_name", "暂无");

        tv_name.setText(loginUsername);
        tv_phone.setText(loginPhone);
        tv_type.setText(loginRoleName);
        tv_department.setText(loginDeptName);
    }

    @Override
    public void initData() {

    }
}
