/*
 * Shows image gallery entries in three row layouts chosen by each item's type: 1 shows a single
 * large image, while 2 and 3 each load three images into their own layouts. A row is inflated,
 * injected and resized once, then cached in its holder tag. Binding fills images only when
 * NetworkUtils.isLoadImage allows it and shows a placeholder otherwise. Single images loaded from
 * local files are turned upright from their EXIF orientation once loading completes. Every row
 * also sets its title, a read count, a divider hidden on the last row, and a flag for entries
 * whose image type is "1".
 */
package com.norrano.news.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.norrano.news.R;
import com.norrano.news.base.BaseListAdapter;
import com.norrano.news.bean.ImgList;
import com.norrano.news.config.AppConfig;
import com.norrano.news.config.ImageOptions;
import com.norrano.news.utils.NetworkUtils;
import com.norrano.news.utils.ScreenUtils;

import java.io.IOException;
import java.util.List;

public class ImageListAdapter extends BaseListAdapter<ImgList> {

	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Set once by initOptions and shared by every image load in this adapter.
	 */
	private DisplayImageOptions displayOptions;

	public ImageListAdapter(List<ImgList> dataList, Context context) {
		super(dataList, context);
		initOptions();
	}

	@Override
	public View creatView(int position, View convertView, ViewGroup parent) {
		// Only the holder matching this row's type is assigned; the other two stay null.
		SingleImageHolder singleHolder = null;
		TwoImageHolder twoHolder = null;
		ThreeImageHolder threeHolder = null;

		// The type is computed before inflation so that a recycled convertView, which ListView
		// hands back only for the same type, casts to the matching holder.
		int type = getItemViewType(position);

		if (convertView == null) {
			switch (type) {
			case 1:
				convertView = inflater.inflate(R.layout.item_single_image,
						parent, false);
				singleHolder = new SingleImageHolder();
				ViewUtils.inject(singleHolder, convertView);
				// Heights are adjusted only on inflation; recycled rows keep the sizes set here.
				ScreenUtils.changeH(singleHolder.image, 330);
				convertView.setTag(singleHolder);
				break;
			// Type 2 and type 3 rows both carry three image views and differ in layout and view
			// ids.
			case 2:
				convertView = inflater.inflate(R.layout.item_two_image, parent,
						false);
				twoHolder = new TwoImageHolder();
				ViewUtils.inject(twoHolder, convertView);
				convertView.setTag(twoHolder);
				ScreenUtils.changeH(twoHolder.imageRow, 330);
				ScreenUtils.changeH(twoHolder.imageTwo, 165);
				ScreenUtils.changeH(twoHolder.imageThree, 165);
				break;
			case 3:
				convertView = inflater.inflate(R.layout.item_three_image, parent,
						false);
				threeHolder = new ThreeImageHolder();
				ViewUtils.inject(threeHolder, convertView);
				convertView.setTag(threeHolder);
				ScreenUtils.changeH(threeHolder.imageRow, 330);
				ScreenUtils.changeH(threeHolder.imageTwo, 165);
				ScreenUtils.changeH(threeHolder.imageThree, 165);
				break;
			}
		} else {
			switch (type) {
			case 1:
				singleHolder = (SingleImageHolder) convertView.getTag();
				break;
			case 2:
				twoHolder = (TwoImageHolder) convertView.getTag();
				break;
			case 3:
				threeHolder = (ThreeImageHolder) convertView.getTag();
				break;
			}
		}

		switch (type) {
		case 1:
			// 单图
			if (NetworkUtils.isLoadImage()) {
				// Needs at least one url; rows of type 2 and 3 need three, or the get call throws.
				imageLoader.displayImage(dataList.get(position).getImgurls()
						.get(0), singleHolder.image,
						displayOptions,
						new ImageLoadingListener() {

							@Override
							public void onLoadingStarted(String imageUri,
									View view) {
							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {
							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								if (imageUri != null) {
									try {
										
									ImageDownloader.Scheme scheme = ImageDownloader.Scheme
											.ofUri(imageUri);
									// Only local file images are rotated; network images are shown
									// as loaded.
									if (scheme.equals(ImageDownloader.Scheme.FILE)) {
										ExifInterface exif = new ExifInterface(
												imageUri.replace("file://",
														""));
										// A missing orientation tag, or the value "0", leaves the
										// bitmap as loaded.
										if (exif != null
												&& exif.getAttribute(ExifInterface.TAG_ORIENTATION) != null
												&& !(exif
														.getAttribute(ExifInterface.TAG_ORIENTATION)
														.equals(ExifInterface.ORIENTATION_UNDEFINED) || exif
														.getAttribute(ExifInterface.TAG_ORIENTATION)
														.equals("0"))) {
											int rotate = exif
													.getAttributeInt(
															ExifInterface.TAG_ORIENTATION,
															ExifInterface.ORIENTATION_NORMAL);
											// The tag holds a code (6, 3 or 8 for a turn), not degrees.
											rotate = rotate == ExifInterface.ORIENTATION_ROTATE_90 ? 90
													: rotate == ExifInterface.ORIENTATION_ROTATE_180 ? 180
													: rotate == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
											// For a code of 6 the matrix turns the image 90
											// degrees, and createBitmap returns a new bitmap with
											// width and height swapped, so 800x600 becomes
											// 600x800; codes that map to 0 still produce an
											// unturned copy.
											Matrix m = new Matrix();
											m.setRotate(rotate);
											Bitmap rotateBmp = Bitmap
													.createBitmap(loadedImage,
															0, 0, loadedImage
																	.getWidth(),
															loadedImage
																	.getHeight(),
															m, true);

											((ImageView) view)
													.setImageBitmap(rotateBmp);
										}
									}
									} catch (IOException e) {
										// 读取Exif失败时保持原图
									}
								}

							}

							@Override
							public void onLoadingCancelled(String imageUri,
									View view) {
							}
						});
			} else {
				// With image loading off, the placeholder replaces any picture left from a
				// recycled row.
				singleHolder.image.setImageResource(R.drawable.pic_no_show);
			}

			singleHolder.title.setText(dataList.get(position).getTitle());
			// The count is suffixed with 阅, so 120 reads "120阅".
			singleHolder.commentCount.setText(dataList.get(position)
					.getCommentNum() + "阅");
			showTypeFlag(position, singleHolder.flag);

			// The last row hides its divider; both cases are set because rows are recycled.
			if (position == dataList.size() - 1) {
				singleHolder.divider.setVisibility(View.GONE);
			} else {
				singleHolder.divider.setVisibility(View.VISIBLE);
			}

			showTypeFlag(position, singleHolder.flag);

			break;
		case 2:
			// 三图
			if (NetworkUtils.isLoadImage()) {
				imageLoader.displayImage(dataList.get(position).getImgurls()
						.get(0), twoHolder.imageOne, displayOptions);
				imageLoader.displayImage(dataList.get(position).getImgurls()
						.get(1), twoHolder.imageTwo, displayOptions);
				imageLoader.displayImage(dataList.get(position).getImgurls()
						.get(2), twoHolder.imageThree, displayOptions);
			} else {
				twoHolder.imageOne.setImageResource(R.drawable.pic_no_show);
				twoHolder.imageTwo.setImageResource(R.drawable.pic_no_show);
				twoHolder.imageThree.setImageResource(R.drawable.pic_no_show);
			}

			twoHolder.title.setText(dataList.get(position).getTitle());
			twoHolder.commentCount.setText(dataList.get(position)
					.getCommentNum() + "阅");

			if (position == dataList.size() - 1) {
				twoHolder.divider.setVisibility(View.GONE);
			} else {
				twoHolder.divider.setVisibility(View.VISIBLE);
			}

			showTypeFlag(position, twoHolder.flag);
			break;
		case 3:
			// 三图
			if (NetworkUtils.isLoadImage()) {
				imageLoader.displayImage(dataList.get(position).getImgurls()
						.get(0), threeHolder.imageOne, displayOptions);
				imageLoader.displayImage(dataList.get(position).getImgurls()
						.get(1), threeHolder.imageTwo, displayOptions);
				imageLoader.displayImage(dataList.get(position).getImgurls()
						.get(2), threeHolder.imageThree, displayOptions);
			} else {
				threeHolder.imageOne.setImageResource(R.drawable.pic_no_show);
				threeHolder.imageTwo.setImageResource(R.drawable.pic_no_show);
				threeHolder.imageThree.setImageResource(R.drawable.pic_no_show);
			}

			threeHolder.title.setText(dataList.get(position).getTitle());
			threeHolder.commentCount.setText(dataList.get(position)
					.getCommentNum() + "阅");

			if (position == dataList.size() - 1) {
				threeHolder.divider.setVisibility(View.GONE);
			} else {
				threeHolder.divider.setVisibility(View.VISIBLE);
			}
			showTypeFlag(position, threeHolder.flag);
			break;
		}
		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		// ListView needs item view types from 0 to this count minus one; returning 4 covers types
		// 1 to 3 and leaves 0 unused.
		return 4;
	}

	@Override
	public int getItemViewType(int position) {
		// Any type other than 2 or 3, for example 0 or 5, falls back to the single-image layout.
		int type = dataList.get(position).getType();
		if (type == 1) {// 单图
			return 1;
		} else if (type == 2) {// 多图
			return 2;
		} else if (type == 3) {// 多图
			return 3;
		}
		return 1;
	}

	/**
	 * 图集类型为"1"时显示标志，否则隐藏
	 */
	private void showTypeFlag(int position, ImageView flag) {
		// imageType must be non-null; any value other than "1" hides the flag.
		if (dataList.get(position).getImageType().equals("1")) {
			flag.setVisibility(View.VISIBLE);
			// AppConfig.isLocked chooses between the two flag drawables.
			if (AppConfig.isLocked) {
				flag.setImageResource(R.drawable.meizu_list_max_icon_night);
			} else {
				flag.setImageResource(R.drawable.meizu_list_max_icon);
			}
		} else {
			flag.setVisibility(View.GONE);
		}
	}

	private void initOptions() {
		// Loads the options only if none are set yet.
		if (displayOptions == null) {
			displayOptions = ImageOptions.getImageListOptions();
		}
	}

}
