/*
 * Holds one banner's data as plain fields. Every field is public and also has a getter and setter
 * over it, so direct field access and bean-style access read and write the same state. Dates and
 * times stay as raw strings, with no parsing or checks.
 */
package com.evnolia.basic.model;

public class BannerModel {

    //ID
    public int id;
    //banner名称
    public String bannerName;
    //banner描述
    public String bannerDescribe;
    //开始日期
    public String bannerStart;
    //结束日期
    public String bannerEnd;
    //跳转类型
    public String conditionType;
    //图片类型
    public String fileType;
    //页面类型
    public String pageType;
    //banner路径
    public String bannerPath;
    //页面路径
    public String pagePath;
    //当前banner状态
    public int status;
    //创建时间
    public String createTime;
    //修改时间
    public String updateTime;

    /**
     * Accessors appear in alphabetical order, not field order. Each one returns or overwrites its
     * field as is, with no validation, copying or null check.
     */
    public String getBannerDescribe() {
        return bannerDescribe;
    }

    public void setBannerDescribe(String bannerDescribe) {
        this.bannerDescribe = bannerDescribe;
    }

    public String getBannerEnd() {
        return bannerEnd;
    }

    public void setBannerEnd(String bannerEnd) {
        this.bannerEnd = bannerEnd;
    }

    public String getBannerName() {
        return bannerName;
    }

    public void setBannerName(String bannerName) {
        this.bannerName = bannerName;
    }

    public String getBannerPath() {
        return bannerPath;
    }

    public void setBannerPath(String bannerPath) {
        this.bannerPath = bannerPath;
    }

    public String getBannerStart() {
        return bannerStart;
    }

    public void setBannerStart(String bannerStart) {
        this.bannerStart = bannerStart;
    }

    public String getConditionType() {
        return conditionType;
    }

    public void setConditionType(String conditionType) {
        this.conditionType = conditionType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    /**
     * id is a primitive int, so an instance whose id was never set reads as 0 rather than null.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPagePath() {
        return pagePath;
    }

    public void setPagePath(String pagePath) {
        this.pagePath = pagePath;
    }

    public String getPageType() {
        return pageType;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    /**
     * status is also a primitive int that defaults to 0, and this class attaches no meaning to any
     * status value.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and ints are not. A null field prints as
        // 'null', which looks the same as the text null.
        return "BannerModel{" +
                "id=" + id +
                ", bannerName='" + bannerName + '\'' +
                ", bannerDescribe='" + bannerDescribe + '\'' +
                ", bannerStart='" + bannerStart + '\'' +
                ", bannerEnd='" + bannerEnd + '\'' +
                ", conditionType='" + conditionType + '\'' +
                ", fileType='" + fileType + '\'' +
                ", pageType='" + pageType + '\'' +
                ", bannerPath='" + bannerPath + '\'' +
                ", pagePath='" + pagePath + '\'' +
                ", status=" + status +
                ", createTime='" + createTime + '\'' +
                ", updateTime='" + updateTime + '\'' +
                '}';
    }
}
