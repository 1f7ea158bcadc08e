/*
 * Resets or sets a password in one of two modes, chosen by the status extra. In mode 0, the
 * default, the phone and code rows are shown and validated. In mode 1 those rows are hidden and
 * filled from the extras. Tapping the reset button runs confirmVerifyCodeSuccess, which checks the
 * fields in order and calls findPwd on the presenter. findPwdSuccess shows a dialog whose button
 * either closes this screen or calls finishOtherActivity with LoginActivity, depending on the
 * mode.
 */
package cn.melvirio.medicine.salesman.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.manager.AtyManager;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.FastClickUtil;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.base.VerifyCodeActivity;
import cn.melvirio.medicine.salesman.dialog.CommonDialog;
import cn.melvirio.medicine.salesman.presenter.FindPwdPresenter;
import cn.melvirio.medicine.salesman.view.FindPwdView;

public class FindPwdActivity extends VerifyCodeActivity<FindPwdPresenter> implements FindPwdView {

    private TextView tv_reset_pwd;
    private EditText et_reset_pwd, et_reset_pwd2;
    /**
     * Falls back to 0 when the extra is absent, as with the one-argument actionActivity.
     */
    private int status;// 0找回密码 1设置密码
    private String code;
    private String phone;
    private LinearLayout ll_code, ll_hone;

    private CommonDialog commonDialog;

    public static void actionActivity(Context context) {
        Intent intent = new Intent(context, FindPwdActivity.class);
        context.startActivity(intent);
    }

    /**
     * With status 1 the phone and code are carried in here and prefilled, because their input rows
     * are hidden in that mode.
     */
    public static void actionActivity(Context context, int status, String code, String phone) {
        Intent intent = new Intent(context, FindPwdActivity.class);
        intent.putExtra("status", status);
        intent.putExtra("code", code);
        intent.putExtra("phone", phone);
        context.startActivity(intent);
    }

    @Override
    public void initIntent(Intent intent) {
        // These values are read by initTitlebar and initView for the title, the row visibility and
        // the prefill, so they must be set before those methods run.
        status = intent.getIntExtra("status", 0);
        code = intent.getStringExtra("code");
        phone = intent.getStringExtra("phone");
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this).
                setTitle(status == 0 ? "找回密码" : "设置密码")
                .setTitleColor(getResources().getColor(R.color.colorWhite))
                .setTitlebarColor(getResources().getColor(R.color.color_4192))
                .setBackImage(R.mipmap.back_white).create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_find_pwd);
    }

    @Override
    public void initView() {
        super.initView();
        // Gives the title bar the same colour as its builder, and hides the divider line when the
        // bar is a DefaultTitlebar.
        if (titlebar != null) {
            titlebar.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.color_4192));
            if (titlebar instanceof DefaultTitlebar) {
                ((DefaultTitlebar) titlebar).tv_line.setVisibility(View.GONE);
            }
        }
        // Starts with a listener that does nothing. findPwdSuccess swaps in the real listener
        // before the dialog is first shown.
        commonDialog = new CommonDialog(this, new OnCallbackListener() {
            @Override
            public void onCallback(int type, Object... args) {
            }
        });

        ll_code = findViewById(R.id.ll_code);
        ll_hone = findViewById(R.id.ll_phone);
        ll_code.setVisibility(status == 0 ? View.VISIBLE : View.GONE);
        ll_hone.setVisibility(status == 0 ? View.VISIBLE : View.GONE);

        tv_reset_pwd = findViewById(R.id.tv_reset_pwd);
        et_reset_pwd = findViewById(R.id.et_reset_pwd);
        et_reset_pwd2 = findViewById(R.id.et_reset_pwd2);

        // et_register_phone and et_register_code belong to VerifyCodeActivity. In mode 1 they are
        // filled while hidden, so findPwd still receives a phone and a code.
        if (status == 1) {
            et_register_phone.setText(phone);
            et_register_code.setText(code);
        }

    }

    @Override
    public FindPwdPresenter initPresenter() {
        return new FindPwdPresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    public void initData() {
        tv_reset_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that come too soon after the last one are dropped, so the request is not
                // sent twice.
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                confirmVerifyCodeSuccess();
            }
        });
    }

    @Override
    protected void checkVerifyCodeSuccess() {
    }

    @Override
    protected int getVerifyCodeType() {
        return 1;
    }

    @Override
    protected void confirmVerifyCodeSuccess() {
        // The phone and code checks run only in mode 0. In mode 1 the prefilled values are passed
        // on without checks.
        if (status == 0) {
            if (AtyUtils.isTextEmpty(et_register_phone)) {
                AtyUtils.showShort(mActivity, et_register_phone.getHint(), false);
                return;
            }
            if (!AtyUtils.isMobile(AtyUtils.getText(et_register_phone))) {
                AtyUtils.showShort(mActivity, "请输入正确的手机号", false);
                return;
            }
            if (AtyUtils.isTextEmpty(et_register_code)) {
                AtyUtils.showShort(mActivity, et_register_code.getHint(), false);
                return;
            }
            // The code must be exactly six characters. For example, "12345" or "1234567" stops
            // here.
            if (AtyUtils.getText(et_register_code).length() != 6) {
                AtyUtils.showShort(mActivity, "请输入正确的验证码", false);
                return;
            }

        }
        if (AtyUtils.isTextEmpty(et_reset_pwd)) {
            AtyUtils.showShort(mActivity, et_reset_pwd.getHint(), false);
            return;
        }
        if (!AtyUtils.isPassword(AtyUtils.getText(et_reset_pwd))) {
            AtyUtils.showShort(mActivity, "密码的长度需要在6-15位之间，字母大小写、数字、特殊字符其中两种或以上组成，不允许空格。", true);
            return;
        }
        if (AtyUtils.isTextEmpty(et_reset_pwd2)) {
            AtyUtils.showShort(mActivity, et_reset_pwd2.getHint(), false);
            return;
        }
        // Compared only after both fields are filled and the first passes the format check. A
        // mismatch stops before any request.
        if (!TextUtils.equals(AtyUtils.getText(et_reset_pwd), AtyUtils.getText(et_reset_pwd2))) {
            AtyUtils.showShort(mActivity, "两次输入的密码不一致", true);
            return;
        }
        // Both password fields are sent, together with the phone and code held in the base class
        // fields.
        mPresenter.findPwd(
                AtyUtils.getText(et_register_phone), AtyUtils.getText(et_reset_pwd), AtyUtils.getText(et_reset_pwd2), AtyUtils.getText(et_register_code));
    }

    @Override
    public void findPwdSuccess(String phone, String password) {
        commonDialog.setOnCallbackListener(new OnCallbackListener() {
            @Override
            public void onCallback(int type, Object... args) {
                // Runs when the dialog's button reports back. Mode 0 closes only this screen, and
                // mode 1 calls finishOtherActivity with LoginActivity instead.
                if (status == 0) {
                    finish();
                } else {
                    AtyManager.getInstance().finishOtherActivity(LoginActivity.class);
                }
            }
        });
        commonDialog.showDialog(1, "密码已重置",
                "您已经成功重设密码。\n请使用新密码登录。",
                "OK", R.mipmap.common_kefu);
    }
}
