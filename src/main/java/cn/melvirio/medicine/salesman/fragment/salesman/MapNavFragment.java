/*
 * Shows a Baidu map centred on the device's live position, lets the user search for nearby clinics
 * or pharmacies, and opens a navigation dialog for a tapped result. initFragment sets up the SDK
 * before the layout is inflated. initView binds the map and the two buttons. initData starts the
 * orientation sensor, creates the location client and requests location permission; the client is
 * configured and started only in the grant callback. Location and sensor callbacks both rebuild
 * MyLocationData from the same fields (latitude, longitude, accuracy, direction), so the marker
 * always pairs the latest fix with the latest heading. The last fix is kept in point as the centre
 * of each nearby search, and onDestroyView stops the client, unregisters the sensor and destroys
 * the map view.
 */
package cn.melvirio.medicine.salesman.fragment.salesman;

import android.Manifest;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import cn.melvirio.aframework.dialog.MapNavigationDialog;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.medicine.salesman.R;
import cn.melvirio.medicine.salesman.base.BaseFragment;
import cn.melvirio.medicine.salesman.dialog.LimitsDialog;
import cn.melvirio.medicine.salesman.presenter.MapNavPresenter;
import cn.melvirio.medicine.salesman.widget.PoiOverlay;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationConfiguration.LocationMode;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.List;

/**
 * 地图导航
 */
public class MapNavFragment extends BaseFragment<MapNavPresenter> implements View.OnClickListener , SensorEventListener {

    /**
     * Bound in initView; its map is cached in mBaiduMap, and onDestroyView calls onDestroy on it.
     */
    MapView mapView;

    private BaiduMap mBaiduMap;

    /**
     * Info window over the most recently tapped search result; each tap replaces it with a new
     * one.
     */
    private InfoWindow mInfoWindow;
    private GeoCoder mGeoCoder;

    private LocationMode mCurrentMode;
    private Button clinic,pharmacy;

