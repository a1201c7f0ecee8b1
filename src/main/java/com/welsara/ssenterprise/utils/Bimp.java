/*
 * Shared static state for image selection: a temporary list of chosen images and a counter.
 */
package com.welsara.ssenterprise.utils;

import java.util.ArrayList;
import java.util.List;

public class Bimp {
	public static int max = 0;


	public static List<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();   //选择的图片的临时列表
}
