/*
 * Draws a straight line on a Baidu map from the device's current location in App.location_latlng
 * to a target point passed as the "target" parcelable extra. A button hands routing off to the
 * Baidu map app. The markers and the line are drawn only if the current location is already known
 * when the screen is built; otherwise the map shows its default view with no overlays. The
 * activity forwards its resume, pause and destroy callbacks to the MapView.
 */
package com.alrevia.commonframe.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.alrevia.commonframe.App;
import com.alrevia.commonframe.R;
import com.alrevia.commonframe.base.BaseActivity;
import com.alrevia.commonframe.adapters.PoiSearchResultAdapter;
import com.alrevia.commonframe.utils.ToastUtil;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class MapActivity extends BaseActivity {
    private MapView mapView;
    /**
     * Set from the intent in onCreate. Both the drawing code and the navigation intent read its
     * coordinates, so callers must pass the extra.
     */
    private LatLng target = null;
    private Toolbar toolbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        // Read before initView, because the marker and the line need the target.
        target=getIntent().getParcelableExtra("target");
        initView();
    }

    @Override
    public void initView() {
        mapView = getView(R.id.mapView);
        toolbar = setToolBar("位置展示",R.id.toolBar,true);
        if (App.location_latlng!=null){
            MapStatus.Builder builder = new MapStatus.Builder();
            // The camera is centred on the current location at zoom level 15, not on the target.
            builder.zoom(15.0f);
            builder.target(App.location_latlng);
            mapView.getMap().setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            BitmapDescriptor bitmapDescriptor =
                    BitmapDescriptorFactory.fromResource(R.mipmap.icon_en);
            BitmapDescriptor bitmapDescriptor_st =
                    BitmapDescriptorFactory.fromResource(R.mipmap.icon_st);
            // The target gets the icon_en marker and the current location gets the icon_st marker.
            OverlayOptions option = new MarkerOptions()
                    .position(target)
                    .icon(bitmapDescriptor);
            OverlayOptions option_st = new MarkerOptions()
                    .position(App.location_latlng)
                    .icon(bitmapDescriptor_st);
            mapView.getMap().addOverlay(option);
            mapView.getMap().addOverlay(option_st);
            // The line has exactly two points, from the current location to the target, and is 10
            // pixels wide in the given ARGB colour.
            List<LatLng> points = new ArrayList<LatLng>();
            points.add(App.location_latlng);
            points.add(target);
            OverlayOptions ooPolyline = new PolylineOptions().width(10)
                    .color(0xAAFE0000).points(points);
            mapView.getMap().addOverlay(ooPolyline);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView needs these lifecycle calls forwarded so its rendering pauses, resumes and
        // is released along with the activity.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home item acts as back, and the super call still runs.
        if (item.getItemId()==android.R.id.home){
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    public void onNaviClicked(View view){
        if (PoiSearchResultAdapter.isAvilible(this, "com.baidu.BaiduMap")){
            // Without a known current location there is no origin for the route, so the user is
            // asked to wait and nothing is launched.
            if (App.location_latlng == null) {
                ToastUtil.show("正在定位，请稍后再试");
                return;
            }
            try {
                // The intent URI carries both coordinates, the "name" extra as the destination
                // label, and transit mode. If the string cannot be parsed, the exception is only
                // printed and nothing opens.
                Intent intent = Intent.getIntent("bdapp://map/direction?origin=latlng:"+App.location_latlng.latitude+","+App.location_latlng.longitude+ "|name:我的位置&"+
                        "destination=latlng:"+target.latitude+","+ target.longitude + "|name:" +
                        getIntent().getStringExtra("name") +"&mode=transit&" +
                        "region=济南&src=残联#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                startActivity(intent);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }

        }else {
            ToastUtil.show("未安装百度地图,跳转应用商店");
            // When the map app is missing, the user is sent to its app-store listing instead.
            Uri uri = Uri.parse("market://details?id=" + "com.baidu.BaiduMap");
            Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(marketIntent);
        }
    }
}
