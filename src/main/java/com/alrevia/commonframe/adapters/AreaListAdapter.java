/*
 * Feeds an AdapterView with one row per JSONObject, showing each object's "orgName" text in a
 * TextView from area_list_item. Rows are recycled through a ViewHolder kept in the view's tag, and
 * the row at position 0 is drawn with inverted colours (white text on blue_purple) while every
 * other row uses blue_purple text on white.
 */
package com.alrevia.commonframe.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alrevia.commonframe.R;

import java.util.ArrayList;

public class AreaListAdapter  extends BaseAdapter {

    /**
     * Held by reference, so getCount and getView read the caller's list as it is at each call.
     */
    private ArrayList<JSONObject> datas;
    private Context context;

    public AreaListAdapter(ArrayList<JSONObject> datas, Context context) {
        this.datas = datas;
        this.context = context;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A null view means no recycled row is available, so one is inflated and its holder stored
        // in the tag; otherwise the holder is read back instead of searching the view again.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.area_list_item, null);
            viewHolder.textView_name = view.findViewById(R.id.area_name);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.textView_name.setText(datas.get(i).getString("orgName"));

        // Both branches set background and text colour because a recycled view may still carry the
        // first row's highlight.
        if(i == 0){
            viewHolder.textView_name.setBackgroundColor(context.getResources().getColor(R.color.blue_purple));
            viewHolder.textView_name.setTextColor(context.getResources().getColor(R.color.cpb_white));
        }else{
            viewHolder.textView_name.setBackgroundColor(context.getResources().getColor(R.color.cpb_white));
            viewHolder.textView_name.setTextColor(context.getResources().getColor(R.color.blue_purple));
        }

        return view;
    }

    public class ViewHolder {
        TextView textView_name;
    }
}
