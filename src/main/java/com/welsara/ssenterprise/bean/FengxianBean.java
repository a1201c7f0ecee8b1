/*
 * Carries one parsed risk-statistics entry as seven public String fields, with no accessors or
 * checks. Every value, including the 0/1 isdangerous flag, stays a String, so comparisons must use
 * equals("1") rather than numeric tests.
 */
package com.welsara.ssenterprise.bean;

/**风险统计解析Bean
 *
 */
public class FengxianBean {
    public String dangerouspoint;       //危险点
    public String dangeroustype;        //本质安全类型
    public String hazards;              //辨识危害因素
    public String importdangerousid;    //重大危险源ID
    public String isdangerous;          //是否是重大危险源，0不是                     1是
    public String status;               //启用状态
    public String type;                 //重大风险类型

    @Override
    public String toString() {
        return "FengxianBean [dangerouspoint=" + dangerouspoint + ", dangeroustype=" + dangeroustype + ", hazards=" + hazards + ", importdangerousid=" + importdangerousid + ", isdangerous="
                + isdangerous + ", status=" + status + ", type=" + type + "]";
    }


}
