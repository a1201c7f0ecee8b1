/*
 * Holder for one local file row. id, path and size can only be set, as they have no getters, while
 * name and position can be read back. size is kept as a string, not a number.
 */
package com.welsara.ssenterprise.ui.activity;

/**
 * 本地文件信息（MediaStore 查询结果的一行）
 */
public class FileInfo {
    private String id;
    private String path;
    private String size;
    private String name;
    private String position; // 所在目录

    public void setId(String id) {
        this.id = id;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }
}
