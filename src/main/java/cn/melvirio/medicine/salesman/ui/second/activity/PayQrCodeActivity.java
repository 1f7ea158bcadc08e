/*
 * Shows a payment QR code for a salesman's customer and lets the salesman check the order
 * afterwards. initIntent reads the pay type, the image address and the order id from the launching
 * intent. initTitlebar and initView then use these values to pick the wording and load the
 * picture. Tapping the end button posts the order id to the order-detail endpoint. The first
 * returned record's status label is shown in a hint dialog; when that dialog calls back, any
 * status other than "1" moves on to the normal-order screen.
 */
package cn.melvirio.medicine.salesman.ui.second.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.okgo.OkGoDatasListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.medicine.salesman.base.BaseActivity;
import cn.melvirio.medicine.salesman.net.API;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.bean.NormalOrderDetails;
import cn.melvirio.medicine.salesman.dialog.HintMessageDialog;

import com.wangzhen.statusbar.DarkStatusBar;

import java.util.List;

public class PayQrCodeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 1是线下微信付款扫码  0是线下支付宝扫码支付
     */
    private int type;
    private String imgUrl;
    /**
     * Only used when the end button is tapped; if it is missing or empty, a toast is shown and no
     * request is sent.
     */
    private String orderId;
    private ImageView iv_qr_code;
    private TextView tv_type;
    private TextView tv_end;
    @Override
    public BaseTitlebar initTitlebar() {
        // The title depends on type, so type must already be set by initIntent when this runs.
        // Only 0 gives the first wording; 1 or any other value gives the second.
        return new DefaultTitlebar.Builder(this)
                .setTitle(type == 0 ? "支付宝扫码支付" : "微信扫码支付")
                .setTitleColor(getResources().getColor(R.color.colorWhite))
                .setTitlebarColor(getResources().getColor(R.color.colorTheme))
                .setBackImage(R.drawable.back_white)
                .create();
    }
    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_pay_qr_code);
    }
    @Override
    public void initIntent(Intent intent) {
        super.initIntent(intent);
        // Defaults to 0 when the extra is absent, so a launch without "type" shows the first
        // payment wording.
        type = intent.getIntExtra("type",0);
        imgUrl = intent.getStringExtra("imgUrl");
        orderId = intent.getStringExtra("orderId");
    }
    @Override
    public void initView() {
        DarkStatusBar.get().fitDark(this);
        AtyUtils.setPaddingTop(mActivity, titlebar);
        titlebar.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.colorTheme));
        iv_qr_code = findViewById(R.id.iv_qr_code);
        tv_type = findViewById(R.id.tv_type);
        tv_end = findViewById(R.id.tv_end);
        tv_end.setOnClickListener(this);
        // Uses the same rule as the title: for example, type 1 gives the second wording, and so
        // would 5.
        tv_type.setText("请客户使用"+(type == 0 ? "支付宝":"微信")+"扫码支付");
        // The image is fetched through the application-wide loader into the QR view; the activity
        // keeps no other copy of it.
        AfApplication.imageLoader.loadImage(imgUrl, iv_qr_code);
    }
    @Override
    public void initData() {}
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_end :
                // isEmpty covers both a missing extra (null) and an empty string.
                if(TextUtils.isEmpty(orderId)){
                    AtyUtils.showShort(this,"该订单暂无信息",false);
                }else{
                    getNormalOrderDetails(orderId);
                }
                break;
        }
    }
    /**
     * o	接口名称：根据订单id查询订单详细信息
     * o	请求方式：POST
     * o	参数：Id:1
     * @param orderId 订单Id
     */
    public void getNormalOrderDetails(String orderId){
        // The id is sent as the only parameter. Tagging the request with this activity's tag ties
        // it to the screen that started it.
        ZmOkGo.request("https://server.example/rest/ptOrderInfo",API.getParams("id",orderId))
                .tag(getRequestTag())
                // 指定tag方便后续利用tag取消请求
                .execute(new OkGoDatasListener<NormalOrderDetails>(this
                        , "普通订单详情", "订单查询中...", 2, NormalOrderDetails.class) {
                    @Override
                    public void onDatasResponse(final List<NormalOrderDetails> datas) {
                        // Only the first record is used. A null or empty result leaves the screen
                        // unchanged and shows no dialog.
                        if (datas != null&&datas.size()>0) {
                           new HintMessageDialog(PayQrCodeActivity.this, new OnCallbackListener() {
                               @Override
                               public void onCallback(int type, Object... data) {
                                   // The status is compared as a string. "1" keeps the user on
                                   // this screen after the dialog; any other value navigates,
                                   // whatever type the dialog passes back.
                                   if(!datas.get(0).orderStatus.equals("1")){
                                       Bundle bundle = new Bundle();
                                       // This currentPage marker is the same one the other order
                                       // screens put in their bundles when they open the
                                       // normal-order list.
                                       bundle.putString("currentPage", "PayStatusActivity");
                                       toActivityAddBundle("/salesman/activity/normalOrder",bundle);

                                   }
                               }
                           }).showHintMsgDialog(datas.get(0).getOrderStatusLabel());
                        }
                    }
                });
    }
}
