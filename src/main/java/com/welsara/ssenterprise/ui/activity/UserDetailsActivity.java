/*
 * Shows one enterprise user's details, received as intent extras, and lets the user's level be
 * switched between two values through a bottom dialog. onCreate reads the extras, stores them in
 * LocalDbApi under update_info_* keys with the type code "300", then fills the widgets in
 * initViews; onDestroy rewrites the type code as "404". Tapping the level text opens a
 * CenterDialog whose item clicks come back to OnCenterItemClick, which calls updateUserType to
 * send the new level for this userid and, on success, relabels the text.
 */
package com.welsara.ssenterprise.ui.activity;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welsara.ssenterprise.R;
import com.welsara.ssenterprise.api.BASE_Request;
import com.welsara.ssenterprise.bean.BaseBean;
import com.welsara.ssenterprise.ui.widget.InputInfoView;
import com.welsara.ssenterprise.ui.widget.ReviseInfoView;
import com.welsara.ssenterprise.utils.CenterDialog;
import com.welsara.ssenterprise.utils.LocalDbApi;
import com.welsara.ssenterprise.utils.NetUtils;
import com.welsara.ssenterprise.utils.UseInfoUitls;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Retrofit;

public class UserDetailsActivity extends Activity implements
		OnClickListener,CenterDialog.OnCenterItemClickListener {

	private String loginname;
	private String username;
	private String phone;
	private int userid;
	private String email;
	private int mobileEntLevel;
	private ImageView title_back;
	private ReviseInfoView et_username;
	private InputInfoView et_accouts;
	private ReviseInfoView et_phone;
	private ReviseInfoView et_email;
	private Button tv_add;
	private TextView tv_usertype;
	CenterDialog centerDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_user_details);
		// Missing string extras stay null and missing ints fall back to -1, so a missing userid is
		// stored as "-1" here and sent as "-1" by updateUserType.
		loginname = getIntent().getStringExtra("loginname");
		username = getIntent().getStringExtra("username");
		phone = getIntent().getStringExtra("phone");
		email = getIntent().getStringExtra("email");
		userid = getIntent().getIntExtra("userid", -1);
		mobileEntLevel = getIntent().getIntExtra("mobileEntLevel", -1);
		
		// The type key holds "300" for as long as this screen exists and is set to "404" in
		// onDestroy, while the other keys keep the last user shown.
		LocalDbApi.update("update_info_type", "300");
		LocalDbApi.update("update_info_Loginname", loginname);
		LocalDbApi.update("update_info_userid", String.valueOf(userid));
		LocalDbApi.update("update_info_username", username);
		LocalDbApi.update("update_info_phone", phone);
		LocalDbApi.update("update_info_email", email);
		
		initViews();
	}

	private void initViews() {
		title_back = (ImageView) findViewById(R.id.title_back);
		title_back.setOnClickListener(this);
		et_username = (ReviseInfoView) findViewById(R.id.et_username);
		et_accouts = (InputInfoView) findViewById(R.id.et_accouts);
		et_phone = (ReviseInfoView) findViewById(R.id.et_phone);
		et_email = (ReviseInfoView) findViewById(R.id.et_email);
		tv_add = (Button) findViewById(R.id.tv_add);
		tv_usertype = (TextView) findViewById(R.id.tv_usertype);
		tv_usertype.setOnClickListener(this);
		
		// Only levels 1 and 2 get a label; any other value, including the -1 default, leaves the
		// layout's own text.
		if (mobileEntLevel == 1) {
			tv_usertype.setText("检查人员");
		}else if (mobileEntLevel == 2) {
			tv_usertype.setText("管理人员");
		}

		// ReviseInfoView takes a field key plus the current value; the account field is an
		// InputInfoView whose key listener is removed, so its text cannot be typed over.
		et_username.setContent("username", username);
		et_accouts.setContent(loginname);
		et_accouts.getContentET().setKeyListener(null);
		et_phone.setContent("tel", phone);
		et_email.setContent("email", email);
	}

	/**
	 * Looks up a string resource by id; an unknown id makes Resources throw NotFoundException.
	 */
	public String getStringData(int id) {
		Resources res = getResources();
		String tabTitle = res.getString(id);
		return tabTitle;
	}

	protected void onDestroy() {
		super.onDestroy();
		LocalDbApi.update("update_info_type", "404");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.tv_usertype:
			// A new dialog is built on every tap and replaces the field; the three ids in the
			// array are the ones whose clicks reach OnCenterItemClick.
			centerDialog = new CenterDialog(this,
					R.layout.select_usertype_dialog, new int[] {
							  R.id.tv_male,
							R.id.tv_female, R.id.tv_cancel });
			centerDialog
					.setOnCenterItemClickListener(this, R.id.tv_but);
	
			centerDialog.show();
	
			centerDialog.setBOTTOMGravity();
			centerDialog.setMarthWith();
			break;
		}

	}

	@Override
	public void OnCenterItemClick(CenterDialog dialog, View view, int viewId) {
		// tv_male sets level "2" and tv_female sets level "1", matching the labels initViews gives
		// those levels; any other id, such as tv_cancel, only closes the dialog. The dialog closes
		// at once, before the request has answered.
		switch (view.getId()) {
	
		case R.id.tv_male:
			updateUserType("2","管理人员");
			dialog.dismiss();
			break;
			
		case R.id.tv_female:
			updateUserType("1","检查人员");
			dialog.dismiss();
			break;
			
		default:
			dialog.dismiss();
			break;
		}

	}
	/**
	 * Sends openkey, the new level and this user's id as a form map. The label changes only in the
	 * success callback, so a request that does not succeed leaves the old text; text is final so
	 * the anonymous callback can capture it.
	 */
	private void updateUserType(String usertype ,final String text) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("openkey", UseInfoUitls.getOpenKey());
		map.put("mobileEntLevel", usertype);
		map.put("userids", userid+"");
		Retrofit retrofit = NetUtils.getBASERetrofit();
		BASE_Request base = retrofit.create(BASE_Request.class);
		Call<BaseBean> call = base.updateUserInfo(map);

		NetUtils.NetSuccess2 success2 = new NetUtils.NetSuccess2() {

			@Override
			public void onSuccess(BaseBean baseInfo) {
				tv_usertype.setText(text+"");
				Toast.makeText(UserDetailsActivity.this, "修改成功", Toast.LENGTH_LONG)
				.show();
				
			}
		};

		NetUtils.baseNetNoData(UserDetailsActivity.this, call, success2);
	}

}
