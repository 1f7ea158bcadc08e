/*
 * Runs both new-user registration and phone binding on one screen, and the presence of an "id"
 * extra picks the mode. With no id it registers: it shows the password-confirmation block, hides
 * the user-name row unless appType is 3, and asks for verify code type 1. With an id it binds: the
 * user-name row is shown, the passed phone number is locked, and the code type is 10. Tapping
 * confirm runs the inherited code check, and confirmVerifyCodeSuccess then validates the form and
 * calls the presenter. The presenter answers through registerSuccess or bindPhoneSuccess, each of
 * which returns the phone and password to the caller and closes.
 */
package cn.melvirio.medicine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.FastClickUtil;
import cn.melvirio.medicine.base.VerifyCodeActivity;
import cn.melvirio.medicine.bean.UserInfo;
import cn.melvirio.medicine.library.R;
import cn.melvirio.medicine.net.API;
import cn.melvirio.medicine.presenter.RegisterPresenter;
import cn.melvirio.medicine.view.RegisterView;

// 注册流程与绑定手机号共享布局
public class RegisterActivity1 extends VerifyCodeActivity<RegisterPresenter> implements RegisterView {

	private EditText et_login_pwd;
	private EditText et_login_pwd2;
	private EditText et_login_invite;
	private CheckBox cb_login_agreement;
	private TextView tv_login_agreement1;
	private TextView tv_login_agreement2;
	private TextView tv_login_confirm;

	private LinearLayout ll_login_user;// 用户名
	private EditText et_login_user;// 用户名
	private View line_login_user;
	private LinearLayout ll_bind_pwd;

	private String id_2;// 用户id
	private String phone;// 绑定的手机号

	@Override
	public void initIntent(Intent intent) {
		// A missing or empty id means register mode; the same TextUtils.isEmpty(id_2) test drives
		// the title, button text, code type and which presenter call runs.
		id_2 = intent.getStringExtra("id");
		phone = intent.getStringExtra("phone");
	}

