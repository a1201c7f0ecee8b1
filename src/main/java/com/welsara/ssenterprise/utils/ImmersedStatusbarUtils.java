/*
 * On KitKat and later, makes the status bar translucent so content draws beneath it. It then
 * pushes the title bar's content down by the status bar height read from the system dimension.
 * Earlier versions are left untouched.
 */
package com.welsara.ssenterprise.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * 沉浸式状态栏
 */
public class ImmersedStatusbarUtils {

	/**
	 * 在 setContentView 之后调用：状态栏透明，标题栏 topView 下移状态栏的高度
	 */
	public static void initAfterSetContentView(Activity activity, View topView) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			return;
		}
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		if (topView != null) {
			int statusBarHeight = getStatusBarHeight(activity);
			// The existing top padding is kept and added to; e.g. 10 px plus a 24 px status bar
			// gives 34 px.
			topView.setPadding(topView.getPaddingLeft(), topView.getPaddingTop() + statusBarHeight,
					topView.getPaddingRight(), topView.getPaddingBottom());
			ViewGroup.LayoutParams lp = topView.getLayoutParams();
			// Only a fixed height grows. wrap_content and match_parent are negative constants, so
			// they stay as they are and the padding alone makes room.
			if (lp != null && lp.height > 0) {
				lp.height += statusBarHeight;
				topView.setLayoutParams(lp);
			}
		}
	}

	private static int getStatusBarHeight(Activity activity) {
		// getIdentifier returns 0 when the system has no such dimension, which gives a height of 0
		// and no shift.
		int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return resourceId > 0 ? activity.getResources().getDimensionPixelSize(resourceId) : 0;
	}
}
