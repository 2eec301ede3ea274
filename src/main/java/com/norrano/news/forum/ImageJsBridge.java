/*
 * Receives image taps from the article page's JavaScript and opens a viewer. If the loaded content
 * has no error and is category 4, it opens VideoWebActivity with the video URL instead. Otherwise
 * it opens ImageShowActivity with the image list, the start index and the news title.
 */
package com.norrano.news.forum;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.norrano.news.ImageShowActivity;
import com.norrano.news.VideoWebActivity;

import java.util.ArrayList;

public class ImageJsBridge {
	
	final NewsDetailFragment fragment;
	private Context context;
	
    public ImageJsBridge(NewsDetailFragment parent, Context ctx){
        this.fragment = parent;
        context=ctx;
    }

    @JavascriptInterface
    public void openImage(String src,String pos) {
    	
		Intent intent=new Intent();
		
		if (fragment.newsContent != null) {
			if (fragment.newsContent.getError() == 0) {
				if (fragment.newsContent.getNewsCategoryId() == 4) {   //video
					intent.putExtra("videoUrl", fragment.newsContent.getVideoUrl());
					intent.setClass(context, VideoWebActivity.class);
					context.startActivity(intent);
					return;
				}
			}
		}
		
		// Each comma-separated part becomes one URL, so "a.jpg,b.jpg" gives two entries; pos must
		// be a plain integer string or Integer.valueOf throws.
		String imgString[] = src.split(",");
		ArrayList<String> imgUrl = new ArrayList<String>();
		for(String str : imgString){
			imgUrl.add(str);
		}
		intent.putStringArrayListExtra("infos", imgUrl);
		intent.putExtra("index", Integer.valueOf(pos));
		intent.putExtra("title",fragment.newsEntity.getTitle());
		intent.setClass(context,ImageShowActivity.class);
		context.startActivity(intent);	
    }       		
}
