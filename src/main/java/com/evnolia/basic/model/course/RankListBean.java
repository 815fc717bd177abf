/*
 * One ranking row: position, avatar, user name, score, like flag and course result id, all public
 * fields read through getters.
 */
package com.evnolia.basic.model.course;

import java.io.Serializable;

/**
 * 课程排行榜单行; Serializable because CourseDetailModel travels whole as an extra.
 */
public class RankListBean implements Serializable {

    public int rank;
    public String avatar;
    public String userName;
    public int score;
    public int praise;  // 1 = 已点赞
    public int courseResultId;

    public int getRank() {
        return rank;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getUserName() {
        return userName;
    }

    public int getScore() {
        return score;
    }

    public int getPraise() {
        return praise;
    }

    /**
     * This is the only setter, so praise is the one field this class lets a caller change in
     * place, e.g. to 1 to mark the row liked.
     */
    public void setPraise(int praise) {
        this.praise = praise;
    }

    public int getCourseResultId() {
        return courseResultId;
    }
}
