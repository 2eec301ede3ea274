/*
 * Keeps the title TextView, found once, for one help question row.
 */
package com.norrano.news.adapter;

import android.widget.TextView;

/**
 * 常见问题listview holder
 */
class HelpQuestionHolder {
	public TextView title;
}
