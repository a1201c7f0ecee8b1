/*
 * Holds the basic registration record of one enterprise: identity keys, administrative and
 * location names, contact details, headcounts and money amounts. Fields are read and written
 * through plain getters and setters. margin and tscharge each have two setters, one taking float
 * and one taking long. Nothing is validated or derived, so a getter returns exactly what was last
 * set, and unset fields read null, 0 or 0.0. Implementing Serializable lets Java serialization
 * write the whole object, because every field is a primitive or a String.
 */
package com.welsara.ssenterprise.bean;

import java.io.Serializable;

/**
 * 企业基础信息
 */
public class EntInfoBean implements Serializable{
    private String openkey;             //企业主键
    /**
     * The enterprise id is an int here, while EntInvBean carries its enterpriseid as a String, so
     * matching the two needs a conversion.
     */
    private int enterpriseid;           //企业ID
    /**
     * Stored as a raw long that nothing in this class converts or interprets. An unset bean reads
     * 0.
     */
    private long createdate;            //注册时间
    private String deptname;            //行政分局
    private String entname;             //企业名称
    /**
     * A float holds about seven significant digits. Every whole number up to 16,777,216 is exact,
     * but an income of 16,777,217 yuan is stored as 16,777,216. Income is in yuan, while
     * fixedasset and initcapital are in ten-thousand-yuan units, so an income of 1,200,000 and a
     * fixedasset of 120 describe the same sum.
     */
    private float income;               //年销售收入（元）
    /**
     * This field is separate from address, which carries the same comment. Setting one never
     * updates the other.
     */
    private String zcdz;                //企业地址
    /**
     * The numeric level is kept apart from entlevelname. Each has its own setter, so keeping the
     * two consistent is up to the caller.
     */
    private int entlevel;
    private float fixedasset;           //固定资产（万元）
    private String prname;              //企业负责人
    private String prtel;               //企业负责人联系方式
    private String lxdh;                //企业人员联系电话
    private String mandeptname;         //所属部门
    private String operation;           //机构类别
    private String zyfzr;               //主要负责人
    private String zyfzrgddhhm;
    private String zyfzryddhhm;
    private String aqfzrgddhhm;
    private String yzbm;
    private String principal;           //负责人
    private int cse_number;
    private int emergency_number;
    private int safety_number;          //安全管理人数
    /**
     * Two setters write this field, setMargin(float) and setMargin(long). The overload that runs
     * depends on the argument's static type.
     */
    private float margin;               //保证金（元）
    private int employe;
    /**
     * Like margin, this field is written by a float setter and a long setter.
     */
    private float tscharge;

    private String aqfzrdzyx;           //安全负责人电子邮箱
    private String main_person_email;   //企业负责人电邮
    private String dzyx;
    /**
     * The same label as zcdz, but an independent value with its own getter and setter.
     */
    private String address;             //企业地址
    private String encode;
    private float initcapital;         //初始资金（万元）
    private String complete;
    private String economytypename;      //登记注册类型
    private String hylbdm;               //行业类别代码
    private String seconddepartidname;
    private String enroldept;            //注册部门单位
    private String entlevelname;         //企业的级别名
    private String entcityidname;        //所在城市
    private String entprovinceidname;    //所在省份
    private String entstreetidname;      //所在街道
    private String enttownidentlevelname;//所在镇
    private String rejiggercircs;
    private int cyrysl;                 //从业人员数量

    private int dimensions;
    private float floorspace;
    /**
     * Declared as an int code; nothing here maps it to a name.
     */
    private int entcodetype;            //企业登记类型

    private int tzzyrysl;

    public String getDeptname() {
        return deptname;
    }

    public void setDeptname(String deptname) {
        this.deptname = deptname;
    }

    public String getComplete() {
        return complete;
    }

    public void setComplete(String complete) {
        this.complete = complete;
    }

    public String getMandeptname() {
        return mandeptname;
    }

    public void setMandeptname(String mandeptname) {
        this.mandeptname = mandeptname;
    }

    public String getSeconddepartidname() {
        return seconddepartidname;
    }

    public void setSeconddepartidname(String seconddepartidname) {
        this.seconddepartidname = seconddepartidname;
    }

    public String getEntlevelname() {
        return entlevelname;
    }

    public void setEntlevelname(String entlevelname) {
        this.entlevelname = entlevelname;
    }

    public String getOpenkey() {
        return openkey;
    }

