package com.welsara.ssenterprise.ui.interf;

/**
 * 底部菜单Tab的重复选中监听接口
 *
 */
public interface OnTabReselectListener {

    /**
     * 当Tab按钮被重复点击时会触发该方法
     */
    public void onTabReselect();
}
