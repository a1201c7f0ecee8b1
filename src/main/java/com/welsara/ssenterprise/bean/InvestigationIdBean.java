/*
 * Pairs an int investigation id with a trono string through getters and setters. toString prints
 * both values.
 */
package com.welsara.ssenterprise.bean;

/**
 * 
 * @ClassName: InvestigationIdBean
 * 
 */
public class InvestigationIdBean
{
    /**
     * A primitive int, so a value that was never set cannot be told apart from 0.
     */
    private int investigationid;
    private String trono;

    public int getInvestigationid()
    {
        return investigationid;
    }

    public void setInvestigationid(int investigationid)
    {
        this.investigationid = investigationid;
    }

    public String getTrono()
    {
        return trono;
    }

    public void setTrono(String trono)
    {
        this.trono = trono;
    }

    @Override
    public String toString()
    {
        return "InvestigationIdBean [investigationid=" + investigationid + ", trono=" + trono + "]";
    }

}
