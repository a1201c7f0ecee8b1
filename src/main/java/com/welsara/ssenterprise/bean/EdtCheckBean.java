/*
 * Holds a single process-wide counter in a public static field, which can be read and written
 * directly or through the static accessors.
 */
package com.welsara.ssenterprise.bean;

public class EdtCheckBean {

    public static int checkNum;

    /**
     * 
     * @return The checkNum
     */
    public static int getCheckNum() {
        return checkNum;
    }

    /**
     * 
     * @param checkNum
     *            The checknum
     */
    public static void setCheckNum(int checkNum) {
        EdtCheckBean.checkNum = checkNum;
    }  
}
