/*
 * Requests the list of place categories and gives the whole list to the attached
 * LocationClassView. The view reference is set on a matching onAttach and cleared on onDetach.
 * getLocationClass sends nothing while it is null, and the callback tests it again after the
 * network round trip.
 */
package cn.melvirio.medicine.salesman.presenter;

import cn.melvirio.aframework.okgo.OkGoDatasListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.medicine.salesman.net.API;
import cn.melvirio.medicine.salesman.bean.LocationClass;
import cn.melvirio.medicine.salesman.view.LocationClassView;

import com.lzy.okgo.request.PostRequest;

import java.util.List;

/**
 * 位置分类
 **/
public class LocationClassPresenter extends BasePresenter {

    /**
     * Set only by onAttach for a LocationClassView and reset to null by onDetach.
     */
    protected LocationClassView mLocationClassView;

    @Override
    public void onAttach(IBaseView baseView) {
        if (baseView instanceof LocationClassView) {
            mLocationClassView = (LocationClassView) baseView;
        }
    }

    @Override
    public void onDetach() {
        if (mLocationClassView != null) {
            mLocationClassView = null;
        }
    }

    public void getLocationClass() {
        if (mLocationClassView == null) {
            return;
        }
        // API.getParams() is called with no arguments, so the only parameters are the ones it
        // supplies itself.
        PostRequest request = ZmOkGo.request("https://server.shop.example/rest/placeClassList", API.getParams());
        request.tag(mLocationClassView.getRequestTag()).execute(new OkGoDatasListener<LocationClass>(mLocationClassView, "位置分类", LocationClass.class) {
            @Override
            public void onDatasResponse(List<LocationClass> datas) {
                // Unlike the single-record presenters, the full list is forwarded; an empty result
                // never reaches the view, so the view keeps whatever it showed before.
                if (datas != null && datas.size() > 0) {
                    if (mLocationClassView != null){
                        mLocationClassView.setLocationClass(datas);
                    }
                }
            }
        });
    }

}
