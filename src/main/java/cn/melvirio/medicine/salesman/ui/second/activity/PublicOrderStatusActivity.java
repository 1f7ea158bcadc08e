/*
 * Shows the bank account a customer should transfer to for a public order. The account name, bank
 * and account number come from intent extras. Each is displayed as a label plus value, with only
 * the value coloured blue. Tapping any of the three lines copies the text after its first colon.
 * Confirm opens the normal-order list after a login check.
 */
package cn.melvirio.medicine.salesman.ui.second.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.widget.image.SuperImageView;
import cn.melvirio.medicine.salesman.base.BaseActivity;
import cn.melvirio.medicine.salesman.R;

import com.google.gson.Gson;

public class PublicOrderStatusActivity extends BaseActivity implements View.OnClickListener {
    private SuperImageView superimgview_top;
    private TextView tv_bank_name;
    private TextView tv_bank_khh;
    private TextView tv_bank_num;
    private TextView tv_confirm;
    /**
     * These are filled by initIntent before initView builds the text. A missing extra ends up as
     * the text "null" after string concatenation.
     */
    private String bankName, jgName, accountNo;
    private Gson gson;
    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setTitle("订单状态")
                .setBackImage(R.drawable.back_black)
                .create();
    }

    @Override
    public void initIntent(Intent intent) {
        super.initIntent(intent);
        accountNo = intent.getStringExtra("accountNo");
        jgName = intent.getStringExtra("jgName");
        bankName = intent.getStringExtra("bankName");
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_public_order_status);
    }

    @Override
    public void initView() {
        super.initView();
        tv_bank_name = findViewById(R.id.tv_bank_name);
        tv_bank_khh = findViewById(R.id.tv_bank_khh);
        tv_bank_num = findViewById(R.id.tv_bank_num);
        tv_confirm = findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
        tv_bank_name.setOnClickListener(this);
        tv_bank_khh.setOnClickListener(this);
        tv_bank_num.setOnClickListener(this);
        // The number is the label length including its colon, so colouring starts at the value.
        // For example, the name label is three characters, the bank label four, and the account
        // label three.
        setTextContent(tv_bank_name, "名称:" + jgName, 3);
        setTextContent(tv_bank_khh, "开户行:" + bankName, 4);
        setTextContent(tv_bank_num, "账号:" + accountNo, 3);
        gson = new Gson();
    }

    @Override
    public void initData() {

    }

    /**
     * Colours from the given index to the end of the text; the index must not exceed the text
     * length.
     */
    public void setTextContent(TextView textView, String text, int number) {
        SpannableString span = new SpannableString(text);//创建一个spannable对象
        span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_blue)), number, span.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);//对象的set方法，设置字体颜色
        textView.setText(span);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                goNormalOrderActivity();
                break;
            case R.id.tv_bank_num:
                // Splitting with limit 2 keeps any later colons in the value. For example,
                // "账号:12:34" copies "12:34".
                AtyUtils.copyText(mActivity, tv_bank_num.getText().toString().trim().split(":", 2)[1]);
                break;
            case R.id.tv_bank_name:
                AtyUtils.copyText(mActivity, tv_bank_name.getText().toString().trim().split(":", 2)[1]);
                break;
            case R.id.tv_bank_khh:
                AtyUtils.copyText(mActivity, tv_bank_khh.getText().toString().trim().split(":", 2)[1]);
                break;
        }
    }

    /**
     * Uses the same currentPage marker as the payment status screen, so the order list is opened
     * the same way from both.
     */
    public void goNormalOrderActivity() {
        if (!isLogin()) {
            toLoginActivity();
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("currentPage", "PayStatusActivity");
            toActivityAddBundle("/salesman/activity/normalOrder", bundle);
        }
    }
}
