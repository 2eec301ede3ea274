/*
 * Forwards each click on any view it is attached to to WebToDetailsActivity.handleClick, whichever
 * view was clicked.
 */
package com.norrano.news;

import android.view.View;

class WebToDetailsClickListener implements View.OnClickListener {
    final WebToDetailsActivity webToDetailsActivity;

    WebToDetailsClickListener(WebToDetailsActivity activity) {
        webToDetailsActivity = activity;
    }

    public void onClick(View view) {
        webToDetailsActivity.handleClick();
    }
}
