/*
 * Sets a view's pixel margins only when its layout params carry margins, then requests a layout so
 * they take effect; other views are left unchanged.
 */
package com.welsara.ssenterprise.utils;

import android.view.View;
import android.view.ViewGroup;

/**
 * 设置 View 的布局参数
 */
public class ViewParamsUtil {

	/**
	 * 设置外边距（px）
	 */
	public static void setMargins(View v, int left, int top, int right, int bottom) {
		if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
			p.setMargins(left, top, right, bottom);
			v.requestLayout();
		}
	}
}
