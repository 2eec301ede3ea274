/*
 * Holds the views of the text-only row, view type 7, used for allType 1 items with no pictures.
 * ViewUtils.inject fills each field by id. bindNewsText sets all the text and the mark icon.
 */
package com.norrano.news.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.norrano.news.R;
import com.norrano.news.view.ListClickButton;

class TextOnlyHolder {

    final NewsListAdapter2 owner;
    @ViewInject(R.id.list_item_stext_title)
    TextView titleView;
    @ViewInject(R.id.list_item_stext_source)
    TextView sourceView;
    /**
     * The count text is filled, but bindNewsText hides it.
     */
    @ViewInject(R.id.list_item_stext_comment_count)
    TextView commentCountView;
    @ViewInject(R.id.list_item_stext_time)
    TextView timeView;

    @ViewInject(R.id.list_item_stext_mark)
    ImageView markIcon;//用于标记该条新闻类型的图标，如置顶、热点等
    @ViewInject(R.id.list_item_delete_button)
    ListClickButton listButton;

    TextOnlyHolder(NewsListAdapter2 adapter) {
        owner = adapter;
    }
}
