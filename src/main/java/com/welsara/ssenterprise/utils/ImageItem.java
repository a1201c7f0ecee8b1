/*
 * A plain holder for one local image: an id, a thumbnail path, a full path and a selection flag.
 * The strings start null until their setters are called.
 */
package com.welsara.ssenterprise.utils;

/**
 * 本地图片（相册选择或拍照）
 */
public class ImageItem {
	private String imageId;
	private String thumbnailPath;
	private String imagePath;
	/**
	 * Starts false, so a newly built item counts as unselected until setSelected(true) is called.
	 */
	private boolean isSelected = false;

	public String getImageId() {
		return imageId;
	}

	public void setImageId(String imageId) {
		this.imageId = imageId;
	}

	public String getThumbnailPath() {
		return thumbnailPath;
	}

	public void setThumbnailPath(String thumbnailPath) {
		this.thumbnailPath = thumbnailPath;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
}
