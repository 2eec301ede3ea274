/*
 * Holds one picture's thumbnail path, source path and selected flag as public mutable fields, with
 * no accessors.
 */
package com.norrano.news.bean;

import java.io.Serializable;

/**
 * 相册中的一张图片
 */
public class ImageItem implements Serializable {
	public String thumbnailPath;
	public String sourcePath;
	public boolean isSelected;
}
