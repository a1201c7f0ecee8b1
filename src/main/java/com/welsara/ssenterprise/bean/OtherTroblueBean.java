/*
 * Pairs a trouble content string with a trouble type string, both plain getter and setter
 * properties, and prints them through toString.
 */
package com.welsara.ssenterprise.bean;

/**
 * 
 * @ClassName: OtherTroblueBean
 * @Description: TPM缺陷信息
 * 
 */
public class OtherTroblueBean
{
    private String troublecontent;
    /**
     * Stored as free text; no set of allowed types is checked here.
     */
    private String troubletype;

    public String getTroublecontent()
    {
        return troublecontent;
    }

    public void setTroublecontent(String troublecontent)
    {
        this.troublecontent = troublecontent;
    }

    public String getTroubletype()
    {
        return troubletype;
    }

    public void setTroubletype(String troubletype)
    {
        this.troubletype = troubletype;
    }

    @Override
    public String toString()
    {
        return "OtherTroblueBean [troublecontent=" + troublecontent + ", troubletype=" + troubletype + "]";
    }

}
