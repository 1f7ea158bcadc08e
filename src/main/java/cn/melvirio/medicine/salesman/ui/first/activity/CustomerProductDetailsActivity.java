/*
 * Product detail screen: a banner, prices, name, shop, seven attribute lines and two HTML sections
 * inside a ConsecutiveScrollerLayout split into two sections. The "id" extra is required; initData
 * asks the presenter for the product, and setCustomerProductDetails fills every view. The two
 * radio tabs and the scroll position stay in step both ways. Tapping a tab scrolls to its section,
 * and scrolling checks and enlarges the tab of the first visible section.
 */
package cn.melvirio.medicine.salesman.ui.first.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.medicine.base.BaseActivity;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.bean.CustomerProductDetails;
import cn.melvirio.medicine.salesman.presenter.CustomerProductDetailsPresenter;
import cn.melvirio.medicine.salesman.view.CustomerProductDetailsView;
import cn.melvirio.medicine.widget.BannerImageLoader;
import cn.melvirio.wximageselector.ShowBigImageListActivity;

import com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;

/**
 * 客户端商品详情的页面
 */
public class CustomerProductDetailsActivity extends BaseActivity<CustomerProductDetailsPresenter> implements
        CustomerProductDetailsView, View.OnClickListener {

    /**
     * Product id from the intent; an empty one finishes the screen.
     */
    private String id;
    /**
     * Kept as a field so the banner click listener can read goodsPhotos after the callback
     * returns.
     */
    private CustomerProductDetails dataBean;

    private ConsecutiveScrollerLayout mConsecutiveScrollerLayout;
    private Banner mBanner;
    /**
     * Tab buttons: info jumps to ll_tab1, details jumps to ll_tab2.
     */
    private RadioButton rb_goods_info, rb_goods_details;
    private LinearLayout ll_tab1, ll_tab2;
    private TextView tv_goods_vip_price, tv_goods_price, tv_goods_name, tv_shop_name, tv_into_shop, tv_goods_details_info, tv_explain_info;
    private TextView tv_detail_goods_msg1, tv_detail_goods_msg2, tv_detail_goods_msg3, tv_detail_goods_msg4, tv_detail_goods_msg5, tv_detail_goods_msg6, tv_detail_goods_msg7;
    private WebView mWebView0, mWebView1;

    @Override
    public void initIntent(Intent intent) {
        id = intent.getStringExtra("id");
        if (TextUtils.isEmpty(id)) {
            finish();
            return;
        }
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_customer_product_details);
    }

    @Override
    public void initView() {
        super.initView();
        AtyUtils.setPaddingTop(mActivity, findViewById(R.id.rl_top_bar));
        rb_goods_info = findViewById(R.id.rb_goods_info);
        rb_goods_details = findViewById(R.id.rb_goods_details);

        mConsecutiveScrollerLayout = findViewById(R.id.mConsecutiveScrollerLayout);
        ll_tab1 = findViewById(R.id.ll_tab1);
        mBanner = findViewById(R.id.mBanner);
        // 数字指示器样式
        mBanner.setBannerStyle(2);
        tv_goods_vip_price = findViewById(R.id.tv_goods_vip_price);
        tv_goods_price = findViewById(R.id.tv_goods_price);
        tv_goods_name = findViewById(R.id.tv_goods_name);
        tv_shop_name = findViewById(R.id.tv_shop_name);
        tv_into_shop = findViewById(R.id.tv_into_shop);
        ll_tab2 = findViewById(R.id.ll_tab2);
        tv_goods_details_info = findViewById(R.id.tv_goods_details_info);
        tv_explain_info = findViewById(R.id.tv_explain_info);
        mWebView0 = (WebView) findViewById(R.id.mWebView0);
        mWebView1 = (WebView) findViewById(R.id.mWebView1);
        // Both web views get AtyUtils.cancelLongClick, so long presses on the HTML content are
        // handled by that helper.
        AtyUtils.cancelLongClick(mWebView0);
        AtyUtils.cancelLongClick(mWebView1);
        tv_detail_goods_msg1 = findViewById(R.id.tv_detail_goods_msg1);
        tv_detail_goods_msg2 = findViewById(R.id.tv_detail_goods_msg2);
        tv_detail_goods_msg3 = findViewById(R.id.tv_detail_goods_msg3);
        tv_detail_goods_msg4 = findViewById(R.id.tv_detail_goods_msg4);
        tv_detail_goods_msg5 = findViewById(R.id.tv_detail_goods_msg5);
        tv_detail_goods_msg6 = findViewById(R.id.tv_detail_goods_msg6);
        tv_detail_goods_msg7 = findViewById(R.id.tv_detail_goods_msg7);
        // 事件调用
        rb_goods_info.setChecked(true);
        // Only the two tabs and tv_into_shop get this listener; onClick handles just the two tabs,
        // so tapping tv_into_shop does nothing.
        rb_goods_info.setOnClickListener(this);
        rb_goods_details.setOnClickListener(this);
        tv_into_shop.setOnClickListener(this);
        mConsecutiveScrollerLayout.setOnVerticalScrollChangeListener(new ConsecutiveScrollerLayout.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View view1, int scrollX, int scrollY, int oldScrollY) {
                // Picks the tab from whichever section child is first visible at the top.
                View mView = mConsecutiveScrollerLayout.findFirstVisibleView();
                // A first visible child other than the two sections leaves the tabs unchanged.
                switch (mView.getId()) {
                    case R.id.ll_tab1:
                        // The active tab is 18 sp and the other 16 sp.
                        rb_goods_info.setTextSize(18);
                        rb_goods_details.setTextSize(16);
                        // Checks only when not already checked, so repeated scroll events do not
                        // set the same state again.
                        if (!rb_goods_info.isChecked()) {
                            rb_goods_info.setChecked(true);
                        }
                        break;
                    case R.id.ll_tab2:
                        rb_goods_info.setTextSize(16);
                        rb_goods_details.setTextSize(18);
                        if (!rb_goods_details.isChecked()) {
                            rb_goods_details.setChecked(true);
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rb_goods_info:// 商品
                // Only scrolls; the scroll listener then updates the checked tab and text sizes.
                mConsecutiveScrollerLayout.scrollToChild(ll_tab1);
                break;
            case R.id.rb_goods_details:// 详情
                mConsecutiveScrollerLayout.scrollToChild(ll_tab2);
                break;
        }
    }

    @Override
    public CustomerProductDetailsPresenter initPresenter() {
        return new CustomerProductDetailsPresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    public void initData() {
        // Loads the product by id; the result arrives in setCustomerProductDetails.
        mPresenter.getCustomerProductDetails(id);
    }

    @Override
    public void setCustomerProductDetails(CustomerProductDetails obj) {
        // Stored before the null check, so a null result also clears the kept details.
        this.dataBean = obj;
        if (dataBean != null) {
            // Banner images come from getBannerList, while a click opens the large image viewer at
            // the tapped position with goodsPhotos. The cast requires goodsPhotos to be an
            // ArrayList at runtime.
            mBanner.setImages(dataBean.getBannerList()).setImageLoader(new BannerImageLoader()).
                    setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position) {
                            startActivity(new Intent(mActivity, ShowBigImageListActivity.class)
                                    .putExtra("page", position).putStringArrayListExtra("images", (ArrayList<String>)
                                            dataBean.goodsPhotos));
                        }
                    }).start();
            // Member price and suggested retail price are both passed through AtyUtils.get2Point
            // before display.
            tv_goods_vip_price.setText("会员价：¥ " + AtyUtils.get2Point(dataBean.price));
            tv_goods_price.setText("建议零售价：¥ " + AtyUtils.get2Point(dataBean.marketPrice));
            tv_goods_name.setText(dataBean.shangpmc);// 商品名称
            tv_shop_name.setText(dataBean.jigmc);// 公司名称
            tv_detail_goods_msg1.setText("生产厂家:" + dataBean.shengccj);
            tv_detail_goods_msg2.setText("包装单位:" + dataBean.shangpdw);
            tv_detail_goods_msg3.setText("药品规格:" + dataBean.shangpgg);
            tv_detail_goods_msg4.setText("批准文号:" + dataBean.pizwh);
            tv_detail_goods_msg5.setText("件 装 量:" + dataBean.jianzl);
            tv_detail_goods_msg6.setText("效      期:" + dataBean.shangpyxq);
            // Stock above 1000 shows 库存充足, otherwise the raw count. For example, 1500 shows 库存充足
            // and 200 shows 200. The test uses getShuL() but the text shows the shul field.
            tv_detail_goods_msg7.setText(SpannableStringUtils.getBuilder("库      存：")
                    .append(dataBean.getShuL() > 1000 ? "库存充足" : "" + dataBean.shul)
                    .setForegroundColor(ContextCompat.getColor(this, R.color.colorThemeRed)).create());
            // 内容显示
            mWebView0.loadDataWithBaseURL("", AfApplication.add + obj.goodsInfo,
                    "text/html", "UTF-8", null);
            // Both sections load as UTF-8 HTML with an empty base URL, each body prefixed with
            // AfApplication.add: goodsInfo above, saleCredit here.
            mWebView1.loadDataWithBaseURL("", AfApplication.add + obj.saleCredit,
                    "text/html", "UTF-8", null);
        }
    }

}
