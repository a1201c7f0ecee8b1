/*
 * Shows the signed-in user's profile fields, with every value read from LocalDbApi. On creation it
 * copies the stored login name, user id, username, phone and email into update_info_* keys and
 * sets update_info_type to "200". onDestroy sets that type to "404", so it reads 200 while this
 * screen is open and 404 after it closes. The status bar is adjusted after the layout is set, and
 * then the views are bound and filled.
 */
package com.welsara.ssenterprise.ui.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.welsara.ssenterprise.R;
import com.welsara.ssenterprise.bean.EntInfoBean;
import com.welsara.ssenterprise.ui.widget.InputInfoView;
import com.welsara.ssenterprise.ui.widget.ReviseInfoView;
import com.welsara.ssenterprise.utils.ImmersedStatusbarUtils;
import com.welsara.ssenterprise.utils.LocalDbApi;

import java.util.List;

public class UpdateMaterialActivity extends Activity implements
		View.OnClickListener {

	private ImageView title_back;
	// 用户名 登录账号 联系方式 工作邮箱
	private ReviseInfoView et_username;
	private InputInfoView et_accouts;
	private ReviseInfoView et_phone;
	private ReviseInfoView et_email;
	private List<EntInfoBean> entInfoList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_update_material);
		
		LocalDbApi.update("update_info_type", "200");
		LocalDbApi.update("update_info_Loginname", LocalDbApi.getString("loginname", ""));
		// A missing userid is stored as "-1"; the other missing values become empty strings.
		LocalDbApi.update("update_info_userid", String.valueOf(LocalDbApi.getInt("userid", -1)));
		LocalDbApi.update("update_info_username", LocalDbApi.getString("username", ""));
		LocalDbApi.update("update_info_phone", LocalDbApi.getString("tel", ""));
		LocalDbApi.update("update_info_email", LocalDbApi.getString("email", ""));
		
		// Must run after setContentView, because it looks up fl_toolbar in the inflated layout.
		setStatus();
		
		initViews();
	}

	private void initViews() {
		title_back = (ImageView) findViewById(R.id.title_back);
		title_back.setOnClickListener(this);

		et_username = (ReviseInfoView) findViewById(R.id.et_username); // 用户名
		et_accouts = (InputInfoView) findViewById(R.id.et_accouts); // 登录账号
		et_phone = (ReviseInfoView) findViewById(R.id.et_phone); // 联系方式
		et_email = (ReviseInfoView) findViewById(R.id.et_email); // 工作邮箱

		fillEntInfoDate();
	}

	/**
	 * 填充基本信息的信息
	 */
	private void fillEntInfoDate() {
		// Each ReviseInfoView gets a field key together with its value; the login account uses an
		// InputInfoView whose key listener is removed, so it shows the value but cannot be typed
		// into.
		et_username.setContent("username",
				LocalDbApi.getString("username",""));
		et_accouts.setContent(LocalDbApi.getString("loginname", ""));
		et_accouts.getContentET().setKeyListener(null);//设置不可编辑
		et_phone.setContent("phone", LocalDbApi.getString("tel", ""));
		et_email.setContent("email", LocalDbApi.getString("email", ""));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocalDbApi.update("update_info_type", "404");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back arrow only closes the screen; nothing is saved here.
		case R.id.title_back:
			finish();
			break;
		default:
			break;
		}
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	public void setStatus() {
		View topView = findViewById(R.id.fl_toolbar);
		ImmersedStatusbarUtils.initAfterSetContentView(this, topView);
	}

}
