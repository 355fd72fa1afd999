/*
 * Plain data holder for the entity type that DaoSession registers with DiscernFileBeanDao; every
 * field is a String except the Long id, and toString prints all eight fields in the same order the
 * full constructor takes them.
 */
package com.valrobex.base.db;

public class DiscernFileBean {
    /**
     * Boxed Long rather than long, so the id can hold null.
     */
    Long id;

    /**
     * Fields have package access, so other classes in this package can read and write them without
     * going through the accessors.
     */
    String fileName; // 识别文件名称

    String discernData; //识别后文件信息
    String useType; //课件使用类型
    String filePath; // 文件路径

    /**
     * Stored as text, so any numeric use of the score needs parsing by the caller.
     */
    String lineHe; //比对分数
    String discernType; //识别类型

    /**
     * Kept as a String with no format enforced here.
     */
    String createTime;  // 创建时间
    /**
     * Takes every field in declaration order, id first, and assigns each one unchanged.
     */
    public DiscernFileBean(Long id, String fileName, String discernData,
                           String useType, String filePath, String lineHe,
                           String discernType, String createTime) {
        this.id = id;
        this.fileName = fileName;
        this.discernData = discernData;
        this.useType = useType;
        this.filePath = filePath;
        this.lineHe = lineHe;
        this.discernType = discernType;
        this.createTime = createTime;
    }
    /**
     * Leaves every field null, so callers fill the object through the setters.
     */
    public DiscernFileBean() {
    }
    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public String getFileName() {
        return this.fileName;
    }
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
    public String getDiscernData() {
        return this.discernData;
    }
    public void setDiscernData(String discernData) {
        this.discernData = discernData;
    }
    public String getFilePath() {
        return this.filePath;
    }
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
    public String getLineHe() {
        return this.lineHe;
    }
    public void setLineHe(String lineHe) {
        this.lineHe = lineHe;
    }
    public String getDiscernType() {
        return this.discernType;
    }
    public void setDiscernType(String discernType) {
        this.discernType = discernType;
    }
    public String getCreateTime() {
        return this.createTime;
    }
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
    public String getUseType() {
        return this.useType;
    }
    public void setUseType(String useType) {
        this.useType = useType;
    }
    /**
     * Prints id bare and each String field inside single quotes, so a null String field appears as
     * 'null'.
     */
    @Override
    public String toString() {
        return "DiscernFileBean{" +
                "id=" + id +
                ", fileName='" + fileName + '\'' +
                ", discernData='" + discernData + '\'' +
                ", useType='" + useType + '\'' +
                ", filePath='" + filePath + '\'' +
                ", lineHe='" + lineHe + '\'' +
                ", discernType='" + discernType + '\'' +
                ", createTime='" + createTime + '\'' +
                '}';
    }

}
