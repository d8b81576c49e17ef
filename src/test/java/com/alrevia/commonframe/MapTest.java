/*
 * Robolectric tests of the location features. They cover the organisation tab's web page receiving
 * the device position, and MapActivity drawing a route from App.location_latlng to a target in its
 * intent and launching navigation. They also cover the adapters that list search results and
 * organisations. The device position is faked through the shadow LocationManager; elsewhere
 * App.location_latlng is set directly when a known start is needed.
 */
package com.alrevia.commonframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alrevia.commonframe.activities.CanLianActivity;
import com.alrevia.commonframe.activities.MapActivity;
import com.alrevia.commonframe.adapters.AreaListAdapter;
import com.alrevia.commonframe.adapters.PoiSearchResultAdapter;
import com.alrevia.commonframe.adapters.PointListAdapter;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MapTest {

    /**
     * HERE and THERE differ by 0.01 degrees of latitude, which the result list shows as 1111
     * metres.
     */
    private static final LatLng HERE = new LatLng(36.65, 117.12);
    private static final LatLng THERE = new LatLng(36.66, 117.12);
    private MapActivity map;
    private CanLianActivity home;

    @Before
    public void setUp() {
        TestSupport.logOut();
    }

    /**
     * Clicking the service tab shows the organisation page; idling the main looper runs the posted
     * work, so the WebView has loaded before its shadow is read.
     */
    private ShadowWebView openOrganisationTab() {
        home = Robolectric.setupActivity(CanLianActivity.class);
        home.findViewById(R.id.service_page).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf((WebView) home.findViewById(R.id.webView));
    }

    /**
     * Gives the app a current GPS fix at HERE by granting fine location, enabling the GPS provider
     * and setting its last known location on the shadows.
     */
    private void setDeviceLocation() {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(HERE.latitude);
        fix.setLongitude(HERE.longitude);
        fix.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    private void openMap() {
        // The target LatLng and place name travel as intent extras; the start point is taken from
        // App.location_latlng.
        map = Robolectric.buildActivity(MapActivity.class, new Intent()
                .putExtra("target", THERE).putExtra("name", "历下区残联")).setup().get();
    }

    @Test
    public void organisationTabSendsTheDevicesLocationToThePage() {
        String mapPage = "http://203.0.113.1:8081/sdcl/pages/mobile/model/map/map.html";
        // With no fix, the plain map page loads and no location is stored.
        assertEquals(mapPage, openOrganisationTab().getLastLoadedUrl());
        assertEquals(null, App.location_latlng);

        setDeviceLocation();
        ShadowWebView page = openOrganisationTab();
        // With a fix, the position reaches the page as a javascript: URL calling writeLat with
        // "latitude,longitude", and App.location_latlng keeps it.
        assertEquals("javascript:writeLat('36.65,117.12')", page.getLastLoadedUrl());
        assertEquals(36.65, App.location_latlng.latitude, 0);

        View back = home.findViewById(R.id.left_btn2);
        assertEquals(View.GONE, back.getVisibility());
        // Moving to search.html inside the page shows the back button; when the page can go back,
        // clicking it calls goBack once and hides the button again.
        page.getWebViewClient().shouldOverrideUrlLoading((WebView) home.findViewById(R.id.webView), mapPage.replace("map.html", "search.html"));
        assertEquals(View.VISIBLE, back.getVisibility());
        page.setCanGoBack(true);
        back.performClick();
        assertEquals(View.GONE, back.getVisibility());
        assertEquals(1, page.getGoBackInvocations());

        // getItem(1) is the organisation fragment. With the location cleared, attaching and
        // detaching it again must not store a location, even though the device still reports its
        // fix.
        Fragment organisations = ((FragmentPagerAdapter) ((ViewPager) home.findViewById(R.id.viewPager)).getAdapter()).getItem(1);
        App.location_latlng = null;
        home.getSupportFragmentManager().beginTransaction().detach(organisations).commitNow();
        home.getSupportFragmentManager().beginTransaction().attach(organisations).commitNow();
        home.getSupportFragmentManager().beginTransaction().detach(organisations).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, App.location_latlng);
    }

    @Test
    public void mapShowsTheWayFromHereToTheTarget() {
        openMap();
        // With no start position, nothing is drawn on the map.
        assertTrue(((MapView) map.findViewById(R.id.mapView)).getMap().getOverlays().isEmpty());

        App.location_latlng = HERE;
        openMap();
        assertEquals("位置展示", map.getSupportActionBar().getTitle().toString());
        assertTrue((map.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        BaiduMap baiduMap = ((MapView) map.findViewById(R.id.mapView)).getMap();
        // The map centres on the start at zoom 15 and adds, in order, the target marker, the start
        // marker and a two-point line between them.
        assertEquals(15f, baiduMap.getMapStatus().zoom, 0);
        assertEquals(HERE, baiduMap.getMapStatus().target);
        MarkerOptions target = (MarkerOptions) baiduMap.getOverlays().get(0);
        MarkerOptions start = (MarkerOptions) baiduMap.getOverlays().get(1);
        assertEquals(THERE.latitude, target.getPosition().latitude, 0);
        assertEquals(R.mipmap.icon_en, target.getIcon().resourceId);
        assertEquals(HERE, start.getPosition());
        assertEquals(R.mipmap.icon_st, start.getIcon().resourceId);
        assertEquals(2, ((PolylineOptions) baiduMap.getOverlays().get(2)).getPoints().size());

        shadowOf(map).clickMenuItem(android.R.id.home);
        assertTrue(map.isFinishing());
    }

    @Test
    public void navigationUsesTheBaiduMapAppOrItsStorePage() {
        App.location_latlng = HERE;
        openMap();
        map.findViewById(R.id.navi_btn).performClick();
        // Without the Baidu Map app installed, navigation shows a toast and opens the app's store
        // page through a market URL.
        assertEquals("未安装百度地图,跳转应用商店", ShadowToast.getTextOfLatestToast());
        Intent store = shadowOf(map).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.baidu.BaiduMap", store.getDataString());

        // Once the package is installed, the button sends it a bdapp direction intent with both
        // coordinates, the target name and transit mode.
        PackageInfo baidu = new PackageInfo();
        baidu.packageName = "com.baidu.BaiduMap";
        shadowOf(map.getPackageManager()).installPackage(baidu);
        map.findViewById(R.id.navi_btn).performClick();
        Intent navigation = shadowOf(map).getNextStartedActivity();
        assertEquals("com.baidu.BaiduMap", navigation.getPackage());
        assertEquals("bdapp", navigation.getScheme());
        assertTrue(navigation.getDataString().startsWith("bdapp://map/direction?origin=latlng:36.65,117.12|name:我的位置"
                + "&destination=latlng:36.66,117.12|name:历下区残联&mode=transit"));
        // Without a start position, navigation only shows a toast asking the user to try again.
        App.location_latlng = null;
        map.findViewById(R.id.navi_btn).performClick();
        assertEquals("正在定位，请稍后再试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchResultsShowDistanceAndOpenTheMap() {
        App.location_latlng = HERE;
        CanLianActivity activity = Robolectric.setupActivity(CanLianActivity.class);
        PoiInfo near = new PoiInfo();
        near.name = "历下区残联";
        near.address = "文化东路1号";
        near.location = THERE;
        PoiInfo far = new PoiInfo();
        far.name = "市中区残联";
        far.address = "经七路2号";
        far.location = new LatLng(36.65, 117.13);
        PoiSearchResultAdapter adapter = new PoiSearchResultAdapter(activity, Arrays.asList(near, far));
        RecyclerView list = new RecyclerView(activity);
        // Distances are measured from HERE. The near place is 0.01 degrees north, about 1111.9
        // metres, shown as 1111. The far place is 0.01 degrees east, and at latitude 36.65 a
        // degree of longitude is shorter by cos(36.65°) ≈ 0.802, so 1111.9 × 0.802 ≈ 892 metres.
        String[][] rows = {{"历下区残联", "文化东路1号", "1111米"}, {"市中区残联", "经七路2号", "892米"}};
        for (int i = 0; i < rows.length; i++) {
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, 0);
            adapter.onBindViewHolder(holder, i);
            assertEquals(rows[i][0], ((TextView) holder.itemView.findViewById(R.id.textView_name)).getText().toString());
            assertEquals(rows[i][1], ((TextView) holder.itemView.findViewById(R.id.textView_address)).getText().toString());
            assertEquals(rows[i][2], ((TextView) holder.itemView.findViewById(R.id.distance)).getText().toString());
            // Tapping a row opens MapActivity with that row's name and that place's location as
            // the target.
            holder.itemView.findViewById(R.id.poi_card_item_layout).performClick();
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(MapActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals(rows[i][0], opened.getStringExtra("name"));
            LatLng target = opened.getParcelableExtra("target");
            assertEquals(i == 0 ? THERE.longitude : far.location.longitude, target.longitude, 0);
        }
    }

    @Test
    public void organisationListsShowTheirRows() {
        CanLianActivity activity = Robolectric.setupActivity(CanLianActivity.class);
        ArrayList<JSONObject> orgs = new ArrayList<>();
        for (String name : new String[]{"济南市残联", "历下区残联", "市中区残联"}) {
            JSONObject org = new JSONObject();
            org.put("orgName", name);
            org.put("address", name + "地址");
            orgs.add(org);
        }
        FrameLayout parent = new FrameLayout(activity);
        // The first area row is highlighted with a blue background and white text, while later
        // rows have a white background and blue text.
        int blue = activity.getResources().getColor(R.color.blue_purple);
        int white = activity.getResources().getColor(R.color.cpb_white);
        AreaListAdapter areas = new AreaListAdapter(orgs, activity);
        PointListAdapter points = new PointListAdapter(orgs, activity);
        for (int i = 0; i < orgs.size(); i++) {
            TextView area = (TextView) areas.getView(i, null, parent);
            assertEquals(orgs.get(i).getString("orgName"), area.getText().toString());
            assertEquals(i == 0 ? blue : white, ((ColorDrawable) area.getBackground()).getColor());
            assertEquals(i == 0 ? white : blue, area.getCurrentTextColor());

            // Point rows show the name and address, with the distance hidden.
            View point = points.getView(i, null, parent);
            assertEquals(orgs.get(i).getString("orgName"), ((TextView) point.findViewById(R.id.textView_name)).getText().toString());
            assertEquals(orgs.get(i).getString("address"), ((TextView) point.findViewById(R.id.textView_address)).getText().toString());
            assertEquals(View.GONE, point.findViewById(R.id.distance).getVisibility());
        }
    }
}
