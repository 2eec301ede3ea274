/*
 * Shows one row per ForumEntity with its title in android.R.id.text1 of simple_list_item_switch.
 */
package com.norrano.news.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrano.news.R;
import com.norrano.news.base.BaseListAdapter;
import com.norrano.news.bean.ForumEntity;

import java.util.List;

public class ForumAdapter extends BaseListAdapter<ForumEntity> {

    public ForumAdapter(List<ForumEntity> list, Context context) {
        super(list, context);
    }

    @Override
    public View creatView(int position, View convertView, ViewGroup parent) {

        // A fresh row is inflated on every call rather than reusing convertView.
        convertView = inflater.inflate(
                R.layout.simple_list_item_switch, null);
        TextView tv=(TextView)convertView.findViewById(android.R.id.text1);
        tv.setText(dataList.get(position).getTitle());
        return convertView;
    }
}
