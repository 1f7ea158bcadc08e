/*
 * Confirms a submitted order and decides where the user goes next. typeStatus from the intent
 * picks one of three messages. Whether orderId is present decides where leaving the screen leads.
 * The title bar back arrow and the hardware back key share the same rule: with no order id the
 * user goes home, otherwise to the normal-order list. The two buttons call the same two routes
 * directly. Both routes first check login and send a logged-out user to the login screen instead.
 */
package cn.melvirio.medicine.salesman.ui.second.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.medicine.salesman.base.BaseActivity;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.event.CartEvent;

import com.wangzhen.statusbar.DarkStatusBar;

import zm.bus.event.BusProvider;

public class PayStatusActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 0代表订单已提交至开票员处审核
     * 1代表订单已提交成功
     * 其他代表客户收货时进行支付
     */
    private int typeStatus;
    /**
     * Never sent anywhere; its emptiness alone chooses the back route and the home tab index.
     */
    private String orderId;
    private TextView tv_type;
    private ImageView iv_pay_status;
    private TextView tv_back_home;
    private TextView tv_see_order;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setTitle("提交成功")
                .setTitlebarColor(getResources().getColor(R.color.colorTheme))
                .setTitleColor(getResources().getColor(R.color.colorWhite))
                .setBackImage(R.drawable.back_white)
                .create();
    }
    @Override
    public void initIntent(Intent intent) {
        super.initIntent(intent);
        // A missing extra defaults to 0, which shows the under-review message.
        typeStatus = intent.getIntExtra("typeStatus", 0);
        orderId = intent.getStringExtra("orderId");
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_pay_status);
    }
    @Override
    public void initView() {
        DarkStatusBar.get().fitDark(this);
        AtyUtils.setPaddingTop(mActivity, titlebar);
        // Replaces the default back-arrow behaviour with the same routing that onKeyDown applies
        // to the hardware back key.
        titlebar.setOnClickBackListener(new BaseTitlebar.OnClickBackListener() {
            @Override
            public void onClickBack(View view) {
                if (TextUtils.isEmpty(orderId)) {
                    backHome();
                } else {
                    goNormalOrderActivity();
                }
            }
        });
        titlebar.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.colorTheme));
        tv_type = findViewById(R.id.tv_type);
        // 0 gives the review message, 1 the plain success message, and any other value, for
        // example 2, the message asking the customer to pay on delivery.
        tv_type.setText(typeStatus == 0 ? "您的订单已经提交至开票员处进行审核，请您留意审核状态!" :
                typeStatus == 1 ? "您的订单已经提交成功！" : "您的订单已成功提交，请告知客户收货时务必进行支付!");
        iv_pay_status= findViewById(R.id.iv_pay_status);
        tv_back_home = findViewById(R.id.tv_back_home);
        tv_see_order = findViewById(R.id.tv_see_order);

        tv_type.setOnClickListener(this);
        iv_pay_status.setOnClickListener(this);
        tv_back_home.setOnClickListener(this);
        tv_see_order.setOnClickListener(this);
    }
    @Override
    public void initData() {}
    @Override
    public void onClick(View v) {
        // Only the two buttons are handled here; clicks on other registered views fall through
        // with no action.
        switch (v.getId()){
            case R.id.tv_back_home:
                backHome();
                break;
            case R.id.tv_see_order:
                goNormalOrderActivity();
                break;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super is not called for the back key, so the default back handling is bypassed in favour
        // of this routing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (TextUtils.isEmpty(orderId)) {
                backHome();
            } else {
                goNormalOrderActivity();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void goNormalOrderActivity(){
        // A logged-out user always goes to login, never to the order list.
        if(!isLogin()){
            toLoginActivity();
        }else {
            Bundle bundle = new Bundle();
            bundle.putString("currentPage", "PayStatusActivity");
            toActivityAddBundle("/salesman/activity/normalOrder",bundle);
        }
    }
    public void backHome(){
        if(!isLogin()){
            toLoginActivity();
        }else {
            // The cart event is posted before navigation, so subscribers receive it before the
            // main screen opens.
            BusProvider.getInstance().post(new CartEvent(2));
            Bundle bundle = new Bundle();
            // The tab depends on the path taken. Reaching here through the back arrow or key means
            // orderId is empty, giving index 2. Tapping the home button with an order id present
            // gives index 1.
            bundle.putInt("index", TextUtils.isEmpty(orderId) ? 2 : 1);
            toActivityAddBundle("/salesman/activity/main",bundle);
        }
    }
}
