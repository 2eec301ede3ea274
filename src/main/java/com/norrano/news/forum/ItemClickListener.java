/*
 * Forwards every list item click to the hosting activity as message 1 on its CommentHost handler,
 * ignoring the position and id.
 */
package com.norrano.news.forum;

import android.view.View;
import android.widget.AdapterView;

import com.norrano.news.callback.CommentHost;

class ItemClickListener implements AdapterView.OnItemClickListener {

	final NewsDetailFragment fragment;
	
	ItemClickListener(NewsDetailFragment parent) {
		fragment = parent;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// No message is sent while the fragment has no activity; when it has one, that activity
		// must implement CommentHost or the cast throws.
		if (fragment.activity != null) {
			((CommentHost) fragment.activity).getHandler().sendEmptyMessage(1);
		}
	}

}
