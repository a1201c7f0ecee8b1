/*
 * Saves a list of news strings to the newsInfo SharedPreferences file as indexed keys plus a
 * count, and reads them back in the same order.
 */
package com.welsara.ssenterprise.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class SPUtils {

	/**
	 * 存储首页新闻的信息
	 */
	public static void saveNewsInfo(Context context, List<String> newsList){
		SharedPreferences sp = context.getSharedPreferences("newsInfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		for(int i = 0 ; i < newsList.size() ; i++){
			editor.putString("news"+i, newsList.get(i));
		}
		// getNewsInfo loops only up to this count, so keys left over from a longer earlier list
		// are never read back.
		editor.putInt("newsnNum", newsList.size());
		editor.commit();
	}
	
	/**
	 * 获取找保存的新闻信息
	 */
	public static List<String> getNewsInfo(Context context){
		SharedPreferences sp = context.getSharedPreferences("newsInfo", Context.MODE_PRIVATE);
		List<String> newsList = new ArrayList<String>();
		// A missing count reads as 0, so an empty list comes back if nothing has been saved.
		int newsnNum = sp.getInt("newsnNum", 0);
		for(int i = 0 ; i < newsnNum ; i++){
			String newsItem = sp.getString("news"+i, "");
			newsList.add(newsItem);
		}
		return newsList;
	}
	
}
