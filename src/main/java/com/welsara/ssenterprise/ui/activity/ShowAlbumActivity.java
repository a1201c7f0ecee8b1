/*
 * Photo grid for one album folder, drawing its images from the static dataList and keeping the
 * selection in the shared Bimp.tempSelectBitmap list. The number of selected photos is capped at
 * PublicWay.num, and the OK label shows "selected/num". isShowOkBt enables preview and OK only
 * while something is selected and runs on create, on each change and on restart. A receiver for
 * "data.broadcast.action" redraws the grid. Cancel clears the selection, preview opens
 * GalleryActivity, and the back key reopens AlbumListActivity with the same incoming intent.
 */
package com.welsara.ssenterprise.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.welsara.ssenterprise.R;
import com.welsara.ssenterprise.adapter.AlbumGridViewAdapter;
import com.welsara.ssenterprise.utils.Bimp;
import com.welsara.ssenterprise.utils.ImageItem;
import com.welsara.ssenterprise.utils.PublicWay;

import java.util.ArrayList;

public class ShowAlbumActivity extends Activity implements View.OnClickListener
{

	private Intent intent;
	private TextView preview, cancel, okButton, headTitle;
	private Context mContext;
	/**
	 * Static photo list read by the grid; a grid position is an index into it, and the selection
	 * stores these same ImageItem objects.
	 */
	public static ArrayList<ImageItem> dataList = new ArrayList<ImageItem>();  // 照片集
	private GridView gridView;
	private AlbumGridViewAdapter gridImageAdapter;   // 自定义的适配器
	private ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.plugin_camera_show_all_photo);
		PublicWay.activityList.add(this);
		mContext = this;
		cancel = (TextView) findViewById(R.id.showallphoto_cancel);
		preview = (TextView) findViewById(R.id.showallphoto_preview);
		okButton = (TextView) findViewById(R.id.showallphoto_ok_button);
		headTitle = (TextView) findViewById(R.id.showallphoto_headtitle);
		intent = getIntent();
		String folderName = intent.getStringExtra("folderName");
		// Folder names longer than 8 characters are cut to their first 9 characters plus "...", so
		// a 12-character name shows 9 characters and the dots.
		if (folderName.length() > 8)
		{
			folderName = folderName.substring(0, 9) + "...";
		}
		headTitle.setText(folderName);
		cancel.setOnClickListener(new CancelListener());
		preview.setOnClickListener(new PreviewListener());
		init();
		initListener();
		isShowOkBt();
	}

	// 注册一个广播，用于接收Activity传递过来的intent
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver()
	{
		public void onReceive(Context context, Intent intent)
		{
			gridImageAdapter.notifyDataSetChanged();
		}
	};

	// 初始化，给适配器定义数据来源
	private void init()
	{
		IntentFilter filter = new IntentFilter("data.broadcast.action");
		registerReceiver(broadcastReceiver, filter);
		progressBar = (ProgressBar) findViewById(R.id.showallphoto_progressbar);
		progressBar.setVisibility(View.GONE);
		gridView = (GridView) findViewById(R.id.showallphoto_myGrid);
		gridImageAdapter = new AlbumGridViewAdapter(this, dataList,
				Bimp.tempSelectBitmap);    // 记录以选择照片的集合
		gridView.setAdapter(gridImageAdapter);    // 注入适配器
		okButton = (TextView) findViewById(R.id.showallphoto_ok_button);
	}

	private void initListener()
	{
		gridImageAdapter.setOnImgSelectedListener(new AlbumGridViewAdapter.OnImgSelectedListener()   // 注册图片选中监听
		{
			public void onImgSelected(int pos, boolean checked)     // pos:选中的图片的位置，checked:该张图片是否被选中
			{
				// 已选满时提示
				if (Bimp.tempSelectBitmap.size() >= PublicWay.num && checked)
				{
					Toast.makeText(ShowAlbumActivity.this,
							getResources().getString(R.string.only_choose_num), 200).show();
				}
				else
				{
					if (checked)
					{
						// Adds the ImageItem at this grid position to the shared selection and
						// updates the "n/num" label.
						Bimp.tempSelectBitmap.add(dataList.get(pos));     // 被选中的图片添加到tempSelectBitmap
						okButton.setText(Bimp.tempSelectBitmap.size() + "/" + PublicWay.num);
					}
					else
					{
						Bimp.tempSelectBitmap.remove(dataList.get(pos));    // 取消选中的图片在tempSelectBitmap中删除
						okButton.setText(Bimp.tempSelectBitmap.size() + "/" + PublicWay.num);
					}
					isShowOkBt();
				}
			}
		});
		findViewById(R.id.ok_ll).setOnClickListener(this);

	}

	/**
	 * Both branches write the count label; only a non-empty selection makes preview and OK
	 * clickable and colours them as active.
	 */
	public void isShowOkBt()
	{
		if (Bimp.tempSelectBitmap.size() > 0)
		{
			okButton.setText(Bimp.tempSelectBitmap.size() + "/" + PublicWay.num);
			preview.setPressed(true);
			okButton.setPressed(true);
			preview.setClickable(true);
			okButton.setClickable(true);
			okButton.setTextColor(Color.WHITE);
			preview.setTextColor(Color.BLACK);
		}
		else
		{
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
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Finishes this screen, then reuses the incoming intent, extras included, to reopen the
		// album list.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			finish();
			intent.setClass(ShowAlbumActivity.this, AlbumListActivity.class);
			startActivity(intent);
		}
		return false;
	}

	/**
	 * The selection may have changed on the gallery screen, so the buttons are recomputed on
	 * return.
	 */
	@Override
	protected void onRestart()
	{
		isShowOkBt();
		super.onRestart();
	}

	private class CancelListener implements View.OnClickListener
	{// 取消按钮的监听
		public void onClick(View v)
		{
			// Clearing the shared list throws away the selection for every screen that reads
			// Bimp.tempSelectBitmap, then closes this one.
			Bimp.tempSelectBitmap.clear();
			finish();
		}

	}

	private class BackListener implements View.OnClickListener
	{// 返回按钮添加的监听器
		Intent intent;

		public BackListener(Intent intent)
		{
			this.intent = intent;
		}

		public void onClick(View v)
		{
			intent.setClass(ShowAlbumActivity.this, AlbumListActivity.class);
			startActivity(intent);
		}
	}

	private class PreviewListener implements View.OnClickListener
	{// 预览按钮的监听
		public void onClick(View v)
		{
			if (Bimp.tempSelectBitmap.size() > 0)
			{
				// Adds "2" under "position" to the incoming intent before opening the gallery; it
				// does nothing when nothing is selected.
				intent.putExtra("position", "2");
				intent.setClass(ShowAlbumActivity.this, GalleryActivity.class);
				startActivity(intent);
			}
		}

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		// OK only closes the screen; the chosen photos stay in Bimp.tempSelectBitmap for the
		// screen underneath.
		case R.id.ok_ll:
			finish();
			break;
		default:
			break;
		}
	}

}
