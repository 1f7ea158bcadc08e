/*
 * Shows a paged list of drug orders for either the reviewed or the unreviewed tab, using the list,
 * paging and refresh machinery of BaseRecyclerFragment. The boolean read in initArguments sets the
 * default checkStatus filter and is passed to the adapter and the filter dialog. The sort buttons
 * and the filter dialog write shared fields and then call refresh(). setParams reads those fields
 * to build each request, and filterResponse turns the JSON "data" array into beans. Approve and
 * reject actions from list rows go through OrderCheckPresenter, and successData reloads the list
 * afterwards.
 */
package cn.melvirio.medicine.salesman.fragment.department;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.presenter.PullToRefreshPresenter;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.activity.DrugOrderDetailActivity;
import cn.melvirio.medicine.salesman.adapter.OrderChcekAdapter;
import cn.melvirio.medicine.salesman.base.BaseRecyclerFragment;
import cn.melvirio.medicine.salesman.bean.CheckOrderBean;
import cn.melvirio.medicine.salesman.bean.QueryBean;
import cn.melvirio.medicine.salesman.dialog.CommonDialog;
import cn.melvirio.medicine.salesman.dialog.ReportFormFilterDialog;
import cn.melvirio.medicine.salesman.net.API;
import cn.melvirio.medicine.salesman.presenter.OrderCheckPresenter;
import cn.melvirio.medicine.salesman.view.OrderCheckView;
import cn.melvirio.medicine.salesman.widget.SearchSingleLineView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderCheckFragment extends BaseRecyclerFragment<CheckOrderBean> implements OrderCheckView, TextView.OnEditorActionListener, TextWatcher, View.OnClickListener {

    private ReportFormFilterDialog reportFormFilterDialog;
    protected LinearLayoutManager linearLayoutManager;
    private OrderChcekAdapter orderChcekAdapter;
    private SearchSingleLineView mSearchView;
    private RadioButton rb_sales, rb_date, rb_filter;
    private boolean booleanAgree;//已审核为true,未审核为false
    /**
     * Holds the drawable resource id of the sales sort arrow, and 0 until the sales button is
     * first tapped; setParams sends "sortFlag-1" for icon_11, "sortFlag-0" for icon_10 and an
     * empty string for anything else.
     */
    public int currentSales;
    /**
     * Same encoding as currentSales, but for the submit-date sort button.
     */
    public int currentDate;
    private String startTime;//开始时间
    private String endTime;//结束时间
    private String staffId;//销售员Id
    private String timeType;//时间筛选类型
    private String keyword;//搜索框的内容
    private String enterpriseName;//公司名称
    private String checkStatus;//审核状态

    /**
     * The flag goes into the arguments Bundle rather than a field so that initArguments can read
     * it back whenever the base class hands over the arguments.
     */
    public static OrderCheckFragment getInstance(boolean booleanAgree) {
        OrderCheckFragment fragment = new OrderCheckFragment();
        Bundle args = new Bundle();
        args.putBoolean("booleanAgree", booleanAgree);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initArguments(Bundle bundle) {
        booleanAgree = bundle.getBoolean("booleanAgree");
        // This default is also restored when the filter dialog returns an empty status.
        checkStatus = booleanAgree ? "1,2" : "0";//已审核为1,2,未审核为0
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
    }

    @Override
    public BaseQuickAdapter<CheckOrderBean, BaseViewHolder> initAdapter() {
        orderChcekAdapter = new OrderChcekAdapter(0, null, booleanAgree);
        orderChcekAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CheckOrderBean item = (CheckOrderBean) adapter.getData().get(position);
                DrugOrderDetailActivity.actionActivity(mActivity, item.id);
            }
        });
        // Row callbacks carry the order id as params[0], cast before the type is checked, so every
        // callback type must pass a String first; only type 1 (approve) and type 2 (reject) open a
        // confirmation dialog.
        orderChcekAdapter.setOnCallbackListener(new OnCallbackListener() {
            @Override
            public void onCallback(int type, final Object... params) {
                String id = (String) params[0];
                if (type == 1 || type == 2) {
                    new CommonDialog(mActivity, new OnCallbackListener() {
                        // The confirm callback ignores its own arguments and uses the outer type:
                        // type 1 sends status "1" and type 2 sends "0" through the presenter.
                        @Override
                        public void onCallback(int position, Object... params) {
                            if (type == 1) {
                                ((OrderCheckPresenter) mPresenter).orderCheck(id, "1");
                            } else {
                                ((OrderCheckPresenter) mPresenter).orderCheck(id, "0");
                            }
                        }
                    }).showDialog(2, "审核", type == 1 ? "确定审核通过" : "确定审核拒绝", "确定", R.mipmap.icon_12);
                }
            }
        });
        return orderChcekAdapter;
    }

    @Override
    public String setUrl() {
        return API.checkOrderList;
    }

    @Override
    public Map<String, Object> setParams() {
        Map<String, Object> maps = new HashMap<>();
        String salesSortType = "";
        String submitTimeSort = "";
        if (currentSales == R.mipmap.icon_11) {//排序销量
            salesSortType = "sortFlag-1";
        } else if (currentSales == R.mipmap.icon_10) {
            salesSortType = "sortFlag-0";
        }
        if (currentDate == R.mipmap.icon_11) {//排序日期
            submitTimeSort = "sortFlag-1";
        } else if (currentDate == R.mipmap.icon_10) {
            submitTimeSort = "sortFlag-0";
        }
        //设置页码
        maps.put("query", new QueryBean(String.valueOf(pageindex), "10"));
        maps.put("startTime", startTime);//开始时间
        maps.put("endTime", endTime);//结束时间
        maps.put("enterpriseName", enterpriseName);//公司名称
        maps.put("staffId", staffId);//销售员
        maps.put("timeType", timeType);//时间筛选类型
        maps.put("checkStatus", checkStatus);//按照状态过滤
        maps.put("salesSort", salesSortType);//按照销量排序
        maps.put("submitTimeSort", submitTimeSort);//按照日期排序
        return maps;
    }

    @Override
    public List<CheckOrderBean> filterResponse(String json) {
        AtyUtils.i("查询消息类型", json);
        if (API.filterJson(json)) {
            JSONObject parseObject = JSON.parseObject(json);
            JSONArray jsonArray = parseObject.getJSONArray("data");
            if (jsonArray == null) {
                return new ArrayList<>();
            }
            // fastjson only pulls out the array; Gson then maps the array text into CheckOrderBean
            // objects.
            List<CheckOrderBean> listData = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<CheckOrderBean>>() {
            }.getType());
            return listData;
        }
        return null;
    }

    @Override
    public View initScrollView() {
        mSearchView = new SearchSingleLineView(mActivity);
        mSearchView.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.colorWhite));
        mSearchView.setConfirmText("callback");
        mSearchView.getEtSearchKtyView().setHint("请输入公司名称");
        mSearchView.getEtSearchKtyView().setText(keyword);
        mSearchView.getEtSearchKtyView().addTextChangedListener(this);
        mSearchView.getEtSearchKtyView().setOnEditorActionListener(this);
        //设置搜索回调
        mSearchView.setOnCallBackListener(new OnCallbackListener() {
            @Override
            public void onCallback(int position, Object... params) {
                keyword = AtyUtils.getText(mSearchView.getEtSearchKtyView());
                hideSoftKeyboard();
                // Resets the base class paging state to a fresh first-page load, so initData
                // fetches page 1 again instead of appending.
                pageindex = 1;
                isMoreOrFirst = false;
                isFirst = true;
                isMore = false;
                initData();
            }
        });
        mSearchView.setVisibility(View.GONE);
        return mSearchView;
    }

    @Override
    public PullToRefreshPresenter initPresenter() {
        return new OrderCheckPresenter();
    }

    @Override
    public View initFixedView() {
        if (fixedView != null) {
            fixedLayout.removeView(fixedView);
            fixedView = null;
        }
        fixedView = View.inflate(mActivity, R.layout.include_report_form, null);
        rb_sales = fixedView.findViewById(R.id.rb_sales);
        rb_date = fixedView.findViewById(R.id.rb_date);
        rb_filter = fixedView.findViewById(R.id.rb_filter);
        rb_sales.setOnClickListener(this);
        rb_date.setOnClickListener(this);
        rb_filter.setOnClickListener(this);
        return fixedView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rb_sales:
                chooseItem(rb_sales);
                break;
            case R.id.rb_date:
                chooseItem(rb_date);
                break;
            case R.id.rb_filter:
                // The dialog is created on the first tap and reused after that; the mode passed to
                // showDialog is 3 on the reviewed tab and 2 on the unreviewed tab.
                if (reportFormFilterDialog == null) {
                    reportFormFilterDialog = new ReportFormFilterDialog(mActivity, new OnCallbackListener() {
                        @Override
                        public void onCallback(int position, Object... params) {
                            // The dialog supplies params in this order: company name, time type,
                            // status, start time, end time, staff id.
                            enterpriseName = (String) params[0];
                            timeType = (String) params[1];
                            checkStatus = (String) params[2];
                            // An empty status falls back to the tab default, for example "1,2" on
                            // the reviewed tab, so the list stays limited to its own tab.
                            if (TextUtils.isEmpty(checkStatus)) {
                                checkStatus = booleanAgree ? "1,2" : "0";
                            }
                            startTime = (String) params[3];
                            endTime = (String) params[4];
                            staffId = (String) params[5];
                            refresh();
                        }
                    });
                }
                reportFormFilterDialog.showDialog(booleanAgree ? 3 : 2);
                break;
        }
    }

    /**
     * Cycles the arrow of the tapped button from icon_9 (or unset 0) to icon_11, then icon_10,
     * then back to icon_11, and resets the other button to icon_9. For example, three taps on
     * sales give salesSort values "sortFlag-1", "sortFlag-0" and "sortFlag-1", each followed by a
     * refresh.
     */
    public void chooseItem(RadioButton rb) {
        TextView tv = new TextView(mActivity);
        Drawable[] drawables = tv.getCompoundDrawables();
        // Both buttons are reset to the plain color first, so only the tapped one is highlighted.
        rb_sales.setTextColor(getResources().getColor(R.color.color_333));
        rb_date.setTextColor(getResources().getColor(R.color.color_333));
        rb.setTextColor(getResources().getColor(R.color.color_4192));
        if (rb.getId() == R.id.rb_sales) {
            currentDate = R.mipmap.icon_9;
            rb_date.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_9, 0);
            //设置初始值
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
            currentSales = R.mipmap.icon_9;
            rb_sales.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_9, 0);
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
    public void successData(String location) {
        refresh();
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

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return false;
    }

}
