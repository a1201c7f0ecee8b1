/*
 * Carries one checklist row as public fields: five levels of node text, score, criterion,
 * identifiers, cycle, type, the checking departments, and an int check status that reads 0 when it
 * is never set.
 */
package com.welsara.ssenterprise.bean;

import java.util.List;

public class HangyeBean
{
    public String dataid;
    public String nodei;
    public String nodeii;
    public String nodeiii;
    public String nodeiiii;
    public String nodeiiiii;
    public String datavalue; // 参考分值
    public String datacriterion; // 检查内容
    public String entdataid;
    public String datainfoid;
    public List<Checkpid> checkdepartid; // 检查部门id
    public String cycle;
    public String fiveheighttype;
    public int status; // 是否检查

    @Override
    public String toString()
    {
        return "HangyeBean [dataid=" + dataid + ", nodei=" + nodei + ", nodeii=" + nodeii + ", nodeiii=" + nodeiii
                + ", nodeiiii=" + nodeiiii + ", nodeiiiii=" + nodeiiiii + ", datavalue=" + datavalue
                + ", datacriterion=" + datacriterion + ", entdataid=" + entdataid + ", datainfoid=" + datainfoid
                + ", checkdepartid=" + checkdepartid + ", cycle=" + cycle + ", fiveheighttype=" + fiveheighttype
                + ", status=" + status + "]";
    }

    /**
     * Not static, so each Checkpid has to be created through an enclosing HangyeBean. It defines
     * no toString, so the parent's toString prints checkdepartid as default object identities.
     */
    public class Checkpid
    {
        public String enterpriseDepartId;
        public String enterpriseDepartName;
    }

}
