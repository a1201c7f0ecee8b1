package com.welsara.ssenterprise.bean;

/**企业近50周解析Bean
 *
 */
public class FiftyDateBean {
    /**
     * Dates are split into month and day text with no year, so pairs cannot be ordered across
     * years.
     */
    public String checkDate;    //隐患检查 月
    public String checkDay;     //隐患检查 日
    public String invesDate;    //内部排查 月
    public String invesDay;     //内部排查 日
    public String loginDate;    //企业登录 月
    public String loginDay;     //企业登录 日

    @Override
    public String toString() {
        return "FiftyDateBean [checkDate=" + checkDate + ", checkDay=" + checkDay + ", invesDate=" + invesDate + ", invesDay=" + invesDay + ", loginDate=" + loginDate + ", loginDay=" + loginDay + "]";
    }

}
