/*
 * Joins list items with a separator placed only between items; for [1, 2, 3] and "," the result is
 * "1,2,3".
 */
package com.welsara.ssenterprise.utils;

import java.util.List;

/**
 * 对字串处理类
 * 
 */
public class TextHandle {
	/** 列表转字符串 */
	public static String listToString(List imgIdList, String string) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < imgIdList.size(); i++) {
			sb.append(imgIdList.get(i));
			if (i < imgIdList.size() - 1) {
				sb.append(string);
			}
		}
		return sb.toString();
	}
	
}
