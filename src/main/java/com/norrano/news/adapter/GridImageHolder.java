/*
 * Holds the views of the picture-grid row, view type 5 of NewsListAdapter2. This type is used for
 * allType 1 items whose picList has more than one URL. ViewUtils.inject fills every field by id
 * from item_news_trio_grid.
 */
package com.norrano.news.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.norrano.news.R;
import com.norrano.news.view.ListClickButton;

class GridImageHolder {

    final NewsListAdapter2 owner;
    @ViewInject(R.id.list_item_trio_grid_title)
    TextView titleView;
    @ViewInject(R.id.list_item_trio_grid_source)
    TextView sourceView;
    @ViewInject(R.id.list_item_trio_grid_comment_count)
    TextView commentCountView;
    @ViewInject(R.id.list_item_trio_grid_time)
    TextView timeView;

    /**
     * Each of the three images is resized to 160 by 111 with ScreenUtils.changeWH, only when the
     * row is first inflated.
     */
    @ViewInject(R.id.list_item_trio_grid_pic_one)
    ImageView imageOne;
    @ViewInject(R.id.list_item_trio_grid_pic_two)
    ImageView imageTwo;
    @ViewInject(R.id.list_item_trio_grid_pic_three)
    ImageView imageThree;
    /**
     * Set by bindNewsText from getAltMarkResID. It is hidden when that returns -1.
     */
    @ViewInject(R.id.list_item_trio_grid_mark)
    ImageView markIcon;
    @ViewInject(R.id.list_item_delete_button)
    ListClickButton listButton;


    GridImageHolder(NewsListAdapter2 adapter) {
        owner = adapter;
    }
}
