/*
 * Carries an acceptance review: opinion, check date, address and prevention measures, all as
 * Strings with a getter and setter each. Construct it empty and fill it through the setters, or
 * pass all four values at once. No toString is defined, so printed output is the default object
 * form.
 */
package com.welsara.ssenterprise.bean;

/**
 * 审核接受bean
 *
 * @ClassName: PerilCheckAndAcceptBean
 * @Description: 审核接受
 *
 */
public class PerilCheckAndAcceptBean
{
    private String acceptOpinion;// 接受意见
    /**
     * The date is plain text; no format is checked when it is set.
     */
    private String acceptCheckDate;// 审核下发时间
    private String acceptAddress;// 接受复查地址
    private String acceptDatacriterion;// 预防及控制措施
    
    public PerilCheckAndAcceptBean(){
    	
    }
    /**
     * Parameter order is opinion, check date, address, measures. All are Strings, so the compiler
     * does not catch two that are mixed up.
     */
    public PerilCheckAndAcceptBean(String acceptOpinion,String acceptCheckDate,String acceptAddress,String acceptDatacriterion){
    	this.acceptOpinion=acceptOpinion;
    	this.acceptCheckDate=acceptCheckDate;
    	this.acceptAddress=acceptAddress;
    	this.acceptDatacriterion=acceptDatacriterion;
    }
    
    public String getAcceptOpinion()
    {
        return acceptOpinion;
    }
    
    public void setAcceptOpinion(String acceptOpinion)
    {
        this.acceptOpinion = acceptOpinion;
    }
    
    public String getAcceptCheckDate()
    {
        return acceptCheckDate;
    }
    
    public void setAcceptCheckDate(String acceptCheckDate)
    {
        this.acceptCheckDate = acceptCheckDate;
    }
    
    public String getAcceptAddress()
    {
        return acceptAddress;
    }
    
    public void setAcceptAddress(String acceptAddress)
    {
        this.acceptAddress = acceptAddress;
    }
    
    public String getAcceptDatacriterion()
    {
        return acceptDatacriterion;
    }
    
    public void setAcceptDatacriterion(String acceptDatacriterion)
    {
        this.acceptDatacriterion = acceptDatacriterion;
    }
}
