/*
 * Requests the hot-search list for the attached view and passes the result to it. The view is held
 * only between onAttach and onDetach, and both the request method and its callback check it, so
 * nothing is delivered to a detached view.
 */
package cn.melvirio.medicine.presenter;

import cn.melvirio.aframework.okgo.OkGoDatasListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.medicine.bean.HotSearch;
import cn.melvirio.medicine.salesman.net.API;
import cn.melvirio.medicine.view.HotSearchView;

import com.lzy.okgo.request.PostRequest;

import java.util.List;

/**
 * 热门搜索
 */
public class HotSearchPresenter extends BasePresenter {

    protected HotSearchView mHotSearchView;

    @Override
    public void onAttach(IBaseView baseView) {
        // Any other view type is ignored, and the field keeps its earlier value.
        if (baseView instanceof HotSearchView) {
            mHotSearchView = (HotSearchView) baseView;
        }
    }

    @Override
    public void onDetach() {
        mHotSearchView = null;
    }

    public void getHotSearch() {
        if (mHotSearchView == null) {
            return;
        }
        PostRequest<String> request = ZmOkGo.request("https://server.pharmacy.example/rest/hotSearchList", API.getParams());
        request.tag(mHotSearchView.getRequestTag()).execute(new OkGoDatasListener<HotSearch>(mHotSearchView, "热门搜索", HotSearch.class) {
            @Override
            public void onDatasResponse(List<HotSearch> datas) {
                // The response can arrive after onDetach, so the view is checked again here.
                if (datas != null && mHotSearchView != null) {
                    mHotSearchView.setHotSearch(datas);
                }
            }
        });
    }
}
