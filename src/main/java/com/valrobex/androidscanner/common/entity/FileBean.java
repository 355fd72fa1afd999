/*
 * Holds data only: each field has a plain getter and setter, with no checks or conversion, so any
 * value written is stored as given.
 */
package com.valrobex.androidscanner.common.entity;

/**
 * An exported document (greenDAO entity): its text, file, kind and when it was made. status 1
 * marks it selected in the file list.
 */
public class FileBean {
    /**
     * Boxed so it can be null until a key is set. The other numeric fields are primitives and
     * start at 0.
     */
    private Long id;
    private String fileName;
    private String fileContent;
    private String filePath;
    /**
     * Stored as text rather than a number, so its format is whatever the writer used, and
     * comparing two values is a string comparison.
     */
    private String createTime;
    /**
     * An int kind, kept apart from the String fileType below; the two are set independently, and
     * nothing keeps them in agreement.
     */
    private int type;
    private String fileType;
    private String picPath;
    /**
     * Starts at 0, so a newly built bean is unselected until setStatus(1) is called.
     */
    private int status;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileContent() {
        return fileContent;
    }

    public void setFileContent(String fileContent) {
        this.fileContent = fileContent;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
