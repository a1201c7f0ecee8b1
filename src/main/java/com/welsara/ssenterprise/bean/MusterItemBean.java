/*
 * Holds one checklist item as private fields, each with a getter and setter: the record and detail
 * ids, five levels of node text, score, criterion, check status, checking departments, sort order,
 * cycle and type, plus an int islargetro flag, a countrycode and a tronumber. Nearly all values
 * are Strings, so scores, order and status stay as text, and any parsing happens outside this
 * class. toString lists every field.
 */
package com.welsara.ssenterprise.bean;

import java.util.List;

public class MusterItemBean
{
    private String entdataid;// 记录ID
    private String datainfoid;// 规范明细ID
    private String nodei;// 一级节点
    private String nodeii;// 二级节点
    private String nodeiii;// 三级节点
    private String nodeiiii;// 四级节点
    private String nodeiiiii;// 五级节点
    private String datavalue;// 参考分值
    private String datacriterion;// 检查内容
    /**
     * A String here, unlike the int status in HangyeBean, so code that moves values between the
     * two must convert them.
     */
    private String status;// 是否检查
    private List<EntDeaprItemBean> checkdepartid;// 检查部门的id
    /**
     * Stored as text. If it is compared as text, "10" sorts before "9", so parse it first when
     * ordering by number.
     */
    private String orderid;// 排序
    private String cycle;
    private String fiveheighttype;
    /**
     * An int, so it reads 0 until set; no other range is enforced.
     */
    private int islargetro;
    private String countrycode;
    private String tronumber;

    /**
     * The accessors for the three fields declared last come first in the class, ahead of those for
     * the other fields.
     */
    public int getIslargetro()
    {
        return islargetro;
    }

    public void setIslargetro(int islargetro)
    {
        this.islargetro = islargetro;
    }

    public String getCountrycode()
    {
        return countrycode;
    }

    public void setCountrycode(String countrycode)
    {
        this.countrycode = countrycode;
    }

    public String getTronumber()
    {
        return tronumber;
    }

    public void setTronumber(String tronumber)
    {
        this.tronumber = tronumber;
    }

    /**
     * Returns the stored list itself, so changes made through the returned reference alter this
     * bean.
     */
    public List<EntDeaprItemBean> getCheckdepartid()
    {
        return checkdepartid;
    }

    /**
     * Keeps the given reference without copying it; a null argument is stored and later returned
     * as null.
     */
    public void setCheckdepartid(List<EntDeaprItemBean> checkdepartid)
    {
        this.checkdepartid = checkdepartid;
    }

    public String getStatus()
    {
        return status;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

    public String getEntdataid()
    {
        return entdataid;
    }

    public void setEntdataid(String entdataid)
    {
        this.entdataid = entdataid;
    }

    public String getDatainfoid()
    {
        return datainfoid;
    }

    public void setDatainfoid(String datainfoid)
    {
        this.datainfoid = datainfoid;
    }

    public String getNodei()
    {
        return nodei;
    }

    public void setNodei(String nodei)
    {
        this.nodei = nodei;
    }

    public String getNodeii()
    {
        return nodeii;
    }

    public void setNodeii(String nodeii)
    {
        this.nodeii = nodeii;
    }

    public String getNodeiii()
    {
        return nodeiii;
    }

    public void setNodeiii(String nodeiii)
    {
        this.nodeiii = nodeiii;
    }

    public String getNodeiiii()
    {
        return nodeiiii;
    }

    public void setNodeiiii(String nodeiiii)
    {
        this.nodeiiii = nodeiiii;
    }

    public String getNodeiiiii()
    {
        return nodeiiiii;
    }

    public void setNodeiiiii(String nodeiiiii)
    {
        this.nodeiiiii = nodeiiiii;
    }

    public String getDatavalue()
    {
        return datavalue;
    }

    public void setDatavalue(String datavalue)
    {
        this.datavalue = datavalue;
    }

    public String getDatacriterion()
    {
        return datacriterion;
    }

    public void setDatacriterion(String datacriterion)
    {
        this.datacriterion = datacriterion;
    }

    public String getCycle()
    {
        return cycle;
    }

    public void setCycle(String cycle)
    {
        this.cycle = cycle;
    }

    public String getFiveheighttype()
    {
        return fiveheighttype;
    }

    public void setFiveheighttype(String fiveheighttype)
    {
        this.fiveheighttype = fiveheighttype;
    }

    public String getOrderid()
    {
        return orderid;
    }

    public void setOrderid(String orderid)
    {
        this.orderid = orderid;
    }

    @Override
    public String toString()
    {
        // Prints the fields in declaration order; a null department list appears as null rather
        // than [].
        return "MusterItemBean [entdataid=" + entdataid + ", datainfoid=" + datainfoid + ", nodei=" + nodei
                + ", nodeii=" + nodeii + ", nodeiii=" + nodeiii + ", nodeiiii=" + nodeiiii + ", nodeiiiii="
                + nodeiiiii + ", datavalue=" + datavalue + ", datacriterion=" + datacriterion + ", status=" + status
                + ", checkdepartid=" + checkdepartid + ", orderid=" + orderid + ", cycle=" + cycle
                + ", fiveheighttype=" + fiveheighttype + ", islargetro=" + islargetro + ", countrycode=" + countrycode
                + ", tronumber=" + tronumber + "]";
    }

}
