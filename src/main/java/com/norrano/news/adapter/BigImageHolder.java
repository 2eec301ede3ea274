/*
 * Holds the views of the hot-picture row, view type 1 of NewsListAdapter2. ViewUtils.inject fills
 * each @ViewInject field by id from the inflated layout. The adapter keeps the holder in the row
 * view's tag so that a reused row skips the lookups.
 */
package com.norrano.news.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.norrano.news.R;
import com.norrano.news.view.ListClickButton;

class BigImageHolder {

    /**
     * Reference back to the adapter that created this holder.
     */
    final NewsListAdapter2 owner;
    @ViewInject(R.id.image_view)
    ImageView thumbImage;
    @ViewInject(R.id.title_view)
    TextView titleView;
    @ViewInject(R.id.comment_count_view)
    TextView commentCountView;
    @ViewInject(R.id.play_video_img)
    ImageView videoIcon;
    @ViewInject(R.id.list_item_delete_button)
    ListClickButton listButton;

    BigImageHolder(NewsListAdapter2 adapter) {
        owner = adapter;
    }


}
