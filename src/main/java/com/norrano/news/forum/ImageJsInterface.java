/*
 * Serves as a JavaScript bridge for the post page: openImage receives all image URLs as one
 * comma-joined string plus the tapped index, and opens ImageShowActivity on them.
 */
package com.norrano.news.forum;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.norrano.news.ImageShowActivity;

import java.util.ArrayList;

public class ImageJsInterface {
	
	final ForumDetailFragment detail;
	private Context context;
	
	public ImageJsInterface(ForumDetailFragment detail, Context context) {
		this.detail = detail;
        this.context = context;
    }
    
	@JavascriptInterface
	public void openImage(String urls, int position) {
		// A URL containing a comma splits into two entries, and an empty string yields one empty
		// entry.
		String[] arr = urls.split(",");
		ArrayList<String> infos = new ArrayList<String>();
		for (String temp : arr) {
			infos.add(temp);
		}
		Intent intent = new Intent();
		intent.putStringArrayListExtra("infos", infos);
		// The index is passed through unchecked as the position within infos.
		intent.putExtra("index", Integer.valueOf(position));
		intent.setClass(detail.activity, ImageShowActivity.class);
		detail.activity.startActivity(intent);
	}
}
