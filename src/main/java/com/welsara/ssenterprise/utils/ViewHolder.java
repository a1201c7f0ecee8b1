/*
 * Caches a list row's inflated view and its child views so an adapter can reuse them. get either
 * inflates a new row, whose holder stores itself as the row view's tag, or reads the holder back
 * from a recycled row and gives it the new position. getView resolves each child id through
 * findViewById once and serves later lookups from the SparseArray.
 */
package com.welsara.ssenterprise.utils;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row view cache of CommonAdapter: the row view keeps its holder as tag, and child views are
 * looked up once each.
 */
public class ViewHolder {
	private final SparseArray<View> mViews;
	private final View mConvertView;
	private int mPosition;

	private ViewHolder(Context context, ViewGroup parent, int layoutId,
			int position) {
		this.mViews = new SparseArray<View>();
		this.mPosition = position;
		this.mConvertView = LayoutInflater.from(context).inflate(layoutId,
				parent, false);
		mConvertView.setTag(this);
	}

	/**
	 * A recycled row keeps its holder, which then takes the new position.
	 */
	public static ViewHolder get(Context context, View convertView,
			ViewGroup parent, int layoutId, int position) {
		if (convertView == null) {
			return new ViewHolder(context, parent, layoutId, position);
		}
		// Requires a convertView made by this class, since only the constructor sets this tag; any
		// other view's tag fails the cast or leaves holder null.
		ViewHolder holder = (ViewHolder) convertView.getTag();
		holder.mPosition = position;
		return holder;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view = mViews.get(viewId);
		if (view == null) {
			// A missing id gives null, so the next get returns null again and the tree is searched
			// anew on every call.
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		return (T) view;
	}

	public View getConvertView() {
		return mConvertView;
	}

	public int getmPosition() {
		return mPosition;
	}

	/**
	 * Returns the TextView, so a caller can go on with it (e.g. set its click listener).
	 */
	public TextView setText(int viewId, String text) {
		TextView tv = getView(viewId);
		tv.setText(text);
		return tv;
	}

	public ViewHolder setImageRes(int viewId, int resId) {
		ImageView view = getView(viewId);
		view.setImageResource(resId);
		return this;
	}
}
