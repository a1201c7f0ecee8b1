package com.welsara.ssenterprise.bean;

/**
 * 规章制度条目
 */
public class GuizhangItemBean {
    /**
     * All fields, ids and dates included, are public Strings; convert before numeric or date use.
     */
    public String bylawname;     //规章制度名称
    public String mappingtype;    //关联类型
    public String createdate;   //创建日期
    public String memo;         //备注
    public String effectdate;   //生效日期
    public String fileid;       //文件ID
    public String status;       //有效状态
    public String entbylawid;   //规章制度ID
    public String enterpriseid; //企业ID

}
