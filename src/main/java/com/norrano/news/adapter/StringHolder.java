/*
 * Caches the one text view of a StringListAdapter row, looked up once in the constructor.
 */
package com.norrano.news.adapter;

import android.view.View;
import android.widget.TextView;

import com.norrano.news.R;

class StringHolder {
	final StringListAdapter owner;
	TextView textView;

	public StringHolder(StringListAdapter adapter, View view) {
        this.owner = adapter;
		textView = (TextView) view.findViewById(R.id.textView1);
	}
}
