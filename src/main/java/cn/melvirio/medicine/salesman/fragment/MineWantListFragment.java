/*
 * Shows a paged vertical list of MineWantBean entries fetched from API.wantList. The base recycler
 * fragment asks this class for the layout manager, adapter, URL and request parameters. It then
 * passes each raw reply to filterResponse, whose list becomes that page's items.
 */
package cn.melvirio.medicine.salesman.fragment;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.adapter.MineWantAdapter;
import cn.melvirio.medicine.salesman.base.BaseRecyclerFragment;
import cn.melvirio.medicine.salesman.bean.MineWantBean;
import cn.melvirio.medicine.salesman.bean.QueryBean;
import cn.melvirio.medicine.salesman.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MineWantListFragment extends BaseRecyclerFragment<MineWantBean> {
    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public BaseQuickAdapter<MineWantBean, BaseViewHolder> initAdapter() {

        // Hands the adapter the inherited dataList itself, so the adapter and the base class work
        // on one shared list object.
        return new MineWantAdapter(0, dataList);
    }


    @Override
    public String setUrl() {
        return API.wantList;
    }

    @Override
    public Map<String, Object> setParams() {
        Map<String, Object> map = new HashMap<>();
        // Page size is fixed at 10, and createTime is passed as a third argument, which the other
        // lists here leave out. For pageindex 2 the query is ("2", "10", "createTime").
        QueryBean queryBean = new QueryBean(String.valueOf(pageindex), "10", "createTime");
        map.put("query", queryBean);

        return map;
    }

    @Override
    public void initView(View contentView) {
        super.initView(contentView);
        coordinatorLayout.setBackgroundColor(getResources().getColor(R.color.color_eee));
        recyclerView.setBackgroundResource(R.drawable.shape_color_ffff_5dp);
        // Replaces the recycler's layout params with full width, content height and a
        // padding_small1 margin on the left and right, so the rounded white background sits inset
        // on the grey page.
        CoordinatorLayout.LayoutParams layoutParams = new CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.MATCH_PARENT, CoordinatorLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins((int) mActivity.getResources().getDimension(R.dimen.padding_small1), 0,(int) mActivity.getResources().getDimension(R.dimen.padding_small1), 0);
        recyclerView.setLayoutParams(layoutParams);
    }

    @Override
    public List<MineWantBean> filterResponse(String result) {
        // Items are nested at data.list. A missing data or list gives an empty list, and a reply
        // that API.filterJson rejects gives null. The TypeToken is needed because a generic List's
        // element type is erased at runtime.
        if (API.filterJson(result)) {
            com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSON.parseObject(result);
            com.alibaba.fastjson.JSONObject data = jsonObject.getJSONObject("data");
            if (data == null) return new ArrayList<>();
            com.alibaba.fastjson.JSONArray list = data.getJSONArray("list");
            if (list == null) return new ArrayList<>();
            return new Gson().fromJson(list.toString(), new TypeToken<List<MineWantBean>>() { }.getType());
        }
        return null;
    }

    @Override
    public View setEmptyView() {
        return super.setEmptyView();
    }
}
