/*
 * Serializable bundle behind a course detail view. It combines the course, its coach, the user's
 * score and share records, a ranking list and membership and sharing state in one object. Like the
 * other beans here, it exposes public fields alongside plain getters and setters, and none of them
 * validate or derive values.
 */
package com.evnolia.basic.model.course;

import com.evnolia.basic.model.user.UserScoreInfoBean;
import com.evnolia.basic.model.user.UserShareInfoBean;

import java.io.Serializable;
import java.util.List;

public class CourseDetailModel implements Serializable {

    /**
     * An int rather than a boolean; the class does not say which values mean shared.
     */
    public int isShare;
    /**
     * Stored as a long; the class gives no unit or epoch, so whoever reads it must know the format
     * that produced it.
     */
    public long expirationTime;
    public String memberType;
    /**
     * User-side records from the user model package, carried alongside the course.
     */
    public UserScoreInfoBean userScoreInfoDTO;
    public UserShareInfoBean userShareInfoDTO;
    public CoachBean coach;
    public int ridingNumber;
    /**
     * An opaque string that this class only stores and prints.
     */
    public String key;
    public CourseBean course;
    /**
     * A ranked list of RankListBean entries, stored by reference and possibly null.
     */
    public List<RankListBean> rankListDTOList;
    /**
     * Its accessor is named getIsOnceVip rather than isOnceVip, which matters for any tool that
     * maps properties by getter name.
     */
    public boolean isOnceVip;

    public CoachBean getCoach() {
        return coach;
    }

    public CourseBean getCourse() {
        return course;
    }

    public long getExpirationTime() {
        return expirationTime;
    }

    public boolean getIsOnceVip() {
        return isOnceVip;
    }

    public int getIsShare() {
        return isShare;
    }

    public String getKey() {
        return key;
    }

    public String getMemberType() {
        return memberType;
    }

    public List<RankListBean> getRankListDTOList() {
        return rankListDTOList;
    }

    public int getRidingNumber() {
        return ridingNumber;
    }

    public UserScoreInfoBean getUserScoreInfoDTO() {
        return userScoreInfoDTO;
    }

    public UserShareInfoBean getUserShareInfoDTO() {
        return userShareInfoDTO;
    }

    public void setCoach(CoachBean coach) {
        this.coach = coach;
    }

    public void setCourse(CourseBean course) {
        this.course = course;
    }

    public void setExpirationTime(long expirationTime) {
        this.expirationTime = expirationTime;
    }

    public void setIsOnceVip(boolean isOnceVip) {
        this.isOnceVip = isOnceVip;
    }

    public void setIsShare(int isShare) {
        this.isShare = isShare;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setMemberType(String memberType) {
        this.memberType = memberType;
    }

    public void setRankListDTOList(List<RankListBean> rankListDTOList) {
        this.rankListDTOList = rankListDTOList;
    }

    public void setRidingNumber(int ridingNumber) {
        this.ridingNumber = ridingNumber;
    }

    public void setUserScoreInfoDTO(UserScoreInfoBean userScoreInfoDTO) {
        this.userScoreInfoDTO = userScoreInfoDTO;
    }

    public void setUserShareInfoDTO(UserShareInfoBean userShareInfoDTO) {
        this.userShareInfoDTO = userShareInfoDTO;
    }

    /**
     * Prints the fields in a different order from their declaration, shows key without quotes and
     * leaves out isOnceVip.
     */
    @Override
    public String toString() {
        return "CourseDetailModel{" +
                "isShare=" + isShare +
                ", expirationTime=" + expirationTime +
                ", memberType='" + memberType + '\'' +
                ", userScoreInfoDTO=" + userScoreInfoDTO +
                ", userShareInfoDTO=" + userShareInfoDTO +
                ", coach=" + coach +
                ", ridingNumber=" + ridingNumber +
                ", key=" + key +
                ", rankListDTOList=" + rankListDTOList +
                ", course=" + course +
                '}';
    }
}
