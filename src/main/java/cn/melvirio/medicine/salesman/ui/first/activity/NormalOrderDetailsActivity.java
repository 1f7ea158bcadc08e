/*
 * Shows the details of one normal order. The order id and status come from the launching Intent,
 * and the presenter loads the order by id and hands it to setNormalOrderDetails. That method fills
 * the bound views, builds the goods list and, when time remains, runs a countdown on the status
 * sign. Clicks go through onClick, which can expand extra rows, copy the order number, open
 * after-sales or fetch invoices. The countdown timer field is shared by setNormalOrderDetails and
 * onDestroy, and both cancel any timer already running.
 */
package cn.melvirio.medicine.salesman.ui.first.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.okgo.OkGoDatasListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.aframework.widget.noscroll.NoScrollRecyclerView;
import cn.melvirio.medicine.base.BaseActivity;
import cn.melvirio.medicine.net.API;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.adapter.OrderGoodsListAdapter;
import cn.melvirio.medicine.salesman.bean.BillInfo;
import cn.melvirio.medicine.salesman.bean.NormalOrderDetails;
import cn.melvirio.medicine.salesman.presenter.NormalOrderDetailsPresenter;
import cn.melvirio.medicine.salesman.view.NormalOrderDetailsView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.request.PostRequest;
import com.scwang.smartrefresh.layout.divider.ListItemDecoration;
import com.wangzhen.statusbar.DarkStatusBar;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Acts as the view for NormalOrderDetailsPresenter and as the single click listener for every
 * clickable view bound in initView.
 */
public class NormalOrderDetailsActivity extends BaseActivity<NormalOrderDetailsPresenter> implements NormalOrderDetailsView, View.OnClickListener {

    /**
     * id
     */
    private String id;

    /**
     * 状态
     */
    private String status;

