/*
 * Result of an enter-live request: success flags, a purchase flag, the user's course record and
 * three untyped values (course, cost, highestScore).
 */
package com.evnolia.basic.model.course;

public class EnterLiveModel {

    /**
     * Declared as Object, so callers must check the runtime type before casting; this class sets
     * no type for these values.
     */
    public Object course;
    public Object cost;
    /**
     * success and courseSuccess are independent flags, and nothing here ties one to the other.
     */
    public boolean success;
    public boolean courseSuccess;
    public Object highestScore;
    /**
     * The only typed nested record in this class.
     */
    public UserCourseBean userCourse;
    /**
     * Defaults to false when not provided.
     */
    public boolean newPurchase;

    /**
     * Returns the untyped value exactly as stored.
     */
    public Object getCost() {
        return cost;
    }

    public Object getCourse() {
        return course;
    }

    public Object getHighestScore() {
        return highestScore;
    }

    public UserCourseBean getUserCourse() {
        return userCourse;
    }

    public boolean isCourseSuccess() {
        return courseSuccess;
    }

    public boolean isNewPurchase() {
        return newPurchase;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setCost(Object cost) {
        this.cost = cost;
    }

    public void setCourse(Object course) {
        this.course = course;
    }

    public void setCourseSuccess(boolean courseSuccess) {
        this.courseSuccess = courseSuccess;
    }

    public void setHighestScore(Object highestScore) {
        this.highestScore = highestScore;
    }

    public void setNewPurchase(boolean newPurchase) {
        this.newPurchase = newPurchase;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setUserCourse(UserCourseBean userCourse) {
        this.userCourse = userCourse;
    }
}
