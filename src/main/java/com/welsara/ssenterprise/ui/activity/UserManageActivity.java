/*
 * Lists the enterprise's users and lets each one be opened for details or have its password reset.
 * initViews binds an empty ArrayList to a CommonAdapter, then requestEntUser fetches users and
 * appends them; onRestart clears the list and fetches again, so changes made on the detail or add
 * screens appear on return. Each row's convert wires two click handlers: a confirm dialog that
 * leads to requestRePassword, and a tap that passes the user's fields as extras to
 * UserDetailsActivity.
 */
package com.welsara.ssenterprise.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.welsara.ssenterprise.R;
import com.welsara.ssenterprise.api.BASE_Request;
import com.welsara.ssenterprise.bean.BaseBean;
import com.welsara.ssenterprise.bean.UserBean;
import com.welsara.ssenterprise.utils.CommonAdapter;
import com.welsara.ssenterprise.utils.CustomDialog;
import com.welsara.ssenterprise.utils.MLogUtils;
import com.welsara.ssenterprise.utils.NetUtils;
import com.welsara.ssenterprise.utils.UseInfoUitls;
import com.welsara.ssenterprise.utils.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Retrofit;

public class UserManageActivity extends Activity implements OnClickListener {

	ListView user_listview;
	ImageButton tv_add;
	private CommonAdapter<UserBean> adapter;
	/**
	 * userList is the list handed to the adapter; requestEntUser appends to it and onRestart
	 * clears it, each followed by notifyDataSetChanged.
	 */
	private ArrayList<UserBean> userList;
	ImageView title_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_user_manage);
		initViews();
	}

	private void initViews() {
		user_listview = (ListView) findViewById(R.id.user_list);
		tv_add = (ImageButton) findViewById(R.id.tv_add);
		title_back = (ImageView)findViewById(R.id.title_back);
		tv_add.setOnClickListener(this);
		title_back.setOnClickListener(this);
		userList = new ArrayList<UserBean>();

		adapter = new CommonAdapter<UserBean>(this, userList,
				R.layout.activity_user_manage_item) {

			@Override
			public void convert(ViewHolder holder, final UserBean user,
					int position) {
				View repwdBtn = holder.getView(R.id.imgbut_resetpwd);
				View titleRL = holder.getView(R.id.li_user_details);
				ImageView img_usertype = (ImageView) holder.getView(R.id.img_usertype);

				// Only levels 1 and 2 set the icon and the type text; any other level leaves those
				// two views as they are.
				if (user.getMobileEntLevel() ==1 ) {
					img_usertype.setImageResource(R.drawable.icon_inspector);
					holder.setText(R.id.tv_usertype, "检查员");
				}

				if (user.getMobileEntLevel() == 2) {
					img_usertype.setImageResource(R.drawable.icon_administrators);
					holder.setText(R.id.tv_usertype, "管理员");
				}
				// The round avatar shows the first character of the username, so this needs a
				// non-empty username: an empty one makes subSequence(0, 1) throw.
				holder.setText(R.id.name_img, user.getUsername().subSequence(0, 1)
						.toString());
				holder.setText(R.id.tv_name, user.getUsername());
				holder.setText(R.id.tv_accouts, "账号：" + user.getLoginname());
				holder.setText(R.id.tv_time, user.getRegtime());

				repwdBtn.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Reset needs confirmation: only the positive button calls
						// requestRePassword, with the userid of the row whose button was tapped;
						// the negative button just closes the dialog.
						CustomDialog.Builder builder = new CustomDialog.Builder(
								UserManageActivity.this);
						builder.setMessage("是否重置密码");
						builder.setTitle("提示");
						builder.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
										requestRePassword(user.getUserid());
									}
								});
						builder.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});
						builder.create().show();
					}
				});
				titleRL.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// These extra keys must match the ones UserDetailsActivity reads in
						// onCreate; userid and mobileEntLevel go as ints to fit its getIntExtra
						// calls.
						Intent intent = new Intent(UserManageActivity.this,
								UserDetailsActivity.class);
						intent.putExtra("loginname", user.getLoginname());
						intent.putExtra("username", user.getUsername());
						intent.putExtra("phone", user.getTel());
						intent.putExtra("email", user.getEmail());
						intent.putExtra("userid", user.getUserid());
						intent.putExtra("mobileEntLevel", user.getMobileEntLevel());
						startActivity(intent);
					}
				});
			}
		};
		user_listview.setAdapter(adapter);
		requestEntUser();
	}

	/**
	 * One request, starting at offset 0 with limit 1000; no later page is asked for.
	 */
	private void requestEntUser() {
		MLogUtils.mLog("请求企业用户信息");
		Map<String, String> map = new HashMap<String, String>();
		map.put("openkey", UseInfoUitls.getOpenKey());
		map.put("start", String.valueOf(0));
		map.put("limit", String.valueOf(1000));
		Retrofit retrofit = NetUtils.getBASERetrofit();
		BASE_Request reqSiteInspection = retrofit.create(BASE_Request.class);
		Call<BaseBean> call = reqSiteInspection.getEntUser(map);

		NetUtils.NetSuccess<UserBean> success = new NetUtils.NetSuccess<UserBean>() {

			@Override
			public void onSuccess(List<UserBean> list) {
				// Results are appended rather than replacing the list; onRestart clears it first
				// so a refetch does not double the rows.
				userList.addAll(list);
				adapter.notifyDataSetChanged();
			}
		};

		NetUtils.baseNet(UserManageActivity.this, call, success,
				UserBean.class);
	}

	private void requestRePassword(final int userid) {
		MLogUtils.mLog("请求重置用户密码");
		Retrofit retrofit = NetUtils.getBASERetrofit();
		BASE_Request base = retrofit.create(BASE_Request.class);
		// Unlike the list request, openkey and userid are passed as separate arguments. The
		// callback checks the status itself: only the string "200" counts as done, and otherwise
		// the server's msg is logged and shown.
		Call<BaseBean> call = base.RePassword(UseInfoUitls.getOpenKey(), userid);

		NetUtils.NetSuccess2 success2 = new NetUtils.NetSuccess2() {

			@Override
			public void onSuccess(BaseBean baseInfo) {
				if (baseInfo.getStatus().equals("200")) {
					Toast.makeText(UserManageActivity.this, "密码重置成功，密码为：6个1",
							Toast.LENGTH_SHORT).show();
				} else {
					MLogUtils.mLog("服务器Msg" + baseInfo.getMsg());
					Toast.makeText(UserManageActivity.this, baseInfo.getMsg(),
							Toast.LENGTH_SHORT).show();
				}

			}
		};
		NetUtils.baseNetNoData400(UserManageActivity.this, call, success2);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Emptying and notifying before the request removes the old rows at once, so they are not
		// shown next to the refetched ones.
		userList.clear();
		adapter.notifyDataSetChanged();
		requestEntUser();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.tv_add:
			// When this screen is stopped behind UserAddActivity, coming back runs onRestart,
			// which reloads the list with the new user.
			startActivity(new Intent(this, UserAddActivity.class));
			break;
		}

	}

}
