/*
 * Shows the images in the static Bimp.tempSelectBitmap as a grid. While fewer than PublicWay.num
 * images are chosen, it adds one more cell that shows the add icon. Both values are read on each
 * call, so the grid follows the shared list after notifyDataSetChanged.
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
import com.welsara.ssenterprise.utils.Bimp;
import com.welsara.ssenterprise.utils.PublicWay;

import java.io.File;

/**
 * 已选图片（Bimp.tempSelectBitmap）的网格；未选满 PublicWay.num 张时最后一格是"添加"
 */
public class GridAdapter extends BaseAdapter {

	private Context mContext;

	public GridAdapter(Context context) {
		mContext = context;
	}

	@Override
	public int getCount() {
		// For example, with a limit of 4 and 2 images the count is 3 and position 2 is the add
		// cell; with 4 images the count is 4 and there is no add cell.
		if (Bimp.tempSelectBitmap.size() < PublicWay.num) {
			return Bimp.tempSelectBitmap.size() + 1;
		}
		return Bimp.tempSelectBitmap.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_published_grida, parent, false);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.item_grida_image);
		// Equals the size only for the extra cell. Glide.clear cancels any load still aimed at
		// this recycled view, so that load cannot later overwrite the icon.
		if (position == Bimp.tempSelectBitmap.size()) {
			Glide.clear(image);
			image.setImageResource(R.drawable.icon_addpic_unfocused);
		} else {
			Glide.with(mContext).load(new File(Bimp.tempSelectBitmap.get(position).getImagePath())).centerCrop()
					.placeholder(R.drawable.plugin_camera_no_pictures).into(image);
		}
		return convertView;
	}
}