    private LocationClient mLocClient;
    /**
     * Radius in metres of the latest accepted fix, kept so sensor updates can rebuild the location
     * data without waiting for a new fix.
     */
    private float mCurrentAccracy;
    /**
     * Created only when permission is not yet granted, otherwise null, which is why both
     * permission callbacks check it before dismissing.
     */
    private LimitsDialog dialog;
    /**
     * Coarse and fine location go together: the same array is checked in initSdk and passed to the
     * permission request.
     */
    protected String[] needPermissions = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};

    private SensorManager mSensorManager;
    /**
     * Previous raw orientation reading; it starts at 0.0, so the first reading more than 1 degree
     * from 0 triggers a marker update.
     */
    private Double lastX = 0.0;
    /**
     * Heading in whole degrees, written by onSensorChanged and read by the location listener when
     * it builds new location data.
     */
    private int mCurrentDirection = 0;
    /**
     * Latitude and longitude of the latest accepted fix; they stay 0.0 until the first fix, and
     * sensor updates before then carry these zeros.
     */
    private double mCurrentLat = 0.0;
    private double mCurrentLon = 0.0;
    private MyLocationData myLocationData;
    /**
     * Ensures only the first accepted fix moves the camera, so later fixes do not pull the view
     * back after the user pans.
     */
    private boolean isFirstLoc = true;

    @Override
    public View initFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The privacy flags and initialisation run before the layout holding the MapView is
        // inflated, because the map SDK must be initialised before that view is created. BD09LL
        // matches the "bd09ll" type later requested from the location client, so fixes can be
        // placed on the map without conversion.
        SDKInitializer.setAgreePrivacy(mActivity.getApplicationContext(), true);
        SDKInitializer.initialize(mActivity.getApplicationContext());
        SDKInitializer.setCoordType(CoordType.BD09LL);
        LocationClient.setAgreePrivacy(true);
        return inflater.inflate(R.layout.fragment_mapnav, container, false);
    }


    @Override
    public void initView(View view) {
        mapView = (MapView) view.findViewById(R.id.mv_bd);
        clinic = view.findViewById(R.id.near_clinic);
        pharmacy = view.findViewById(R.id.near_pharmacy);
        clinic.setOnClickListener(this);
        pharmacy.setOnClickListener(this);
        // The map starts at zoom 16; the first location fix animates to the same zoom when it
        // recentres.
        mBaiduMap = mapView.getMap();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.zoom(16.0f);
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
//      设置地图交通模式
        mBaiduMap.setTrafficEnabled(true);

    }

    @Override
    public void initData() {
        initSdk();
    }

    /**
     * 初始化SDK
     */
    private void initSdk() {
        /**
         * 开启定位图层
          */
        mBaiduMap.setMyLocationEnabled(true);
//        初始化方向变换监听
        mSensorManager = (SensorManager) requireContext().getSystemService(Context.SENSOR_SERVICE);
        // Readings arrive in onSensorChanged at UI rate until onDestroyView unregisters this
        // listener.
        mSensorManager.registerListener(this, mSensorManager
                        .getDefaultSensor(Sensor.TYPE_ORIENTATION),
                SensorManager.SENSOR_DELAY_UI);
        mapView.showZoomControls(false);
        // The client is built and the listener registered before permission is asked, but it is
        // only configured and started in onGranted; if construction throws, mLocClient stays null,
        // which onDestroyView checks.
        try {
            mLocClient = new LocationClient(getContext());
            mLocClient.registerLocationListener(listener);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The explanation dialog appears only when permission is missing, while the request below
        // runs either way.
        if (!XXPermissions.isGranted(getContext(), needPermissions)){
           dialog =  new LimitsDialog(requireActivity(),"好药经理申请地图定位权限","好药经理申请地图定位权限、以便您能正常使用附近药店或诊所服务。" +
                    "拒绝或取消授权会影响用户浏览附近药店或诊所服务；");
           dialog.showDialogPop();
        }
        getPersimmions();
    }

    /**
     * 设置普通地图(将定位模式设置为NORMAL，定位图标将正常显示。)
     */
    public void setNormalType() {
        // NORMAL shows the marker without moving the camera; overlook 0 draws the map flat with no
        // tilt.
        mCurrentMode = LocationMode.NORMAL;
        mBaiduMap.setMyLocationConfiguration(new MyLocationConfiguration(mCurrentMode, true, null));
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.overlook(0);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory
                .newMapStatus(builder.build()));
    }

    /**
     * 设置地图开启定位并跟随
     */
    public void setFollowType() {
        // The location layer is enabled again before switching, and FOLLOWING makes the camera
        // track each new location data.
        mBaiduMap.setMyLocationEnabled(true);
        mCurrentMode = LocationMode.FOLLOWING;
        mBaiduMap.setMyLocationConfiguration(new MyLocationConfiguration(mCurrentMode, true, null));
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.overlook(0);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory
                .newMapStatus(builder.build()));
    }

    /**
     * 设置罗盘模式
     */
    public void setCompassType() {
        // Unlike the other two modes, this one leaves the current overlook as it is.
        mCurrentMode = LocationMode.COMPASS;
        mBaiduMap.setMyLocationConfiguration(new MyLocationConfiguration(mCurrentMode, true, null));
    }

    /**
     * 申请权限
     */
    private void getPersimmions() {
        // The location client is started only here on grant, so without permission no fix ever
        // reaches the listener and point stays unset.
        XXPermissions.with(mActivity)
                .permission(needPermissions)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // A new option is applied each time permission is granted; setLocOption
                        // must come before start so the first fix already uses these settings.
                        LocationClientOption option = new LocationClientOption();

                        option.setOpenGps(true); // 打开gps

                        option.setCoorType("bd09ll"); // 设置坐标类型

                        // A scan span of 1000 ms asks for a fix about once a second, each
                        // delivered to onReceiveLocation.
                        option.setScanSpan(1000);

                        mLocClient.setLocOption(option);

                        mLocClient.start();
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // On denial the dialog is closed; if the user chose never to be asked
                        // again, the permission settings page is opened and a short toast asks
                        // them to grant access.
                        OnPermissionCallback.super.onDenied(permissions, never);
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        if (never){
                            XXPermissions.startPermissionActivity(requireContext(),permissions);
                            AtyUtils.showShort(requireContext(), "请授权后使用!", false);
                        }
                    }
                });
    }

    /**
     * 定位SDK监听函数
     */
    private final BDAbstractLocationListener listener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Null results and results with locType 167 are dropped, leaving the previous fix,
            // point and marker unchanged.
            if (location == null || location.getLocType() == 167 ){
                return;
            }
            // Stored in fields shared with onSensorChanged, so a heading change can redraw the
            // marker at this position.
            mCurrentLat = location.getLatitude();
            mCurrentLon = location.getLongitude();
            mCurrentAccracy = location.getRadius();
            // This is the centre that onClick passes to nearbyPoiSearch; it has no value until the
            // first accepted fix.
            point = new LatLng(location.getLatitude(), location.getLongitude());
            myLocationData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())// 设置定位数据的精度信息，单位：米
                    .direction(mCurrentDirection)// 此处设置开发者获取到的方向信息，顺时针0-360
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude())
                    .build();
//            设置定位数据, 只有先允许定位图层后设置数据才会生效，参见 setMyLocationEnabled(boolean)
            mBaiduMap.setMyLocationData(myLocationData);
