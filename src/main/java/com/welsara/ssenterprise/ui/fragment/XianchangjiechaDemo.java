/*
 * A minimal raw-typed BaseListFragment subclass: initAdapter returns null, and pull-to-refresh and
 * load-more do nothing.
 */
package com.welsara.ssenterprise.ui.fragment;

import com.welsara.ssenterprise.ui.widget.PullToRefreshLayout;

public class XianchangjiechaDemo extends BaseListFragment {
	@Override
	public void initView() {
		super.initView();
	}

	@Override
	public BaseListAdapter initAdapter() {
		return null;
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

	}
}
