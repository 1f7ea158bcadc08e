/*
 * Department sales list that reuses the parent drug-list fragment's request, parsing and date
 * dialogs, but replaces its search bar with SearchView4, which also yields a staff id filter. The
 * arguments name the department. The search callback copies goods name, dates and staff id into
 * the parent's public fields and reloads from page 1, and pull-to-refresh clears those fields
 * before delegating. Because initTopView is replaced, the parent's private SearchView3 is never
 * created, so the parent's own refresh clearing is skipped.
 */
package cn.melvirio.medicine.salesman.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.widget.SearchView4;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * 科室销量列表
 */
public class DrugsListDepartFragment extends DrugsListFragment {

    private SearchView4 mSearchView4;
    private String deptName;
    private View scrollView;



    public static DrugsListDepartFragment getInstance(boolean department,String deptName,String deptId) {
        DrugsListDepartFragment fragment = new DrugsListDepartFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("department", department);
        bundle.putString("deptName", deptName);
        bundle.putString("deptId", deptId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The parent runs first, so department and a possible default staffId are set before deptName
     * and deptId are read. deptId fills the parent's public field that goes into the request.
     */
    @Override
    public void initArguments(Bundle bundle) {
        super.initArguments(bundle);
        deptName = bundle.getString("deptName");
        deptId = bundle.getString("deptId");
    }

    @Override
    public void initTopView() {
        if (mSearchView4 != null) {
            topLayout.removeView(mSearchView4);
            mSearchView4 = null;
        }
        mSearchView4 = new SearchView4(mActivity);
        // An empty or missing deptName falls back to the department name saved at login under
        // login_dept_name.
        if(TextUtils.isEmpty(deptName)){
            //使用登录科室
            mSearchView4.getTvName().setText("部门名称:"+ SpUtils.getData(mActivity,"login_dept_name",""));
        }else{
            mSearchView4.getTvName().setText("部门名称:"+deptName);
        }
        mSearchView4.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.colorWhite));
        mSearchView4.setOnCallBackListener(new OnCallbackListener() {
            @Override
            public void onCallback(int type, Object... objects) {
                // objects arrives as goods name, start time, end time and staff id, in that order.
                goodsName = (String) objects[0];
                startTime = (String) objects[1];
                endTime = (String) objects[2];
                staffId = (String) objects[3];
                hideSoftKeyboard();
                pageindex = 1;
                isMoreOrFirst = false;
                isFirst = true;
                isMore = false;
                initData();
            }
        });
        topLayout.addView(mSearchView4);
    }

  
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        mSearchView4.resetDate();
        mSearchView4.getEtClientName().setText("");
        goodsName = "";
        startTime = "";
        endTime = "";
        staffId = "";
        // The bar keeps its own staffId, so it is blanked too; otherwise the next search would
        // send the old staff again.
        mSearchView4.staffId="";
        mSearchView4.getTvOrderPeople().setText("");
        super.onRefresh(refreshLayout);
    }
}
