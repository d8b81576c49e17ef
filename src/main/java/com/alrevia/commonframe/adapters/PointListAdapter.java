/*
 * Feeds an AdapterView with one row per JSONObject using the reg_item layout, filling the address
 * and name text from its "address" and "orgName" fields. Rows are recycled through a ViewHolder
 * stored in the view's tag, and the layout's distance field is hidden on each row.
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

public class PointListAdapter extends BaseAdapter {
    private ArrayList<JSONObject> datas;
    private Context context;

    public PointListAdapter(ArrayList<JSONObject> datas, Context context) {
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
        // The position itself serves as the row id, so ids shift when items are inserted or
        // removed.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.reg_item, null);
            viewHolder.textView_address=view.findViewById(R.id.textView_address);
            viewHolder.distance=view.findViewById(R.id.distance);
            viewHolder.textView_name=view.findViewById(R.id.textView_name);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.textView_address.setText(datas.get(i).getString("address"));
        viewHolder.textView_name.setText(datas.get(i).getString("orgName"));
        // Hidden on every bind rather than only at inflation, so whichever view is recycled never
        // shows the distance field.
        viewHolder.distance.setVisibility(View.GONE);
        return view;
    }

    public class ViewHolder {
        TextView textView_address,distance,textView_name;
    }
}
