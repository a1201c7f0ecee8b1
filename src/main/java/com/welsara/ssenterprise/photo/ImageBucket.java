/*
 * Mutable holder with public fields; AlbumHelper fills both fields when it first meets a folder.
 */
package com.welsara.ssenterprise.photo;

import com.welsara.ssenterprise.utils.ImageItem;

import java.util.List;

/**
 * 一个相册文件夹：文件夹名和其中的图片
 */
public class ImageBucket {
	public String bucketName;
	public List<ImageItem> imageList;
}
