/*
 * Shows one bound bank card, received as JSON, and lets the user unbind it. The base activity
 * calls initIntent, initTitlebar, initContent, initView and initData; initIntent parses the card
 * into item, initView finds the views, and initData fills them from item and wires the confirm
 * button. Unbinding sends the user id and the card id. On success it posts a BandCardListEvent of
 * type 2 on the bus and closes the screen, and a BandCardFragment subscribed to that bus reloads
 * its list.
 */
package cn.melvirio.medicine.salesman.ui.first.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.widget.image.SuperImageView;
import cn.melvirio.aframework.widget.layout.RatioRelativeLayout;
import cn.melvirio.medicine.salesman.MyApplication;
import cn.melvirio.medicine.salesman.base.BaseActivity;
import cn.melvirio.medicine.bean.BandCardBean;
import cn.melvirio.medicine.event.BandCardListEvent;
import cn.melvirio.medicine.salesman.net.API;
import cn.melvirio.medicine.salesman.R;

import com.alibaba.fastjson.JSON;

import java.util.Map;

import zm.bus.event.BusProvider;
import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * 我的银行卡
 */
public class UnBindCardActivity extends BaseActivity {

    private SuperImageView iv_icon;
    private TextView tv_band_name;
    private TextView tv_card_type;
    private TextView tv_card_num;
    private TextView tv_confirm;
    private RatioRelativeLayout rl_bg;

    /**
     * The card parsed in initIntent; both initData and unBindCard read its fields.
     */
    private BandCardBean item;

    @Override
    public void initIntent(Intent intent) {
        // BandCardFragment puts this extra when a card in its list is tapped outside selection
        // mode.
        String cardJson = intent.getStringExtra("cardJson");
        if (TextUtils.isEmpty(cardJson)) {
            finish();
        }
        item = JSON.parseObject(cardJson, BandCardBean.class);
    }

    @Override
    public BaseTitlebar initTitlebar() {
        DefaultTitlebar titlebar = new DefaultTitlebar.Builder(this)
                .setTitle("我的银行卡")
                .setBackImage(R.drawable.back_black)
                .create();
        return titlebar;
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_un_bind_card);
    }

    @Override
    public void initView() {
        super.initView();
        iv_icon = (SuperImageView) findViewById(R.id.iv_icon);
        tv_band_name = (TextView) findViewById(R.id.tv_band_name);
        tv_card_type = (TextView) findViewById(R.id.tv_card_type);
        tv_card_num = (TextView) findViewById(R.id.tv_card_num);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        rl_bg = (RatioRelativeLayout) findViewById(R.id.rl_bg);
    }

    @Override
    public void initData() {
        // The "" + prefix turns a null logo into the text "null" instead of passing null to the
        // image loader.
        MyApplication.imageLoader.loadImage("" + item.logo, iv_icon);
        tv_band_name.setText(item.name);
        tv_card_type.setText(item.CardType);
        // Keeps only the last four characters: a cardId of "6222020000000000001234" yields "1234",
        // shown as "**** **** **** 1234". cardId must be non-null and at least four characters
        // long, or substring throws.
        String substring = item.cardId.substring(item.cardId.length() - 4);
        tv_card_num.setText("**** **** **** " + substring);
        // The cast requires rl_bg's background in the layout to be a GradientDrawable. Only
        // colours written with a leading "#" are applied; any other value keeps the layout's
        // colour and is never passed to parseColor.
        GradientDrawable drawable = (GradientDrawable) rl_bg.getBackground();
        if (item.color.startsWith("#")) {
            drawable.setColor(Color.parseColor(item.color));
        }
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unBindCard();
            }
        });
    }

    private void unBindCard() {
        // The loading dialog is dismissed in the success callback; on failure the error listener
        // receives the failure message.
        showLoading("正在解绑银行卡...");
        Map<String, String> params = API.getParams("userId", API.getUserId());
        params.put("bankId", item.id);
        ZmStringRequest request = new ZmStringRequest(null, params, new VolleySuccessListener(this, "解绑银行卡号", 3) {
            @Override
            public void onSuccessResponse(String response) {
                dismissLoading();
                // Type 2 is one of the two event types that BandCardFragment.updateBandCardList
                // answers with a refresh.
                BusProvider.getInstance().post(new BandCardListEvent(2));
                finish();
            }
        }, new VolleyErrorListener(this, "解绑银行卡号", "解绑失败，请稍后重试！"));
        ZmVolley.request(request, REQUEST_TAG);
    }
}
