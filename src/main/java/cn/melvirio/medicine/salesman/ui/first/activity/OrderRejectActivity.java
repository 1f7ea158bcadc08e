/*
 * Collects a rejection reason for one order and posts it to a checkOrder endpoint. The order id
 * comes in through the "id" extra, which actionStart sets; a tap on submit checks that the trimmed
 * reason is not empty before calling submit. When the request succeeds, a CommonEvent(1) is posted
 * on the bus, a toast is shown and the screen finishes.
 */
package cn.melvirio.medicine.salesman.ui.first.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.melvirio.aframework.okgo.OkGoSuccessListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.medicine.salesman.base.BaseActivity;
import cn.melvirio.medicine.salesman.net.API;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.event.CommonEvent;
import cn.melvirio.medicine.utils.CommonUtil;

import java.util.Map;

import zm.bus.event.BusProvider;

public class OrderRejectActivity extends BaseActivity {

    private String id;
    private EditText et_content;
    private TextView tv_submit;

    @Override
    public void initIntent(Intent intent) {
        super.initIntent(intent);
        id = intent.getStringExtra("id");
    }

    /**
     * Starts this screen with the order id placed under the "id" extra that initIntent reads back.
     */
    public static void actionStart(Context context, String id) {
        Intent intent = new Intent(context, OrderRejectActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this).setTitle("订单拒绝处理").
                setBackImage(R.drawable.back_black).create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_order_reject);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        super.initView();
        et_content = (EditText) findViewById(R.id.et_content);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank or whitespace-only reason shows a hint and stops here, so no request is
                // sent.
                if (TextUtils.isEmpty(et_content.getText().toString().trim())) {
                    AtyUtils.showShort(OrderRejectActivity.this, "请输入拒绝理由", false);
                    return;
                }
                submit();
            }
        });
    }

    public void submit() {
        //订单id
        Map<String, String> params = API.getParams("orderId", id);
        // The "id" parameter carries the user id from API.getUserId, while the order id goes under
        // "orderId".
        params.put("id", API.getUserId());
        int status = CommonUtil.getIdentityStatus(OrderRejectActivity.this);
        // Identity status 3 or 7 gives userType "1"; any other status gives "2".
        params.put("userType", (status == 3 || status == 7) ? "1" : "2");
        // checkType 0：拒绝
        params.put("checkType", "0");
        //refusedContent 拒绝理由
        params.put("refusedContent", et_content.getText().toString().trim());

        // The request is tagged with getRequestTag, so it can be matched to this activity by that
        // tag.
        ZmOkGo.request("https://api.example/rest/checkOrder", params)
                .tag(getRequestTag())
                .execute(new OkGoSuccessListener(this, "开票员审核订单", "正在提交, 请稍后...", 3) {
                    @Override
                    public void onSuccessResponse(String result) {
                        // Posts CommonEvent(1) on the bus before finishing, which lets subscribers
                        // refresh after the order is rejected.
                        BusProvider.getInstance().post(new CommonEvent(1));
                        AtyUtils.showShort(OrderRejectActivity.this, "订单已拒绝", false);
                        finish();
                    }
                });
    }
}
