/*
 * Binds a grid of album images to item views, loading each file path into a thumbnail with Glide
 * and showing a check mark for items found in the selection list the caller passes in. The adapter
 * only reads that list. A tap reports the position and the wanted new state to the registered
 * OnImgSelectedListener, which decides whether to change the list, and the mark is then redrawn
 * from the list. The listener must be set before the first tap, and both lists are shared by
 * reference with the caller.
 */
package com.welsara.ssenterprise.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.welsara.ssenterprise.R;
import com.welsara.ssenterprise.utils.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 相册图片的网格：已选的图片（在 selectedDataList 中）显示选中标记
 */
public class AlbumGridViewAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Held by reference, not copied; getCount and getView read its current contents, so a change
	 * by the caller shows after notifyDataSetChanged.
	 */
	private ArrayList<ImageItem> dataList;
	/** 选中与否以这个列表为准，它由 Activity 在 onImgSelected 中修改 */
	private List<ImageItem> selectedDataList;
	private OnImgSelectedListener mOnImgSelectedListener;

	public AlbumGridViewAdapter(Context c, ArrayList<ImageItem> dataList, List<ImageItem> selectedDataList) {
		mContext = c;
		this.dataList = dataList;
		this.selectedDataList = selectedDataList;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Caches the two child views in the row's tag, so a recycled convertView skips findViewById.
	 */
	private static class Holder {
		ImageView imageView;
		ImageView choosedbt;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Holder holder;
		if (convertView == null) {
			// Inflated against the parent with attachToRoot false, so the grid's layout params
			// apply while the grid itself adds the view.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.plugin_camera_select_imageview, parent, false);
			holder = new Holder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.image_view);
			holder.choosedbt = (ImageView) convertView.findViewById(R.id.choosedbt);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final ImageItem item = dataList.get(position);
		Glide.with(mContext).load(new File(item.getImagePath())).centerCrop()
				.placeholder(R.drawable.plugin_camera_no_pictures).into(holder.imageView);
		// Set on every bind, in both directions, because a recycled view may still show the mark
		// of the image it held before.
		holder.choosedbt.setVisibility(selectedDataList.contains(item) ? View.VISIBLE : View.GONE);
		// The listener is replaced on each bind, so it captures this position and item and not
		// those of the view's earlier row.
		holder.imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Asks for the opposite of the current state; for example, an unselected item
				// sends true.
				mOnImgSelectedListener.onImgSelected(position, !selectedDataList.contains(item));
				// 选满时 Activity 可能拒绝选中，所以按列表的实际结果显示
				holder.choosedbt.setVisibility(selectedDataList.contains(item) ? View.VISIBLE : View.GONE);
			}
		});
		return convertView;
	}

	public void setOnImgSelectedListener(OnImgSelectedListener l) {
		mOnImgSelectedListener = l;
	}

	/**
	 * Called with the tapped index in dataList and true to select or false to deselect. The
	 * implementer must update the selection list before returning, because the mark is read back
	 * right after the call.
	 */
	public interface OnImgSelectedListener {
		void onImgSelected(int position, boolean isChecked);
	}
}
