package com.welsara.ssenterprise.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of most fragments. The layout rootResId() is inflated into rootView once and initView()
 * runs on it; later onCreateView calls for the same fragment hand back the same rootView.
 * initData() runs once: by default when the fragment becomes visible (setUserVisibleHint(true),
 * as a ViewPager adapter calls it), or right after initView() after needLazyLoad(false).
 */
public abstract class BaseFragment extends Fragment {
	protected View rootView;
	private boolean lazyLoad = true;
	private boolean visibleToUser = false;
	private boolean dataLoaded = false;

	public abstract int rootResId();

	public abstract void initView();

	public abstract void initData();

	/**
	 * false: load at once after the view is made, for a fragment added by a plain
	 * FragmentTransaction, which never gets setUserVisibleHint.
	 */
	public void needLazyLoad(boolean lazyLoad) {
		this.lazyLoad = lazyLoad;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(rootResId(), container, false);
			initView();
			if (!lazyLoad) {
				dataLoaded = true;
				initData();
			} else {
				loadIfVisible();
			}
		} else if (rootView.getParent() != null) {
			((ViewGroup) rootView.getParent()).removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		visibleToUser = isVisibleToUser;
		loadIfVisible();
	}

	private void loadIfVisible() {
		if (rootView != null && visibleToUser && !dataLoaded) {
			dataLoaded = true;
			initData();
		}
	}
}
