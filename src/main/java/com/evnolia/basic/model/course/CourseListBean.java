/*
 * One entry in a course list. It pairs a course with its coach and adds per-user state flags
 * (followed, locking, last ridden, complete), a label, tip text and a background image. The fields
 * are public with plain accessors, and no accessor adds logic.
 */
package com.evnolia.basic.model.course;

public class CourseListBean {

    /**
     * The course and coach are separate objects; nothing here checks that they match.
     */
    public CourseBean course;
    public CoachBean coach;
    /**
     * These booleans all default to false when not provided.
     */
    public boolean followed;
    public boolean locking;
    /**
     * Stored by reference and printed through its own toString.
     */
    public LabelBean label;
    public String tips;
    public String backImage;
    public boolean lastRiding;
    public boolean complete;

    public String getBackImage() {
        return backImage;
    }

    public CoachBean getCoach() {
        return coach;
    }

    /**
     * Named with a get prefix, unlike isFollowed, isLastRiding and isLocking, which matters to any
     * framework that maps accessors by naming convention.
     */
    public boolean getComplete() {
        return complete;
    }

    public CourseBean getCourse() {
        return course;
    }

    public LabelBean getLabel() {
        return label;
    }

    public String getTips() {
        return tips;
    }

    public boolean isFollowed() {
        return followed;
    }

    public boolean isLastRiding() {
        return lastRiding;
    }

    public boolean isLocking() {
        return locking;
    }

    public void setBackImage(String backImage) {
        this.backImage = backImage;
    }

    public void setCoach(CoachBean coach) {
        this.coach = coach;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    public void setCourse(CourseBean course) {
        this.course = course;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public void setLabel(LabelBean label) {
        this.label = label;
    }

    public void setLastRiding(boolean lastRiding) {
        this.lastRiding = lastRiding;
    }

    public void setLocking(boolean locking) {
        this.locking = locking;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    /**
     * Prints all nine fields, embedding the full course and coach output, so the text can be long.
     */
    @Override
    public String toString() {
        return "CourseListBean{" +
                "course=" + course +
                ", coach=" + coach +
                ", followed=" + followed +
                ", locking=" + locking +
                ", label=" + label +
                ", tips='" + tips + '\'' +
                ", backImage='" + backImage + '\'' +
                ", lastRiding=" + lastRiding +
                ", complete=" + complete +
                '}';
    }
}
