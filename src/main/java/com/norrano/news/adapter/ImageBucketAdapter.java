/*
 * Lists image buckets for album picking: each row shows the bucket's first image as a cover
 * through BitmapCache, the bucket name, and its count field followed by 张, so a count of 12 reads
 * "12张". Child views are found once on inflation and cached in an ImageBucketHolder tag.
 */
package com.norrano.news.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrano.news.R;
import com.norrano.news.bean.ImageBucket;
import com.norrano.news.utils.album.BitmapCache;

import java.util.List;

public class ImageBucketAdapter extends BaseAdapter {

	private List<ImageBucket> buckets;
	private Context context;

	public ImageBucketAdapter(Context context, List<ImageBucket> buckets) {
		this.context = context;
		this.buckets = buckets;
	}

	@Override
	public int getCount() {
		return buckets.size();
	}

	@Override
	public Object getItem(int position) {
		return buckets.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change when the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageBucketHolder holder;
		
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_image_bucket, null);
			holder = new ImageBucketHolder();
			holder.thumbnail = (ImageView) convertView.findViewById(R.id.thumbnail);
			holder.bucketName = (TextView) convertView.findViewById(R.id.bucket_name);
			holder.count = (TextView) convertView.findViewById(R.id.count);
			convertView.setTag(holder);
		} else {
			holder = (ImageBucketHolder) convertView.getTag();
		}
		
		ImageBucket bucket = buckets.get(position);
		
		// 显示缩略图
		if (bucket.imageList != null && bucket.imageList.size() > 0) {
			// The first image stands for the whole bucket; its thumbnail and source paths are both
			// passed to BitmapCache.
			String thumbnailPath = bucket.imageList.get(0).thumbnailPath;
			String sourcePath = bucket.imageList.get(0).sourcePath;
			BitmapCache.getInstance(context).displayBmp(holder.thumbnail, thumbnailPath, sourcePath);
		} else {
			// A null or empty image list clears the bitmap so a recycled row drops another
			// bucket's cover.
			holder.thumbnail.setImageBitmap(null);
		}

		// 显示bucket名字
		holder.bucketName.setText(bucket.bucketName);
		// 显示bucket中图片数量
		holder.count.setText(bucket.count + "张");
		return convertView;
	}

}
