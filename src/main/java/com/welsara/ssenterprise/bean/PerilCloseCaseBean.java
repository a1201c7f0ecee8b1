/*
 * Holds the values for closing a case: the person who checked, the factbankroll value, a finish
 * date and the reason, all as Strings behind getters and setters. It offers an empty constructor
 * and a four-argument one, and defines no toString.
 */
package com.welsara.ssenterprise.bean;

/**
 * 
 * @ClassName: PerilCloseCaseBean
 * @Description: 销案
 * 
 */
public class PerilCloseCaseBean
{
    private String checkPerson;// 复查人
    private String factbankroll;// 复查方式
    /**
     * Kept as text; nothing here parses or validates the date.
     */
    private String rectificationFinishDate;// 复查日期
    private String delcasereason;// 复查说明

    public PerilCloseCaseBean()
    {

    }

    /**
     * Assigns the arguments in the order checkPerson, factbankroll, rectificationFinishDate,
     * delcasereason. Since all are Strings, a swap compiles silently.
     */
    public PerilCloseCaseBean(String checkPerson, String factbankroll, String rectificationFinishDate, String delcasereason)
    {
        this.checkPerson = checkPerson;
        this.factbankroll = factbankroll;
        this.rectificationFinishDate = rectificationFinishDate;
        this.delcasereason = delcasereason;
    }
    
    public String getCheckPerson()
    {
        return checkPerson;
    }
    
    public void setCheckPerson(String checkPerson)
    {
        this.checkPerson = checkPerson;
    }
    
    public String getFactbankroll()
    {
        return factbankroll;
    }
    
    public void setFactbankroll(String factbankroll)
    {
        this.factbankroll = factbankroll;
    }
    
    public String getRectificationFinishDate()
    {
        return rectificationFinishDate;
    }
    
    public void setRectificationFinishDate(String rectificationFinishDate)
    {
        this.rectificationFinishDate = rectificationFinishDate;
    }
    
    public String getDelcasereason()
    {
        return delcasereason;
    }
    
    public void setDelcasereason(String delcasereason)
    {
        this.delcasereason = delcasereason;
    }
}