	@Override
	public BaseTitlebar initTitlebar() {
		DefaultTitlebar bar = new DefaultTitlebar.Builder(this).setTitle(TextUtils.isEmpty(id_2) ? "注册" : "手机号验证")
				.setBackImage(R.drawable.back_black).create();
		return bar;
	}
	
	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_register1);
	}
	
	@Override
	public void initView() {
		super.initView();
		if (titlebar instanceof DefaultTitlebar) {
			((DefaultTitlebar) titlebar).tv_line.setVisibility(View.GONE);
		}
		et_login_pwd = (EditText) findViewById(R.id.et_login_pwd);
		et_login_pwd2 = (EditText) findViewById(R.id.et_login_pwd2);
		et_login_invite = (EditText) findViewById(R.id.et_login_invite);
		cb_login_agreement = (CheckBox) findViewById(R.id.cb_login_agreement);
		tv_login_agreement1 = (TextView) findViewById(R.id.tv_login_agreement1);
		tv_login_agreement2 = (TextView) findViewById(R.id.tv_login_agreement2);
		tv_login_confirm = (TextView) findViewById(R.id.tv_login_confirm);

		ll_login_user = (LinearLayout) findViewById(R.id.ll_login_user);
		et_login_user = (EditText) findViewById(R.id.et_login_user);
		line_login_user = findViewById(R.id.line_login_user);
		ll_bind_pwd = (LinearLayout) findViewById(R.id.ll_bind_pwd);
		// A phone number passed in is filled in and locked, so the code is sent to and verified
		// for that number only.
		if (!TextUtils.isEmpty(phone)) {
			et_login_phone.setText(phone);
			et_login_phone.setEnabled(false);
		}
	}

	@Override
	public RegisterPresenter initPresenter() {
		return new RegisterPresenter();
	}

	@Override
	public void onAttachView() {
		mPresenter.onAttach(this);
	}

	@Override
	public void initData() {
		tv_login_confirm.setText(TextUtils.isEmpty(id_2) ? "注册" : "确定");
		tv_login_confirm.setOnClickListener(this);
		tv_login_agreement1.setOnClickListener(this);
		tv_login_agreement2.setOnClickListener(this);
		// 绑定手机号或appType为3时显示用户名输入框
		ll_login_user.setVisibility(TextUtils.isEmpty(id_2) && API.getAppType(mActivity) != 3 ? View.GONE : View.VISIBLE);
		// The divider follows the same rule as the user-name row, so the two are always shown or
		// hidden together.
		line_login_user.setVisibility(TextUtils.isEmpty(id_2) && API.getAppType(mActivity) != 3 ? View.GONE : View.VISIBLE);
		// The password-confirmation block is the inverse of binding mode: it is visible only when
		// registering.
		ll_bind_pwd.setVisibility(TextUtils.isEmpty(id_2) ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		// The fast-click check comes before super.onClick, so a rapid repeat tap is dropped before
		// any inherited handling or branch below runs.
		if (FastClickUtil.isFastClick()) {
			return;
		}
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.tv_login_confirm) {
			confirmVerifyCode();
		} else if (id == R.id.tv_login_agreement1) {
			startActivity(new Intent(mActivity, WebContentActivity.class).putExtra("type", 1));
		} else if (id == R.id.tv_login_agreement2) {
			startActivity(new Intent(mActivity, WebContentActivity.class).putExtra("type", 2));
		}
	}

	@Override
	protected int getVerifyCodeType() {
		// 1 is the verify code type for registering; 10 is used whenever an id is present.
		return TextUtils.isEmpty(id_2) ? 1 : 10;
	}

	@Override
	protected void confirmVerifyCodeSuccess() {
		// Runs only after the code is verified. Checks run in order: password, confirmation,
		// match, user name, then agreement, and the first failure shows its hint and stops.
		if (AtyUtils.isTextEmpty(et_login_pwd)) {
			AtyUtils.showShort(mActivity, et_login_pwd.getHint(), false);
			return;
		}
		if (AtyUtils.isTextEmpty(et_login_pwd2)) {
			AtyUtils.showShort(mActivity, et_login_pwd2.getHint(), false);
			return;
		}
		// Both fields are compared as whole strings; for example "abc123" against "abc12" fails
		// here and shows the mismatch hint.
		if (!TextUtils.equals(AtyUtils.getText(et_login_pwd), AtyUtils.getText(et_login_pwd2))) {
			AtyUtils.showShort(mActivity, "两次输入的密码不一致", true);
			return;
		}
		// 用户名输入框可见时必须填写
		if (ll_login_user.getVisibility() == View.VISIBLE && AtyUtils.isTextEmpty(et_login_user)) {
			AtyUtils.showShort(mActivity, et_login_user.getHint(), false);
			return;
		}
		// When the confirmation block is hidden, as in binding mode, the agreement box is ticked
		// in code, so the agreement check below never stops a bind.
		if (ll_bind_pwd.getVisibility() != View.VISIBLE) {
			cb_login_agreement.setChecked(true);
		}
		if (!cb_login_agreement.isChecked()) {
			AtyUtils.showShort(mActivity, "请阅读并同意用户协议", true);
			return;
		}
		// Registering sends the invite code and user name, which may be empty; binding sends the
		// user id in place of the invite code.
		if (TextUtils.isEmpty(id_2)) {
			mPresenter.register(AtyUtils.getText(et_login_phone), AtyUtils.getText(et_login_pwd),
					AtyUtils.getText(et_login_code), AtyUtils.getText(et_login_invite), AtyUtils.getText(et_login_user));
		} else {
			mPresenter.bindPhone(id_2, AtyUtils.getText(et_login_phone), // 用户id，手机号
					AtyUtils.getText(et_login_pwd), AtyUtils.getText(et_login_code), AtyUtils.getText(et_login_user));
		}
	}

	@Override
	public void bindPhoneSuccess(String phone, String pwd) {
		// 将手机号和密码返回给上一页面
		setResult(RESULT_OK, new Intent().putExtra("phone", phone).putExtra("pwd", pwd));
		// Binding returns only the phone and password, while registration also returns the user
		// info.
		finish();
	}

	@Override
	public void registerSuccess(String phone, String pwd, UserInfo user) {
		// Registration opens the next step and also sets a result and finishes, so the caller gets
		// the credentials while the new screen is shown.
		startActivity(new Intent(mActivity, RegisterActivity3.class));
		// 将手机号、密码和用户信息返回给上一页面
		setResult(RESULT_OK, new Intent().putExtra("phone", phone).putExtra("pwd", pwd).putExtra("user", user));
		finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 with RESULT_OK is passed through to this screen's caller, which then
		// finishes; other results are ignored here.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			setResult(resultCode, data);
			finish();
		}
	}
}
