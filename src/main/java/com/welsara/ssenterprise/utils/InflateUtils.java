package com.welsara.ssenterprise.utils;

/**
 * 填充View 的帮助类
 */

public class InflateUtils {

    /**
     * 填充企业信息
     */
    public static void inflateEntInfo() {
    }
}
