/*
 * Implements BaseAdapter on the list reference given at construction, so counts and items are read
 * from that list at call time. getView hands row creation or reuse to ViewHolder.get and hands
 * binding to the subclass's convert. Item ids are simply positions.
 */
package com.welsara.ssenterprise.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over a caller's list, kept by reference: callers clear and refill that list and
 * then call notifyDataSetChanged. Each row is the layout layoutId, filled by convert.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
	private final Context mContext;
	private final List<T> mDatas;
	private final int mLayoutId;

	public CommonAdapter(Context context, List<T> datas, int layoutId) {
		this.mContext = context;
		this.mDatas = datas;
		this.mLayoutId = layoutId;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convert runs for every row returned here, including rows built from a passed-in
		// convertView.
		ViewHolder holder = ViewHolder.get(mContext, convertView, parent,
				mLayoutId, position);
		convert(holder, getItem(position), position);
		return holder.getConvertView();
	}

	public abstract void convert(ViewHolder holder, T t, int position);
}
