/*
 * Lists the album folders held in the static AlbumActivity.contentList, showing each folder's
 * name, its image count and its first image as a cover. Tapping a row hands a copy of that
 * folder's images to ShowAlbumActivity through its static dataList, starts it with the folder name
 * as the "folderName" extra, and finishes the hosting screen. The context must therefore be an
 * Activity, and contentList must be filled before the list is shown.
 */
package com.welsara.ssenterprise.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welsara.ssenterprise.R;
import com.welsara.ssenterprise.photo.ImageBucket;
import com.welsara.ssenterprise.ui.activity.AlbumActivity;
import com.welsara.ssenterprise.ui.activity.ShowAlbumActivity;
import com.welsara.ssenterprise.utils.ImageItem;

import java.io.File;
import java.util.ArrayList;

/**
 * 相册文件夹列表（AlbumActivity.contentList）：封面、文件夹名、张数；点击打开该文件夹的图片
 */
public class FolderAdapter extends BaseAdapter {

	/**
	 * Used to inflate rows, to drive Glide and to start the next screen; it is cast to Activity on
	 * tap.
	 */
	private Context mContext;

	public FolderAdapter(Context c) {
		mContext = c;
	}

	@Override
	public int getCount() {
		return AlbumActivity.contentList.size();
	}

	@Override
	public Object getItem(int position) {
		return AlbumActivity.contentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows keep no holder, so the three child views are looked up on every bind.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.plugin_camera_select_folder, parent, false);
		}
		ImageView fileImage = (ImageView) convertView.findViewById(R.id.file_image);
		TextView name = (TextView) convertView.findViewById(R.id.name);
		TextView fileNum = (TextView) convertView.findViewById(R.id.filenum);

		// position indexes the static list directly, so contentList must not change between
		// getCount and getView without a notifyDataSetChanged.
		final ImageBucket bucket = AlbumActivity.contentList.get(position);
		name.setText(bucket.bucketName);
		// Appending an empty string turns the count into text; an int passed alone to setText
		// would be read as a string resource id.
		fileNum.setText(bucket.imageList.size() + "");
		// 第一张图片做封面
		Glide.with(mContext).load(new File(bucket.imageList.get(0).getImagePath())).centerCrop()
				.placeholder(R.drawable.plugin_camera_no_pictures).into(fileImage);

		// Set on the whole row and replaced on each bind, so the click captures this row's bucket.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new list, so changes made later in ShowAlbumActivity do not alter the bucket's
				// own list.
				ShowAlbumActivity.dataList = new ArrayList<ImageItem>(bucket.imageList);
				Intent intent = new Intent();
				intent.putExtra("folderName", bucket.bucketName);
				intent.setClass(mContext, ShowAlbumActivity.class);
				mContext.startActivity(intent);
				// ShowAlbumActivity 按返回键时会重新打开文件夹列表
				((Activity) mContext).finish();
			}
		});
		return convertView;
	}
}
