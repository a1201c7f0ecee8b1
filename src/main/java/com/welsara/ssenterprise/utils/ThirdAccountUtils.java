/*
 * Asks the server whether a third-party login, given by type and openid, is already tied to an
 * account, then routes the user. With no account, the activity is replaced by BindAccountActivity,
 * which receives openid and type. Otherwise the user info is stored locally, push is registered
 * under the login name, and the admin or non-admin main screen opens. The calling activity is
 * finished on both paths.
 */
package com.welsara.ssenterprise.utils;

import android.app.Activity;
import android.content.Intent;

import com.welsara.ssenterprise.api.BASE_Request;
import com.welsara.ssenterprise.bean.BaseBean2;
import com.welsara.ssenterprise.bean.UserInfoBean;
import com.welsara.ssenterprise.ui.activity.BindAccountActivity;
import com.welsara.ssenterprise.ui.activity.MainActivity;
import com.welsara.ssenterprise.ui.activity.MainCheckActivity;

import retrofit2.Call;
import retrofit2.Retrofit;

public class ThirdAccountUtils {

	/**
	 * 判断第三方登录是否绑定userinfo
	 */
	public static void whetherBind(final int type,final String openid,final Activity activity) {
		Retrofit retrofit = NetUtils.getBASERetrofit();
		BASE_Request reqCount = retrofit.create(BASE_Request.class);
		Call<BaseBean2<UserInfoBean>> call = reqCount.isExisitOpenId(type, openid);
		NetUtils.NetSuccess3<UserInfoBean> success = new NetUtils.NetSuccess3<UserInfoBean>() {
			@Override
			public void onSuccess(BaseBean2<UserInfoBean> baseInfo) {
				UserInfoBean userInfo = baseInfo.getRows();
				// A null rows value is the only case that leads to binding; any non-null user is
				// treated as already bound.
				if (userInfo == null) {
					MLogUtils.mLog("开始跳转到绑定界面");
					Intent intentLogin = new Intent(activity, BindAccountActivity.class);
					intentLogin.putExtra("openid", openid);
					intentLogin.putExtra("type", type);
					activity.startActivity(intentLogin);
					activity.finish();
					MLogUtils.mLog("跳转方法结束");
				} else {
					UseInfoUitls.saveUseInfo(userInfo, "");
					XGPushUtils.registerXGPush(activity.getApplicationContext(), userInfo.getLoginname());
					// An isadmin of 1 opens MainActivity; any other value, including 0, opens
					// MainCheckActivity.
					if (userInfo.getIsadmin() ==1) {
						activity.startActivity(new Intent(activity, MainActivity.class));
					} else {
						activity.startActivity(new Intent(activity, MainCheckActivity.class));
					}
					MLogUtils.mLog("登录之后loginname = " + LocalDbApi.getString("loginname", ""));
					activity.finish();
				}
			}
		};
		NetUtils.baseNet2(activity, call, success, null);
	}

}
