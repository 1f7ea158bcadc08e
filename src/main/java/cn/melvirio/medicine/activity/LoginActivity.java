/*
 * Password login in two modes chosen by the "isKPY" extra: salesman mode takes a phone number, and
 * KPY mode takes an invoicer name. Confirm validates the fields and calls LoginPresenter.loginPwd,
 * which answers through loginSuccess. That path may add a chat login and then reaches
 * checkPasswordSuccess. A goSetPwd of "1" asks for first-login phone verification through
 * RegisterActivity1 under request code 3, and its result logs in again with the returned phone and
 * password. Any other value stores the login flags, posts a LoginEvent and opens the main route.
 */
package cn.melvirio.medicine.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.DefaultHintDialog;
import cn.melvirio.aframework.listener.ConfirmHintDialogListener;
import cn.melvirio.aframework.manager.AtyManager;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.FastClickUtil;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.medicine.base.BaseActivity;
import cn.melvirio.medicine.bean.UserInfo;
import cn.melvirio.medicine.event.LoginEvent;
import cn.melvirio.medicine.library.R;
import cn.melvirio.medicine.net.API;
import cn.melvirio.medicine.presenter.LoginPresenter;
import cn.melvirio.medicine.view.LoginView;

import zm.bus.event.BusProvider;

public class LoginActivity extends BaseActivity<LoginPresenter> implements LoginView, View.OnClickListener {

    /**
     * Static, so it is shared by every instance; when true, loginSuccess logs into chat before the
     * password check. Nothing in this class sets it.
     */
    public static boolean isChatOpen;

    private EditText et_login_phone, et_login_pwd;
    private TextView tv_login_find_pwd, tv_login_register, tv_login_confirm;

    /**
     * Read from the "isKPY" extra, defaulting to false. It switches the title, the menu, the field
     * hint and input type, the hidden links and the navigation after login.
     */
    private boolean isKPY;

    @Override
    public void initIntent(Intent intent) {
        isKPY = intent.getBooleanExtra("isKPY", false);
    }

