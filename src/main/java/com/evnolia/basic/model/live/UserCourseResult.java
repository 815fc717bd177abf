/*
 * Holds the outcome of one session for one purchased course as a serializable bean with public
 * fields and a toString. It records who rode and where, the time and distance both as numbers and
 * as ready-made display text, the effort averages, score, rank and timestamps.
 */
package com.evnolia.basic.model.live;

import java.io.Serializable;

//课程结果信息
public class UserCourseResult implements Serializable {

    /**
     * id : 10
     * userId : 22
     * shopId : 2
     * userCourseId : 1
     * durationMinutes : 3
     * duration : 180
     * distance : 2
     * distanceKilometers : 0.02
     * calories : 110.5
     * avgRpm : 170
     * avgPower : 17
     * score : 57
     * avgMatch : 97
     * avgSpeed : 150
     * durationDesc : 3:00
     * rank : 1
     * createTime : 2020-04-03T06:46:36.517+0000
     * updateTime : 2020-04-03T06:46:36.517+0000
     */

    public int id;
    public int userId;
    public int shopId;
    public int userCourseId;
    /**
     * In the sample above, duration 180 comes with durationMinutes 3 and durationDesc 3:00, and
     * distance 2 with distanceKilometers 0.02. Each pair arrives ready-made and nothing here
     * derives one from the other, so the two values can disagree.
     */
    public int durationMinutes;
    public int duration;
    public int distance;
    public String distanceKilometers;
    public int calories;
    public int avgRpm;
    public int avgPower;
    public int score;
    public int avgMatch;
    public int avgSpeed;
    public String durationDesc;
    public int rank;
    public String createTime;
    public String updateTime;

    @Override
    public String toString() {
        // Prints all eighteen fields, in an order unrelated to their declaration order.
        return "UserCourseResult{" +
                "duration=" + duration +
                ", score=" + score +
                ", durationMinutes=" + durationMinutes +
                ", avgPower=" + avgPower +
                ", distance=" + distance +
                ", avgRpm=" + avgRpm +
                ", rank=" + rank +
                ", calories=" + calories +
                ", avgMatch=" + avgMatch +
                ", distanceKilometers='" + distanceKilometers + '\'' +
                ", durationDesc='" + durationDesc + '\'' +
                ", avgSpeed=" + avgSpeed +
                ", userCourseId=" + userCourseId +
                ", updateTime='" + updateTime + '\'' +
                ", userId=" + userId +
                ", createTime='" + createTime + '\'' +
                ", id=" + id +
                ", shopId=" + shopId +
                '}';
    }
}
