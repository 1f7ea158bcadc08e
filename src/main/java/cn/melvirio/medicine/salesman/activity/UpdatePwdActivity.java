/*
 * Password-change form whose onClick checks three inputs in a fixed order and stops at the first
 * failure with a toast. The first two inputs must each be non-empty and pass AtyUtils.isPassword.
 * The third must be non-empty and equal the second. All three texts then go to the presenter,
 * whose success callback successData closes the screen.
 */
package cn.melvirio.medicine.salesman.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.base.BaseActivity;
import cn.melvirio.medicine.salesman.presenter.UpdatePwdPresenter;
import cn.melvirio.medicine.salesman.view.UpdatePwdView;

public class UpdatePwdActivity extends BaseActivity<UpdatePwdPresenter> implements UpdatePwdView, View.OnClickListener {

    private TextView tv_confirm; //确认修改
    /**
     * Only et_login_pwd and et_login_pwd1 are checked against the password rule; et_login_pwd2
     * only has to match et_login_pwd1.
     */
    private EditText et_login_pwd, et_login_pwd1, et_login_pwd2;

    public static void actionActivity(Context context) {
        context.startActivity(new Intent(context, UpdatePwdActivity.class));
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this).setTitle("修改密码").setBackImage(R.mipmap.back_black).create();
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        super.initView();
        et_login_pwd = findViewById(R.id.et_login_pwd);
        et_login_pwd1 = findViewById(R.id.et_login_pwd1);
        et_login_pwd2 = findViewById(R.id.et_login_pwd2);
        tv_confirm = findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(this);
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_update_pwd);
    }

    @Override
    public UpdatePwdPresenter initPresenter() {
        return new UpdatePwdPresenter();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm://确认修改
                // Empty-field toasts reuse the field's own hint text as the message.
                if (AtyUtils.isTextEmpty(et_login_pwd)) {
                    AtyUtils.showShort(mActivity, et_login_pwd.getHint(), false);
                    return;
                }
                if (!AtyUtils.isPassword(AtyUtils.getText(et_login_pwd))) {
                    AtyUtils.showShort(mActivity, "密码的长度需要在6-15位之间，字母大小写、数字、特殊字符其中两种或以上组成，不允许空格。", true);
                    return;
                }
                if (AtyUtils.isTextEmpty(et_login_pwd1)) {
                    AtyUtils.showShort(mActivity, et_login_pwd1.getHint(), false);
                    return;
                }
                if (!AtyUtils.isPassword(AtyUtils.getText(et_login_pwd1))) {
                    AtyUtils.showShort(mActivity, "密码的长度需要在6-15位之间，字母大小写、数字、特殊字符其中两种或以上组成，不允许空格。", true);
                    return;
                }
                if (AtyUtils.isTextEmpty(et_login_pwd2)) {
                    AtyUtils.showShort(mActivity, et_login_pwd2.getHint(), false);
                    return;
                }
                // The third field is not run through isPassword itself. Matching the second field,
                // which already passed, is enough. TextUtils.equals compares exactly, so case and
                // every character must match.
                if (!TextUtils.equals(AtyUtils.getText(et_login_pwd1), AtyUtils.getText(et_login_pwd2))) {
                    AtyUtils.showShort(mActivity, "两次输入的密码不一致", true);
                    return;
                }
                // All three texts are sent, even though the last two are known to be equal at this
                // point.
                mPresenter.updatePwd(AtyUtils.getText(et_login_pwd), AtyUtils.getText(et_login_pwd1), AtyUtils.getText(et_login_pwd2));
                break;
        }
    }

    @Override
    public void successData() {
        // Closing the screen is the only reaction to success here.
        finish();
    }
}
