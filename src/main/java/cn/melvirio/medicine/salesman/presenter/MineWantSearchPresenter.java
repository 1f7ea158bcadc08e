/*
 * Loads one page of want-search suggestions for a search term and passes the parsed WantSearchBean
 * list to the attached WantSearchListView. The view is held only between onAttach and onDetach.
 * getSearchList returns at once when no view is attached, and the response handler skips delivery
 * if the view was cleared while the request was running.
 */
package cn.melvirio.medicine.salesman.presenter;

import cn.melvirio.aframework.okgo.OkGoSuccessListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.medicine.salesman.bean.QueryBean;
import cn.melvirio.medicine.salesman.bean.WantSearchBean;
import cn.melvirio.medicine.salesman.net.API;
import cn.melvirio.medicine.salesman.view.WantSearchListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MineWantSearchPresenter extends BasePresenter {

    private WantSearchListView searchListView;

    @Override
    public void onAttach(IBaseView view) {
        if (view instanceof WantSearchListView) {
            searchListView = (WantSearchListView) view;
        }
    }

    public void getSearchList(String page, String search){
        if (searchListView == null) {
            return;
        }

        // The body is built from a plain map rather than API.getParams, so only the search term
        // and the QueryBean are sent. The QueryBean gets the caller's page string together with
        // the fixed value "20".
        HashMap<String, Object> params = new HashMap<>();
        params.put("search",search);
        params.put("query",new QueryBean(page, "20", "", ""));

        ZmOkGo.requestPost(API.wantSearchList).upJson(JSON.toJSONString(params)).tag(searchListView.getRequestTag()).execute(new
                OkGoSuccessListener(searchListView, "获取商品名称列表--搜索联想", "", 0, "") {
            @Override
            public void onSuccessResponse(String result) {
                if (searchListView != null) {
                    JSONObject object = JSON.parseObject(result);
                    JSONObject data = object.getJSONObject("data");
                    // A reply without a data object still reaches the view, as an empty list, so
                    // the view gets an empty result rather than no answer.
                    if (data == null) {
                        searchListView.successData(new ArrayList<WantSearchBean>());
                        return;
                    }

                    Gson gson = new Gson();
                    // fastjson locates the list array, and Gson turns its text into typed
                    // WantSearchBean objects. The anonymous TypeToken keeps the element type,
                    // which a plain List class would lose.
                    List<WantSearchBean> list = gson.fromJson(data.getJSONArray("list").toString(), new TypeToken<List<WantSearchBean>>() {
                    }.getType());
                    searchListView.successData(list);

                }

            }
        });


    }

    @Override
    public void onDetach() {
        if (searchListView != null) {
            searchListView = null;
        }
    }

}
