/*
 * Paged drug sales list backed by the inherited recycler fragment: it supplies the URL, a request
 * map built from the public filter fields, and a parser that turns the response's data array into
 * DrugListBean rows. A SearchView3 at the top writes goods name and dates into those fields and
 * restarts loading at page 1, and pull-to-refresh blanks them first. The department flag decides
 * whether the staff id defaults to the signed-in user. Date dialogs report back through onCallback
 * with type 1 for the start and 2 for the end, which keeps the pair ordered.
 */
package cn.melvirio.medicine.salesman.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.melvirio.aframework.dialog.DatePickerDialog;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.activity.ClientDetailActivity;
import cn.melvirio.medicine.salesman.adapter.DrugsListAdapter;
import cn.melvirio.medicine.salesman.base.BaseContainerActivity;
import cn.melvirio.medicine.salesman.base.BaseRecyclerFragment;
import cn.melvirio.medicine.salesman.bean.DrugListBean;
import cn.melvirio.medicine.salesman.bean.QueryBean;
import cn.melvirio.medicine.salesman.fragment.salesman.OrderBuyFragment;
import cn.melvirio.medicine.salesman.net.API;
import cn.melvirio.medicine.salesman.net.APIUtils;
import cn.melvirio.medicine.salesman.utils.CommonUtil;
import cn.melvirio.medicine.salesman.widget.SearchView3;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 部门 销量列表
 */
public class DrugsListFragment extends BaseRecyclerFragment<DrugListBean> implements View.OnClickListener, TextView.OnEditorActionListener, TextWatcher, OnCallbackListener {

    private SearchView3 mSearchView;
    private TextView tv_start_date,tv_end_date;
    private Calendar fromCalendar,toCalendar;
    private DatePickerDialog fromDialog,toDialog;
    private String fromTime,toTime;
    private boolean department;
    /**
     * These public filter fields are read by setParams, and subclasses and the search callbacks
     * write them; a null value is put into the map as is.
     */
    public String goodsName;
    public String startTime;
    public String endTime;
    public String deptId;
    public String staffId;

    protected LinearLayoutManager linearLayoutManager;
    protected  boolean isBack;

    public  static DrugsListFragment getInstance(boolean department){
        DrugsListFragment drugsListFragment = new DrugsListFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("department", department);
        drugsListFragment.setArguments(bundle);
        return drugsListFragment;
    }

