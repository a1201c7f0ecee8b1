/*
 * Writes info-level messages to the Android log under one fixed tag.
 */
package com.welsara.ssenterprise.utils;

import android.util.Log;

public class MLogUtils {
    public MLogUtils() {
    }

    public static void mLog(String info) {
        Log.i("NW", info);
    }
}
