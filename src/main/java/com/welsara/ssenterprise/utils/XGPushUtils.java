/*
 * Connects the app to XG push: it registers a receiver that turns incoming pushes into status-bar
 * notifications, binds the device to an account, and sends a signed single-account push over HTTP.
 * It also records messages and log entries on the app's own server through Retrofit.
 * sendTwoTypeMsg combines these by rebuilding the current user from the allInfo JSON written by
 * UseInfoUitls.saveUseInfo and making both server calls.
 */
package com.welsara.ssenterprise.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.welsara.ssenterprise.api.MOBILE_Request;
import com.welsara.ssenterprise.bean.BaseBean;
import com.welsara.ssenterprise.bean.MessageBean;
import com.welsara.ssenterprise.bean.UserInfoBean;
import com.welsara.ssenterprise.receiver.PushReceiver;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;

import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * 信鸽推送的使用工具
 */
public class XGPushUtils {

	/**
	 * 用来注册接收的通知栏信息通知
	 */
	public static void registerXGReceiver(final Activity activity) {
		// 注册接收消息
		final PushReceiver push = new PushReceiver();
		// Every text the receiver reports through ShowCallback goes to NotificationUtils, which
		// always uses notification id 0, so only the latest message stays visible.
		push.setShow(new PushReceiver.ShowCallback() {
			@Override
			public void showText(String title, String tvshow) {
				NotificationUtils.showNotification(activity, title, tvshow);
			}
		});

		IntentFilter itFilter = new IntentFilter();
		itFilter.addAction("com.tencent.android.tpush.action.PUSH_MESSAGE");
		itFilter.addAction("com.tencent.android.tpush.action.FEEDBACK");
		activity.registerReceiver(push, itFilter);
		// The receiver lives as long as the activity: it is unregistered when the activity is destroyed.
		activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity a, Bundle savedInstanceState) {
			}

			@Override
			public void onActivityStarted(Activity a) {
			}

			@Override
			public void onActivityResumed(Activity a) {
			}

			@Override
			public void onActivityPaused(Activity a) {
			}

