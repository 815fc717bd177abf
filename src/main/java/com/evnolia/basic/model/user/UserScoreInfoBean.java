/*
 * Serializable bean for a user's ride statistics and the list of accounts that praised them, with
 * public fields plus getter and setter pairs. Java serialization of an instance also serializes
 * each UserAcountBean in the list. It fails with NotSerializableException if the list holds a type
 * that is not serializable.
 */
package com.evnolia.basic.model.user;

import com.evnolia.basic.model.login.UserAcountBean;

import java.io.Serializable;
import java.util.List;

public class UserScoreInfoBean implements Serializable {

    public int frequency;//骑行次数
    public int maxRank;//最大排名
    public int score;//骑行总分
    public int praiseSumNum;  //点赞次数
    /**
     * May be null if never set; toString then prints "null" for it.
     */
    public List<UserAcountBean> praiseUserList; //点赞用户列表

    public int getFrequency() {
        return frequency;
    }

    public int getMaxRank() {
        return maxRank;
    }

    public int getPraiseSumNum() {
        return praiseSumNum;
    }

    public List<UserAcountBean> getPraiseUserList() {
        return praiseUserList;
    }

    public int getScore() {
        return score;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public void setMaxRank(int maxRank) {
        this.maxRank = maxRank;
    }

    public void setPraiseSumNum(int praiseSumNum) {
        this.praiseSumNum = praiseSumNum;
    }

    public void setPraiseUserList(List<UserAcountBean> praiseUserList) {
        this.praiseUserList = praiseUserList;
    }

    public void setScore(int score) {
        this.score = score;
    }

    @Override
    public String toString() {
        // Includes every field; the list is printed through its own toString, so each element's
        // toString shows up here.
        return "UserScoreInfoBean{" +
                "frequency=" + frequency +
                ", maxRank=" + maxRank +
                ", score=" + score +
                ", praiseSumNum=" + praiseSumNum +
                ", praiseUserList=" + praiseUserList +
                '}';
    }
}
