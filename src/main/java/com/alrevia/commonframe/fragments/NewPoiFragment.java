/*
 * Shows a web page in a WebView and feeds it the device position from the Baidu location SDK.
 * onCreate reads the url argument, then initView binds the WebView and two toolbar views owned by
 * the host activity, starts a single location request and loads the page. When a fix arrives,
 * MyLocationListener stores it in the shared App.location_latlng and calls getLat, which passes
 * "lat,lng" into the page's writeLat script function. The location client started in initView is
 * unregistered and stopped in onDestroyView, and TTSUtil speech is cancelled on back navigation,
 * pause and destroy.
 */
package com.alrevia.commonframe.fragments;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.alrevia.commonframe.App;
import com.alrevia.commonframe.R;
import com.alrevia.commonframe.base.BaseFragment;
import com.alrevia.commonframe.utils.JavaScriptInterface;
import com.alrevia.commonframe.utils.TTSUtil;

@RequiresApi(api = Build.VERSION_CODES.M)
public class NewPoiFragment extends BaseFragment {

    private WebView webView;
    /**
     * Created anew in every initView call and released in onDestroyView, so one client lives per
     * view.
     */
    public LocationClient mLocationClient = null;
    /**
     * A single listener instance, so the object registered in initLocationV is the same one
     * unregistered in onDestroyView.
     */
    public BDLocationListener myListener = new MyLocationListener();
    private String location_name;
    private String url;
    private ImageView left_btn;
    private TextView title_text;



    /**
     * The url travels through the arguments Bundle and is read back in onCreate, which runs before
     * onCreateView loads it.
     */
    public static NewPoiFragment newInstance(String url) {

        NewPoiFragment fragment = new NewPoiFragment();

        Bundle bundle = new Bundle();
        bundle.putString("url",url);

        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news,container,false);

        return initView(view);
    }

    @Override
    public View initView(View view) {

        // Both views are looked up in the host activity's layout, not in this fragment's view, so
        // the activity must contain left_btn2 and title_text.
        left_btn = getActivity().findViewById(R.id.left_btn2);
        title_text = getActivity().findViewById(R.id.title_text);

        // webView is assigned before location starts, so the asynchronous callback that reaches
        // getLat finds it set.
        webView = getView(view,R.id.webView);

        initLocationV();

        webView.getSettings().setSupportZoom(false); //不支持缩放
        webView.getSettings().setBuiltInZoomControls(false); //不使用内置缩放控件
        webView.getSettings().setUseWideViewPort(false); //不将图片调整到适合webView的大小
        webView.getSettings().setLoadWithOverviewMode(false); //不缩放至屏幕的大小

        webView.getSettings().setJavaScriptEnabled(true); //支持js

        // Page scripts reach a JavaScriptInterface object through the global name mobile.
        webView.addJavascriptInterface(new JavaScriptInterface(getActivity()), "mobile");

        webView.setWebViewClient(new WebViewClient(){

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // The activity title takes the current page title before the new url loads, and
                // the back button appears only when the target contains search.html.
                title_text.setText(view.getTitle());

                if (url.contains("search.html")){

                    left_btn.setVisibility(View.VISIBLE);

                }

                // Returning true stops the WebView from loading the url, so it loads in place only
                // when a hit test result exists, as for a tapped link.
                return (webView.getHitTestResult() == null);
            }

        });

        webView.loadUrl(url);


        //返回键
        left_btn.setOnClickListener(v1 -> {
            // The toolbar button hides itself before stepping back one page in the WebView
            // history.
            left_btn.setVisibility(View.GONE);
            webView.goBack();
        });

        webView.setOnKeyListener((v, keyCode, event) -> {

            // Only ACTION_DOWN of the back key is handled, so each press steps back once; with no
            // history false is returned and the activity handles back as usual.
            if (event.getAction() == KeyEvent.ACTION_DOWN){
                if (keyCode == KeyEvent.KEYCODE_BACK){
                    if (webView.canGoBack()){
                        webView.goBack();
                        TTSUtil.getInstance(getActivity()).cancel();
                        return true;
                    }
                }
            }
            return false;
        });



        return view;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is used without a null check, so the fragment must be built through
        // newInstance.
        url = getArguments().getString("url");
    }

    @Override
    public void onPause() {
        super.onPause();
        TTSUtil.getInstance(getActivity()).cancel();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with initLocationV: the listener is removed and the client stopped each time the
        // view is torn down.
        mLocationClient.unRegisterLocationListener(myListener);
        mLocationClient.stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TTSUtil.getInstance(getActivity()).cancel();
    }




    /**
     * An inner class, so the callback can write location_name and call getLat on the enclosing
     * fragment.
     */
    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            //可在此结合实际场景处理回调函数

            location_name = location.getAddrStr();

            Log.e("onReceiveLocation: ", String.valueOf(location_name));

            // Stored app-wide before getLat runs, since getLat reads the position back from
            // App.location_latlng.
            App.location_latlng= new LatLng(location.getLatitude(), location.getLongitude());

            getLat();

        }
    }

    private void initLocationV(){


        //声明LocationClient类
        mLocationClient = new LocationClient(getActivity());
        //注册监听函数
        mLocationClient.registerLocationListener( myListener );


        initLocation();

    }

    private void initLocation(){
        LocationClientOption option = new LocationClientOption();

        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式：高精度

        option.setCoorType("bd09ll");//设置返回经纬度坐标类型：百度经纬度坐标

        option.setScanSpan(0);//设置发起定位请求的间隔，0代表单次定位

        option.setIsNeedAddress(true);//需要地址信息

        option.setOpenGps(true);//使用gps

        option.setLocationNotify(true);//GPS有效时按照1S/1次频率输出GPS结果

        option.setIsNeedLocationDescribe(true);//需要位置描述

        option.setIsNeedLocationPoiList(true);//需要周边POI列表

        option.setIgnoreKillProcess(false);//stop时杀死定位服务进程

        option.SetIgnoreCacheException(false);//收集Crash信息

        option.setEnableSimulateGps(false);//过滤GPS仿真结果

        // The options take effect only once applied here, before start sends the request.
        mLocationClient.setLocOption(option);

        mLocationClient.start();
    }

    @JavascriptInterface
    public void getLat(){

        Double lat = App.location_latlng.latitude;
        Double lng = App.location_latlng.longitude;

        // Joins with a comma, e.g. 31.23 and 121.47 give 31.23,121.47 and the page call
        // javascript:writeLat('31.23,121.47').
        String lat_lng = lat+","+lng ;

        webView.loadUrl("javascript:writeLat('"+lat_lng+"')");
    }

}
