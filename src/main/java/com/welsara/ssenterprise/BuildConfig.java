package com.welsara.ssenterprise;

/**
 * 自动产生的BuildConfig类
 */
public final class BuildConfig {
    public static final boolean DEBUG = true;
}
