/*
 * Builds and posts a status-bar notification whose tap opens MessageListActivity with the extra
 * hasMessage set to true. Sound and vibration use the system defaults, and the notification clears
 * itself once tapped.
 */
package com.welsara.ssenterprise.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.welsara.ssenterprise.R;
import com.welsara.ssenterprise.ui.activity.MessageListActivity;

/**
 * 用来显示通知栏消息的相关操作
 */
public class NotificationUtils {

	public static void showNotification(Context context, String title, String message) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent clickIntent = new Intent(context, MessageListActivity.class);
		clickIntent.putExtra("hasMessage", true);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, clickIntent, 0);

		Notification notification = new Notification.Builder(context).setSmallIcon(R.drawable.ic_launcher)// 设置状态栏小图标
				.setTicker("您有新消息，请查收")// 状态栏悬浮滚动内容
				.setContentTitle(title)// 通知栏标题
				.setContentText(message)// 通知栏内容
				.setContentIntent(contentIntent)// 点击后提交的intent
				.setWhen(System.currentTimeMillis())// 通知消息出现的时间
				.getNotification();
		notification.flags |= Notification.FLAG_AUTO_CANCEL;// 点击通知消息后，消失
		notification.defaults |= Notification.DEFAULT_SOUND;// 响铃
		notification.defaults |= Notification.DEFAULT_VIBRATE;// 震动

		// Id 0 is fixed, so each new message replaces the notification already showing instead of
		// adding a second one.
		manager.notify(0, notification);
	}
	
}
