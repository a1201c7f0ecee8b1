/*
 * Broadcast receiver that reads the "title" and "content" string extras of each intent, logs them
 * and passes them to the ShowCallback. setShow must be called before any broadcast arrives, since
 * onReceive calls the callback directly. Either extra is null if the intent lacks it.
 */
package com.welsara.ssenterprise.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welsara.ssenterprise.utils.MLogUtils;

/**
 * 接收信鸽推送的消息（PUSH_MESSAGE）和通知（FEEDBACK），把标题和内容交给 ShowCallback 显示
 */
public class PushReceiver extends BroadcastReceiver {

	private ShowCallback show;

	public void setShow(ShowCallback show) {
		this.show = show;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String title = intent.getStringExtra("title");
		String content = intent.getStringExtra("content");
		MLogUtils.mLog("收到推送消息: " + title + ", " + content);
		show.showText(title, content);
	}

	public interface ShowCallback {
		void showText(String title, String tvshow);
	}
}
