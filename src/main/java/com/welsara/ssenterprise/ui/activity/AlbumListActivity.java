/*
 * Shows a title-less screen whose grid is filled by a FolderAdapter and whose cancel text closes
 * it. On creation the activity adds itself to PublicWay.activityList before wiring the views.
 */
package com.welsara.ssenterprise.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.TextView;

import com.welsara.ssenterprise.R;
import com.welsara.ssenterprise.adapter.FolderAdapter;
import com.welsara.ssenterprise.utils.MLogUtils;
import com.welsara.ssenterprise.utils.PublicWay;

public class AlbumListActivity extends Activity {
	private TextView bt_cancel;

	private Context mContext;

	private FolderAdapter folderAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_camera_image_file);
		PublicWay.activityList.add(this);
		mContext = this;
		bt_cancel = (TextView) findViewById(R.id.cancel);
		bt_cancel.setOnClickListener(new CancelListener());// 取消按钮
		GridView gridView = (GridView) findViewById(R.id.fileGridView);
		folderAdapter = new FolderAdapter(this);
		gridView.setAdapter(folderAdapter);
	}

	/**
	 * Inner, non-static class so that onClick can call the enclosing activity's finish(); the tap
	 * is logged after finishing.
	 */
	private class CancelListener implements android.view.View.OnClickListener {// 取消按钮的监听器
		public void onClick(View v) {
			 finish();
			MLogUtils.mLog("点击取消按钮");
		}
	}

}
