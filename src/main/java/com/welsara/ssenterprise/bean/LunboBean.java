/*
 * Describes one file entry with public fields for its creator, timestamps, file id, title, text,
 * url, note and status, plus an int isadvert flag. toString prints every field, with isadvert
 * last.
 */
package com.welsara.ssenterprise.bean;

public class LunboBean
{
    public String createpeople;
    public String createtime;
    public String fileid;
    /**
     * The only int field, so it reads 0 when never set, while the String fields read null.
     */
    public int isadvert;
    public String filetext;
    public String filetitle;
    public String fileurl;
    public String id;
    public String note;
    public String status;
    public String statusname;
    public String updatetime;

    @Override
    public String toString()
    {
        return "LunboBean [createpeople=" + createpeople + ", createtime=" + createtime + ", fileid=" + fileid
                + ", filetext=" + filetext + ", filetitle=" + filetitle + ", fileurl=" + fileurl + ", id=" + id
                + ", note=" + note + ", status=" + status + ", statusname=" + statusname + ", updatetime=" + updatetime
                + ", isadvert=" + isadvert + "]";
    }

}
