/*
 * Wraps an industry list response: a list of DangerIndustryBean entries, an int admin flag and the
 * login name, each behind a plain getter and setter. toString prints all three values.
 */
package com.welsara.ssenterprise.bean;

import java.util.List;

/**
 * 
 * @ClassName: IndustryResponseBean
 * @Description: 获取行业列表
 * 
 */
public class IndustryResponseBean
{
    private List<DangerIndustryBean> trade;
    private int isadmin;
    private String loginName;

    public List<DangerIndustryBean> getTrade()
    {
        return trade;
    }

    /**
     * Stores the caller's list reference without copying it, so later changes to that list show
     * through getTrade.
     */
    public void setTrade(List<DangerIndustryBean> trade)
    {
        this.trade = trade;
    }

    public int getIsadmin()
    {
        return isadmin;
    }

    public void setIsadmin(int isadmin)
    {
        this.isadmin = isadmin;
    }

    public String getLoginName()
    {
        return loginName;
    }

    public void setLoginName(String loginName)
    {
        this.loginName = loginName;
    }

    @Override
    public String toString()
    {
        return "IndustryResponseBean [trade=" + trade + ", isadmin=" + isadmin + ", loginName=" + loginName + "]";
    }

}
