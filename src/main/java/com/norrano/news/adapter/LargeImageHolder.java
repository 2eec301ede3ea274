/*
 * Holds the views of the large-picture row, view type 6. Its fields carry no @ViewInject
 * annotations, so initLargeImageHolder fills them with findViewById.
 */
package com.norrano.news.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.norrano.news.view.ListClickButton;

class LargeImageHolder {

    final NewsListAdapter2 owner;

    TextView titleView;
    TextView sourceView;
    TextView commentCountView;
    TextView timeView;
    ImageView markIcon;//用于标记该条新闻类型的图标，如置顶、热点等

    ImageView picView;


    /**
     * Set to GONE every time the row is bound.
     */
    TextView hiddenLabel;


    ListClickButton listButton;

    LargeImageHolder(NewsListAdapter2 adapter) {
        owner = adapter;
    }
}
