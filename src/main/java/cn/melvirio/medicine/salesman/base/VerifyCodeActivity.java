/*
 * Base screen for forms that take a phone number and an SMS code. Tapping the code button
 * validates the phone, asks the presenter for a code of the type the subclass supplies, and starts
 * a countdown on the button. The presenter answers through setVerifyCode, which sends a "-1" code
 * to checkVerifyCodeSuccess and stores any other code. confirmVerifyCode checks the phone again,
 * requires a six-character code, stores it in code and hands off to the subclass. Subclasses read
 * the shared phone and code fields after these steps.
 */
package cn.melvirio.medicine.salesman.base;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.bean.VerifyCode;
import cn.melvirio.medicine.salesman.presenter.VerifyCodePresenter;
import cn.melvirio.medicine.salesman.view.VerifyCodeView;

public abstract class VerifyCodeActivity<P extends VerifyCodePresenter> extends BaseActivity<P> implements VerifyCodeView, View.OnClickListener {

    protected EditText et_register_phone, et_register_code;
    protected TextView tv_register_code;

    protected String phone, code;

    @Override
    public void initView() {
        super.initView();
        et_register_phone = (EditText) findViewById(R.id.et_register_phone);
        et_register_code = (EditText) findViewById(R.id.et_register_code);
        tv_register_code = (TextView) findViewById(R.id.tv_register_code);
        tv_register_code.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_register_code:
                getVerifyCode();
                break;
        }
    }

    @Override
    public P initPresenter() {
        // Always creates a plain VerifyCodePresenter, so a subclass whose P is a narrower
        // presenter type needs to override this.
        return (P) new VerifyCodePresenter();
    }

    @Override
    public void onAttachView() {
        // The null check skips attaching when no presenter exists, so the view is never handed to
        // a missing presenter.
        if (mPresenter != null) {
            mPresenter.onAttach(this);
        }
    }

    protected abstract int getVerifyCodeType();

    /**
     * Checks run in order: an empty field shows its own hint as the message, then
     * AtyUtils.isMobile checks the format; only a number that passes both is stored in phone and
     * sent.
     */
    protected void getVerifyCode() {
        if (AtyUtils.isTextEmpty(et_register_phone)) {
            AtyUtils.showShort(mActivity, et_register_phone.getHint(), false);
            return;
        }
        if (!AtyUtils.isMobile(AtyUtils.getText(et_register_phone))) {
            AtyUtils.showShort(mActivity, "请输入正确的手机号", false);
            return;
        }
        this.phone = AtyUtils.getText(et_register_phone);
        mPresenter.getVerifyCode(getVerifyCodeType(), phone);
        // The countdown starts as soon as the request is sent, without waiting for the presenter's
        // answer.
        countDown(tv_register_code);
    }

    @Override
    public void setVerifyCode(VerifyCode verifyCode) {
        if (verifyCode != null) {
            String code = verifyCode.code;
            // A code of "-1" goes to checkVerifyCodeSuccess and is not stored; any other value,
            // including null, goes to getVerifyCodeSuccess, and a null verifyCode does nothing.
            if (TextUtils.equals(code, "-1")) {
                checkVerifyCodeSuccess();
            } else {
                getVerifyCodeSuccess(code);
            }
        }
    }

    protected void getVerifyCodeSuccess(String code) {
        this.code = code;
    }

    protected void checkVerifyCodeSuccess() {
    }

    protected abstract void confirmVerifyCodeSuccess();

    protected void confirmVerifyCode() {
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
        // Only the length is checked, so any six characters pass; for example "12ab34" is
        // accepted.
        if (AtyUtils.getText(et_register_code).length() != 6) {
            AtyUtils.showShort(mActivity, "请输入正确的验证码", false);
            return;
        }
        // Overwrites any code stored earlier by getVerifyCodeSuccess with the user's entry before
        // the subclass callback runs.
        this.code = AtyUtils.getText(et_register_code);
        confirmVerifyCodeSuccess();

    }
}
