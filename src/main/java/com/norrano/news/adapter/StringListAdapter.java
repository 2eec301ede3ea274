/*
 * Shows each string in its list as the text of a listviewitem row. A row view is inflated only
 * when convertView is null, and its StringHolder is kept in the view's tag. A reused row takes the
 * holder back from the tag, so findViewById runs once per row view.
 */
package com.norrano.news.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.norrano.news.R;
import com.norrano.news.base.BaseListAdapter;

import java.util.List;

/**
 * 普通的字符串列表适配器
 */

public class StringListAdapter extends BaseListAdapter<String> {

    public StringListAdapter(List<String> list, Context context) {
        super(list, context);

    }

    @Override
    public View creatView(int position, View convertView, ViewGroup parent) {
        StringHolder holder = null;
        if (convertView == null) {
            // Inflated with a null parent, so layout parameters on the row's root are not resolved
            // against the list.
            convertView = inflater.inflate(R.layout.listviewitem, null);
            holder = new StringHolder(this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (StringHolder) convertView.getTag();
        }

        holder.textView.setText(list.get(position));

        return convertView;
    }

}
