/*
 * Gathers a user's session results (score, averages, calories, distance, duration) into one
 * serializable request object. Three constructors cover different amounts of data: a short one
 * that sets only seconds and score, and two full ones that set ten values, the second also setting
 * courseResultId. No constructor sets shopId, userCourseId or durationDesc, so these go through
 * setters or the public fields. Any field a constructor leaves out keeps its Java default of 0,
 * 0.0 or null.
 */
package com.evnolia.basic.model.live;

import java.io.Serializable;

/**
 * 用户同步 成绩 请求参数
 */
public class SyncScoreRequestBean implements Serializable {

        public int seconds;
        public int score;
        public int avgRpm;
        public int avgMatch;

        public int avgPower;
        public int avgSpeed;
        /**
         * calories is the only fractional value here, a double, while UserCourseResult holds
         * calories as an int.
         */
        public double calories;

        public int distance;
        public int duration;
        public int shopId;
        /**
         * userCourseId is a String here, though it is an int in UserCourseResult and
         * UserCourseBean.
         */
        public String userCourseId;
        public int currentTime;
        public int durationDesc;
        public int courseResultId;

        public int getDurationDesc() {
            return durationDesc;
        }

        public void setDurationDesc(int durationDesc) {
            this.durationDesc = durationDesc;
        }

        /**
         * 简要构造
         * @param seconds
         * @param score
         */
        public SyncScoreRequestBean(int seconds, int score){
            // With this constructor every other numeric field stays 0 and userCourseId stays null
            // until it is set.
            this.seconds = seconds;
            this.score = score;
        }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }


    public int getAvgRpm() {
        return avgRpm;
    }

    public void setAvgRpm(int avgRpm) {
        this.avgRpm = avgRpm;
    }

    public int getAvgMatch() {
        return avgMatch;
    }

    public void setAvgMatch(int avgMatch) {
        this.avgMatch = avgMatch;
    }

    public int getAvgPower() {
        return avgPower;
    }

    public void setAvgPower(int avgPower) {
        this.avgPower = avgPower;
    }

    public int getAvgSpeed() {
        return avgSpeed;
    }

    public void setAvgSpeed(int avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public double getCalories() {
        return calories;
    }

    public void setCalories(double calories) {
        this.calories = calories;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public String getUserCourseId() {
        return userCourseId;
    }

    public void setUserCourseId(String userCourseId) {
        this.userCourseId = userCourseId;
    }

    /**
     * 直播点播标准构造
     * @param seconds
     * @param score
     * @param avgRpm
     * @param avgMatch
     * @param avgPower
     * @param avgSpeed
     * @param calories
     * @param distance
     * @param duration
     * @param currentTime
     */
    public SyncScoreRequestBean(int seconds, int score, int avgRpm, int avgMatch, int avgPower, int avgSpeed, double calories, int distance, int duration,int currentTime) {
        // Arguments are assigned by position, with six ints before calories and three after it, so
        // swapping two of them at a call site still compiles and goes unnoticed.
        this.seconds = seconds;
        this.score = score;
        this.avgRpm = avgRpm;
        this.avgMatch = avgMatch;
        this.avgPower = avgPower;
        this.avgSpeed = avgSpeed;
        this.calories = calories;
        this.distance = distance;
        this.duration = duration;
        this.currentTime = currentTime;
    }

    /**
     * Same as the ten-argument constructor plus courseResultId; objects built through the other
     * constructors leave courseResultId at 0.
     */
    public SyncScoreRequestBean(int seconds, int score, int avgRpm, int avgMatch, int avgPower, int avgSpeed, double calories, int distance, int duration,int currentTime,int courseResultId) {
        this.seconds = seconds;
        this.score = score;
        this.avgRpm = avgRpm;
        this.avgMatch = avgMatch;
        this.avgPower = avgPower;
        this.avgSpeed = avgSpeed;
        this.calories = calories;
        this.distance = distance;
        this.duration = duration;
        this.currentTime = currentTime;
        this.courseResultId=courseResultId;
    }
}
