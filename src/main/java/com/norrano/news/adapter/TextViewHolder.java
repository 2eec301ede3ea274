/*
 * Caches the single text view of a TextAdapter row, injected by xUtils from its @ViewInject id.
 */
package com.norrano.news.adapter;

import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.norrano.news.R;

class TextViewHolder {

	final TextAdapter adapter;

	TextViewHolder(TextAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@ViewInject(R.id.name_text)
	TextView title;

}
