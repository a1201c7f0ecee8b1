/*
 * Copies an OkHttp ResponseBody to a file in 4 KB chunks. It then records the saved path in
 * LocalDbApi under the download's full address, so later lookups can find the local copy. The
 * record is written only after the copy has finished without an IOException.
 */
package com.welsara.ssenterprise.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

/**
 * 下载文件写入本地
 */
public class DownLoadManager {

	/**
	 * 把下载内容写入 saveFilePath，并以完整地址（NetUtils.imgUrl + url，'\' 换为 '/'，
	 * 与 GuizhangDownActivity 查找时相同）记录本地路径
	 *
	 * @return 写入成功返回 true
	 */
	public static boolean writeResponseBodyToDisk(Context context, ResponseBody body, String url, String saveFilePath) {
		File file = new File(saveFilePath);
		File parent = file.getParentFile();
		// Missing folders are created first, because FileOutputStream throws for a path whose
		// parent directory doesn't exist.
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		InputStream inputStream = null;
		OutputStream outputStream = null;
		try {
			byte[] buffer = new byte[4096];
			inputStream = body.byteStream();
			outputStream = new FileOutputStream(file);
			int read;
			while ((read = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, read);
			}
			outputStream.flush();
		} catch (IOException e) {
			MLogUtils.mLog("文件写入失败: " + e);
			// The finally block still closes both streams before this false is returned, and no
			// LocalDbApi record is written.
			return false;
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
				if (outputStream != null) {
					outputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Backslashes become slashes so the key matches the lookup form; e.g. a url "doc\a.pdf" is
		// stored under imgUrl + "doc/a.pdf".
		String key = (NetUtils.imgUrl + url).replace('\\', '/');
		LocalDbApi.update(key, saveFilePath);
		return true;
	}
}
