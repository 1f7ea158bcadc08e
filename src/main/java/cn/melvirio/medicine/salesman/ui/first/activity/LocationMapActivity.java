/*
 * Shows a map centred on the device's first location fix and marks places near it that come from
 * two sources: the presenter's list for the category id, and a Baidu nearby POI search within 10
 * km. The POI search uses the typed keyword, or the category name when the box is empty. Both
 * sources feed setLocationDataList, which appends into dataList and redraws every marker. Each
 * marker's zIndex is its index in dataList, so onMarkerClick can map a tapped marker back to its
 * place. That tap fills the detail panel and sets dataBean, which the phone and navigation buttons
 * need. A search-box action clears dataList and reruns both queries.
 */
package cn.melvirio.medicine.salesman.ui.first.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.activity.AfActivity;
import cn.melvirio.aframework.dialog.DefaultHintDialog;
import cn.melvirio.aframework.dialog.MapNavigationDialog;
import cn.melvirio.aframework.listener.ConfirmHintDialogListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.FastClickUtil;
import cn.melvirio.medicine.app.MyApplication;
import cn.melvirio.medicine.base.BMapLocationViewActivity;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.bean.LocationDataList;
import cn.melvirio.medicine.salesman.presenter.LocationMapPresenter;
import cn.melvirio.medicine.salesman.view.LocationMapView;
import cn.melvirio.medicine.utils.BMapUtils;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;

import java.util.ArrayList;
import java.util.List;

/**
 * 在地图上显示定位附近的推荐地点
 */
