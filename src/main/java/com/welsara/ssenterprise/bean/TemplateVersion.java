/*
 * Holder for a version check reply, with a code string and a package path, and a toString that
 * prints both.
 */
package com.welsara.ssenterprise.bean;

/**
 * 版本信息 code: "0"已是最新 "1"有新版本；path: 安装包路径
 */
public class TemplateVersion {
	private String code;
	private String path;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	@Override
	public String toString() {
		return "TemplateVersion [code=" + code + ", path=" + path + "]";
	}
}