    public void setOpenkey(String openkey) {
        this.openkey = openkey;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAqfzrdzyx() {
        return aqfzrdzyx;
    }

    public void setAqfzrdzyx(String aqfzrdzyx) {
        this.aqfzrdzyx = aqfzrdzyx;
    }

    public String getAqfzrgddhhm() {
        return aqfzrgddhhm;
    }

    public void setAqfzrgddhhm(String aqfzrgddhhm) {
        this.aqfzrgddhhm = aqfzrgddhhm;
    }

    public long getCreatedate() {
        return createdate;
    }

    public void setCreatedate(long createdate) {
        this.createdate = createdate;
    }

    /**
     * Underscored names carry straight into JavaBeans property names, so introspection exposes
     * this property as cse_number, matching the field.
     */
    public int getCse_number() {
        return cse_number;
    }

    public void setCse_number(int cse_number) {
        this.cse_number = cse_number;
    }

    public int getCyrysl() {
        return cyrysl;
    }

    public void setCyrysl(int cyrysl) {
        this.cyrysl = cyrysl;
    }

    public int getDimensions() {
        return dimensions;
    }

    public void setDimensions(int dimensions) {
        this.dimensions = dimensions;
    }

    public String getDzyx() {
        return dzyx;
    }

    public void setDzyx(String dzyx) {
        this.dzyx = dzyx;
    }


    public int getEmergency_number() {
        return emergency_number;
    }

    public void setEmergency_number(int emergency_number) {
        this.emergency_number = emergency_number;
    }

    public int getEmploye() {
        return employe;
    }

    public void setEmploye(int employe) {
        this.employe = employe;
    }

    public String getEncode() {
        return encode;
    }

    public void setEncode(String encode) {
        this.encode = encode;
    }

    public String getEnroldept() {
        return enroldept;
    }

    public void setEnroldept(String enroldept) {
        this.enroldept = enroldept;
    }

    public int getEntcodetype() {
        return entcodetype;
    }

    public void setEntcodetype(int entcodetype) {
        this.entcodetype = entcodetype;
    }

    public int getEnterpriseid() {
        return enterpriseid;
    }

    public void setEnterpriseid(int enterpriseid) {
        this.enterpriseid = enterpriseid;
    }

    public int getEntlevel() {
        return entlevel;
    }

    public void setEntlevel(int entlevel) {
        this.entlevel = entlevel;
    }

    public String getEntname() {
        return entname;
    }

    public void setEntname(String entname) {
        this.entname = entname;
    }

    public String getHylbdm() {
        return hylbdm;
    }

    public void setHylbdm(String hylbdm) {
        this.hylbdm = hylbdm;
    }

    public float getFixedasset() {
        return fixedasset;
    }

    public void setFixedasset(float fixedasset) {
        this.fixedasset = fixedasset;
    }

    public float getFloorspace() {
        return floorspace;
    }

    public void setFloorspace(float floorspace) {
        this.floorspace = floorspace;
    }

    public float getIncome() {
        return income;
    }

    public void setIncome(float income) {
        this.income = income;
    }

    public float getInitcapital() {
        return initcapital;
    }

    public void setInitcapital(float initcapital) {
        this.initcapital = initcapital;
    }

    /**
     * This is the float overload: a float argument such as 2.5f lands here and is stored
     * unchanged.
     */
    public void setMargin(float margin) {
        this.margin = margin;
    }

    /**
     * This is the float overload for tscharge. A float literal such as 30.5f is resolved to it.
     */
    public void setTscharge(float tscharge) {
        this.tscharge = tscharge;
    }

    public String getLxdh() {
        return lxdh;
    }

    public void setLxdh(String lxdh) {
        this.lxdh = lxdh;
    }

    public String getMain_person_email() {
        return main_person_email;
    }

    public void setMain_person_email(String main_person_email) {
        this.main_person_email = main_person_email;
    }


    /**
     * Returns the float field no matter which of the two setters last wrote it.
     */
    public float getMargin() {
        return margin;
    }

    /**
     * This is the long overload, and the argument is widened to float on assignment. Java picks
     * this overload for int and long arguments, because long widens to float and is therefore the
     * more specific match. So setMargin(5000) runs here and stores 5000.0. A long beyond float
     * precision is rounded: 123,456,789 becomes 123,456,792. A double argument matches neither
     * overload and does not compile.
     */
    public void setMargin(long margin) {
        this.margin = margin;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public String getPrincipal() {
        return principal;
    }

    public void setPrincipal(String principal) {
        this.principal = principal;
    }

    public String getPrname() {
        return prname;
    }

    public void setPrname(String prname) {
        this.prname = prname;
    }

    public String getPrtel() {
        return prtel;
    }

    public void setPrtel(String prtel) {
        this.prtel = prtel;
    }

    public String getRejiggercircs() {
        return rejiggercircs;
    }

    public void setRejiggercircs(String rejiggercircs) {
        this.rejiggercircs = rejiggercircs;
    }


    public int getSafety_number() {
        return safety_number;
    }

    public void setSafety_number(int safety_number) {
        this.safety_number = safety_number;
    }

    /**
     * Returns the float whichever tscharge setter was used.
     */
    public float getTscharge() {
        return tscharge;
    }

    /**
     * This is the long overload for tscharge. Int and long arguments resolve here, and the value
     * is widened to float, with the same rounding as setMargin(long) for large values.
     */
    public void setTscharge(long tscharge) {
        this.tscharge = tscharge;
    }

    public int getTzzyrysl() {
        return tzzyrysl;
    }

    public void setTzzyrysl(int tzzyrysl) {
        this.tzzyrysl = tzzyrysl;
    }


    public String getYzbm() {
        return yzbm;
    }

    public void setYzbm(String yzbm) {
        this.yzbm = yzbm;
    }

    public String getZcdz() {
        return zcdz;
    }

    public void setZcdz(String zcdz) {
        this.zcdz = zcdz;
    }

    public String getZyfzr() {
        return zyfzr;
    }

    public void setZyfzr(String zyfzr) {
        this.zyfzr = zyfzr;
    }

    public String getZyfzrgddhhm() {
        return zyfzrgddhhm;
    }

    public void setZyfzrgddhhm(String zyfzrgddhhm) {
        this.zyfzrgddhhm = zyfzrgddhhm;
    }

    public String getZyfzryddhhm() {
        return zyfzryddhhm;
    }

    public void setZyfzryddhhm(String zyfzryddhhm) {
        this.zyfzryddhhm = zyfzryddhhm;
    }

    public String getEconomytypename() {
        return economytypename;
    }

    public void setEconomytypename(String economytypename) {
        this.economytypename = economytypename;
    }

    public String getEntcityidname() {
        return entcityidname;
    }

    public void setEntcityidname(String entcityidname) {
        this.entcityidname = entcityidname;
    }

    public String getEntprovinceidname() {
        return entprovinceidname;
    }

    public void setEntprovinceidname(String entprovinceidname) {
        this.entprovinceidname = entprovinceidname;
    }

    public String getEntstreetidname() {
        return entstreetidname;
    }

    public void setEntstreetidname(String entstreetidname) {
        this.entstreetidname = entstreetidname;
    }

    public String getEnttownidentlevelname() {
        return enttownidentlevelname;
    }

    public void setEnttownidentlevelname(String enttownidentlevelname) {
        this.enttownidentlevelname = enttownidentlevelname;
    }


    /**
     * Builds one line naming all 48 fields. Most appear in alphabetical order, and mandeptname
     * through deptname are appended at the end. Null strings print as "null". Floats use
     * Float.toString, so an income of 12,000,000 prints as 1.2E7.
     */
    @Override
    public String toString() {
        return "EntInfoBean [openkey=" + openkey + ", address=" + address + ", aqfzrdzyx=" + aqfzrdzyx + ", aqfzrgddhhm=" + aqfzrgddhhm + ", createdate=" + createdate + ", cse_number="
                + cse_number + ", cyrysl=" + cyrysl + ", dimensions=" + dimensions + ", dzyx=" + dzyx + ", economytypename=" + economytypename
                + ", emergency_number=" + emergency_number + ", employe=" + employe + ", encode=" + encode + ", enroldept=" + enroldept + ", entcityidname=" + entcityidname + ", entcodetype="
                + entcodetype + ", enterpriseid=" + enterpriseid + ", entlevel=" + entlevel + ", entname=" + entname + ", entprovinceidname=" + entprovinceidname + ", entstreetidname="
                + entstreetidname + ", enttownidentlevelname=" + enttownidentlevelname + ", fixedasset=" + fixedasset + ", floorspace=" + floorspace + ", hylbdm=" + hylbdm + ", income=" + income
                + ", initcapital=" + initcapital + ", lxdh=" + lxdh + ", main_person_email=" + main_person_email + ", margin=" + margin + ", operation=" + operation + ", principal=" + principal
                + ", prname=" + prname + ", prtel=" + prtel + ", rejiggercircs=" + rejiggercircs + ", safety_number=" + safety_number + ", tscharge=" + tscharge + ", tzzyrysl=" + tzzyrysl
                + ", yzbm=" + yzbm + ", zcdz=" + zcdz + ", zyfzr=" + zyfzr + ", zyfzrgddhhm=" + zyfzrgddhhm + ", zyfzryddhhm=" + zyfzryddhhm + ", mandeptname=" + mandeptname
                + ", seconddepartidname=" + seconddepartidname + ", entlevelname=" + entlevelname + ", complete=" + complete + ", deptname=" + deptname + "]";
    }

}
