/*
 * Serializable bean for a user's share data: an avatar, a course result id, a riding indicator, a
 * praise count and a rank. Each field is public and also has a getter and setter.
 */
package com.evnolia.basic.model.user;

import java.io.Serializable;

/**
 * 用户分享的bean
 */

public class UserShareInfoBean implements Serializable {

    public String avatar;
    public String courseResultId;
    /**
     * Stored as an int, not a boolean, so callers compare it against numeric values.
     */
    public int isRiding;
    public int praise;
    public int rank;

    public String getAvatar() {
        return avatar;
    }

    public String getCourseResultId() {
        return courseResultId;
    }

    public int getIsRiding() {
        return isRiding;
    }

    public int getPraise() {
        return praise;
    }

    public int getRank() {
        return rank;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCourseResultId(String courseResultId) {
        this.courseResultId = courseResultId;
    }

    public void setIsRiding(int isRiding) {
        this.isRiding = isRiding;
    }

    public void setPraise(int praise) {
        this.praise = praise;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }
}
