/*
 * Holds the views of the single-picture row, view type 4. ViewUtils.inject fills each field by id
 * from item_news_single. The text fields and mark icon are set by bindNewsText.
 */
package com.norrano.news.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.norrano.news.R;
import com.norrano.news.view.ListClickButton;

class SingleImageHolder2 {

    final NewsListAdapter2 owner;
    @ViewInject(R.id.list_item_small_title)
    TextView titleView;
    @ViewInject(R.id.list_item_small_source)
    TextView sourceView;
    @ViewInject(R.id.list_item_small_comment_count)
    TextView commentCountView;
    @ViewInject(R.id.list_item_small_time)
    TextView timeView;

    /**
     * Shows the first picList URL only when image loading is on and picList is not empty.
     */
    @ViewInject(R.id.list_item_small_pic)
    ImageView thumbImage;
    @ViewInject(R.id.list_item_news_mark2)
    ImageView markIcon;
    @ViewInject(R.id.list_item_delete_button)
    ListClickButton listButton;
    /**
     * Visible when newsCategoryId is not "0", and GONE otherwise.
     */
    @ViewInject(R.id.list_item_category_tag)
    ImageView categoryTag;

    SingleImageHolder2(NewsListAdapter2 adapter) {
        owner = adapter;
    }
}
