/*
 * Reads and writes the signed-in user's profile in LocalDbApi under fixed keys, and holds shared
 * constants plus small view and string helpers. saveUseInfo writes every profile field, a JSON
 * copy of the whole bean and a deadline 15 days ahead. cleanUseInfo resets the same keys, and the
 * getters read them back with defaults when they are absent. calculatePercent scores how complete
 * an enterprise record is.
 */
package com.welsara.ssenterprise.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welsara.ssenterprise.bean.EntInfoBean;
import com.welsara.ssenterprise.bean.UserInfoBean;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class UseInfoUitls {
	
	public static final int CHANGE_DATE = 11;
	public static final int RC_COMMON_DANGER = 66;
	public static final int RC_CHANGE_DANGER = 67;
	public static final int RC_UNUSED = 22;
	public static final int RC_RISK = 88;
	public static final int FINISH = 22;
	public static final int LIMIT = 10;
	public static final String APP_ID = "YOUR_APP_ID";
	public static final String NO_DEPART = "暂无部门";
	public static final String AppSecret = "YOUR_APP_SECRET";

	/**
	 * @返回：openkey
	 */
	public static String getOpenKey() {
		return LocalDbApi.getString("openkey", "");
	}


	/**
	 * A null or empty string clears the view's text instead of being passed to it.
	 */
	public static void setContent(TextView textView, String domState) {
		if(TextUtils.isEmpty(domState)){
			textView.setText("");
		}else{
			textView.setText(domState);
		}
	}

	/**
	 * Looks up the view with id i in the activity's layout and passes it to
	 * ImmersedStatusbarUtils, so it must run after setContentView or the lookup finds nothing.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public static void setStatus(Activity activity, int i) {
			View topView = activity.findViewById(i);
			ImmersedStatusbarUtils.initAfterSetContentView(activity, topView);
	}
	
	/**
	 * Builds a comma-separated string with no trailing comma; [3, 5] gives "3,5" and an empty list
	 * gives "".
	 */
	public static String listToString(List<Integer> np ) {
		String string ="";
		for (int i = 0; i < np.size(); i++) {
			if(i == np.size() -1){
				string += np.get(i);
			}else{
				string += np.get(i)+",";
			}
		}
		return string;
	}

	/**
	 * @返回：企业id
	 */
	public static int getEntId() {
		return LocalDbApi.getInt("enterpriseid", 0);
	}
	
	/**
	 * @返回：是否为管理员
	 */
	public static boolean getIsAdmin() {
		// Only a stored value of exactly 1 counts as admin, so a missing key (0) and the -1
		// written by cleanUseInfo both give false.
		return LocalDbApi.getInt("isadmin", 0) == 1;
	}

	/**
	 * @返回：企业档次
	 */
	public static int getEntLevel() {
		return LocalDbApi.getInt("mobileEntLevel", 0);
	}

	/**
	 * The keys written here are the same ones the getters and cleanUseInfo use, so a new field has
	 * to be added to both this method and cleanUseInfo.
	 */
	public static void saveUseInfo(UserInfoBean userInfo,String password) {
		LocalDbApi.update("userid", userInfo.getUserid());
		LocalDbApi.update("username",userInfo.getUsername());
		LocalDbApi.update("loginname" ,userInfo.getLoginname());
		LocalDbApi.update("tel" ,userInfo.getTel());
		LocalDbApi.update("email",userInfo.getEmail());
		LocalDbApi.update("entname",userInfo.getEntname());
		LocalDbApi.update("departid",userInfo.getDepartid());
		LocalDbApi.update("password",password);
		LocalDbApi.update("isadmin",userInfo.getIsadmin());
		LocalDbApi.update("mobileEntLevel",userInfo.getMobileEntLevel());
		LocalDbApi.update("enterpriseid",userInfo.getEnterpriseid());
		LocalDbApi.update("departname",userInfo.getDepartname());
		LocalDbApi.update("openkey",userInfo.getOpenkey());
		LocalDbApi.update("industryValue",userInfo.getIndustryValue());
		LocalDbApi.update("adminLoginname",userInfo.getAdminLoginname());
		LocalDbApi.update("adminUsername",userInfo.getAdminUsername());
		// allInfo keeps the whole bean as JSON, and XGPushUtils.sendTwoTypeMsg parses it back into
		// a UserInfoBean.
		LocalDbApi.update("allInfo",new Gson().toJson(userInfo));
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		// deadline stores the moment 15 calendar days from now, as a string of epoch milliseconds.
		calendar.add(Calendar.DAY_OF_MONTH, 15);
		LocalDbApi.update("deadline",String.valueOf(calendar.getTime().getTime()));
	}

	public static void cleanUseInfo() {
		LocalDbApi.update("userid", "");
		LocalDbApi.update("username","");
		LocalDbApi.update("loginname" ,"");
		LocalDbApi.update("tel" ,"");
		LocalDbApi.update("email","");
		LocalDbApi.update("entname","");
		LocalDbApi.update("departid","");
		LocalDbApi.update("password","");
		// isadmin is reset to -1, so getIsAdmin returns false after this.
		LocalDbApi.update("isadmin",-1);
		LocalDbApi.update("mobileEntLevel",0);
		LocalDbApi.update("enterpriseid","");
		LocalDbApi.update("departname","");
		LocalDbApi.update("openkey","");
		LocalDbApi.update("industryValue","");
		LocalDbApi.update("adminLoginname","");
		LocalDbApi.update("adminUsername","");
		LocalDbApi.update("allInfo","");
		LocalDbApi.update("deadline","0");
		LocalDbApi.update("deadline","0");
	}
	
	/**
	 *  根据企业信息返回完善度
	 */
	public static int calculatePercent(EntInfoBean BaseInfo) {
		// Counts how many of the checked enterprise fields are filled, where a string counts if it
		// is non-empty and a number counts if it is non-zero, and scales that count against 18.
		int percent = 0;
		double countInfo = 0;
		double number = 18;
		if (!TextUtils.isEmpty(BaseInfo.getAddress())) {
			countInfo += 1;
		}
		if (BaseInfo.getFloorspace() != 0f) {
			countInfo += 1;
		}
		if (BaseInfo.getFixedasset() != 0) {
			countInfo += 1;
		}
		if (BaseInfo.getTscharge() != 0) {
			countInfo += 1;
		}
		if (BaseInfo.getMargin() != 0) {
			countInfo += 1;
		}
		if (BaseInfo.getEmploye() != 0) {
			countInfo += 1;
		}
		if (!TextUtils.isEmpty(BaseInfo.getEnroldept())) {
			countInfo += 1;
		}
		if (BaseInfo.getInitcapital() != 0f) {
			countInfo += 1;
		}
		if (BaseInfo.getIncome() != 0f) {
			countInfo += 1;
		}
		if (!TextUtils.isEmpty(BaseInfo.getPrname())) {
			countInfo += 1;
		}
		if (!TextUtils.isEmpty(BaseInfo.getAqfzrgddhhm())) {
			countInfo += 1;
		}
		if (!TextUtils.isEmpty(BaseInfo.getPrtel())) {
			countInfo += 1;
		}
		if (!TextUtils.isEmpty(BaseInfo.getAqfzrdzyx())) {
			countInfo += 1;
		}
		if (!TextUtils.isEmpty(BaseInfo.getZyfzr())) {
			countInfo += 1;
		}
		if (!TextUtils.isEmpty(BaseInfo.getZyfzrgddhhm())) {
			countInfo += 1;
		}
		if (!TextUtils.isEmpty(BaseInfo.getZyfzryddhhm())) {
			countInfo += 1;
		}
		if (!TextUtils.isEmpty(BaseInfo.getAqfzrdzyx())) {
			countInfo += 1;
		}
		if (!TextUtils.isEmpty(BaseInfo.getRejiggercircs())) {
			countInfo += 1;
		}
		// The ratio is truncated, not rounded: 9 of 18 gives 50, and 17 gives 94.44, which becomes
		// 94.
		double dpercent = (double) countInfo / number * 100;
		percent = (int) dpercent;
		return percent;
	}
	
}
