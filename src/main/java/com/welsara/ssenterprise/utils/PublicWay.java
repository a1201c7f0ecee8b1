/*
 * Holds process-wide static state: a shared list of Activity instances and an int num that starts
 * at 4.
 */
package com.welsara.ssenterprise.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 存储activity的集合
 *
 */
public class PublicWay {

	public static int num = 4;
	public static List<Activity> activityList = new ArrayList<Activity>();

}
