/*
 * Public fields set directly; count is stored on its own and is not derived from imageList.
 */
package com.norrano.news.bean;

import java.util.List;

/**
 * 一个相册：名称、图片数和其中的图片
 */
public class ImageBucket {
	public int count;
	public String bucketName;
	public List<ImageItem> imageList;
}