    @Override
    public BaseTitlebar initTitlebar() {
        DefaultTitlebar.Builder builder = new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black)
                .setTitle(isKPY ? "客服登录" : "业务员登录");
        // Only salesman mode offers the menu that opens a second instance in KPY mode; that
        // instance has no menu, so the chain stops there.
        if (!isKPY) {
            builder.setMenuText("客服登录")
                    .setMenuTextColor(getResources().getColor(R.color.colorTheme))
                    .setMenuListener(new BaseTitlebar.OnClickMenuListener() {

                        @Override
                        public void onClickMenu(View v) {
                            startActivity(new Intent(mActivity, LoginActivity.class)
                                    .putExtra("isKPY", true));
                        }
                    });
        }
        return builder.create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_login);
    }

    @Override
    public void initView() {
        super.initView();
        if (titlebar instanceof DefaultTitlebar) {
            DefaultTitlebar defaultTitlebar = (DefaultTitlebar) titlebar;
            defaultTitlebar.tv_line.setVisibility(View.GONE);
        }
        et_login_phone = findViewById(R.id.et_login_phone);
        et_login_pwd = findViewById(R.id.et_login_pwd);
        tv_login_find_pwd = findViewById(R.id.tv_login_find_pwd);
        tv_login_register = findViewById(R.id.tv_login_register);
        tv_login_confirm = findViewById(R.id.tv_login_confirm);

        if (isKPY) {
            et_login_phone.setHint("请输入开票员名称");
            et_login_phone.setInputType(InputType.TYPE_CLASS_TEXT);
        } else {
            et_login_phone.setHint("请输入手机号");
            et_login_phone.setInputType(InputType.TYPE_CLASS_PHONE);
            // setFilters replaces any existing filters and caps the phone field at 11 characters.
            et_login_phone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        }
    }

    @Override
    public LoginPresenter initPresenter() {
        return new LoginPresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    public void initData() {
        // Register and find-password are offered only in salesman mode.
        tv_login_register.setVisibility(isKPY ? View.GONE : View.VISIBLE);
        tv_login_find_pwd.setVisibility(isKPY ? View.GONE : View.VISIBLE);
        tv_login_register.setOnClickListener(this);
        tv_login_find_pwd.setOnClickListener(this);
        tv_login_confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps that come too quickly after the previous one are dropped.
        if (FastClickUtil.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_login_register) {// 业务员注册
            // onActivityResult acts only on request code 3, so results from the register (1) and
            // find-password (2) screens are not handled here.
            startActivityForResult(new Intent(mActivity, RegisterActivity1.class), 1);
        } else if (id == R.id.tv_login_find_pwd) {// 找回密码
            startActivityForResult(new Intent(mActivity, FindPwdActivity1.class), 2);
        } else if (id == R.id.tv_login_confirm) {// 确定登录
            // After a cancelled first-login prompt, userInfo holds that user, so confirm reopens
            // the prompt with "1" and skips both the field checks and the network login.
            if (userInfo != null) {
                checkPasswordSuccess(userInfo, "1");
                return;
            }
            if (AtyUtils.isTextEmpty(et_login_phone)) {
                AtyUtils.showShort(mActivity, et_login_phone.getHint(), false);
                return;
            }
            if (isKPY) {
                if (TextUtils.isEmpty(AtyUtils.getText(et_login_phone))) {
                    AtyUtils.showShort(mActivity, "请输入开票员名称", false);
                    return;
                }
            } else {
                // The phone format check is skipped when the app type is 1, so there any non-empty
                // text passes.
                if (API.getAppType(mActivity) != 1 && !AtyUtils.isMobile(AtyUtils.getText(et_login_phone))) {
                    AtyUtils.showShort(mActivity, "请输入正确的手机号", false);
                    return;
                }
            }
            if (AtyUtils.isTextEmpty(et_login_pwd)) {
                AtyUtils.showShort(mActivity, et_login_pwd.getHint(), false);
                return;
            }
            login(AtyUtils.getText(et_login_phone), AtyUtils.getText(et_login_pwd));
        }
    }

    protected void login(String phone, String pwd) {
        // The presenter reports back through loginSuccess, which starts the rest of the flow.
        mPresenter.loginPwd(phone, pwd, isKPY);
    }

    @Override
    public void loginSuccess(UserInfo user, String goSetPwd) {
        // A null user ends the flow here with no message shown.
        if (user != null) {
            // saveUserInfo runs before the chat login and before the goSetPwd check, so it also
            // runs when first-login verification is later cancelled.
            user.saveUserInfo(mActivity);
            if (isChatOpen) {
                // 登录聊天服务
                mPresenter.loginChat(mActivity, user, goSetPwd);
            } else {
                loginChatSuccess(user, goSetPwd);
            }
        }
    }

    @Override
    public void loginChatSuccess(UserInfo user, String goSetPwd) {
        checkPasswordSuccess(user, goSetPwd);
    }

    private UserInfo userInfo;

    @Override
    public void checkPasswordSuccess(final UserInfo user, String goSetPwd) {
        // A "1" from the server leads to phone verification, and only the other branch marks the
        // user as logged in.
        if (TextUtils.equals(goSetPwd, "1")) {
            new DefaultHintDialog(mActivity).showHintDialog2("取消", "设置", "温馨提示",
                    "首次登录需要验证手机号", new ConfirmHintDialogListener() {

                        @Override
                        public void clickConfirmButton() {
                            // 首次登录密码验证手机号
                            startActivityForResult(new Intent(mActivity, RegisterActivity1.class)
                                    .putExtra("id", user.id)
                                    .putExtra("phone", AtyUtils.getText(et_login_phone)), 3);
                        }

                        @Override
                        public void clickCancelButton() {
                            // Keeps the user so the next confirm tap can reopen this prompt.
                            userInfo = user;
                        }
                    });
        } else {
            AtyUtils.showShort(mActivity, "登录成功", false);
            // These preference values record the login state, the user's adjustPriceType and the
            // mode used.
            SpUtils.putData(mActivity, "is_login", true);
            SpUtils.putData(mActivity, "adjustPriceType", user.adjustPriceType);
            SpUtils.putData(mActivity, "isKPY", isKPY);
            // Other screens subscribed to the bus learn of the login, with its mode, through this
            // event.
            BusProvider.getInstance().post(new LoginEvent(1, isKPY));
            if (isKPY) {
                // KPY mode finishes every activity before opening the main route; salesman mode
                // finishes only this screen, so earlier screens stay below.
                AtyManager.getInstance().finishAllActivity();
                toActivity("/salesman/activity/main");
            } else {
                toActivity("/salesman/activity/main");
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful verification that returns data counts. userInfo is cleared so a later
        // confirm tap cannot reuse the old user, and the login is retried with the returned
        // credentials.
        if (requestCode == 3 && resultCode == Activity.RESULT_OK && data != null) {
            userInfo = null;
            String phone = data.getStringExtra("phone");
            String pwd = data.getStringExtra("pwd");
            mPresenter.loginPwd(phone, pwd, isKPY);
        }
    }
}
