/*
 * Shows a paged list of order records for a report screen, with a fixed header of three radio
 * buttons for sales sort, date sort and filter. setParams builds each request from the filter
 * fields and the two sort states, and filterResponse parses the reply, writes the totals into two
 * optional text views and hands back the rows. Tapping a sort button cycles its arrow state
 * through chooseItem and reloads the list; the filter dialog's callback stores its picks and
 * reloads too. The "department" argument decides whether staffId is fixed to the logged-in user or
 * taken from the dialog.
 */
package cn.melvirio.medicine.salesman.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.activity.ClientDetailActivity;
import cn.melvirio.medicine.salesman.activity.DrugOrderDetailActivity;
import cn.melvirio.medicine.salesman.adapter.ReportRormAdapter;
import cn.melvirio.medicine.salesman.base.BaseContainerActivity;
import cn.melvirio.medicine.salesman.base.BaseRecyclerFragment;
import cn.melvirio.medicine.salesman.bean.CheckOrderBean;
import cn.melvirio.medicine.salesman.bean.QueryBean;
import cn.melvirio.medicine.salesman.bean.ReportFormBean;
import cn.melvirio.medicine.salesman.dialog.ReportFormFilterDialog;
import cn.melvirio.medicine.salesman.fragment.salesman.OrderBuyFragment;
import cn.melvirio.medicine.salesman.net.API;
import cn.melvirio.medicine.salesman.net.APIUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportFormListFragment  extends BaseRecyclerFragment<CheckOrderBean> implements  TextView.OnEditorActionListener,TextWatcher, View.OnClickListener{

    protected boolean isBack;
    protected LinearLayoutManager linearLayoutManager;
    private RadioButton rb_sales,rb_date,rb_filter;
    private ReportFormFilterDialog reportFormFilterDialog;
    private boolean department;
    /**
     * Filter values sent with every request; they stay null until the filter dialog reports back,
     * except staffId, which initArguments may set first.
     */
    private String startTime,endTime,enterpriseName,timeType,orderStatus,staffId;
    /**
     * Public and never assigned in this class; whatever is there is sent unchanged as "deptId".
     */
    public String deptId;
    /**
     * Sort state kept as a mipmap resource id: 0 before the first tap, then icon_9, icon_11 or
     * icon_10. setParams turns it into the sort parameter and chooseItem advances it.
     */
    public int  currentSales,currentDate;
    private ReportRormAdapter reportRormAdapter;
    /**
     * Public and possibly unassigned; filterResponse null-checks both, so the list still loads
     * when no totals views are attached.
     */
    public TextView tv_left_money,tv_right_num;

    public TextView dept_name;
    /**
     * Only "department" is put into the bundle, so an instance built here reads isBack as its
     * false default.
     */
    public static ReportFormListFragment getInstance(boolean department) {
        ReportFormListFragment fragment = new ReportFormListFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("department", department);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public void initArguments(Bundle arguments) {
        isBack = arguments.getBoolean("isBack", false);
        department = arguments.getBoolean("department", false);
        // Outside department mode the list is tied to the logged-in user. In department mode
        // staffId stays null until the filter dialog supplies a staff member.
        if(!department) {
            staffId=APIUtils.getUserId();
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
        coordinatorLayout.setBackgroundColor( getResources().getColor(R.color.color_eee));

    }

    @Override
    public BaseQuickAdapter<CheckOrderBean, BaseViewHolder> initAdapter() {
        reportRormAdapter = new ReportRormAdapter(0,null);
        reportRormAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The row's id is all the detail screen receives.
                CheckOrderBean checkOrderBean = (CheckOrderBean) adapter.getData().get(position);
                DrugOrderDetailActivity.actionActivity(mActivity,checkOrderBean.id);
            }
        });
        reportRormAdapter.setOnCallbackListener(new OnCallbackListener() {
            @Override
            public void onCallback(int type, Object... objs) {
                // Type codes from the adapter: 1 opens the purchase screen in a container
                // activity, and 2 opens client detail with the fixed argument "1". Other codes are
                // ignored.
                if (type == 1) {
                    // 我的订单采购
                    BaseContainerActivity.startContainerActivity(mActivity, OrderBuyFragment.class.getCanonicalName());
                }
                else if (type == 2) {
                    ClientDetailActivity.actionActivity(mActivity,"1");
                }
            }
        });
        return reportRormAdapter;
    }
    @Override
    public String setUrl() {

        return API.pharmacyList;
    }

    @Override
    public Map<String, Object> setParams() {
        Map<String,Object> params = new HashMap<>();
        // pageindex comes from the base class; the page size is fixed at 10 and must match what
        // the paging expects.
        params.put("query", new QueryBean(String.valueOf(pageindex), "10"));
        params.put("startTime",startTime);
        params.put("endTime",endTime);
        params.put("enterpriseName",enterpriseName);
        params.put("staffId",staffId);
        params.put("timeType",timeType);
        params.put("deptId",deptId);
        params.put("orderStatus",orderStatus);
        // Example: currentSales == icon_11 sends "sortFlag-1", icon_10 sends "sortFlag-0", and 0
        // or icon_9 sends "", so that column is unsorted. The next line maps currentDate the same
        // way.
        params.put("salesSort",currentSales==R.mipmap.icon_11?"sortFlag-1":currentSales==R.mipmap.icon_10?"sortFlag-0":"");
        params.put("submitTimeSort",currentDate==R.mipmap.icon_11?"sortFlag-1":currentDate==R.mipmap.icon_10?"sortFlag-0":"");
        return params;
    }

    @Override
    public List<CheckOrderBean> filterResponse(String response) {
        AtyUtils.i("药店报表",response);
        // When filterJson rejects the reply, null is returned and both totals views keep their
        // previous text.
        if (API.filterJson(response)) {
            ReportFormBean checkOrderListBean = API.parseJson(response, ReportFormBean.class, true);
            if(tv_left_money!=null) {
                // Empty totals show the placeholder "暂无" rather than a blank.
                tv_left_money.setText(TextUtils.isEmpty(checkOrderListBean.totalMoneys)?"暂无":checkOrderListBean.totalMoneys);
            }
            if(tv_right_num!=null) {
                tv_right_num.setText(!TextUtils.isEmpty(checkOrderListBean.orderCounts)?checkOrderListBean.orderCounts:"暂无");
            }
            return checkOrderListBean.list;
        }

        return null;
    }


    @Override
    public View initScrollView() {
        // A hidden placeholder fills the scroll-view slot, so nothing scrolls above the list.
        View scrollView = new View(mActivity);
        scrollView.setVisibility(View.GONE);
        return scrollView;
    }
    @Override
    public View initFixedView() {
        // Any earlier header is detached from fixedLayout before a new one is inflated, so
        // repeated calls never stack two headers.
        if (fixedView != null) {
            fixedLayout.removeView(fixedView);
            fixedView = null;
        }
        fixedView = View.inflate(mActivity, R.layout.include_report_form, null);
        rb_sales = (RadioButton) fixedView.findViewById(R.id.rb_sales);
        rb_date = (RadioButton) fixedView.findViewById(R.id.rb_date);
        rb_filter=(RadioButton) fixedView.findViewById(R.id.rb_filter);
        rb_sales.setOnClickListener(this);
        rb_date.setOnClickListener(this);
        rb_filter.setOnClickListener(this);
        return fixedView;
    }

    @Override
    public void onResume() {
        super.onResume();

    }
    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.rb_sales:
                chooseItem(rb_sales);
                break;
            case R.id.rb_date:
                chooseItem(rb_date);
                break;
            case R.id.rb_filter:
                // The dialog is built once and reused, so its selections persist between openings.
                // Callback type 1 carries strings in a fixed order: enterprise name, time type,
                // order status, start, end, and in department mode a staff id.
                if(reportFormFilterDialog==null){
                    reportFormFilterDialog = new ReportFormFilterDialog(mActivity, new OnCallbackListener() {
                        @Override
                        public void onCallback(int type, Object... objs) {
                            if (type == 1) {
                                enterpriseName = (String) objs[0];
                                timeType = (String) objs[1];
                                orderStatus = (String) objs[2];
                                startTime    = (String) objs[3];
                                endTime  = (String) objs[4];
                                // Only department lists take the picked staff member; the others
                                // keep the logged-in user id set in initArguments.
                                if(department) staffId  = (String) objs[5];
                                refresh();
                            }
                        }
                    });

                    // Mode 1 is passed for department lists and 0 otherwise.
                    reportFormFilterDialog.showDialog(department?1:0);
                }else {
                    reportFormFilterDialog.showDialog(department?1:0);
                }
                break;
            default:
                break;
        }
    }
    /**
     * Resets both sort labels to the plain colour and highlights the tapped one. Choosing one
     * column puts the other back to icon_9, so only one sort parameter is ever non-empty. Trace
     * for sales: first tap 0 → icon_9 → icon_11 ("sortFlag-1"), second tap → icon_10
     * ("sortFlag-0"), third tap → icon_11 again.
     */
    public void chooseItem(RadioButton rb) {
        TextView textView = new TextView(mActivity);
        Drawable[] drawables = textView.getCompoundDrawables() ;
        rb_sales.setTextColor(getResources().getColor(R.color.color_333));
        rb_date.setTextColor(getResources().getColor(R.color.color_333));
        rb.setTextColor(getResources().getColor(R.color.color_4192));
        if(rb.getId()==R.id.rb_sales){
            currentDate = R.mipmap.icon_9;
            rb_date.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.mipmap.icon_9 , 0);
            // 0 means the column was never tapped; treating it as icon_9 makes the first tap land
            // on icon_11.
            if(currentSales==0){
                currentSales = R.mipmap.icon_9;
            }
            if(currentSales==R.mipmap.icon_9){
                rb.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.mipmap.icon_11 , 0);
                currentSales = R.mipmap.icon_11;
            }else if(currentSales==R.mipmap.icon_11){
                rb.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.mipmap.icon_10 , 0);
                currentSales = R.mipmap.icon_10;
            }else if(currentSales==R.mipmap.icon_10){
                rb.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.mipmap.icon_11 , 0);
                currentSales = R.mipmap.icon_11;
            }
            // refresh reloads the list so setParams picks up the new sort state.
            refresh();

        }else if(rb.getId()==R.id.rb_date){
            currentSales = R.mipmap.icon_9;
            rb_sales.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.mipmap.icon_9 , 0);
            if(currentDate==0){
                currentDate = R.mipmap.icon_9;
            }
            if(currentDate==R.mipmap.icon_9){
                rb.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.mipmap.icon_11 , 0);
                currentDate = R.mipmap.icon_11;
            }else if(currentDate==R.mipmap.icon_11){
                rb.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.mipmap.icon_10 , 0);
                currentDate = R.mipmap.icon_10;
            }else if(currentDate==R.mipmap.icon_10){
                rb.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.mipmap.icon_11 , 0);
                currentDate = R.mipmap.icon_11;
            }
            refresh();

        }

    }
}
