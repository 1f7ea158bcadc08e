/*
 * Tests the map navigation screen, opened from the home menu, with a faked GPS fix and the Baidu
 * map SDK's views. open() answers the location request after its explanation dialog. The answer is
 * granted or refused only through the application's granted permissions, because the results array
 * passed in is all zeros. The tests then press the nearby clinic or pharmacy buttons. They check
 * the markers the search places within 1 km, nearest first, and how the markers behave on a failed
 * or empty search. The navigation test follows a marker's info window to the app chooser and
 * checks the intent sent to the Baidu Map app.
 */
package cn.melvirio.medicine.salesman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.melvirio.medicine.salesman.base.BaseContainerActivity;

/** Map navigation to a nearby clinic or pharmacy. */
public class MapNavTest extends AppTest {

    /**
     * Both location permissions are asked for, and the array's length also sizes the results
     * passed back.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    /** Sets the device's last GPS fix. */
    private static void locate(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        // The fix needs an accuracy value, here 20 m.
        fix.setAccuracy(20);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** Opens 地图导航 from the home menu, checks the explanation of the location request and answers it. */
    private static FragmentActivity open(boolean grant) {
        SalesmanMainActivity main = login("yewu01");
        waitFor(() -> titles(main).contains("地图导航"));
        clickMenu(main, "地图导航");
        FragmentActivity activity = next(BaseContainerActivity.class);
        assertEquals("地图导航", text(activity, R.id.tv_titlebar_title));
        // Idling shows the explanation dialog fragment, tagged "1", before its title is read.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment limits = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("1");
        assertEquals("好药经理申请地图定位权限", text(limits.requireView(), R.id.limit_title));
        if (grant) {
            // The results array is all zeros, which equals PackageManager.PERMISSION_GRANTED, so
            // the refused case depends only on this grant not having been made.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        }
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[LOCATION.length]);
        shadowOf(Looper.getMainLooper()).idle();
        // Once the request is answered, the explanation dialog is gone.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("1"));
        return activity;
    }

    private static BaiduMap map(Activity activity) {
        return ((MapView) activity.findViewById(R.id.mv_bd)).getMap();
    }

    private static void assertAt(double latitude, double longitude, LatLng position) {
        assertEquals(latitude, position.latitude, 1e-9);
        assertEquals(longitude, position.longitude, 1e-9);
    }

    private static LatLng marker(BaiduMap map, int index) {
        return ((Marker) map.getOverlays().get(index)).getPosition();
    }

    @Test
    public void navigateToANearbyPharmacy() {
        locate(34.7466, 113.6253);
        FragmentActivity activity = open(true);
        BaiduMap map = map(activity);
        // The map centres on the fix at zoom 16.
        assertAt(34.7466, 113.6253, map.getMapStatus().target);
        assertEquals(16f, map.getMapStatus().zoom, 0);

        click(activity.findViewById(R.id.near_pharmacy));
        // the two within 1 km, nearest first (惠民药店 is 1.1 km away)
        assertEquals(2, map.getOverlays().size());
        assertAt(34.7448, 113.6253, marker(map, 0));
        assertAt(34.7529, 113.6297, marker(map, 1));

        // clickMarker returns true when the click is handled, opening an info window at that
        // marker.
        assertTrue(map.clickMarker((Marker) map.getOverlays().get(0)));
        assertAt(34.7448, 113.6253, map.getInfoWindow().getPosition());
        map.clickInfoWindow();
        // Clicking the info window closes it and leaves the navigation chooser dialog as the
        // latest dialog.
        assertNull(map.getInfoWindow());
        PackageInfo baiduMap = new PackageInfo();
        baiduMap.packageName = "com.baidu.BaiduMap";
        // Installing a package under that name makes the Baidu Map app appear present when the
        // chooser's Baidu option is tapped.
        shadowOf(activity.getPackageManager()).installPackage(baiduMap);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_map_baidu));
        Intent navigate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, navigate.getAction());
        assertEquals("com.baidu.BaiduMap", navigate.getPackage());
        // The intent carries the destination's latitude and longitude and its URL-encoded name,
        // with bd09ll coordinates and driving mode.
        assertTrue(navigate.getDataString().startsWith("baidumap://map/direction?destination=latlng:34.7448,113.6253|name:"
                + Uri.encode("百姓大药房(二七店)") + "&coord_type=bd09ll&mode=driving"));
    }

    @Test
    public void refusedLocationSendsToTheSettingsAndSearchFails() {
        locate(34.7466, 113.6253);
        FragmentActivity activity = open(false);
        // A refused request shows a toast and sends the user to the app's details page in the
        // system settings.
        assertEquals("请授权后使用!", ShadowToast.getTextOfLatestToast());
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        click(activity.findViewById(R.id.near_clinic));
        // Without permission the search fails with a toast and places no markers.
        assertEquals("检索失败", ShadowToast.getTextOfLatestToast());
        assertTrue(map(activity).getOverlays().isEmpty());
    }

    @Test
    public void anEmptySearchLeavesTheLastMarkers() {
        locate(34.7466, 113.6253);
        FragmentActivity activity = open(true);
        BaiduMap map = map(activity);
        click(activity.findViewById(R.id.near_clinic));
        assertEquals(2, map.getOverlays().size());
        Overlay first = map.getOverlays().get(0);
        locate(34.80, 113.70); // nothing within 1 km
        click(activity.findViewById(R.id.near_pharmacy));
        assertEquals(2, map.getOverlays().size());
        // The first overlay is the same object as before, so the empty search kept the old markers
        // and showed no toast.
        assertEquals(first, map.getOverlays().get(0));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPlaceJustWithinTheRadiusIsFound() {
        locate(34.7466, 113.6242); // 惠民药店 996 m west
        FragmentActivity activity = open(true);
        BaiduMap map = map(activity);
        click(activity.findViewById(R.id.near_pharmacy));
        // At this fix all three pharmacies are within 1 km, and 惠民药店, the farthest of them, comes
        // last.
        assertEquals(3, map.getOverlays().size());
        assertAt(34.7448, 113.6253, marker(map, 0));
        assertAt(34.7529, 113.6297, marker(map, 1));
        assertAt(34.7466, 113.6133, marker(map, 2));
    }
}