    @Override
    public void initArguments(Bundle bundle) {
        super.initArguments(bundle);
        // A missing flag counts as false, which makes the list personal: staffId is seeded with
        // the current user's id so requests are limited to that user.
        department = bundle.getBoolean("department", false);
        if(!department){
            staffId= APIUtils.getUserId();
        }
    }

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        linearLayoutManager = new LinearLayoutManager(mActivity);
        return linearLayoutManager;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        coordinatorLayout.setBackgroundColor(getResources().getColor(R.color.color_eee));
        // The default range runs from the first day of the current month to today; these strings
        // preselect the date dialogs.
        fromTime = CommonUtil.dateToStr(CommonUtil.getMonthFirstDay());
        toTime = CommonUtil.getStringDateShort();
    }

    private DrugsListAdapter drugsListAdapter;

    @Override
    public BaseQuickAdapter<DrugListBean, BaseViewHolder> initAdapter() {
        // Adapter callback type 1 opens the purchase list in a container activity, and type 2
        // opens client detail with argument "1"; any other type does nothing.
        drugsListAdapter = new DrugsListAdapter(0,null);
        drugsListAdapter.setOnCallbackListener(new OnCallbackListener() {
            @Override
            public void onCallback(int type, Object... objects) {
                if(type==1){//点击了跳转消费列表页面
                    BaseContainerActivity.startContainerActivity(mActivity, OrderBuyFragment.class.getCanonicalName());
                }
                else if(type==2){//点击了跳转流向列表页面
                    ClientDetailActivity.actionActivity(mActivity, "1");
                }
            }
        });
        return drugsListAdapter;
    }

    @Override
    public String setUrl() {
        return API.drugList;
    }

    @Override
    public Map<String, Object> setParams() {
        Map<String,Object> params = new HashMap<>();
        // The page number and a fixed page size of 10 are sent as strings; for example, the third
        // page gives QueryBean("3", "10").
        QueryBean queryBean = new QueryBean(pageindex+"",10+"");
        params.put("query",queryBean);
        params.put("startTime",startTime);
        params.put("endTime",endTime);
        params.put("goodsName",goodsName);
        params.put("staffId",staffId);
        params.put("deptId",deptId);
        return params;
    }

    @Override
    public List<DrugListBean> filterResponse(String json) {
        AtyUtils.i("查询消息类型",json);
        // Returns null when API.filterJson rejects the response and an empty list when data is
        // absent. Otherwise the data array is re-serialised and read by Gson as DrugListBean
        // items.
        if (API.filterJson(json)) {
            JSONObject jsonObject = JSON.parseObject(json);
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            if (jsonArray==null)return  new ArrayList<>();
            return new Gson().fromJson(jsonArray.toString(), new TypeToken<List<DrugListBean>>() {
            }.getType());
        }
        return null;
    }

    @Override
    public View initScrollView() {
        // Returns a hidden, empty view, so this list adds no visible scroll content.
        View scrollView = new View(mActivity);
        scrollView.setVisibility(View.GONE);
        return scrollView;
    }

    @Override
    public void initTopView() {
        // Removing any earlier search bar first keeps repeated calls from stacking duplicate bars
        // in topLayout.
        if (mSearchView != null) {
            topLayout.removeView(mSearchView);
            mSearchView = null;
        }
        mSearchView = new SearchView3(mActivity);
        mSearchView.getEtClientName().setHint("请输入药品名称");
        mSearchView.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.colorWhite));
        mSearchView.setOnCallBackListener(new OnCallbackListener() {
            @Override
            public void onCallback(int type, Object... objects) {
                // objects arrives as goods name, start time and end time. The paging flags are
                // reset and pageindex set to 1 before initData, so the reload starts from the
                // first page.
                goodsName = (String) objects[0];
                startTime = (String) objects[1];
                endTime = (String) objects[2];
                hideSoftKeyboard();
                pageindex = 1;
                isMoreOrFirst = false;
                isFirst = true;
                isMore = false;
                initData();
            }
        });
        topLayout.addView(mSearchView);
    }

    @Override
    public void onResume() {
        super.onResume();
    }




    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Filters are cleared only when this class built the search bar; subclasses with their own
        // bar skip this and clear their own fields.
        if (mSearchView!=null){
            mSearchView.resetDate();
            mSearchView.getEtClientName().setText("");
            goodsName = "";
            startTime = "";
            endTime = "";
        }
        super.onRefresh(refreshLayout);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_start_date:
                // Each dialog is built once and reused. Its range spans 50*365 days back to now,
                // and its id, 1 or 2, comes back as the type in onCallback.
                if(fromDialog==null) {
                    fromDialog = new DatePickerDialog(mActivity, DrugsListFragment.this, 1);
                    fromDialog.initData(AtyUtils.getDateBefore(new Date(System.currentTimeMillis()),50*365).getTime(), System.currentTimeMillis());
                }
                fromDialog.showDatePickerDialog("请选择时间",fromTime);
                break;
            case R.id.tv_end_date:
                if(toDialog==null) {
                    toDialog = new DatePickerDialog(mActivity, DrugsListFragment.this, 2);
                    toDialog.initData(AtyUtils.getDateBefore(new Date(System.currentTimeMillis()),50*365).getTime(), System.currentTimeMillis());
                }
                toDialog.showDatePickerDialog("请选择时间",toTime);
                break;
        }
    }

    @Override
    public void onCallback(int type, Object... objects) {
        switch (type) {
            case 1:
                fromCalendar = (Calendar) objects[1];
                fromTime = (String) objects[0];
                tv_start_date.setText(fromTime);
                break;
            case 2:
                toCalendar = (Calendar) objects[1];
                toTime = (String) objects[0];
                tv_end_date.setText(toTime);
                break;
        }
        if(fromCalendar==null){
            fromCalendar = Calendar.getInstance();
            fromCalendar.setTime(CommonUtil.getMonthFirstDay());
        }
        if (fromCalendar != null && toCalendar != null) {
            // The display strings and fromCalendar and toCalendar are swapped together.
            if (toCalendar.before(fromCalendar))
            {
                // For example, if the chosen end is three days before the start, both the strings
                // and the calendars swap, so the earlier day becomes the start and the labels
                // below show the corrected order.
                String tt = fromTime;
                fromTime = toTime;
                toTime = tt;
                Calendar tempCalendar = fromCalendar;
                fromCalendar = toCalendar;
                toCalendar = tempCalendar;
            }
            tv_start_date.setText(fromTime);
            tv_end_date.setText(toTime);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false leaves editor actions to default handling; the text-watcher callbacks
        // below are empty.
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
