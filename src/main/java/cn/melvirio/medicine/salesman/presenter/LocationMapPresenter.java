/*
 * Searches places by category and name and passes the list of matches to the attached
 * LocationMapView. onAttach keeps the view only if it has the right type, and onDetach drops it.
 * getLocationDataList checks for an attached view first, and the callback checks again because the
 * view can go away mid-request.
 */
package cn.melvirio.medicine.salesman.presenter;

import cn.melvirio.aframework.okgo.OkGoDatasListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.medicine.salesman.net.API;
import cn.melvirio.medicine.salesman.bean.LocationDataList;
import cn.melvirio.medicine.salesman.view.LocationMapView;

import com.lzy.okgo.request.PostRequest;

import java.util.List;
import java.util.Map;

/**
 * 位置推荐列表
 **/
public class LocationMapPresenter extends BasePresenter {

    /**
     * Null before attach and after detach; every use below is guarded by a null test.
     */
    protected LocationMapView mLocationMapView;

    @Override
    public void onAttach(IBaseView baseView) {
        if (baseView instanceof LocationMapView) {
            mLocationMapView = (LocationMapView) baseView;
        }
    }

    @Override
    public void onDetach() {
        if (mLocationMapView != null) {
            mLocationMapView = null;
        }
    }

    public void getLocationDataList(String placeClassId, String placeName) {
        if (mLocationMapView == null) {
            return;
        }
        // Starts from the common parameters and adds both filters; with HashMap-style puts, a
        // repeated key would replace the earlier value.
        Map<String, String> params = API.getParams();
        params.put("placeClassId", placeClassId);
        params.put("placeName", placeName);

        // Both filter values are sent as given, including null or empty strings.
        PostRequest request = ZmOkGo.request("https://server.shop.example/rest/placeList", params);
        request.tag(mLocationMapView.getRequestTag()).execute(new OkGoDatasListener<LocationDataList>(mLocationMapView, "位置推荐", LocationDataList.class) {
            @Override
            public void onDatasResponse(List<LocationDataList> datas) {
                // All matches are passed on at once; a null or zero-length result is not
                // forwarded, so the view is not cleared.
                if (datas != null && datas.size() > 0) {
                    if (mLocationMapView != null){
                        mLocationMapView.setLocationDataList(datas);
                    }
                }
            }
        });
    }

}
