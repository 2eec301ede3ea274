/*
 * Holds the views of the side three-picture row, view type 3, chosen for allType 2 items with type
 * 3. ViewUtils.inject fills every field by id from item_news_trio_side.
 */
package com.norrano.news.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.norrano.news.R;
import com.norrano.news.view.ListClickButton;

class TripleImageSideHolder {

    final NewsListAdapter2 owner;
    @ViewInject(R.id.title_view)
    TextView titleView;
    @ViewInject(R.id.comment_count_view)
    TextView commentCountView;
    /**
     * Injected from play_video_img, but set INVISIBLE every time this row is bound.
     */
    @ViewInject(R.id.play_video_img)
    ImageView markIcon;
    @ViewInject(R.id.image_two)
    ImageView imageTwo;
    @ViewInject(R.id.image_three)
    ImageView imageThree;

    /**
     * Unlike TripleImageHolder, imageOne and imageRow use the side layout's own ids. imageOne is
     * the one image not resized at inflation.
     */
    @ViewInject(R.id.listpic_side_one)
    ImageView imageOne;
    @ViewInject(R.id.list_item_trio_pic_row_side)
    LinearLayout imageRow;
    @ViewInject(R.id.list_item_delete_button)
    ListClickButton listButton;

    TripleImageSideHolder(NewsListAdapter2 adapter) {
        owner = adapter;
    }
}
