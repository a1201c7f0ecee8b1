/*
 * Gives subclasses a shared frame with a toolbar (back icon, back text, title, right-hand text
 * view) and a content area. onCreate installs the base layout and fills fl_content in one of two
 * ways. If setResContent returns a layout id, that layout is inflated and passed to initView. If
 * it returns 0, the fragment from getCurrentFragment is placed there. The title from setTitle is
 * set last.
 */
package com.welsara.ssenterprise.ui.activity;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.welsara.ssenterprise.R;
import com.welsara.ssenterprise.utils.ImmersedStatusbarUtils;

public abstract class BaseActivity extends FragmentActivity {
	ImageView iv_back;

	TextView tv_title;

	TextView tv_back;

	TextView tv_change;

	ImageView iv_right_bar;

	FrameLayout fl_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.act_base);
		// setStatus looks up fl_toolbar, so it only works after setContentView has installed
		// act_base.
		setStatus();
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_change = (TextView) findViewById(R.id.tv_change);
		iv_right_bar = (ImageView) findViewById(R.id.iv_right_bar);
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		fl_content = (FrameLayout) findViewById(R.id.fl_content);
		if (setResContent() != 0) {
			// With a non-null root, LayoutInflater.inflate attaches the layout to fl_content and
			// returns fl_content itself, so initView receives the container, not the inflated
			// layout's root.
			View view = LayoutInflater.from(this).inflate(setResContent(), fl_content);
			initView(view);
		} else if (getCurrentFragment() != null) {
			// 使用替换
			getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, getCurrentFragment()).commit();
		}
		tv_title.setText(setTitle());
	}

	/**
	 * Returns null by default. A subclass whose setResContent returns 0 and that does not override
	 * this ends with an empty content area. onCreate calls it twice: once for the null check and
	 * once for the replace.
	 */
	public Fragment getCurrentFragment() {
		return null;
	}

	public TextView getRightTextView() {
		return tv_change;
	}

	/**
	 * @Desciption 返回布局 0 或者 R.layout.xx
	 * @return
	 */
	public abstract int setResContent();

	public abstract String setTitle();

	public abstract void initView(View view);

	@TargetApi(19)
	public void setStatus() {
		View topView = findViewById(R.id.fl_toolbar);
		ImmersedStatusbarUtils.initAfterSetContentView(this, topView);
	}
}
