/*
 * Photo picker that shows every image from all device albums in one grid. Selections are stored in
 * the shared static list Bimp.tempSelectBitmap, capped at PublicWay.num. A counter shows the count
 * as "selected/max". Cancel clears the shared selection and closes. The finish button closes and
 * leaves the selection in place for other screens to read. Preview opens GalleryActivity, and the
 * album label opens AlbumListActivity; the grid and buttons are refreshed on return because those
 * screens share the same selection list.
 */
package com.welsara.ssenterprise.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.welsara.ssenterprise.R;
import com.welsara.ssenterprise.adapter.AlbumGridViewAdapter;
import com.welsara.ssenterprise.photo.AlbumHelper;
import com.welsara.ssenterprise.photo.ImageBucket;
import com.welsara.ssenterprise.utils.Bimp;
import com.welsara.ssenterprise.utils.ImageItem;
import com.welsara.ssenterprise.utils.MLogUtils;
import com.welsara.ssenterprise.utils.PublicWay;

import java.util.ArrayList;
import java.util.List;

public class AlbumActivity extends Activity implements OnClickListener {

	private static final int PREVIEW_CODE = 2;

	private GridView gridView;
	private AlbumGridViewAdapter gridImageAdapter;
	/**
	 * Public and static, so other classes can read the buckets loaded by the last init call.
	 */
	public static List<ImageBucket> contentList;

	private TextView preview, cancel, okButton, tv,albumTv;

	private ArrayList<ImageItem> dataList;

	private AlbumHelper helper;
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_camera_album);
		// Registers this instance in the shared activity list so code holding that list can reach
		// it.
		PublicWay.activityList.add(this);

		init();
		initListener();
		isShowOkBt();
		// Created once and reused by the preview listener for every preview launch.
		intent = new Intent();
	}

	private void init() {

		helper = AlbumHelper.getHelper();
		helper.init(getApplicationContext());

		contentList = helper.getImagesBucketList(false);

		dataList = new ArrayList<ImageItem>();

		// Flattens all buckets into one list, bucket by bucket, so grid positions index into
		// dataList.
		for (int i = 0; i < contentList.size(); i++) {
			dataList.addAll(contentList.get(i).imageList);
		}
		albumTv = (TextView) findViewById(R.id.album_tv);
		cancel = (TextView) findViewById(R.id.cancel);
		cancel.setOnClickListener(new CancelListener());
		albumTv.setOnClickListener(this);
		

		preview = (TextView) findViewById(R.id.preview);
		preview.setOnClickListener(new PreviewListener());

		gridView = (GridView) findViewById(R.id.myGrid);
		// Passing the shared selection list lets the grid mark images that are already selected.
		gridImageAdapter = new AlbumGridViewAdapter(this, dataList, Bimp.tempSelectBitmap);
		gridView.setAdapter(gridImageAdapter);

		tv = (TextView) findViewById(R.id.myText);
		gridView.setEmptyView(tv);
		okButton = (TextView) findViewById(R.id.ok_button);
		// E.g. 2 selected with a cap of 9 shows "2/9".
		okButton.setText(Bimp.tempSelectBitmap.size() + "/" + PublicWay.num);

	}

	private void initListener() {
		/**
		 * 每个按钮的监听
		 */
		AlbumGridViewAdapter.OnImgSelectedListener onItemClicklistener = new AlbumGridViewAdapter.OnImgSelectedListener() {

			@Override
			public void onImgSelected(int position, boolean isChecked) {
				// At or above the cap a tap can only deselect: removeOneData drops the image if it
				// is selected, and otherwise the limit toast is shown.
				if (Bimp.tempSelectBitmap.size() >= PublicWay.num) {
					if (!removeOneData(dataList.get(position))) {
						Toast.makeText(AlbumActivity.this, R.string.only_choose_num, 200).show();
					}
				} else {

					if (isChecked) {
						Bimp.tempSelectBitmap.add(dataList.get(position));
						okButton.setText(Bimp.tempSelectBitmap.size() + "/" + PublicWay.num);
					} else {
						Bimp.tempSelectBitmap.remove(dataList.get(position));
						okButton.setText(Bimp.tempSelectBitmap.size() + "/" + PublicWay.num);
					}
					// Refreshes the enabled state after an add or remove below the cap.
					isShowOkBt();
				}
			}
		};
		gridImageAdapter.setOnImgSelectedListener(onItemClicklistener);

		// ok按钮监听
		findViewById(R.id.ok_ll).setOnClickListener(new AlbumSendListener());
	}

	private class CancelListener implements OnClickListener {// 取消按钮的监听

		@Override
		public void onClick(View v) {
			// Cancel discards the whole shared selection, including picks made before this screen
			// opened.
			Bimp.tempSelectBitmap.clear();
			finish();
		}
	}

	private class PreviewListener implements OnClickListener {// 预览按钮的监听

		@Override
		public void onClick(View v) {
			// Preview only opens when at least one image is selected.
			if (Bimp.tempSelectBitmap.size() > 0) {

				intent.putExtra("position", "1");
				intent.setClass(AlbumActivity.this, GalleryActivity.class);
				startActivityForResult(intent, PREVIEW_CODE);
			}
		}
	}
	
	
	/**
	 * Returns true only when the image was selected and has now been removed, and it updates the
	 * counter in that case.
	 */
	private boolean removeOneData(ImageItem imageItem) {
		boolean result = false;
		if (Bimp.tempSelectBitmap.contains(imageItem)) {
			Bimp.tempSelectBitmap.remove(imageItem);
			okButton.setText(Bimp.tempSelectBitmap.size() + "/" + PublicWay.num);
			result = true;
		}
		return result;
	}

	/**
	 * 底部完成按钮状态
	 */
	public void isShowOkBt() {// 底部按钮的显示是否可用的状态
		// 如果有图片被选择，说明现在按钮是可以使用的，则显示按钮
		if (Bimp.tempSelectBitmap.size() > 0) {
			okButton.setText(Bimp.tempSelectBitmap.size() + "/" + PublicWay.num);
			preview.setPressed(true);
			okButton.setPressed(true);
			preview.setClickable(true);
			okButton.setClickable(true);
			okButton.setTextColor(Color.WHITE);
			preview.setTextColor(Color.BLACK);
		} else {// 如果没有图片被选择，则按钮不可用
			okButton.setText(Bimp.tempSelectBitmap.size() + "/" + PublicWay.num);
			preview.setPressed(false);
			preview.setClickable(false);
			okButton.setPressed(false);
			okButton.setClickable(false);
			okButton.setTextColor(Color.parseColor("#E1E0DE"));
			preview.setTextColor(getResources().getColor(R.color.gray_ae));
		}
	}

	@Override
	protected void onRestart() {
		// Runs on return from another screen, which may have changed the shared selection.
		isShowOkBt();// 刷新按钮是否可用的状态
		gridImageAdapter.notifyDataSetChanged();// 刷新预览的gridview数据源
		super.onRestart();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// After the preview screen returns, the grid redraws to match any selection changes made
		// there.
		if (requestCode == PREVIEW_CODE) {
			gridImageAdapter.notifyDataSetChanged();
		}
	}
	
	
	
	/**
	 * 完成按钮的监听
	 */
	private class AlbumSendListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			MLogUtils.mLog("关闭相册界面");
			// Closes without clearing, so the picked images stay in Bimp.tempSelectBitmap for the
			// calling screen.
			finish();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.album_tv:
			// Opens the album list; when the user comes back, onRestart refreshes this grid.
			Intent intent = new Intent(this,AlbumListActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

}
