/*
 * Handles password login. initView fills in remembered credentials, and the confirm tap validates
 * the input and calls loginPwd on the presenter. loginSuccess rejects unknown role codes, then
 * stores the remember-me fields, the profile and the token in SpUtils. It then closes this screen
 * and opens SalesmanMainActivity with an argument chosen by role. When the presenter asks for a
 * phone binding, a reusable dialog requests a code and then binds the entered phone to the typed
 * account.
 */
package cn.melvirio.medicine.salesman.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.SalesmanMainActivity;
import cn.melvirio.medicine.salesman.base.BaseActivity;
import cn.melvirio.medicine.salesman.bean.UserInfo;
import cn.melvirio.medicine.salesman.bean.VerifyCode;
import cn.melvirio.medicine.salesman.dialog.BindPhoneDialog;
import cn.melvirio.medicine.salesman.presenter.LoginPresenter;
import cn.melvirio.medicine.salesman.view.LoginView;

public class LoginActivity extends BaseActivity<LoginPresenter> implements View.OnClickListener, LoginView {

    private EditText et_login_phone, et_login_pwd;
    private TextView tv_forget_pwd, tv_login_confirm;
    private CheckBox cb_remember_pwd;

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_login);
    }

    @Override
    public void initView() {
        super.initView();
        et_login_phone = (EditText) findViewById(R.id.et_login_phone);
        et_login_pwd = (EditText) findViewById(R.id.et_login_pwd);
        tv_forget_pwd = (TextView) findViewById(R.id.tv_forget_pwd);
        tv_login_confirm = (TextView) findViewById(R.id.tv_login_confirm);
        cb_remember_pwd = (CheckBox) findViewById(R.id.cb_remember_pwd);
        tv_forget_pwd.setOnClickListener(this);
        tv_login_confirm.setOnClickListener(this);

        // The fields are prefilled only when both remembered values are non-empty. The box is
        // ticked to match, so the next successful login keeps storing them.
        String login_phone = (String) SpUtils.getData(this, "login_remember_phone", "");
        String login_pwd = (String) SpUtils.getData(this, "login_remember_pwd", "");
        if (!TextUtils.isEmpty(login_phone) && !TextUtils.isEmpty(login_pwd)) {
            et_login_phone.setText(login_phone);
            et_login_pwd.setText(login_pwd);
            cb_remember_pwd.setChecked(true);
        }

    }

    public static void actionActivity(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    public LoginPresenter initPresenter() {
        return new LoginPresenter();
    }

    @Override
    public void initData() {

    }

    private BindPhoneDialog mDialog;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_forget_pwd:
                FindPwdActivity.actionActivity(this);
                break;
            case R.id.tv_login_confirm:
                if (AtyUtils.isTextEmpty(et_login_phone)) {
                    AtyUtils.showShort(mActivity, et_login_phone.getHint(), false);
                    return;
                }
                // The input is accepted if it passes either the username check or the mobile
                // check. It is rejected only when both fail.
                if (!AtyUtils.isUserName(AtyUtils.getText(et_login_phone)) && !AtyUtils.isMobile(AtyUtils.getText(et_login_phone))) {
                    AtyUtils.showShort(mActivity, "请输入正确格式手机号码", false);
                    return;
                }
                if (AtyUtils.isTextEmpty(et_login_pwd)) {
                    AtyUtils.showShort(mActivity, et_login_pwd.getHint(), false);
                    return;
                }
                hideSoftKeyboard();
                mPresenter.loginPwd(AtyUtils.getText(et_login_phone), AtyUtils.getText(et_login_pwd));
                break;
        }
    }

    @Override
    public void loginSuccess(UserInfo data, String token) {
        // matches needs the whole code to be "roleType-" followed by one digit from 1 to 4. For
        // example, "roleType-5" and "roleType-12" fail here, and nothing is stored.
        if (TextUtils.isEmpty(data.roleCode) || !data.roleCode.matches("roleType-[1-4]")) {
            AtyUtils.showShort(this, "当前账号信息有误，请联系客服", false);
            return;
        }
        // When unticked, empty strings are written. The prefill check in initView treats these as
        // nothing remembered.
        if (cb_remember_pwd.isChecked()) {
            SpUtils.putData(this, "login_remember_phone", AtyUtils.getText(et_login_phone));
            SpUtils.putData(this, "login_remember_pwd", AtyUtils.getText(et_login_pwd));
        } else {
            SpUtils.putData(this, "login_remember_phone", "");
            SpUtils.putData(this, "login_remember_pwd", "");
        }
        SpUtils.putData(this, "login_phone", data.staffPhone);
        SpUtils.putData(this, "login_username", data.staffName);
        SpUtils.putData(this, "login_role_name", data.roleName);
        SpUtils.putData(this, "user_login", true);

        SpUtils.putData(this, "login_role_code", data.roleCode);
        SpUtils.putData(this, "login_dept_name", data.deptName);
        SpUtils.putData(this, "login_staff_name", data.staffName);

        // The id and token are written only when tokenInfo is present. Otherwise any values
        // already stored are left as they were.
        if (data.tokenInfo != null) {
            SpUtils.putData(this, "user_id", data.tokenInfo.loginId);
            SpUtils.putData(this, "login_user_token", data.tokenInfo.tokenValue);
        }
        // The role picks the argument for SalesmanMainActivity: roleType-1 gives 2, roleType-2
        // gives 1, roleType-3 gives 0 and roleType-4 gives 3.
        finish();
        if ("roleType-1".equals(data.roleCode)) {
            SalesmanMainActivity.actionActivity(this, 2);
        } else if ("roleType-2".equals(data.roleCode)) {
            SalesmanMainActivity.actionActivity(this, 1);
        } else if ("roleType-3".equals(data.roleCode)) {
            SalesmanMainActivity.actionActivity(this, 0);
        } else if ("roleType-4".equals(data.roleCode)) {
            SalesmanMainActivity.actionActivity(this, 3);
        } else {
            AtyUtils.showShort(this, "当前账号信息有误，请联系客服", false);
        }
    }

    @Override
    public void bindPhoneCode() {
        // The dialog is built once and reused. Each call shows it again with the current account
        // text.
        if (mDialog == null) {
            mDialog = new BindPhoneDialog(LoginActivity.this, new OnCallbackListener() {
                @Override
                public void onCallback(int action, Object... values) {
                    if (action == 1) {
                        // Action 1 requests code type "9" for the typed account. Action 2 binds
                        // the phone passed in values[0] to that same account.
                        mPresenter.getVerifyCode("9", AtyUtils.getText(et_login_phone));
                    } else if (action == 2) {
                        String phone = (String) values[0];
                        mPresenter.bindPhone(phone, AtyUtils.getText(et_login_phone));
                    }
                }
            });
        }
        mDialog.showDialog(1, "绑定手机号", AtyUtils.getText(et_login_phone), "确定", R.mipmap.icon_12);
    }

    @Override
    public void bindPhoneSuccess() {
        // Relies on bindPhoneCode having already created mDialog.
        mDialog.dismissDialog();
    }

    @Override
    public void setVerifyCode(VerifyCode verifyCode) {
        if (verifyCode != null) {
            String code = verifyCode.code;
        }
    }

    @Override
    public void checkPasswordSuccess(UserInfo data, String token) {
    }

}
