/*
 * Serializable holder for a single image path, so it can be put in an Intent extra; toString
 * prints the path.
 */
package com.welsara.ssenterprise.bean;

import java.io.Serializable;

/**
 * 服务器图片信息，filepath 为相对 NetUtils.imgUrl 的路径
 */
public class ImageInfo implements Serializable {
	private String filepath;

	public String getFilepath() {
		return filepath;
	}

	public void setFilepath(String filepath) {
		this.filepath = filepath;
	}

	@Override
	public String toString() {
		return "ImageInfo [filepath=" + filepath + "]";
	}
}
