/*
 * Shows a paged list of collection orders from API.collectOrderList, filtered by order number,
 * enterprise name and a date range. The range defaults to the first day of the current month
 * through today, while both date labels show placeholder text until a date is picked. A search,
 * from either search icon or the keyboard search action in either text box, copies the labels and
 * text boxes into startTime, endTime, orderNo and keyword, which setParams sends with the page
 * number. Picked dates come back through onCallback, which keeps start no later than end, and
 * pull-to-refresh puts the visible inputs back to their defaults.
 */
package cn.melvirio.medicine.salesman.fragment.collectmoney;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.melvirio.aframework.dialog.DatePickerDialog;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.adapter.MoneySecondAdapter;
import cn.melvirio.medicine.salesman.base.BaseRecyclerFragment;
import cn.melvirio.medicine.salesman.bean.PayMoneyListBean;
import cn.melvirio.medicine.salesman.bean.QueryBean;
import cn.melvirio.medicine.salesman.net.API;
import cn.melvirio.medicine.salesman.utils.CommonUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.wangzhen.statusbar.DarkStatusBar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists PayMoneyListBean rows, handles clicks in the header, and receives results from both date
 * pickers.
 */
public class MoneySecondFragment extends BaseRecyclerFragment<PayMoneyListBean> implements View.OnClickListener, OnCallbackListener {


    private MoneySecondAdapter moneySecondAdapter;

    public static MoneySecondFragment getInstance(boolean checkMoney) {
        MoneySecondFragment fragment = new MoneySecondFragment();
        return fragment;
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
        // Runs first because the lines below use the inherited coordinatorLayout.
        super.initView(contentView);
        coordinatorLayout.setBackgroundColor(getResources().getColor(R.color.color_eee));
        DarkStatusBar.get().fitDark(mActivity);
        AtyUtils.setPaddingTop(mActivity, topView);
        // Default range values: fromTime is the first day of the current month and toTime is
        // today, both as date-only strings. The labels still show placeholder text, so a search
        // sends no times until a date is picked.
        fromTime = CommonUtil.dateToStr(CommonUtil.getMonthFirstDay());
        toTime = CommonUtil.getStringDateShort();
    }

    protected LinearLayoutManager linearLayoutManager;
    private View topView;
    private TextView tv_end_date;
    private TextView tv_start_date;
    private EditText et_search_key;
    private EditText et_search_key2;
    private ImageView iv_search_img;
    private ImageView iv_search_img2;


