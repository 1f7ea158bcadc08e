package cn.melvirio.medicine.salesman.widget;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;

import java.util.ArrayList;
import java.util.List;

import cn.melvirio.medicine.salesman.R;

/**
 * Shows the places of a POI search result as markers. Set as the map's marker click listener, it
 * passes a tap on one of its markers to onPoiClick with the place's index in getAllPoi().
 */
public class PoiOverlay implements BaiduMap.OnMarkerClickListener {

    private final BaiduMap baiduMap;
    private PoiResult poiResult;
    // 标记的顺序同getAllPoi()
    private final List<Overlay> markers = new ArrayList<>();

    public PoiOverlay(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    public void setData(PoiResult poiResult) {
        this.poiResult = poiResult;
    }

    public PoiResult getPoiResult() {
        return poiResult;
    }

    // 每个地点添加一个标记
    public void addToMap() {
        for (PoiInfo poi : poiResult.getAllPoi()) {
            markers.add(baiduMap.addOverlay(new MarkerOptions()
                    .position(poi.location)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.location_center))));
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        int index = markers.indexOf(marker);
        return index >= 0 && onPoiClick(index);
    }

    /**
     * @param index 点击的地点在getAllPoi()中的位置
     * @return 是否已处理
     */
    public boolean onPoiClick(int index) {
        return false;
    }
}
