/*
 * Holder for topic rows, adding the single image view loaded from the item's picOne.
 */
package com.norrano.news.adapter;

import android.widget.ImageView;

class TopicNewsHolder extends NewsViewHolder {
    ImageView imageView;
    final NewsListAdapter owner;

    TopicNewsHolder(NewsListAdapter adapter){
        super(adapter);
        owner = adapter;
    }
}