    @Override
    public void initTopView() {
        // Drops any header left from an earlier call, so repeated calls never stack two headers in
        // topLayout.
        if (topView != null) {
            topLayout.removeView(topView);
            topView = null;
        }
        topView = View.inflate(mActivity, R.layout.top_money_second, null);
        iv_search_img = topView.findViewById(R.id.iv_search_img);
        iv_search_img2 = topView.findViewById(R.id.iv_search_img2);
        iv_search_img.setOnClickListener(this);
        iv_search_img2.setOnClickListener(this);
        tv_start_date = topView.findViewById(R.id.tv_start_date);
        tv_start_date.setOnClickListener(this);
        tv_end_date = topView.findViewById(R.id.tv_end_date);
        et_search_key = topView.findViewById(R.id.et_search_key);
        et_search_key2 = topView.findViewById(R.id.et_search_key2);
        tv_end_date.setOnClickListener(this);
        topLayout.addView(topView);

        // Each text box reacts only to the keyboard's search action. Any other action returns
        // false, so default handling goes on.
        et_search_key.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // A label that still shows its placeholder means no date was picked, so that
                    // bound is sent empty. Otherwise a picked start day D is sent as "D 00:00:00"
                    // and the end day as "D 23:59:59", so both whole days are covered.
                    startTime = "开始时间".equals(AtyUtils.getText(tv_start_date)) ? "" : fromTime + " 00:00:00";
                    endTime = "结束时间".equals(AtyUtils.getText(tv_end_date)) ? "" : toTime + " 23:59:59";
                    orderNo = AtyUtils.getText(et_search_key);
                    keyword = AtyUtils.getText(et_search_key2);
                    refresh();
                    return true;
                }
                return false;
            }
        });
        // Runs the same search as the first box, so pressing search in either box sends both text
        // values.
        et_search_key2.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    startTime = "开始时间".equals(AtyUtils.getText(tv_start_date)) ? "" : fromTime + " 00:00:00";
                    endTime = "结束时间".equals(AtyUtils.getText(tv_end_date)) ? "" : toTime + " 23:59:59";
                    orderNo = AtyUtils.getText(et_search_key);
                    keyword = AtyUtils.getText(et_search_key2);
                    refresh();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public BaseQuickAdapter<PayMoneyListBean, BaseViewHolder> initAdapter() {
        moneySecondAdapter = new MoneySecondAdapter(0, null);
        return moneySecondAdapter;
    }

    @Override
    public String setUrl() {
        return API.collectOrderList;
    }

    @Override
    public Map<String, Object> setParams() {
        Map<String, Object> params = new HashMap<>();
        // keyword, orderNo, startTime and endTime stay null until the first search, so the first
        // load sends them as nulls.
        params.put("enterpriseName", keyword);
        params.put("orderNo", orderNo);
        // Requests pages of 10 rows, using the inherited pageindex as the page number.
        params.put("query", new QueryBean(String.valueOf(pageindex), "10"));
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        return params;
    }


    @Override
    public List<PayMoneyListBean> filterResponse(String json) {
        // Returns null when API.filterJson rejects the reply, and an empty list when there is no
        // "data" array. Otherwise fastjson finds the array and Gson turns it into beans.
        if (API.filterJson(json)) {
            JSONObject jsonObject = JSON.parseObject(json);
            JSONArray data = jsonObject.getJSONArray("data");
            if (data == null) return new ArrayList<>();
            List<PayMoneyListBean> list = new Gson().fromJson(data.toString(), new TypeToken<List<PayMoneyListBean>>() {
            }.getType());
            return list;
        }
        return null;
    }

    private String startTime, endTime;
    private String keyword;
    private String fromTime, toTime;
    private String orderNo;

    @Override
    public void onClick(View v) {
        // Both search icons run the same search as the keyboard action.
        switch (v.getId()) {
            case R.id.iv_search_img:
            case R.id.iv_search_img2:
                startTime = "开始时间".equals(AtyUtils.getText(tv_start_date)) ? "" : fromTime + " 00:00:00";
                endTime = "结束时间".equals(AtyUtils.getText(tv_end_date)) ? "" : toTime + " 23:59:59";
                orderNo = AtyUtils.getText(et_search_key);
                keyword = AtyUtils.getText(et_search_key2);
                refresh();
                break;
            case R.id.tv_start_date:
                // Each picker is built once and then reused. Its range runs from 50 * 365 = 18250
                // days before now up to now, and it opens on the current fromTime. The id 1 tells
                // onCallback that the start picker answered.
                if (fromDialog == null) {
                    fromDialog = new DatePickerDialog(mActivity, this, 1);
                    Date date = AtyUtils.getDateBefore(new Date(System.currentTimeMillis()), 50 * 365);
                    fromDialog.initData(date.getTime(), System.currentTimeMillis());
                }
                fromDialog.showDatePickerDialog("请选择时间", fromTime);
                break;
            case R.id.tv_end_date:
                if (toDialog == null) {
                    // The id 2 marks the end-date picker in onCallback.
                    toDialog = new DatePickerDialog(mActivity, this, 2);
                    Date date = AtyUtils.getDateBefore(new Date(System.currentTimeMillis()), 50 * 365);

                    toDialog.initData(date.getTime(), System.currentTimeMillis());
                }
                toDialog.showDatePickerDialog("请选择时间", toTime);
                break;
        }
    }

    /**
     * Calendars of the picked dates, used only to compare start with end. Null means no date was
     * picked since the last reset.
     */
    private Calendar fromCalendar;// 开始选择的时间
    private Calendar toCalendar;
    private DatePickerDialog fromDialog;
    private DatePickerDialog toDialog;

    @Override
    public void onCallback(int position, Object... values) {
        switch (position) {
            case 1:
                fromCalendar = (Calendar) values[1];
                fromTime = (String) values[0];
                tv_start_date.setText(fromTime);
                break;
            case 2:
                toCalendar = (Calendar) values[1];
                toTime = (String) values[0];
                tv_end_date.setText(toTime);
                break;
        }

        // If only the end date was picked, the start is taken as the first day of this month,
        // matching the default fromTime, so the order check below still has two dates.
        if (fromCalendar == null) {
            fromCalendar = Calendar.getInstance();
            Date monthFirstDay = CommonUtil.getMonthFirstDay();
            fromCalendar.setTime(monthFirstDay);
        }

        // Runs only once an end date exists. If the end is earlier than the start, both strings
        // and both Calendars are swapped and both labels rewritten. Example: start picked as the
        // 20th, then end as the 5th, and the labels end up showing the 5th to the 20th.
        if (fromCalendar != null && toCalendar != null) {
            if (toCalendar.before(fromCalendar)) {// 保证结束时间大于开始时间
                String temp = fromTime;
                fromTime = toTime;
                toTime = temp;
                Calendar tempCalendar = fromCalendar;
                fromCalendar = toCalendar;
                toCalendar = tempCalendar;
            }

            tv_start_date.setText(fromTime);
            tv_end_date.setText(toTime);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Clears the date labels and both text boxes before the base refresh runs.
        resetDate();
        et_search_key.setText("");
        et_search_key2.setText("");
        super.onRefresh(refreshLayout);
    }

    public void resetDate() {
        // Nulling both Calendars means the next pick is compared against the month-start default
        // again.
        fromCalendar = null;
        toCalendar = null;
        fromTime = CommonUtil.dateToStr(CommonUtil.getMonthFirstDay());
        toTime = CommonUtil.getStringDateShort();
        // Restoring the placeholder labels makes the next search send empty start and end times.
        tv_start_date.setText("开始时间");
        tv_end_date.setText("结束时间");
    }
}