public class LocationMapActivity extends BMapLocationViewActivity<LocationMapPresenter>
        implements LocationMapView, BaiduMap.OnMarkerClickListener, View.OnClickListener {

    /**
     * Category name from the intent; used as the search tag and as the fallback keyword when the
     * search box is empty.
     */
    private String name;
    /**
     * Category id from the intent; passed to the presenter with every list request.
     */
    private String id;
    /**
     * Only the first location fix centres the map and starts the searches; later fixes are
     * ignored.
     */
    private boolean isFirstLocation = true;
    private ImageView iv_phone;
    private ImageView iv_nagiv;

    private LinearLayout ll_data;
    private TextView tv_name;
    private TextView tv_address;
    /**
     * Created on the first navigation tap and reused after that.
     */
    private MapNavigationDialog dialogMap;
    /**
     * Place picked by the last marker tap; while null, the phone and navigation buttons do
     * nothing.
     */
    private LocationDataList dataBean;
    private ImageView iv_left_img;
    private EditText et_search_key;

    private TextView tv_confirm;
    /**
     * Set from the first location fix; while null, a search-box action queries only the presenter.
     */
    private LatLng latLng;
    private LinearLayout ll_search;

    @Override
    public void initIntent(Intent intent) {
        // Both extras may be null if the caller did not supply them; LocationRecommendActivity
        // supplies both.
        id = intent.getStringExtra("id");
        name = intent.getStringExtra("name");
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_location_map);
    }

    @Override
    public void initView() {
        super.initView();
        AtyUtils.setPaddingTop(mActivity, findViewById(R.id.ll_search));
        MapView mMapView = (MapView) findViewById(R.id.mMapView);
        initMap(mMapView);
        ll_data = (LinearLayout) findViewById(R.id.ll_data);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_address = (TextView) findViewById(R.id.tv_address);
        iv_phone = (ImageView) findViewById(R.id.iv_phone);
        iv_nagiv = (ImageView) findViewById(R.id.iv_nagiv);
        iv_left_img = (ImageView) findViewById(R.id.iv_left_img);
        et_search_key = (EditText) findViewById(R.id.et_search_key);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        iv_phone.setOnClickListener(this);
        iv_nagiv.setOnClickListener(this);
        // Clearing first means results of the new keyword replace, rather than add to, the markers
        // shown so far.
        et_search_key.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //点击搜索关键字之后,所有的列表全部清除，然后按照新的关键字进行搜索
                dataList.clear();
                InputMethodManager imm = (InputMethodManager) v.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                mPresenter.getLocationDataList(id, String.valueOf(et_search_key.getText()));
                // Before the first fix there is no centre point, so the nearby POI search is
                // skipped.
                if (latLng != null) {
                    mPoiSearch.searchNearby(new PoiNearbySearchOption()
                            .location(latLng)
                            .radius(10000)
                            .keyword(AtyUtils.isTextEmpty(v) ? name : String.valueOf(et_search_key.getText()))
                            .tag(name)
                            .pageCapacity(50)
                            .pageNum(0));
                }
                // Returning false leaves the editor action to its default handling as well.
                return false;
            }
        });
        iv_left_img.setOnClickListener(this);
    }

    @Override
    public void initMapListener(BaiduMap mBaiduMap) {
        // Routes marker taps to onMarkerClick so they can be mapped back to dataList.
        mBaiduMap.setOnMarkerClickListener(this);
    }

    @Override
    public void onLocationSuccess(BDLocation location, MyLocationData locData) {
        if (isFirstLocation) {
            BMapUtils.setMyLocationData(mBaiduMap, locData);
            toLatLngMap(location.getLatitude(), location.getLongitude());
            isFirstLocation = false;
            // Keeps the fix so later keyword searches can reuse it as the centre.
            latLng = new LatLng(location.getLatitude(), location.getLongitude());
            // Both requests run independently, and each result is appended to dataList when it
            // arrives.
            mPresenter.getLocationDataList(id, String.valueOf(et_search_key.getText()));
            mPoiSearch.searchNearby(new PoiNearbySearchOption()
                    .location(latLng)
                    .radius(10000)
                    .keyword(AtyUtils.isTextEmpty(et_search_key) ? name : String.valueOf(et_search_key.getText()))
                    .tag(name)
                    .pageCapacity(50)
                    .pageNum(0));
        }
    }

    @Override
    public LocationMapPresenter initPresenter() {
        return new LocationMapPresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }


    /**
     * Created in initData, used by the first location fix and the search box, and released in
     * onDestroy.
     */
    PoiSearch mPoiSearch = null;

    @Override
    public void initData() {
        // Guard keeps a repeated initData from creating a second search instance and listener.
        if (mPoiSearch == null) {
            mPoiSearch = PoiSearch.newInstance();
            final OnGetPoiSearchResultListener listener = new OnGetPoiSearchResultListener() {
                @Override
                public void onGetPoiResult(PoiResult result) { // 获取POI检索结果
                    // A null or failed result leaves dataList and the markers unchanged.
                    if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                        return;
                    } else{
                        List<PoiInfo> allPoi = result.getAllPoi();
                        List<LocationDataList> list = new ArrayList<>();
                        for (int i = 0; i < allPoi.size(); i++) {
                            LocationDataList locationDataList = new LocationDataList();
                            PoiInfo poiInfo = allPoi.get(i);
                            locationDataList.placeAddress = poiInfo.address;
                            // Coordinates are stored as text by concatenating with an empty
                            // string.
                            locationDataList.placeLat = poiInfo.location.latitude + "";
                            locationDataList.placeLong = poiInfo.location.longitude + "";
                            locationDataList.placeTel = poiInfo.phoneNum;
                            locationDataList.placeName = poiInfo.name;
                            list.add(locationDataList);
                        }
                        // An empty result list does not trigger a redraw.
                        if(list.size() > 0){
                            setLocationDataList(list);
                        }
                    }
                }

                @Override
                public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
                    // 获取Place详情页检索结果
                }

                @Override
                public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {
                }

                @Override
                public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
                }
            };
            mPoiSearch.setOnGetPoiSearchResultListener(listener);
        }
    }

    @Override
    protected void onDestroy() {
        if (mPoiSearch != null) {
            // Releases the search instance before the base class tears down the activity.
            mPoiSearch.destroy();
        }
        super.onDestroy();
    }

    /**
     * Holds every place shown; the position of an item equals its marker's zIndex. Only the
     * search-box action clears it.
     */
    private List<LocationDataList> dataList = new ArrayList<>();

    // 附近数据
    @Override
    public void setLocationDataList(List<LocationDataList> locationDataLists) {
        // A null list is ignored, so the current markers stay.
        if (locationDataLists == null) {
            return;
        }
        // Appends instead of replacing: 3 places from the presenter plus 50 from the POI search
        // give 53 markers, with zIndex 0 to 52.
        dataList.addAll(locationDataLists);
        // Removes all earlier overlays so that redrawing the whole list does not duplicate
        // markers.
        mBaiduMap.clear();
        if (dataList != null && dataList.size() > 0) {
            for (int i = 0; i < dataList.size(); i++) {
                LocationDataList dataList1 = dataList.get(i);
                // 自定义图标
                BitmapDescriptor bitmap = BitmapDescriptorFactory
                        .fromResource(R.drawable.location_center);
                // zIndex i is what onMarkerClick uses to index back into dataList.
                MarkerOptions markerOptions = new MarkerOptions()
                        .zIndex(i)
                        .position(new LatLng(dataList1.getLatitude(), dataList1.getLongitude()))
                        .icon(bitmap);
                mBaiduMap.addOverlay(markerOptions);
            }
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // This lookup is correct only while dataList has not changed since the markers were drawn.
        int zIndex = marker.getZIndex();
        LocationDataList dataList1 = dataList.get(zIndex);
        setLocationData(dataList1);
        // Returning true marks the tap as handled.
        return true;
    }

    private void setLocationData(LocationDataList dataBean) {
        this.dataBean = dataBean;
        // A null place leaves the panel as it was.
        if (dataBean != null) {
            tv_name.setText(dataBean.placeName);
            tv_address.setText(dataBean.placeAddress);
            ll_data.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that come too quickly after the previous one are dropped.
        if (FastClickUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_phone: // 手机
                if (dataBean == null) {
                    return;
                }
                // Shows the place's number in a confirm dialog; the call is placed only when the
                // confirm button is pressed.
                new DefaultHintDialog(mActivity).showHintDialog2("取消", "拨打", "联系电话"
                        , dataBean.placeTel, new ConfirmHintDialogListener() {
                            @Override
                            public void clickConfirmButton() {
                                AtyUtils.callPhone((AfActivity) mActivity, dataBean.placeTel);
                            }
                        });
                break;
            case R.id.iv_nagiv: // 医院或者其他的导航
                if (dataBean == null) {
                    return;
                }
                if (dialogMap == null) {
                    dialogMap = new MapNavigationDialog(mActivity);
                }
                // Route runs from the current position stored in MyApplication to the chosen
                // place.
                dialogMap.showMapNavigationDialog(MyApplication.latitude, MyApplication.longitude, MyApplication.address,
                        dataBean.getLatitude(), dataBean.getLongitude(), dataBean.placeAddress);
                break;
            case R.id.iv_left_img:
                // The back arrow closes the screen.
                finish();
                break;
        }
    }

}
