/*
 * Binds Baidu map POI search results to a RecyclerView, one card per PoiInfo showing its name,
 * address and distance in whole meters from App.location_latlng. onCreateViewHolder inflates
 * search_recycler_item and caches its child views in PoiViewHolder; onBindViewHolder fills them
 * and makes a tap on the card start MapActivity with the POI's location under "target" and its
 * name under "name". A separate static helper reports whether a package name is among the
 * installed packages.
 */
package com.alrevia.commonframe.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.utils.DistanceUtil;
import com.alrevia.commonframe.App;
import com.alrevia.commonframe.R;
import com.alrevia.commonframe.activities.MapActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PoiSearchResultAdapter extends RecyclerView.Adapter{

    private int lastPosition = -1;
    /**
     * Kept by reference, so item count and binding use the list's current contents.
     */
    private List<PoiInfo> poiInfoList;
    private Context mContext;
    private Map<Integer, Boolean> mFoldStates = new HashMap<Integer, Boolean>();

    public PoiSearchResultAdapter(Context mContext,List<PoiInfo> infoList) {

        this.poiInfoList = infoList;
        this.mContext=mContext;
    }

    @Override
    public PoiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the layout's root layout params, so the next line
        // sets a full-width, wrap-content size explicitly.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_recycler_item, null);
        v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return new PoiViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

            final PoiViewHolder poiViewHolder = (PoiViewHolder) holder;
            poiViewHolder.textView_address.setText(poiInfoList.get(position).address);
            poiViewHolder.textView_name.setText(poiInfoList.get(position).name);
            // The distance, a double in meters, is turned into a string and cut at the decimal
            // point, so 1234.56 becomes "1234" before 米 is appended; the value is truncated, not
            // rounded.
            String temp=""+ DistanceUtil.getDistance(App.location_latlng, poiInfoList.get(position).location);
            String distance =   temp.substring(0,temp.indexOf("."));
            poiViewHolder.distance.setText(distance+"米");
            // The lambda captures position as it was at bind time and reads the list again when
            // the card is clicked.
            poiViewHolder.cardView.setOnClickListener(view -> {
                mContext.startActivity(new Intent(mContext, MapActivity.class).putExtra("target", poiInfoList.get(position).location).putExtra("name",poiInfoList.get(position).name));
            });
    }

    @Override
    public int getItemCount() {
        return poiInfoList.size();
    }
    /**
     * Holds the four child views found once per inflated card, so binding does not look them up
     * again.
     */
    protected static class PoiViewHolder extends RecyclerView.ViewHolder {
        TextView textView_address,distance,textView_name;
        CardView cardView;
        public PoiViewHolder(View v) {
            super(v);
            textView_address=v.findViewById(R.id.textView_address);
            distance=v.findViewById(R.id.distance);
            textView_name=v.findViewById(R.id.textView_name);
            cardView=v.findViewById(R.id.poi_card_item_layout);
        }
    }

    /**
     * check if app had installed
     * @param context context
     * @param packageName packageName
     * @return true:安装 false:未安装
     */
    public static boolean isAvilible(Context context, String packageName){
        //获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        //获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        //用于存储所有已安装程序的包名
        List<String> packageNames = new ArrayList<>();
        //从pinfo中将包名字逐一取出，压入pName list中
        if(packageInfos != null){
            // Names are copied into a list and then searched with contains, so the check is a
            // linear scan; a null package list yields false.
            for(PackageInfo packageInfo : packageInfos){
                packageNames.add(packageInfo.packageName);
            }
        }
        //判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
        return packageNames.contains(packageName);
    }
}
