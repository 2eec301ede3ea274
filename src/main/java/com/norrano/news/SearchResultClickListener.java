/*
 * Opens DetailsActivity for the tapped search result with the activity_in and activity_out
 * transition. The news item at that position is passed as the "news" extra.
 */
package com.norrano.news;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class SearchResultClickListener implements AdapterView.OnItemClickListener {
    final SearchActivity activity;

    SearchResultClickListener(SearchActivity searchActivity) {
        activity = searchActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        // Taps are ignored while newsList is null or empty. Otherwise position is used directly as
        // an index into newsList.
        if (activity.newsList != null && !activity.newsList.isEmpty()) {
            Intent intent = new Intent(activity, DetailsActivity.class);
            intent.putExtra("news", activity.newsList.get(position));
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.activity_in,
                    R.anim.activity_out);
        }
    }
}
