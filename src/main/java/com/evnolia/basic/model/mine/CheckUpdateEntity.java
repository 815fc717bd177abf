/*
 * Describes an app release record: system type, version, description text, apk download URL,
 * status, operator and release time, plus an isUpdate flag.
 */
package com.evnolia.basic.model.mine;

public class CheckUpdateEntity {
    public boolean isUpdate;

    public int id;
    public String systemType;
    public String version;
    public String descriptionText;
    public String status;
    public String operatorName;
    public String apkUrl;
    public String createTime;
    public String updateTime;
    public int deleted;
    public int operatorId;
    public String releaseTime;
    
}
