/*
 * Holds one news row: head text, an open key, an Integer id, a title, the issue date as text and a
 * dnumber, each behind a getter and setter. toString prints all six values.
 */
package com.welsara.ssenterprise.bean;

/**
 * 一行新闻
 * 
 * @ClassName: NewsBean
 * 
 */
public class NewsBean
{
    private String head;
    private String openkey;
    /**
     * Integer rather than int, so it can be null; unboxing a null from getNewsid into an int
     * throws NullPointerException.
     */
    private Integer newsid;
    private String issuetitle;
    /**
     * Stored as given; no date format is checked or parsed here.
     */
    private String issuedate;
    private String dnumber;

    public String getHead()
    {
        return head;
    }

    public void setHead(String head)
    {
        this.head = head;
    }

    public String getOpenkey()
    {
        return openkey;
    }

    public void setOpenkey(String openkey)
    {
        this.openkey = openkey;
    }

    public Integer getNewsid()
    {
        return newsid;
    }

    /**
     * Accepts null, which leaves the id unset.
     */
    public void setNewsid(Integer newsid)
    {
        this.newsid = newsid;
    }

    public String getIssuetitle()
    {
        return issuetitle;
    }

    public void setIssuetitle(String issuetitle)
    {
        this.issuetitle = issuetitle;
    }

    public String getIssuedate()
    {
        return issuedate;
    }

    public void setIssuedate(String issuedate)
    {
        this.issuedate = issuedate;
    }

    public String getDnumber()
    {
        return dnumber;
    }

    public void setDnumber(String dnumber)
    {
        this.dnumber = dnumber;
    }

    @Override
    public String toString()
    {
        return "NewsBean [msg=" + head + ", openkey=" + openkey + ", newsid=" + newsid + ", issuetitle=" + issuetitle
                + ", issuedate=" + issuedate + ", dnumber=" + dnumber + "]";
    }

}
