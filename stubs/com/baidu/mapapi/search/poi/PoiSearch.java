package com.baidu.mapapi.search.poi;

// Stand-in for the Baidu Map SDK's PoiSearch (not served): a nearby search finds the places of
// places.json beside it whose name or tag holds the keyword, within the radius (metres) of the
// location, nearest first, one page of them; the result reaches the listener on the main thread,
// as the SDK's does. Like the SDK it refuses an option without a location or keyword.

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {

    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchNearby(PoiNearbySearchOption option) {
        if (option == null || option.location == null || option.keyword == null) {
            throw new IllegalArgumentException("option or location or keyword can not be null");
        }
        List<PoiInfo> found = new ArrayList<>();
        JSONArray places = places();
        for (int i = 0; i < places.length(); i++) {
            JSONObject place = places.optJSONObject(i);
            PoiInfo poi = new PoiInfo();
            poi.name = place.optString("name");
            poi.location = new LatLng(place.optDouble("lat"), place.optDouble("lng"));
            if ((poi.name.contains(option.keyword) || place.optString("tag").contains(option.keyword))
                    && distance(option.location, poi.location) <= option.radius) {
                found.add(poi);
            }
        }
        found.sort(Comparator.comparingDouble(poi -> distance(option.location, poi.location)));
        int from = Math.min(option.pageNum * option.pageCapacity, found.size());
        PoiResult result = new PoiResult(new ArrayList<>(found.subList(from, Math.min(from + option.pageCapacity, found.size()))));
        OnGetPoiSearchResultListener listener = this.listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onGetPoiResult(result);
            }
        });
        return true;
    }

    // 结果已交给主线程，没有要释放的
    public void destroy() {
    }

    private static JSONArray places() {
        try (InputStream in = PoiSearch.class.getResourceAsStream("places.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return new JSONArray(out.toString(StandardCharsets.UTF_8.name()));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    // 两点间的球面距离(米)
    private static double distance(LatLng a, LatLng b) {
        double lat1 = Math.toRadians(a.latitude);
        double lat2 = Math.toRadians(b.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
