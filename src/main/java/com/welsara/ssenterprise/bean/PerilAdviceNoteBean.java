/*
 * Carries a rectification notice: the responsible department, time limit, requirement and task,
 * all as Strings behind getters and setters. It can be built empty or with all four values. It
 * defines no toString, so printing it gives only the default class name and hash.
 */
package com.welsara.ssenterprise.bean;

/**
 * 下发通知单
 * 
 * @ClassName: PerilAdviceNoteBean
 * 
 */
public class PerilAdviceNoteBean
{
    private String rectifyDepart;//整改责任部门
    /**
     * Kept as text, so the deadline is neither parsed nor compared here.
     */
    private String rectifyLimit;//整改期限
    private String rectifyAsk;//整改要求
    private String rectifyTask;//整改内容
    
    public PerilAdviceNoteBean(){
    	
    }
    /**
     * Takes department, limit, requirement and task in that order; because all four are Strings, a
     * swapped pair still compiles.
     */
    public PerilAdviceNoteBean(String rectifyDepart,String rectifyLimit,String rectifyAsk,String rectifyTask){
    	this.rectifyDepart=rectifyDepart;
    	this.rectifyLimit=rectifyLimit;
    	this.rectifyAsk=rectifyAsk;
    	this.rectifyTask=rectifyTask;
    }
    public String getRectifyDepart()
    {
        return rectifyDepart;
    }
    public void setRectifyDepart(String rectifyDepart)
    {
        this.rectifyDepart = rectifyDepart;
    }
    public String getRectifyLimit()
    {
        return rectifyLimit;
    }
    public void setRectifyLimit(String rectifyLimit)
    {
        this.rectifyLimit = rectifyLimit;
    }
    public String getRectifyAsk()
    {
        return rectifyAsk;
    }
    public void setRectifyAsk(String rectifyAsk)
    {
        this.rectifyAsk = rectifyAsk;
    }
    public String getRectifyTask()
    {
        return rectifyTask;
    }
    public void setRectifyTask(String rectifyTask)
    {
        this.rectifyTask = rectifyTask;
    }
    
}
