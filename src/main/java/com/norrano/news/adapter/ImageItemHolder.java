/*
 * Caches the thumbnail, check icon and background views of one grid cell.
 */
package com.norrano.news.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ImageItemHolder {
	ImageView thumbnail;
	ImageView selectedIcon;
	TextView background;
}
