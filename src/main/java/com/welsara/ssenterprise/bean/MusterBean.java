/*
 * Holds one guide entry: industry name and id, guide id and status, item count, description,
 * version and standard type, all as Strings. It can be built empty and filled through the setters,
 * or filled in one step through the eight-argument constructor. toString prints every field in
 * declaration order.
 */
package com.welsara.ssenterprise.bean;

public class MusterBean {

    /**
     * All eight parameters are Strings, so swapping two arguments compiles without error. The
     * order is industryname, guidestatus, itemnum, industryid, guideid, description, version,
     * standardtype; for example, an id passed in the second position is stored as guidestatus.
     */
    public MusterBean(String industryname,String guidestatus,String itemnum,String industryid,String guideid,
                       String description,String version,String standardtype){
        this.industryname=industryname;
        this.guidestatus=guidestatus;
        this.itemnum=itemnum;
        this.industryid=industryid;
        this.guideid=guideid;
        this.description=description;
        this.version=version;
        this.standardtype=standardtype;
    }
    /**
     * Leaves every field null until the setters run.
     */
    public MusterBean(){

    }
    private String industryname;
    private String guidestatus;
    /**
     * Kept as text, so no numeric check applies to the item count.
     */
    private String itemnum;
    private String industryid;
    private String guideid;
    private String description;
    private String version;
    private String standardtype;

    public String getIndustryname() {
        return industryname;
    }

    public void setIndustryname(String industryname) {
        this.industryname = industryname;
    }

    public String getGuidestatus() {
        return guidestatus;
    }

    public void setGuidestatus(String guidestatus) {
        this.guidestatus = guidestatus;
    }

    public String getItemnum() {
        return itemnum;
    }

    public void setItemnum(String itemnum) {
        this.itemnum = itemnum;
    }

    public String getIndustryid() {
        return industryid;
    }

    public void setIndustryid(String industryid) {
        this.industryid = industryid;
    }

    public String getGuideid() {
        return guideid;
    }

    public void setGuideid(String guideid) {
        this.guideid = guideid;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getStandardtype() {
        return standardtype;
    }

    public void setStandardtype(String standardtype) {
        this.standardtype = standardtype;
    }
    @Override
    public String toString() {
        String s= "MusterBean [industryname=" + industryname + ", guidestatus=" + guidestatus + ", itemnum=" + itemnum
                + ", industryid=" + industryid + ", guideid=" + guideid + ", description=" + description + ", version="
                + version + ", standardtype=" + standardtype + "]";
        return s;
    }

}
