/*
 * Shows one points-shop item and starts redeeming it. The id from the intent is sent to the
 * details request, and the first returned item fills the banner, market price, point cost, name
 * and an HTML description, and is kept in `data`. A logged-in tap on the exchange button opens the
 * spec dialog with `data`. Confirming with type 1 sends the chosen count to a server point check,
 * and only its success response opens order creation with that count and the same `data`.
 */
package cn.melvirio.medicine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.okgo.OkGoSuccessListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.medicine.app.MyApplication;
import cn.melvirio.medicine.base.BaseActivity;
import cn.melvirio.medicine.bean.IntegralGoodsDetails;
import cn.melvirio.medicine.dialog.GoodsStandardDialog;
import cn.melvirio.medicine.library.R;
import cn.melvirio.medicine.net.API;
import cn.melvirio.medicine.widget.BannerView;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class IntegralGoodsDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Passes the goods id as the "id" extra, which this screen needs, since initIntent closes it
     * when the extra is missing or empty.
     */
    public static void actionActivity(Context context, String id) {
        Intent intent = new Intent(context, IntegralGoodsDetailsActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    /**
     * Sent as "id" to the details request and as "pointShopGoodsId" to the point check, so both
     * requests refer to the same goods.
     */
    private String id;
    private BannerView mBannerView;
    private TextView tv_price;
    private TextView tv_integral;
    private TextView tv_intro;
    private WebView mWebView;
    private TextView tv_change;

    /**
     * Holds the first item of the details response and stays null until that response arrives; the
     * dialog and order creation both read it.
     */
    private IntegralGoodsDetails data;

    @Override
    public void initIntent(Intent intent) {
        id = intent.getStringExtra("id");
        // Without an id neither request can name the goods, so the screen closes instead of
        // loading.
        if (TextUtils.isEmpty(id)) {
            finish();
        }
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setTitle("积分商城")
                .setBackImage(R.drawable.back_black)
                .setLineHeight(0)
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_integral_goods_details);
    }

    @Override
    public void initView() {
        super.initView();
        mBannerView = findViewById(R.id.mBannerView);
        mBannerView.setBannerLayoutRes(R.layout.item_banner1);
        mBannerView.setMarginValue(0, 0, 0, 0);
        mBannerView.setBannerRatio(1);
        tv_price = findViewById(R.id.tv_price);
        tv_integral = findViewById(R.id.tv_integral);
        tv_intro = findViewById(R.id.tv_intro);
        mWebView = findViewById(R.id.mWebView);
        WebSettings webSettings = mWebView.getSettings();
        // Wide viewport plus overview mode scale HTML laid out wider than the screen down to the
        // screen width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        AtyUtils.cancelLongClick(mWebView);
        // A plain WebViewClient keeps link loads inside this WebView rather than handing them to
        // an outside browser.
        mWebView.setWebViewClient(new WebViewClient());
        tv_change = findViewById(R.id.tv_change);
        tv_change.setOnClickListener(this);
        // The null check keeps a single dialog even if initView runs again.
        if (dialogStandard == null) {
            dialogStandard = new GoodsStandardDialog(mActivity);
            dialogStandard.setOnCallbackListener(new OnCallbackListener() {
                @Override
                public void onCallback(int type, Object... values) {
                    // The dialog closes for every callback type, but only type 1 continues, and it
                    // expects values[0] to be the count as a String.
                    dialogStandard.dismissDialog();
                    if (type == 1) {// 兑换立即下单
                        String goodsCount = (String) values[0];
                        getVerifyUserPointInfo(goodsCount);
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // The login check comes before the view test, so a logged-out user is sent to login and
        // the dialog never opens.
        if (!isLogin()) {
            toLoginActivity();
            return;
        }
        if (v.getId() == R.id.tv_change) {// 立即兑换
            dialogStandard.showGoodsStandardDialog(1, data);
        }
    }

    @Override
    public void initData() {
        getData();
    }

    private void getData() {
        Map<String, String> map = API.getParams("id", id);
        String url = "https://server.medshop.example/rest/pointGoodsInfo";
        ZmVolley.request(new ZmStringRequest(url, map,
                new VolleyDatasListener<IntegralGoodsDetails>(this, "积分商品详情", IntegralGoodsDetails.class) {

                    @Override
                    public void onDatasResponse(List<IntegralGoodsDetails> datas) {
                        // Only the first element is used; a null or empty list leaves the views
                        // unfilled and `data` null.
                        if (datas != null && datas.size() > 0) {
                            initDetailsInfo(datas.get(0));
                        }
                    }
                }, new VolleyErrorListener(this, "积分商品详情")), REQUEST_TAG);
    }

    private void initDetailsInfo(IntegralGoodsDetails data) {
        this.data = data;
        mBannerView.setBannerOfString(data.goodsPhotos);
        tv_price.setText(API.getBeforeIntroPriceAddRMB("市场价: ", data.goodsPrice));
        tv_integral.setText(data.goodsPoint + "积分");
        tv_intro.setText(data.goodsName);
        // The goods HTML is loaded after the MyApplication.add prefix as UTF-8 text/html, with an
        // empty base URL.
        mWebView.loadDataWithBaseURL("", MyApplication.add + data.goodsInfo, "text/html", "UTF-8", null);
    }

    /**
     * Created once in initView; its type 1 callback is the only path into getVerifyUserPointInfo.
     */
    private GoodsStandardDialog dialogStandard;

    /**
     * 判断用户积分是否足够兑换所选数量的商品
     */
    public void getVerifyUserPointInfo(final String goodsCount) {
        // The check combines the logged-in user id, the count chosen in the dialog and this
        // screen's goods id.
        Map<String, String> map = API.getParams("userId", API.getUserId());
        map.put("goodsCount", goodsCount);
        map.put("pointShopGoodsId", id);
        ZmOkGo.request("https://server.medshop.example/rest/verifyUserPoint", map).tag(getRequestTag())
                .execute(new OkGoSuccessListener(this, "判断兑换积分是否充足", 2, "出错了，请稍后重试！") {

                    @Override
                    public void onSuccessResponse(String response) {
                        // 如果有足够的积分去生成订单
                        AddOrderActivity.actionStart(mActivity, goodsCount, data);
                    }
                });
    }
}