//            定义地图状态
            if (isFirstLoc) {
                // The flag is cleared before animating, so only this first fix recentres the
                // camera, at zoom 16.
                isFirstLoc = false;
                LatLng ll = new LatLng(location.getLatitude(),
                        location.getLongitude());
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(ll).zoom(16.0f);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            }
        }
    };
    private LatLng point;
    /**
     * 发起附近检索请求
     * @param center 检索中心点
     * @param keyword 检索关键字
     */
    public void nearbyPoiSearch(LatLng center,String keyword) {
        // 创建poi检索实例
        PoiSearch mPoiSearch =  PoiSearch.newInstance();
// 创建poi检索监听者
        OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult poiResult) {
                // Only a successful result replaces the overlays: after clearing, the new overlay
                // is also set as the marker click listener, so taps on its markers reach
                // MyPoiOverlay.onPoiClick.
                if (poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    //清空地图上的所有覆盖物
                    mBaiduMap.clear();
                    //创建poi检索结果覆盖物对象
                    PoiOverlay poiOverlay = new MyPoiOverlay(mBaiduMap);
                    mBaiduMap.setOnMarkerClickListener(poiOverlay);
                    poiOverlay.setData(poiResult);
                    poiOverlay.addToMap();
                }
                // A new PoiSearch is made on every call, and it is destroyed once its result
                // arrives, whether or not the search succeeded.
                mPoiSearch.destroy();
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {
                poiDetailSearchResult.getPoiDetailInfoList();
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

            }
        };
        // 注册poi检索结果监听者
        mPoiSearch.setOnGetPoiSearchResultListener(poiListener);
// 设置poi检索参数：
        PoiNearbySearchOption poiNearbySearchOption = new PoiNearbySearchOption()
                .keyword(keyword)  //检索关键字
                .location(center)  //检索中心点，必选
                .pageNum(0) //分页编号
                .pageCapacity(10) //设置返回结果的每页总数
                .radius(1000) //查询半径，单位米
                .scope(2);//检索结果详细程度
//        城市内检索参数（未使用）
        PoiCitySearchOption poiCitySearchOption = new PoiCitySearchOption()
                .city("郑州")//检索城市
                .keyword("药店")//检索关键字
                .scope(2)//检索结果详细程度
                .pageCapacity(10);//设置返回结果的每页总数
// 发起检索请求
        try {
            // The request is asynchronous and its result arrives in onGetPoiResult; with the
            // options above it asks for at most 10 results, page 0, within 1000 metres of center.
            // If sending throws, a toast reports the failure and the instance is destroyed here
            // instead of in the callback.
            mPoiSearch.searchNearby(poiNearbySearchOption);
        } catch (Exception e) {
            Toast.makeText(getActivity(), "检索失败", Toast.LENGTH_SHORT).show();
            mPoiSearch.destroy();
        }
    }

    @Override
    public void onDestroyView() {
        // The client and sensor are stopped before the MapView is destroyed, so no later location
        // or heading callback sets data on a destroyed map.
        super.onDestroyView();
        if (mLocClient != null) {
            mLocClient.stop();
            mLocClient.unRegisterLocationListener(listener);
        }
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
        mapView.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Both buttons search around the latest fix in point; only the keyword differs, clinic for
        // one and pharmacy for the other.
        switch (v.getId()){
            case R.id.near_clinic:
                nearbyPoiSearch(point,"诊所");
                break;
            case R.id.near_pharmacy:
                nearbyPoiSearch(point,"药店");

                break;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        // DATA_X is index 0, which for the orientation sensor holds the azimuth in degrees.
        double x = sensorEvent.values[SensorManager.DATA_X];//获取距离与屏幕方向之间的角度值
        // Changes of 1 degree or less are ignored: with lastX 90.0, a reading of 90.8 is skipped,
        // while 91.5 redraws with direction 91. lastX is updated on every reading, so a drift of
        // under 1 degree per reading never triggers a redraw.
        if (Math.abs(x - lastX) > 1.0) {
            mCurrentDirection = (int) x;
//            更新数据方向
            myLocationData = new MyLocationData.Builder()
                    .accuracy(mCurrentAccracy)
                    .direction(mCurrentDirection)
                    .latitude(mCurrentLat)
                    .longitude(mCurrentLon)
                    .build();
            mBaiduMap.setMyLocationData(myLocationData);
        }
        lastX = x;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    /**
     * Search result overlay whose marker taps open an info window; onPoiClick receives the index
     * of the tapped entry in the overlay's PoiResult.
     */
    private class MyPoiOverlay extends PoiOverlay {
        MyPoiOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public boolean onPoiClick(int index) {
            super.onPoiClick(index);
            // The result's name is drawn on a button with the popup background; fromView turns
            // that button into the bitmap the info window displays.
            Button button= new Button(mActivity.getApplicationContext());
            button.setBackgroundResource(R.mipmap.popup);
            button.setPadding(30,0,30,0);
            PoiInfo poi = getPoiResult().getAllPoi().get(index);
            button.setText(poi.name);
            // Tapping the info window hides it and opens the navigation dialog with the POI's
            // latitude, longitude and name as the destination.
            InfoWindow.OnInfoWindowClickListener listener = () -> {
                mBaiduMap.hideInfoWindow();
                MapNavigationDialog navigationDialog = new MapNavigationDialog(getContext());
                navigationDialog.showMapNavigationDialog(0,0,"",
                        poi.location.latitude, poi.location.longitude, poi.name);
            };
            // The window sits at the POI's location with a vertical offset of -47.
            mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(button), poi.getLocation(), -47, listener);
            mBaiduMap.showInfoWindow(mInfoWindow);
            // Returning true marks the marker tap as handled.
            return true;
        }
    }
}
