/*
 * Starts the xUtils and Baidu map libraries when the process starts, and exposes the application
 * context and mutable static session values for other code to read and write.
 */
package com.alrevia.commonframe;

import android.app.Application;
import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;

import org.xutils.x;

public class App extends Application {

    /**
     * Set to the Application itself in onCreate, so it stays null until then and lives as long as
     * the process.
     */
    private static Context context;


    public static void setContext(Context context) {
        App.context = context;
    }

    public static Context getContext() {

        return context;

    }

    public static JSONObject userInfo;
    public static JSONArray roleInfo;

    public static String userType="1";
    public static String loginType="1";

    public static String speakContent="";

    public static LatLng location_latlng;

    @Override
    public void onCreate() {
        super.onCreate();
        x.Ext.init(this);
        setContext(this);
        SDKInitializer.initialize(getApplicationContext());
    }
}
