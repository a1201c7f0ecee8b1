/*
 * Decides whether a pull-to-refresh drag may begin. Each check first honours the flag set by its
 * setter. It then treats an empty adapter, or a list with no laid-out rows, as pullable. Otherwise
 * it compares the edge row with the padded edge of the view.
 */
package com.welsara.ssenterprise.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView content of a PullToRefreshLayout: a pull down may start when the list is empty or at
 * its top, a pull up when it is empty or its last row is fully shown. Either can be turned off.
 */
public class PullableListView extends ListView implements Pullable {
	private boolean canPullDown = true;
	private boolean canPullUp = true;

	public PullableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCanPullDown(boolean canPullDown) {
		this.canPullDown = canPullDown;
	}

	public void setCanPullUp(boolean canPullUp) {
		this.canPullUp = canPullUp;
	}

	@Override
	public boolean canPullDown() {
		if (!canPullDown) {
			return false;
		}
		// Before the first layout getChildCount() is zero, and getChildAt below would return null,
		// so that case counts as pullable.
		if (getCount() == 0 || getChildCount() == 0) {
			return true;
		}
		// The >= test means no part of the first row is scrolled away; e.g. with paddingTop 8, a
		// top of 8 allows the pull and 5 does not.
		return getFirstVisiblePosition() == 0
				&& getChildAt(0).getTop() >= getPaddingTop();
	}

	@Override
	public boolean canPullUp() {
		if (!canPullUp) {
			return false;
		}
		if (getCount() == 0 || getChildCount() == 0) {
			return true;
		}
		return getLastVisiblePosition() == getCount() - 1
				&& getChildAt(getChildCount() - 1).getBottom() <= getHeight() - getPaddingBottom();
	}
}
