/*
 * Holds six int counters of pending checks and overdue rectification items, each behind a getter
 * and setter. Every counter starts at 0, so a count that was never set looks the same as a real
 * zero. No setter checks its argument, so negative values are stored as given.
 */
package com.welsara.ssenterprise.bean;

/**
 * icon显示数目
 * 
 * @ClassName: MenuInfoBean
 * 
 */
public class MenuInfoBean
{
    /**
     * Uses int rather than Integer, so the bean has no way to mark a count as absent.
     */
    private int checkentnotdo; // 企业检查待落实
    private int checknodealinvacc; // 企业检查未处理事故
    private int invaccouttimenorectification; // 超期待落实整改事故
    private int investigationnorectification; // 超期待落实整改隐患总数
    private int invaccshengsiji; // 生死季待落实整改事故数
    private int checkentsure; // 企业检查待确认

    public int getCheckentnotdo()
    {
        return checkentnotdo;
    }

    public void setCheckentnotdo(int checkentnotdo)
    {
        this.checkentnotdo = checkentnotdo;
    }

    /**
     * The accessors are not in field order: checkentsure comes right after checkentnotdo here,
     * although it is declared last.
     */
    public int getCheckentsure()
    {
        return checkentsure;
    }

    public void setCheckentsure(int checkentsure)
    {
        this.checkentsure = checkentsure;
    }

    public int getChecknodealinvacc()
    {
        return checknodealinvacc;
    }

    public void setChecknodealinvacc(int checknodealinvacc)
    {
        this.checknodealinvacc = checknodealinvacc;
    }

    public int getInvaccouttimenorectification()
    {
        return invaccouttimenorectification;
    }

    public void setInvaccouttimenorectification(int invaccouttimenorectification)
    {
        this.invaccouttimenorectification = invaccouttimenorectification;
    }

    public int getInvaccshengsiji()
    {
        return invaccshengsiji;
    }

    public void setInvaccshengsiji(int invaccshengsiji)
    {
        this.invaccshengsiji = invaccshengsiji;
    }

    public int getInvestigationnorectification()
    {
        return investigationnorectification;
    }

    public void setInvestigationnorectification(int investigationnorectification)
    {
        this.investigationnorectification = investigationnorectification;
    }

    @Override
    public String toString()
    {
        // Prints the counters in declaration order, which differs from the order of the accessors
        // above.
        return "MenuInfoBean [checkentnotdo=" + checkentnotdo + ", checknodealinvacc=" + checknodealinvacc
                + ", invaccouttimenorectification=" + invaccouttimenorectification + ", investigationnorectification="
                + investigationnorectification + ", invaccshengsiji=" + invaccshengsiji + ", checkentsure="
                + checkentsure + "]";
    }

}
