/*
 * Searches goods by a name keyword through MineWantSearchPresenter and lists the matches page by
 * page; tapping one returns it to the caller. The keyword comes from the caller's "search" extra
 * or from the search box callback, and refresh and load-more reuse the stored value. successData
 * reads pageIndex to decide whether a response replaces the rows or is appended to them. A tapped
 * row finishes the screen with result code 101 and its WantSearchBean under "bean".
 */
package cn.melvirio.medicine.salesman.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.manager.AtyManager;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.adapter.OrderItemAdapter2;
import cn.melvirio.medicine.salesman.base.BaseActivity;
import cn.melvirio.medicine.salesman.bean.WantSearchBean;
import cn.melvirio.medicine.salesman.presenter.MineWantSearchPresenter;
import cn.melvirio.medicine.salesman.view.WantSearchListView;
import cn.melvirio.medicine.salesman.widget.SearchView6;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class MineWantSearchActivity extends BaseActivity<MineWantSearchPresenter> implements WantSearchListView {
    private SearchView6 mSearchView;
    private RecyclerView recyclerView;
    private OrderItemAdapter2 mAapter;

    private RelativeLayout rt_empty;
    private TextView tv_cancel;

    /**
     * The page last requested, counted from 1. The refresh and load-more handlers keep it between
     * 1 and 5.
     */
    private int pageIndex=1;
    public SmartRefreshLayout mSmartRefreshLayout;
    /**
     * The last search term sent. Refresh and load-more request pages for this value.
     */
    private String keyword="";

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_mine_search);
    }

    @Override
    public MineWantSearchPresenter initPresenter() {
        return new MineWantSearchPresenter();
    }

    /**
     * Registers this activity as the presenter's view, so search results come back through
     * successData. The call is skipped if there is no presenter.
     */
    @Override
    public void onAttachView() {
        if(mPresenter!=null){
            mPresenter.onAttach(this);
        }
    }

    @Override
    public void initView() {
        super.initView();
        mSearchView=findViewById(R.id.mSearchView);
        recyclerView=findViewById(R.id.rcy_search);
        rt_empty=findViewById(R.id.rt_empty);
        tv_cancel=findViewById(R.id.tv_cancel);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mSmartRefreshLayout = this.findViewById(R.id.mSmartRefreshLayout);
        mSmartRefreshLayout.setEnableRefresh(true);//是否启用下拉刷新功能
        mSmartRefreshLayout.setEnableLoadMore(true);//是否启用上拉加载功能
        mAapter=new OrderItemAdapter2(0,new ArrayList<>());

        mSearchView.setLeftImgVisible(true);
        mSearchView.getEtSearchKtyView().setHint("请输入商品名称关键字");
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh clears the rows before asking for page 1, so the list stays empty until
                // the response arrives.
                pageIndex=1;
                mAapter.setNewData(new ArrayList<>());
                mPresenter.getSearchList(String.valueOf(pageIndex),keyword);
            }
        });
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Paging stops at 5: a load-more past page 5 requests nothing.
                pageIndex++;
                // Example: on page 5, load-more raises pageIndex to 6, which is set back to 5. The
                // spinner stops and no request is sent.
                if(pageIndex>5){
                    pageIndex=5;
                    mSmartRefreshLayout.finishLoadMore();
                    return;
                }
                mPresenter.getSearchList(String.valueOf(pageIndex),keyword);
            }
        });
        recyclerView.setAdapter(mAapter);

        mSearchView.setOnCallBackListener(new OnCallbackListener() {
            @Override
            public void onCallback(int position, Object... values) {

                // The callback's first value becomes the keyword, and the search restarts at page
                // 1. The request is sent even for an empty keyword, in which case the empty view
                // shows and the rows are cleared at once.
                pageIndex=1;
                keyword = values[0].toString();
                mPresenter.getSearchList(String.valueOf(pageIndex),keyword);
                if(keyword.isEmpty()){
                    rt_empty.setVisibility(View.VISIBLE);
                    mAapter.setNewData(new ArrayList<>());
                }
            }
        });
        mAapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The row's bean goes back to the caller as a Serializable under "bean" with
                // result code 101.
                WantSearchBean s= (WantSearchBean) adapter.getData().get(position);
                Bundle bundle=new Bundle();
                bundle.putSerializable("bean",s);
                setResult(101,new Intent().putExtras(bundle));
                finish();
            }
        });

        tv_cancel.setOnClickListener(view -> {
            // Cancel closes the activity that AtyManager reports as last without calling
            // setResult, so the caller keeps its form as it is.
            AtyManager.getInstance().finishActivity(AtyManager.getInstance().getLastActivity());
        });

    }

    @Override
    public void initData() {

        // The "search" extra carries the caller's name text. A non-empty term is put in the box
        // and page 1 is fetched at once; otherwise the list waits for a search.
        keyword = getIntent().getStringExtra("search");
        if(!keyword.isEmpty()){
            mSearchView.getEtSearchKtyView().setText(keyword);
            mPresenter.getSearchList(String.valueOf(pageIndex),keyword);
            mSearchView.showIvDel(true);
        }
    }

    @Override
    public void successData(List<WantSearchBean> want_list) {
        // Both finish calls run on every response, so whichever spinner is active stops.
        mSmartRefreshLayout.finishLoadMore();
        mSmartRefreshLayout.finishRefresh();
        mAapter.setKeyWords(mSearchView.getEtSearchKtyView().getText().toString().trim());
        // The first page replaces the shown rows; later pages are appended to them.
        if (want_list.size() > 0) {
            rt_empty.setVisibility(View.GONE);//设置无订单图标消失
            if (pageIndex == 1) {
                mAapter.setNewData(want_list);
            } else {
                mAapter.addData(want_list);
            }
        }
        else if(mAapter.getData().size()==0){
            rt_empty.setVisibility(View.VISIBLE);//设置无订单图标出现
        }

        // An empty first page always clears old rows. For example, a new search that matches
        // nothing removes the results of an earlier search.
        if (want_list.size() == 0 && pageIndex == 1) {
            //清空列表
            mAapter.setNewData(new ArrayList<>());
            rt_empty.setVisibility(View.VISIBLE);//设置无订单图标出现
        }
    }
}
