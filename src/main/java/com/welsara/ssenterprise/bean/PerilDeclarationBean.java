/*
 * Gathers a rectification report: six text fields (dataCriterion, findDate, invesPosition,
 * reportSummaries, troAddress, departName), seven MapAnalysis fields from investigationLevelinfo
 * through trotypeinfo, and a list of ImageInfo entries. It can be built empty and filled by
 * setters, or filled in one step through the fourteen-argument constructor. No toString is
 * defined.
 */
package com.welsara.ssenterprise.bean;

import java.util.List;

/**
 * 隐患整改申报
 * @ClassName: PerilDeclarationBean
 *
 */
public  class PerilDeclarationBean
{
    private String dataCriterion; //检查内容
    /**
     * Held as text; no date format is parsed or enforced here.
     */
    private String findDate; //隐患发现时间
    private String invesPosition; //隐患部位
    /**
     * Each MapAnalysis field holds whatever object the caller passes. None is created here, so
     * each stays null until it is set.
     */
    private MapAnalysis investigationLevelinfo;//隐患等级
    private String reportSummaries; //事故上报简介
    private String troAddress; //整改地点
    private MapAnalysis rectificationTypeinfo; //整改类型
    private MapAnalysis death_casualtiesinfo; //死亡人数
    private MapAnalysis economic_lossinfo; //经济损失
    private MapAnalysis time_money_scopeinfo;//人和财产影响
    private MapAnalysis industryIdinfo;//行业
    private MapAnalysis trotypeinfo;
    private String departName;//检查部门
    /**
     * The list reference is stored directly, so the caller and this bean share the same list.
     */
    private List<ImageInfo>imagePath;//图片地址
                                             
	/**
	 * Leaves every field null until a setter runs.
	 */
	public PerilDeclarationBean(){
		
	}
	/**
	 * Takes fourteen arguments and assigns them in declaration order. The String and MapAnalysis
	 * types each repeat, so passing economic_lossinfo where death_casualtiesinfo belongs, for
	 * example, compiles and stores both values under the wrong fields.
	 */
	public PerilDeclarationBean(String dataCriterion,String findDate,String invesPosition,
			  MapAnalysis investigationLevelinfo,String reportSummaries, String troAddress,MapAnalysis rectificationTypeinfo,
			  MapAnalysis death_casualtiesinfo,MapAnalysis economic_lossinfo,MapAnalysis time_money_scopeinfo,MapAnalysis industryIdinfo,
			  MapAnalysis trotypeinfo,String departName,List<ImageInfo>imagePath){
		this.dataCriterion=dataCriterion;
		this.findDate=findDate;
		this.invesPosition=invesPosition;
		this.investigationLevelinfo=investigationLevelinfo;
		this.reportSummaries=reportSummaries;
		this.troAddress=troAddress;
		this.rectificationTypeinfo=rectificationTypeinfo;
		this.death_casualtiesinfo=death_casualtiesinfo;
		this.economic_lossinfo=economic_lossinfo;
		this.time_money_scopeinfo=time_money_scopeinfo;
		this.industryIdinfo=industryIdinfo;
		this.trotypeinfo=trotypeinfo;
		this.departName=departName;
		this.imagePath=imagePath;
	}
	
	public String getDepartName()
	{
		return departName;
	}
	
	public void setDepartName(String departName)
	{
		this.departName = departName;
	}
	
	/**
	 * Returns the shared list itself, so edits through it change this bean; the result is null if
	 * the list was never set.
	 */
	public List<ImageInfo> getImagePath()
    {
        return imagePath;
    }
	
	public void setImagePath(List<ImageInfo> imagePath)
    {
        this.imagePath = imagePath;
    }
	
	public String getDataCriterion() {
		return dataCriterion;
	}
	
	public void setDataCriterion(String dataCriterion) {
		this.dataCriterion = dataCriterion;
	}
	
	public String getFindDate() {
		return findDate;
	}
	
	public void setFindDate(String findDate) {
		this.findDate = findDate;
	}
	
	public String getInvesPosition() {
		return invesPosition;
	}
	
	public void setInvesPosition(String invesPosition) {
		this.invesPosition = invesPosition;
	}
	
	public MapAnalysis getInvestigationLevelinfo() 
	{
        return investigationLevelinfo;
    }
	
	public void setInvestigationLevelinfo( MapAnalysis investigationLevelinfo) {
        this.investigationLevelinfo = investigationLevelinfo;
    }
	
	public String getReportSummaries() {
		return reportSummaries;
	}
	
	public void setReportSummaries(String reportSummaries) {
		this.reportSummaries = reportSummaries;
	}
	
	public String getTroAddress() {
		return troAddress;
	}
	
	public void setTroAddress(String troAddress) {
		this.troAddress = troAddress;
	}
	
	public MapAnalysis getRectificationTypeinfo()
    {
        return rectificationTypeinfo;
    }
	
	public void setRectificationTypeinfo( MapAnalysis rectificationTypeinfo)
    {
        this.rectificationTypeinfo = rectificationTypeinfo;
    }

    
    public MapAnalysis getDeath_casualtiesinfo()
    {
        return death_casualtiesinfo;
    }

    
    public void setDeath_casualtiesinfo( MapAnalysis death_casualtiesinfo)
    {
        this.death_casualtiesinfo = death_casualtiesinfo;
    }

    
    public MapAnalysis getEconomic_lossinfo()
    {
        return economic_lossinfo;
    }

    
    public void setEconomic_lossinfo(MapAnalysis economic_lossinfo)
    {
        this.economic_lossinfo = economic_lossinfo;
    }

    
    public MapAnalysis getTime_money_scopeinfo()
    {
        return time_money_scopeinfo;
    }

    
    public void setTime_money_scopeinfo( MapAnalysis time_money_scopeinfo)
    {
        this.time_money_scopeinfo = time_money_scopeinfo;
    }

    
    public MapAnalysis getIndustryIdinfo()
    {
        return industryIdinfo;
    }

    
    public void setIndustryIdinfo( MapAnalysis industryIdinfo)
    {
        this.industryIdinfo = industryIdinfo;
    }

    
    public MapAnalysis getTrotypeinfo()
    {
        return trotypeinfo;
    }

    
    public void setTrotypeinfo( MapAnalysis trotypeinfo)
    {
        this.trotypeinfo = trotypeinfo;
    }

    
    /**
     * A second getter for departName, spelled with a lower-case n. It returns the same value as
     * getDepartName, so either spelling sees changes made through the other.
     */
    public String getDepartname()
    {
        return departName;
    }

    
    /**
     * Writes the same field as setDepartName, so the last call through either spelling wins.
     */
    public void setDepartname(String departName)
    {
        this.departName = departName;
    }


	
}