    /**
     * Reads the order id and status extras; an empty or missing id closes the screen, because
     * every later request is keyed on it.
     */
    @Override
    public void initIntent(Intent intent) {
        id = intent.getStringExtra("id");
        // The status is kept here because setNormalOrderDetails copies it into the loaded order,
        // replacing whatever status the server returned.
        status = intent.getStringExtra("status");
        if (TextUtils.isEmpty(id)) {
            finish();
        }
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_normal_order_details);
    }

    /**
     * Created lazily on the first invoice response and reused for later ones.
     */
    private Gson gson;
    private RelativeLayout rl_title_bar;
    private ImageView iv_back;    //--标题--
    private TextView tv_client_money;   //2.金额
    private TextView tv_more_order;      //3.订单编号后的更多
    private TextView tv_pay_moeny;     //4.在线支付/货到付款
    private LinearLayout ll_all_type;    //折叠订单详细内容
    private LinearLayout ll_enterprise_name;    //5.企业名称
    private TextView tv_client_ywy;     //6.业务员
    private TextView tv_copy;      //7.复制
    private TextView tv_order_state;      //8.待付款/已付款/已发货/已完成
    private TextView tv_order_sign;      //9.剩余时间倒计时,到时自动关闭
    private TextView tv_address_name;      //10.收货人联系方式
    private TextView tv_address;      //11.收货地址
    private NoScrollRecyclerView rv_details;     //12.购买的商品显示
    private TextView tv_refund_detail;      //13.售后详情
    private LinearLayout ll_fp;       //14.发票信息
    private LinearLayout ll_freight;       //15.运费部分
    private TextView tv_freight;      //15.运费金额
    private TextView tv_pay_type;      //15.支付类型 微信支付/支付宝支付/货到付款

    private TextView tv_enterprise_name;      //16.企业名称
    private LinearLayout ll_goods_total_price;      //17.商品总价部分
    private TextView tv_goods_total_price;      //17.商品总价金额
    private LinearLayout ll_coupon;      //18.优惠券部分
    private TextView tv_coupon;      //18.优惠券金额
    private LinearLayout ll_order_total_price;      //19.订单总价部分
    private TextView tv_order_total_price;      //19.订单总价金额
    private LinearLayout ll_pay;      //20.付款部分
    private TextView tv_pay;      //20.付款金额
    private TextView tv_bill;      //21.发票查询
    private TextView tv_bill_info;      //22.发票状态
    private LinearLayout ll_tags;       //23.标签部分
    private TextView tv_tags;      //23.标签名称
    private LinearLayout ll_logistical;     //24.物流单号部分
    private TextView tv_logistical_detail;     //24.物流跳转按钮
    private View mView1;     //24.物流跳转按钮的View
    private TextView tv_logistical_info;     //25.物流单号
    private View mView;     //26.View
    private LinearLayout ll_yw;     //27.业务员部分
    private TextView tv_yw;     //27.业务员
    private LinearLayout ll_name;     //28.收货人
    private TextView tv_name;     //28.收货人
    private LinearLayout ll_integral;     //29.获得积分
    private TextView tv_integral;     //29.获得积分
    private LinearLayout ll_order_num;     //29.订单编号
    private TextView tv_order_num;     //29.订单编号
    private LinearLayout ll_alipay;     //29.支付宝交易号
    private TextView tv_alipay_num;     //29.支付宝交易号
    private LinearLayout ll_create_time;     //29.下单时间
    private TextView tv_create_time;     //29.下单时间
    private LinearLayout ll_pay_time;     //29.付款时间
    private TextView tv_pay_time;     //29.付款时间
    private LinearLayout ll_end_time;     //29.成交时间
    private TextView tv_end_time;     //29.成交时间
    private LinearLayout ll_send_time;     //29.发货时间
    private TextView tv_send_time;     //29.发货时间
    private LinearLayout ll_get_goods_time;     //29.收货时间
    private TextView tv_get_goods_time;     //29.收货时间
    private LinearLayout ll_finish_time;     //29.完成时间
    private TextView tv_finish_time;     //29.完成时间

    @Override
    public void initView() {
        // Applies the dark status bar and pads the title bar down by the status bar's height
        // before any views are looked up.
        DarkStatusBar.get().fitDark(this);
        AtyUtils.setPaddingTop(mActivity, findViewById(R.id.ll_title_bar));
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_client_money = (TextView) findViewById(R.id.tv_client_money);
        tv_more_order = (TextView) findViewById(R.id.tv_more_order);
        tv_pay_moeny = (TextView) findViewById(R.id.tv_pay_moeny);
        ll_all_type = (LinearLayout) findViewById(R.id.ll_all_type);
        ll_enterprise_name = (LinearLayout) findViewById(R.id.ll_enterprise_name);
        tv_client_ywy = (TextView) findViewById(R.id.tv_client_ywy);
        tv_copy = (TextView) findViewById(R.id.tv_copy);
        tv_order_state = (TextView) findViewById(R.id.tv_order_state);
        tv_order_sign = (TextView) findViewById(R.id.tv_order_sign);
        tv_address_name = (TextView) findViewById(R.id.tv_address_name);
        tv_address = (TextView) findViewById(R.id.tv_address);
        rv_details = (NoScrollRecyclerView) findViewById(R.id.rv_details);
        tv_refund_detail = (TextView) findViewById(R.id.tv_refund_detail);
        tv_refund_detail.setOnClickListener(this);

        ll_fp = (LinearLayout) findViewById(R.id.ll_fp); // 14.发票信息
        ll_fp.setOnClickListener(this);
        // Each goods row is separated by a 12-unit transparent gap instead of a visible divider
        // line.
        rv_details.setLayoutManager(new LinearLayoutManager(mActivity));
        //布局管理器
        //分割线设置
        ListItemDecoration itemDecoration = new ListItemDecoration(mActivity);
        itemDecoration.setDecorationHeight(12);
        itemDecoration.setDecorationColor(Color.TRANSPARENT);
        rv_details.addItemDecoration(itemDecoration);
        //分割线设置
        ll_freight = (LinearLayout) findViewById(R.id.ll_freight);
        tv_freight = (TextView) findViewById(R.id.tv_freight);
        tv_pay_type = (TextView) findViewById(R.id.tv_pay_type);
        tv_enterprise_name = (TextView) findViewById(R.id.tv_enterprise_name);
        ll_goods_total_price = (LinearLayout) findViewById(R.id.ll_goods_total_price);
        tv_goods_total_price = (TextView) findViewById(R.id.tv_goods_total_price);
        ll_coupon = (LinearLayout) findViewById(R.id.ll_coupon);
        tv_coupon = (TextView) findViewById(R.id.tv_coupon);
        ll_order_total_price = (LinearLayout) findViewById(R.id.ll_order_total_price);
        tv_order_total_price = (TextView) findViewById(R.id.tv_order_total_price);
        ll_pay = (LinearLayout) findViewById(R.id.ll_pay);
        tv_pay = (TextView) findViewById(R.id.tv_pay);
        tv_bill = (TextView) findViewById(R.id.tv_bill);
        tv_bill_info = (TextView) findViewById(R.id.tv_bill_info);
        ll_tags = (LinearLayout) findViewById(R.id.ll_tags);
        tv_tags = (TextView) findViewById(R.id.tv_tags);
        ll_logistical = (LinearLayout) findViewById(R.id.ll_logistical);
        tv_logistical_detail = (TextView) findViewById(R.id.tv_logistical_detail);
        mView1 = findViewById(R.id.mView1);
        tv_logistical_info = (TextView) findViewById(R.id.tv_logistical_info);
        mView = findViewById(R.id.mView);
        ll_yw = (LinearLayout) findViewById(R.id.ll_yw);
        tv_yw = (TextView) findViewById(R.id.tv_yw);
        ll_name = (LinearLayout) findViewById(R.id.ll_name);
        tv_name = (TextView) findViewById(R.id.tv_name);
        ll_integral = (LinearLayout) findViewById(R.id.ll_integral);
        tv_integral = (TextView) findViewById(R.id.tv_integral);
        ll_order_num = (LinearLayout) findViewById(R.id.ll_order_num);
        tv_order_num = (TextView) findViewById(R.id.tv_order_num);
        ll_alipay = (LinearLayout) findViewById(R.id.ll_alipay);
        tv_alipay_num = (TextView) findViewById(R.id.tv_alipay_num);
        ll_create_time = (LinearLayout) findViewById(R.id.ll_create_time);
        tv_create_time = (TextView) findViewById(R.id.tv_create_time);
        ll_pay_time = (LinearLayout) findViewById(R.id.ll_pay_time);
        tv_pay_time = (TextView) findViewById(R.id.tv_pay_time);
        ll_end_time = (LinearLayout) findViewById(R.id.ll_end_time);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        ll_send_time = (LinearLayout) findViewById(R.id.ll_send_time);
        tv_send_time = (TextView) findViewById(R.id.tv_send_time);
        ll_get_goods_time = (LinearLayout) findViewById(R.id.ll_get_goods_time);
        tv_get_goods_time = (TextView) findViewById(R.id.tv_get_goods_time);
        ll_finish_time = (LinearLayout) findViewById(R.id.ll_finish_time);
        tv_finish_time = (TextView) findViewById(R.id.tv_finish_time);
        iv_back.setOnClickListener(this);
        tv_more_order.setOnClickListener(this);
        tv_copy.setOnClickListener(this);
        // Invoice URL lists are created once here and cleared on each invoice response, so
        // repeated lookups never add up entries.
        imgList = new ArrayList<>();
        imgListPdf = new ArrayList<>();
    }

    @Override
    public NormalOrderDetailsPresenter initPresenter() {
        return new NormalOrderDetailsPresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    public void initData() {
        // Starts the load; the presenter answers through setNormalOrderDetails, which relies on
        // initView having bound every view first.
        mPresenter.getNormalOrderDetails(id);
    }

    /**
     * The last order passed in by the presenter; getInvoiceINfo needs it for newUserId and does
     * nothing while it is null.
     */
    private NormalOrderDetails dataBean;

    /**
     * Fills the whole screen from one order; a null order leaves every view as it was.
     */
    @Override
    public void setNormalOrderDetails(NormalOrderDetails data) {
        dataBean = data;
        if (dataBean != null) {
            // Overrides the server status with the status from the Intent so that the label and
            // the countdown check follow the caller's value.
            dataBean.orderStatus = status;
            tv_order_state.setText(dataBean.getOrderStatusLabel());
            // Only status "1" shows the countdown sign; any other status hides it, even if the
            // timer below still runs.
            if (TextUtils.equals(dataBean.orderStatus, "1")) {
                tv_order_sign.setVisibility(View.VISIBLE);
            } else {
                tv_order_sign.setVisibility(View.GONE);
            }
            tv_enterprise_name.setText(data.enterpriseName);
            tv_address_name.setText(SpannableStringUtils.getBuilder(dataBean.shouhr + "\t\t")
                    .append(dataBean.shdh)
                    .setProportion(0.75f)
                    .setForegroundColor(ContextCompat.getColor(mActivity, R.color.colorTextLighterGray))
                    .create());
            tv_address.setText("收货地址：" + dataBean.shdz);
            OrderGoodsListAdapter orderGoodsListAdapter = new OrderGoodsListAdapter(0, dataBean.goodsList);
            rv_details.setAdapter(orderGoodsListAdapter);
            tv_freight.setText("¥ " + AtyUtils.get2Point(dataBean.shiftFee));
            tv_goods_total_price.setText("¥ " + AtyUtils.get2Point(dataBean.totalPrice));
            // 订单价格
            BigDecimal orderPrice = new BigDecimal(dataBean.totalPrice).add(new BigDecimal(dataBean.shiftFee));

            tv_order_total_price.setText("¥ " + AtyUtils.get2Point(orderPrice.doubleValue()));
            // The header amount is the raw goods total without the two-decimal formatting used
            // elsewhere, and it leaves out freight.
            tv_client_money.setText("¥ " + data.totalPrice);
            tv_client_ywy.setText(data.yewy);
            // The four online payment names collapse to "在线支付" in the header, while tv_pay_type
            // further down still shows the exact payment name.
            String payMoney = data.payType.equals("支付宝支付") || data.payType.equals("微信支付") || data.payType.equals("微信扫码支付") || data.payType.equals("支付宝扫码支付") ? "在线支付" : data.payType;
            tv_pay_moeny.setText(payMoney);
            tv_pay.setText(SpannableStringUtils.getBuilder("¥ ")
                    .append(AtyUtils.get2Point(orderPrice.doubleValue()))
                    .setForegroundColor(ContextCompat.getColor(mActivity, R.color.color_FF52))
                    .create());
            tv_bill_info.setText(dataBean.fp);
            tv_yw.setText(dataBean.yewy);
            tv_name.setText(dataBean.shouhr);
            // An empty point value is shown as 0, giving "获得0点积分".
            tv_integral.setText("获得" + (TextUtils.isEmpty(dataBean.orderPoint) ? "0" : data.orderPoint) + "点积分");
            tv_order_num.setText(dataBean.orderNo);
            // Missing trade number and payment time are shown as "暂无" rather than left blank.
            tv_alipay_num.setText(TextUtils.isEmpty(dataBean.outTradeNo) ? "暂无" : dataBean.outTradeNo);
            tv_create_time.setText(dataBean.createDate);
            tv_pay_time.setText(TextUtils.isEmpty(dataBean.fksj) ? "暂无" : dataBean.fksj);
            tv_end_time.setText(dataBean.jieShuDate);
            tv_send_time.setText(dataBean.faHuoDate);
            tv_get_goods_time.setText(data.shouHuoDate);
            tv_pay_type.setText(data.payType);
            // Any timer from an earlier load is stopped first, so two timers never write to the
            // same sign view.
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            if (data.getExpireSeconds() > 0) {
                tv_order_sign.setText(convertSecToTimeString(data.getExpireSeconds()));
                // Counts down from remainingTime milliseconds in 1-second steps; each tick stores
                // the new remaining time back into the order before redrawing the sign.
                countDownTimer = new CountDownTimer(data.remainingTime, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        data.remainingTime = millisUntilFinished;
                        tv_order_sign.setText(convertSecToTimeString(data.getExpireSeconds()));
                    }

                    @Override
                    public void onFinish() {
                        // On finish the remaining time is zeroed, the sign shows the zero text and
                        // is then hidden.
                        data.remainingTime = 0;
                        tv_order_sign.setText(convertSecToTimeString(data.getExpireSeconds()));
                        countDownTimer.cancel();
                        tv_order_sign.setVisibility(View.GONE);
                    }
                }.start();
            } else {
                // With no time left, the expiry is forced to zero, so the sign shows "剩余00:00:00".
                data.setExpireSeconds(0);
                tv_order_sign.setText(convertSecToTimeString(data.getExpireSeconds()));
            }
        }
    }

    /**
     * Holds the countdown for the current order, or null when none is running.
     */
    public CountDownTimer countDownTimer;

    @Override
    protected void onDestroy() {
        // Stops the timer before teardown so that no further tick updates views of a destroyed
        // activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // The expanded state is read from the button text: "查看更多" means collapsed, so a click
            // expands; any other text collapses.
            case R.id.tv_more_order:  //更多内容
                if (tv_more_order.getText().toString().equals("查看更多")) {
                    setMoreLess(true);
                } else {
                    setMoreLess(false);
                }
                break;
            case R.id.ll_fp: //发票
                getInvoiceINfo();
                break;
            case R.id.tv_copy: //复制
                // An empty order number is not copied.
                if (TextUtils.isEmpty(tv_order_num.getText().toString().trim())) return;
                AtyUtils.copyText(this, tv_order_num.getText().toString());
                break;
            case R.id.tv_refund_detail: //售后详情
                // Opens after-sales through a route path, passing this screen's order id as
                // "orderId".
                Bundle bundle = new Bundle();
                bundle.putString("orderId", id);
                toActivityAddBundle("/business/activity/refund", bundle);
                break;
        }
    }

    /**
     * Preview URLs, one for each invoice, where PDF links are swapped for their png counterpart.
     */
    private ArrayList<String> imgList;//图片地址
    /**
     * Original invoice URLs, index-aligned with imgList.
     */
    private ArrayList<String> imgListPdf;//图片地址PDF

    /**
     * Posts a request for the first 10 invoices of this order (pageNo 0) and opens an image viewer
     * for them; it is ignored until order details have loaded.
     */
    public void getInvoiceINfo() {
        if (dataBean == null) return;
        Map<String, String> params = API.getParams("userId", API.getUserId());
        params.put("orderId", id);
        params.put("newUserId", dataBean.newUserId);
        params.put("pageNo", "0");
        params.put("pageSize", "10");
        ((PostRequest) ZmOkGo.request("https://server.medshop.example/rest/getInvoiceInfo", params).tag(getRequestTag())).execute(new OkGoDatasListener<BillInfo>(this,
                "获取订单发票数据", BillInfo.class) {
            @Override
            public void onSuccessResponse(String jsonData) {
                // Only responses accepted by API.filterJson are handled; the "data" array is read
                // with fastjson and then mapped to BillInfo objects with Gson.
                if (API.filterJson(jsonData)) {
                    //获取订单发票数据
                    JSONArray data = JSON.parseObject(jsonData).getJSONArray("data");
                    if (gson == null) {
                        gson = new Gson();
                    }
                    List<BillInfo> infoList = gson.fromJson(data.toString(), new TypeToken<List<BillInfo>>() {
                    }.getType());
                    onDatasResponse(infoList);
                }
            }

            @Override
            public void onDatasResponse(List<BillInfo> infoList) {
                // Both lists are cleared first so that a second lookup does not show the first
                // one's invoices again.
                imgList.clear();
                imgListPdf.clear();
                if (infoList != null && infoList.size() > 0) {
                    // Only the first BillInfo's inner list is used; any further groups in the
                    // response are ignored.
                    for (int i = 0; i < infoList.get(0).list.size(); i++) {
                        String fpUrl = infoList.get(0).list.get(i).fpUrl;
                        // PDF 发票显示对应的 png 预览图
                        if (fpUrl.endsWith(".pdf")) {
                            // Cuts the last three characters and appends "png"; for example
                            // "a/inv.pdf" becomes "a/inv.png".
                            fpUrl = fpUrl.substring(0, fpUrl.length() - 3) + "png";
                        }
                        imgList.add(fpUrl);
                        imgListPdf.add(infoList.get(0).list.get(i).fpUrl);
                    }
                    // A first group whose list is empty counts as no invoice and gets the same
                    // wait message as an empty response.
                    if (imgList.size() == 0) {
                        AtyUtils.showShort(AfApplication.appContext,"当前订单未查询到发票信息,请耐心等候",true);
                    } else {
                        // The viewer opens at the first image and gets both lists, so it can match
                        // each preview to its original file by index.
                        startActivity(new Intent(mActivity, ShowBigImageListActivity.class)
                                .putExtra("page", 0)
                                .putStringArrayListExtra("imagesPdf", imgListPdf)
                                .putStringArrayListExtra("images", imgList));
                    }
                } else {
                    AtyUtils.showShort(AfApplication.appContext,"当前订单未查询到发票信息,请耐心等候",true);
                }
            }
        });
    }

    /**
     * Switches the button label and arrow icon, and shows or hides the trade number, the
     * collapsible detail block, the order and payment time rows and the enterprise row together.
     */
    public void setMoreLess(boolean more) {
        tv_more_order.setText(more ? "收起" : "查看更多");
        tv_more_order.setCompoundDrawablesWithIntrinsicBounds(0, 0, more ? R.mipmap.table_up2 : R.mipmap.table_down2, 0);
        ll_alipay.setVisibility(more ? View.VISIBLE : View.GONE);
        ll_all_type.setVisibility(more ? View.VISIBLE : View.GONE);
        ll_create_time.setVisibility(more ? View.VISIBLE : View.GONE);
        ll_create_time.setVisibility(more ? View.VISIBLE : View.GONE);
        ll_pay_time.setVisibility(more ? View.VISIBLE : View.GONE);
        ll_enterprise_name.setVisibility(more ? View.VISIBLE : View.GONE);
    }

    /**
     * Treats the input as milliseconds: 3,725,000 becomes 3725 s, which is 1 hour, 2 minutes and 5
     * seconds, so the text is "剩余01:02:05自动关闭".
     */
    private String convertSecToTimeString(long time) {
        // Zero or negative input gives the zero text without the "自动关闭" suffix.
        if (time <= 0) {
            return "剩余00:00:00";
        }
        long remainingSeconds = time / 1000;
        long hours = remainingSeconds / 3600;
        // The seconds left after whole hours are split into minutes and seconds, so minutes stay
        // below 60 while hours have no upper limit.
        long secondsAfterHours = remainingSeconds % 3600;
        long seconds = secondsAfterHours % 60;
        long minutes = secondsAfterHours / 60;
        return "剩余" + String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds) + "自动关闭";
    }
}
