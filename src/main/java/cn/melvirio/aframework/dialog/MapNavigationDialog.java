/*
 * Stores the route given to showMapNavigationDialog, then on a click builds a URI in the chosen
 * map app's scheme and starts it, limited to that app's package. Coordinates stay BD-09 for Baidu
 * and are converted to GCJ-02 for the other two. If the chosen app is not installed, the user gets
 * a toast asking to install it and no intent is sent.
 */
package cn.melvirio.aframework.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.medicine.salesman.R;

/**
 * Lets the user pick an installed map app (Baidu, Amap, Tencent) and opens its driving route.
 * Coordinates are Baidu's (BD-09); a start of 0, 0 means "from my location".
 */
public class MapNavigationDialog extends BaseDialog {

    /**
     * Kept between show and click, so a click always uses the values from the latest
     * showMapNavigationDialog call.
     */
    private double startLat, startLng, endLat, endLng;
    private String startName, endName;

    public MapNavigationDialog(Context context) {
        super(context);
    }

    @Override
    public Dialog initDialog(Context context) {
        View view = View.inflate(context, R.layout.af_dialog_map_navigation, null);
        view.findViewById(R.id.tv_map_baidu).setOnClickListener(this);
        view.findViewById(R.id.tv_map_gaode).setOnClickListener(this);
        view.findViewById(R.id.tv_map_tencent).setOnClickListener(this);
        view.findViewById(R.id.tv_map_cancel).setOnClickListener(this);
        return initDialog(view, context, Gravity.BOTTOM, 0, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 0.5f);
    }

    public void showMapNavigationDialog(double startLat, double startLng, String startName,
                                        double endLat, double endLng, String endName) {
        this.startLat = startLat;
        this.startLng = startLng;
        this.startName = startName;
        this.endLat = endLat;
        this.endLng = endLng;
        this.endName = endName;
        showDialog();
    }

    @Override
    public void onClick(View v) {
        // The cancel item matches no branch below and only closes.
        dismissDialog();
        // Only a start of exactly 0, 0 counts as absent; a start with just one coordinate at zero
        // is still used.
        boolean hasStart = startLat != 0 || startLng != 0;
        int id = v.getId();
        if (id == R.id.tv_map_baidu) {
            // Names go through Uri.encode so characters such as '&' or '|' in them cannot split
            // the query. coord_type=bd09ll tells Baidu the raw coordinates are BD-09.
            String uri = "baidumap://map/direction?destination=latlng:" + endLat + "," + endLng + "|name:" + Uri.encode(endName)
                    + (hasStart ? "&origin=latlng:" + startLat + "," + startLng + "|name:" + Uri.encode(startName) : "")
                    + "&coord_type=bd09ll&mode=driving&src=" + context.getPackageName();
            open("com.baidu.BaiduMap", uri, "百度地图");
        } else if (id == R.id.tv_map_gaode || id == R.id.tv_map_tencent) {
            // 高德、腾讯用国测局坐标(GCJ-02)
            double[] start = bd09ToGcj02(startLat, startLng);
            // Both points are converted even without a start; the start result is then left
            // unused.
            double[] end = bd09ToGcj02(endLat, endLng);
            if (id == R.id.tv_map_gaode) {
                // Without a start, the Amap URI omits the s* parameters, while the Tencent one
                // passes fromcoord=CurrentLocation.
                String uri = "amapuri://route/plan/?sourceApplication=" + context.getPackageName()
                        + (hasStart ? "&slat=" + start[0] + "&slon=" + start[1] + "&sname=" + Uri.encode(startName) : "")
                        + "&dlat=" + end[0] + "&dlon=" + end[1] + "&dname=" + Uri.encode(endName) + "&dev=0&t=0";
                open("com.autonavi.minimap", uri, "高德地图");
            } else {
                String uri = "qqmap://map/routeplan?type=drive"
                        + (hasStart ? "&from=" + Uri.encode(startName) + "&fromcoord=" + start[0] + "," + start[1] : "&fromcoord=CurrentLocation")
                        + "&to=" + Uri.encode(endName) + "&tocoord=" + end[0] + "," + end[1] + "&referer=" + context.getPackageName();
                open("com.tencent.map", uri, "腾讯地图");
            }
        }
    }

    // 未安装时提示
    private void open(String packageName, String uri, String appName) {
        if (!AtyUtils.checkApkExist(context, packageName)) {
            AtyUtils.showShort(context, "请先安装" + appName, false);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // setPackage keeps any other app that handles the same scheme from taking the intent.
        intent.setPackage(packageName);
        context.startActivity(intent);
    }

    // 百度坐标(BD-09)转国测局坐标(GCJ-02)
    private static double[] bd09ToGcj02(double lat, double lng) {
        // Returns {latitude, longitude}: z·sin θ is the latitude and z·cos θ the longitude,
        // matching how callers read start[0] and start[1].
        double xPi = Math.PI * 3000.0 / 180.0;
        double x = lng - 0.0065;
        double y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * xPi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * xPi);
        return new double[]{z * Math.sin(theta), z * Math.cos(theta)};
    }
}
