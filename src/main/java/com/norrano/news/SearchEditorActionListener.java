/*
 * Starts a search from the keyboard's editor action. It prepares the search screen and then
 * searches for the trimmed text of searchEdit.
 */
package com.norrano.news;

import android.view.KeyEvent;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final SearchActivity activity;

    SearchEditorActionListener(SearchActivity searchActivity) {
        activity = searchActivity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        activity.prepareSearch();
        activity.search(activity.searchEdit.getText().toString().trim());
        // Returns true for every actionId, which tells the framework that the action was handled.
        return true;
    }
}
