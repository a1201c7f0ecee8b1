package com.welsara.ssenterprise.utils;

/**
 * 系统弹框的工具
 *
 */
public class PopupUtils {

}