			@Override
			public void onActivityStopped(Activity a) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity a, Bundle outState) {
			}

			@Override
			public void onActivityDestroyed(Activity a) {
				// The callback is registered on the application, so it sees every activity; the
				// identity check limits cleanup to the activity that registered the receiver, and
				// removing the callback keeps it from outliving that activity.
				if (a == activity) {
					activity.unregisterReceiver(push);
					activity.getApplication().unregisterActivityLifecycleCallbacks(this);
				}
			}
		});
	}

	/**
	 * 这个方法主要用来注册信鸽
	 */
	public static void registerXGPush(Context context, String currentAccount) {
		MLogUtils.mLog("开始注册信鸽");
		// Binds this device to currentAccount so that pushes addressed to that account reach it;
		// the outcome is only logged, so callers get no signal of failure.
		XGPushManager.registerPush(context, currentAccount, new XGIOperateCallback() {
			@Override
			public void onSuccess(Object data, int flag) {
				Log.d("TPush", "注册成功，设备token为：" + data);
			}

			@Override
			public void onFail(Object data, int errCode, String msg) {
				Log.d("TPush", "注册失败，错误码：" + errCode + ",错误信息：" + msg);
			}
		});
	}

	/**
	 * 这个方法主要用来取消注册信鸽
	 */
	public static void unregisterXGPush(Context context) {
		MLogUtils.mLog("开始解除信鸽绑定");
		XGPushManager.registerPush(context, "*", new XGIOperateCallback() {
			@Override
			public void onSuccess(Object data, int flag) {
				Log.d("TPush", "解除绑定成功，设备token为：" + data);
			}

			@Override
			public void onFail(Object data, int errCode, String msg) {
				Log.d("TPush", "解绑失败，错误码：" + errCode + ",错误信息：" + msg);
			}
		});
	}

	/**
	 * 这个方法是标准推送,发送消息
	 */
	public static void pushMessage(Context context, String title, String content, String loginName) {
		MLogUtils.mLog("开始发送消息");
		// A NoSuchAlgorithmException from signing is printed and swallowed, so the caller never
		// learns that the send failed.
		try {
			sendMessage(context, title, content, loginName);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 签名后发送get请求的方法
	 */
	private static void sendMessage(Context context, String title, String content, String loginName) throws NoSuchAlgorithmException {
		String p = "GET";
		String u = "openapi.xg.qq.com/v2/push/single_account";
		String key = "YOUR_SECRET_KEY";
		long timestamp = System.currentTimeMillis() / 1000;
		String timeStamp = String.valueOf(timestamp);
		// The signed text joins the same parameters as name=value pairs, sorted by name and
		// without separators; each value must equal the one put into params below, including the
		// hand-built message JSON.
		String data = "access_id=" + "YOUR_ACCESS_ID" + "account=" + loginName + "message={\"title\":\"" + title + "\",\"content\":\"" + content + "\"}" + "message_type=" + 2 + "timestamp=" + timeStamp;
		// Method, host path, parameter text and key are joined in that order, and the result of
		// MD5.JgetMD5 on that string is sent as sign.
		String result1 = p + u + data + key;
		String sign = MD5.JgetMD5(result1);
		String access_id = "YOUR_ACCESS_ID";
		String msgType = "2";
		// 设置请求参数
		RequestParams params = new RequestParams();
		params.put("access_id", access_id);
		params.put("timestamp", timeStamp);
		params.put("sign", sign);
		params.put("message_type", msgType);
		params.put("message", "{\"title\":\"" + title + "\",\"content\":\"" + content + "\"}");
		params.put("account", loginName);
		String url = "http://openapi.xg.qq.com/v2/push/single_account";
		httpRequestHepler(context, url, params);
	}

	/**
	 * 发送网络请求帮助方法
	 */
	private static void httpRequestHepler(final Context context, String url, RequestParams params) {
		MLogUtils.mLog("params : " + params.toString());
		AsyncHttpClient httpClient = new AsyncHttpClient();
		// The request is asynchronous; on failure a short toast is shown on the given context, and
		// on success the response body is only logged.
		httpClient.get(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String errorContent) {
				Toast.makeText(context, "网络超时", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(String responseContent) {
				MLogUtils.mLog("服务器返回的内容:" + responseContent);
			}
		});
	}

	/**
	 * 将消息保存在服务器中
	 */
	public static void saveMsgInServer(final Activity context, MessageBean msgBean, final boolean needFinish, final boolean needToast) {
		MLogUtils.mLog("保存消息到服务器");
		Retrofit retrofit = NetUtils.getMOBILERetrofit();
		MOBILE_Request reqProduction = retrofit.create(MOBILE_Request.class);
		Call<BaseBean> call = reqProduction.saveMessage(msgBean);
		// Both flags act only after the server reports success: needFinish closes the activity and
		// needToast shows a long toast.
		NetUtils.NetSuccess2 success = new NetUtils.NetSuccess2() {
			@Override
			public void onSuccess(BaseBean baseInfo) {
				if (needFinish) {
					context.finish();
				}
				if (needToast) {
					Toast.makeText(context, "已向检查员发送消息", Toast.LENGTH_LONG).show();
				}
			}
		};
		NetUtils.baseNetNoData(context, call, success);
	}

	/**
	 * 保存日志到服务器
	 */
	public static void saveLogInfo(final Activity context, String taskName, int taskType) {
		Retrofit retrofit = NetUtils.getMOBILERetrofit();
		MOBILE_Request reqProduction = retrofit.create(MOBILE_Request.class);
		// The map carries the stored openkey, the task name, the stored username as checkMan, and
		// taskType as a decimal string.
		Map<String, String> map = new HashMap<String, String>();
		map.put("openkey", UseInfoUitls.getOpenKey());
		map.put("taskName", taskName);
		map.put("checkMan", LocalDbApi.getString("username", ""));
		map.put("taskType", String.valueOf(taskType));
		MLogUtils.mLog("添加日志到服务器, map =" + map.toString());

		Call<BaseBean> call = reqProduction.addLogInfo(map);
		NetUtils.NetSuccess2 success = new NetUtils.NetSuccess2() {
			@Override
			public void onSuccess(BaseBean baseInfo) {
			}
		};
		NetUtils.baseNetNoData(context, call, success);
	}

	/**
	 * 1:将本次任务的消息保存到服务器，2：记录到服务器的日志上
	 */
	public static void sendTwoTypeMsg(Activity activity, String taskName, String text, int messageType, boolean needFinish) {
		String allInfo = LocalDbApi.getString("allInfo", "");
		Gson gson = new Gson();
		// allInfo holds the JSON written by UseInfoUitls.saveUseInfo, so a user must have been
		// saved before this is called.
		UserInfoBean infoBean = gson.fromJson(allInfo, UserInfoBean.class);
		MLogUtils.mLog("首选项中的数据=" + infoBean);
		// The bean is filled from the stored user's admin and own login and display names, plus
		// the text, current time, task name, message type and openkey.
		MessageBean msgBean = new MessageBean(infoBean.getAdminLoginname(), infoBean.getLoginname(), infoBean.getAdminUsername(), infoBean.getUsername(), text, MDateUtils.getNowTimeStr(), 1, taskName, messageType, infoBean.getOpenkey());
		// needToast is false here, and needFinish passes through, so the activity closes only
		// after the message save succeeds; the log call below is sent without waiting for it.
		XGPushUtils.saveMsgInServer(activity, msgBean, needFinish, false);
		// The log entry's taskName field receives text, while the taskName argument goes only into
		// the message.
		XGPushUtils.saveLogInfo(activity, text, messageType);
	}

}
