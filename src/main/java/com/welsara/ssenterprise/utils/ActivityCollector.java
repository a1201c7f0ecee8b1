/*
 * Holds activities in one shared static list. addActivity checks contains() first, so registering
 * the same activity twice leaves a single entry.
 */
package com.welsara.ssenterprise.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 清单编制流程的 Activity 集合，由 SsEnterpriseApplication.closeActivitys() 一起关闭
 */
public class ActivityCollector {

	public static List<Activity> activityList = new ArrayList<Activity>();

	public static void addActivity(Activity activity) {
		if (!activityList.contains(activity)) {
			activityList.add(activity);
		}
	}
}
