/*
 * Shows a paged, sortable and filterable list of collection items from API.collectItemList, with a
 * title header and a fixed bar holding money-sort, date-sort and filter buttons. checkMoney, set
 * by getInstance, picks the adapter mode and the filter dialog mode, and skips the status-bar
 * setup when true. Tapping a sort button cycles that column's sort state and resets the other
 * column, while the filter dialog hands back nine values. Both end up in fields that setParams
 * sends with the page number on refresh. Cancelling an order goes through a confirm dialog to
 * MoneyThirdPresenter, and successData then reloads from page one.
 */
package cn.melvirio.medicine.salesman.fragment.collectmoney;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.presenter.PullToRefreshPresenter;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.adapter.MoneyThirdAdapter;
import cn.melvirio.medicine.salesman.base.BaseRecyclerFragment;
import cn.melvirio.medicine.salesman.bean.MoneyLookBean;
import cn.melvirio.medicine.salesman.bean.QueryBean;
import cn.melvirio.medicine.salesman.dialog.CommonDialog;
import cn.melvirio.medicine.salesman.dialog.MoneyFilterDialog;
import cn.melvirio.medicine.salesman.net.API;
import cn.melvirio.medicine.salesman.presenter.MoneyThirdPresenter;
import cn.melvirio.medicine.salesman.view.OrderCheckView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wangzhen.statusbar.DarkStatusBar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MoneyThirdFragment extends BaseRecyclerFragment<MoneyLookBean> implements OrderCheckView, View.OnClickListener {
    /**
     * Set only by getInstance, and read later by initView, initAdapter and the filter button.
     */
    public boolean checkMoney;

    public static MoneyThirdFragment getInstance(boolean checkMoney) {
        MoneyThirdFragment fragment = new MoneyThirdFragment();
        fragment.checkMoney = checkMoney;
        return fragment;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refresh();
        }
    }

    @Override
    public void initArguments(Bundle arguments) {

    }

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        linearLayoutManager = new LinearLayoutManager(mActivity);
        return linearLayoutManager;
    }

    @Override
    public void initView(View contentView) {
        super.initView(contentView);
        coordinatorLayout.setBackgroundColor(getResources().getColor(R.color.color_eee));
        // Status-bar styling and the top padding are applied only when checkMoney is false.
        if (!checkMoney) {
            DarkStatusBar.get().fitDark(mActivity);
            AtyUtils.setPaddingTop(mActivity, topView);
        }
    }

    protected LinearLayoutManager linearLayoutManager;

    public View topView;
    public TextView tv_title;
    public TextView tv_num;
    public TextView tv_money;

    @Override
    public void initTopView() {
        // Removes any header from an earlier call, so only one stays in topLayout.
        if (topView != null) {
            topLayout.removeView(topView);
            topView = null;
        }
        topView = View.inflate(mActivity, R.layout.top_money_third, null);
        ((TextView) topView.findViewById(R.id.tv_title)).setText("收款订单查询");
        topLayout.addView(topView);
    }

    @Override
    public View initScrollView() {
        // Returns an empty View set to GONE, so no scroll-area content is shown.
        View scrollView = new View(mActivity);
        scrollView.setVisibility(View.GONE);
        return scrollView;
    }

    private RadioButton rb_money;
    private RadioButton rb_date;


    @Override
    public View initFixedView() {
        // Uses the same replace-once rule as the header, this time for fixedLayout.
        if (fixedView != null) {
            fixedLayout.removeView(fixedView);
            fixedView = null;
        }
        fixedView = View.inflate(mActivity, R.layout.fixed_money_third, null);
        rb_money = fixedView.findViewById(R.id.rb_money);
        rb_date = fixedView.findViewById(R.id.rb_date);
        rb_filter = fixedView.findViewById(R.id.rb_filter);
        rb_money.setOnClickListener(this);
        rb_date.setOnClickListener(this);
        rb_filter.setOnClickListener(this);
        return fixedView;
    }

    public MoneyThirdAdapter moneyThirdAdapter;


    @Override
    public BaseQuickAdapter<MoneyLookBean, BaseViewHolder> initAdapter() {
        // Passes checkMoney on, so the adapter shares this fragment's mode.
        moneyThirdAdapter = new MoneyThirdAdapter(0, null, checkMoney);
        moneyThirdAdapter.setOnCallbackListener(new OnCallbackListener() {
            @Override
            public void onCallback(int type, Object... values) {
                // values[0] is read as the order id before the type is checked, and only type 1
                // opens the confirm dialog. That dialog's callback asks the presenter to cancel
                // this order whatever position it reports.
                String orderId = (String) values[0];
                if (type == 1) {
                    new CommonDialog(mActivity, new OnCallbackListener() {
                        @Override
                        public void onCallback(int position, Object... values) {
                            ((MoneyThirdPresenter) mPresenter).cancelOrder(orderId);
                        }
                    }).showDialog(2, "取消订单", "是否取消订单？", "确定", R.mipmap.icon_12);
                }
            }
        });
        return moneyThirdAdapter;
    }

    @Override
    public String setUrl() {
        return API.collectItemList;
    }

    @Override
    public Map<String, Object> setParams() {
        Map<String, Object> params = new HashMap<>();
        // Requests pages of 10 rows, using the inherited pageindex as the page number.
        params.put("query", new QueryBean(String.valueOf(pageindex), "10"));
        params.put("startTime", this.startTime);
        params.put("endTime", this.endTime);
        params.put("enterpriseName", this.enterpriseName);
        params.put("receiptNo", this.receiptNo);
        params.put("timeType", this.timeType);
        params.put("payType", this.payType);
        params.put("status", this.status);
        params.put("min", this.min);
        params.put("max", this.max);

        // 收款金额排序类型
        // 收款时间排序类型
        params.put("collectMoneySort", currentSales == R.mipmap.icon_11 ? "sortFlag-1" : currentSales == R.mipmap.icon_10 ? "sortFlag-0" : "");
        // Maps each sort state to a request value: icon_11 sends "sortFlag-1", icon_10 sends
        // "sortFlag-0", and icon_9 or 0 sends an empty string. At most one column is sorted at a
        // time, because chooseItem sets the other column to icon_9.
        params.put("collectTimeSort", currentDate == R.mipmap.icon_11 ? "sortFlag-1" : currentDate == R.mipmap.icon_10 ? "sortFlag-0" : "");
        return params;
    }

    @Override
    public PullToRefreshPresenter initPresenter() {
        MoneyThirdPresenter moneyThirdPresenter = new MoneyThirdPresenter();
        return moneyThirdPresenter;
    }

    @Override
    public List<MoneyLookBean> filterResponse(String json) {
        // Returns null when API.filterJson rejects the reply. Otherwise the "data" array is turned
        // into MoneyLookBean objects by Gson.
        if (API.filterJson(json)) {
            JSONObject jsonObject = JSON.parseObject(json);
            JSONArray data = jsonObject.getJSONArray("data");
            List<MoneyLookBean> list = new Gson().fromJson(data.toString(), new TypeToken<List<MoneyLookBean>>() {
            }.getType());
            return list;
        }
        return null;
    }

    private RadioButton rb_filter;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rb_money:
                chooseItem(rb_money);
                break;
            case R.id.rb_date:
                chooseItem(rb_date);
                break;
            case R.id.rb_filter:
                // The dialog is built on the first tap and reused after that. Both branches open
                // it in mode 1 when checkMoney is true, else mode 0.
                if (moneyFilterDialog == null) {
                    moneyFilterDialog = new MoneyFilterDialog(mActivity, new OnCallbackListener() {
                        // Order of the returned values: 0 receipt number, 1 enterprise name, 2
                        // time type, 3 start time, 4 end time, 5 min, 6 max, 7 pay type, 8 status.
                        // The refresh that follows builds its request from these fields.
                        @Override
                        public void onCallback(int type, Object... values) {
                            /**
                             * 筛选的数据从这里回传
                             */
                            receiptNo = (String) values[0];
                            enterpriseName = (String) values[1];
                            timeType = (String) values[2];
                            startTime = (String) values[3];
                            endTime = (String) values[4];
                            min = (String) values[5];
                            max = (String) values[6];
                            payType = (String) values[7];
                            status = (String) values[8];
                            refresh();
                        }
                    });
                    moneyFilterDialog.showDialog(checkMoney ? 1 : 0);
                } else {
                    moneyFilterDialog.showDialog(checkMoney ? 1 : 0);
                }
                break;
        }
    }

    private MoneyFilterDialog moneyFilterDialog;
    /**
     * Sort state as a drawable resource id: 0 before any tap, icon_9 for unsorted, and icon_11 or
     * icon_10 for the two sort values sent by setParams.
     */
    public int currentSales;
    public int currentDate;
    private String enterpriseName;
    private String startTime;
    private String endTime;
    private String receiptNo;         // 收款单号
    private String timeType;          // 筛选类型
    private String payType;            // 付款方式
    private String status;              // 当前状态
    private String min;                 // 最小值
    private String max;                 // 最大值

    /**
     * Colours the tapped button as selected and the other as plain, puts the other column's arrow
     * and state back to icon_9, advances the tapped column's state, then refreshes.
     */
    public void chooseItem(RadioButton rb) {
        TextView textView = new TextView(mActivity);
        Drawable[] compoundDrawables = textView.getCompoundDrawables();
        rb_money.setTextColor(getResources().getColor(R.color.color_333));
        rb_date.setTextColor(getResources().getColor(R.color.color_333));
        rb.setTextColor(getResources().getColor(R.color.color_4192));
        if (rb.getId() == R.id.rb_money) {
            currentDate = R.mipmap.icon_9;
            rb_date.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_9, 0);
            // A first tap treats 0 as icon_9, so repeated taps give icon_11, icon_10, icon_11 and
            // so on, never returning to icon_9 by themselves. Example: tapping money twice leaves
            // currentSales at icon_10, so collectMoneySort is "sortFlag-0".
            if (currentSales == 0) {
                currentSales = R.mipmap.icon_9;
            }
            if (currentSales == R.mipmap.icon_9) {
                rb.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_11, 0);
                currentSales = R.mipmap.icon_11;
            } else if (currentSales == R.mipmap.icon_11) {
                rb.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_10, 0);
                currentSales = R.mipmap.icon_10;
            } else if (currentSales == R.mipmap.icon_10) {
                rb.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_11, 0);
                currentSales = R.mipmap.icon_11;
            }
            refresh();
        } else if (rb.getId() == R.id.rb_date) {
            // Choosing the date column clears the money sort, mirroring the money branch above.
            currentSales = R.mipmap.icon_9;
            rb_money.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_9, 0);
            if (currentDate == 0) {
                currentDate = R.mipmap.icon_9;
            }
            if (currentDate == R.mipmap.icon_9) {
                rb.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_11, 0);
                currentDate = R.mipmap.icon_11;
            } else if (currentDate == R.mipmap.icon_11) {
                rb.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_10, 0);
                currentDate = R.mipmap.icon_10;
            } else if (currentDate == R.mipmap.icon_10) {
                rb.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_11, 0);
                currentDate = R.mipmap.icon_11;
            }
            refresh();
        }
    }

    @Override
    public void successData(String data) {
        // Sets the paging back to page one and resets the inherited loading flags before initData,
        // so the reload starts from the first page.
        pageindex = 1;
        isMoreOrFirst = false;
        isFirst = true;
        isMore = false;
        initData();
    }
}
