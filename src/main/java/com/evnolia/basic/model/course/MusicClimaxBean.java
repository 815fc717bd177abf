/*
 * Serializable time span marking one music climax within a course. Start and end are held as whole
 * seconds, with millisecond helpers, plus string fields holding suggested minutes and seconds for
 * each end. Nothing here checks that the end comes after the start.
 */
package com.evnolia.basic.model.course;

import java.io.Serializable;

public class MusicClimaxBean implements Serializable{

    /**
     * Whole seconds; the millisecond getters scale this value and leave the field untouched.
     */
    public int startSeconds;
    public int endSeconds;
    /**
     * String fields with a lower-case p in their names, separate from the int seconds; there is no
     * conversion between them.
     */
    public String startproposalMinutes;
    public String endproposalMinutes;
    public String startproposalSeconds;
    public String endproposalSeconds;

    public int getEndSeconds() {
        return endSeconds;
    }
    /**
     * Multiplies in int arithmetic, for example 95 seconds gives 95000; values above 2147483
     * seconds would overflow int and wrap.
     */
    public int getEndSecondsMill() {
        return endSeconds*1000;
    }

    public String getEndproposalMinutes() {
        return endproposalMinutes;
    }

    public String getEndproposalSeconds() {
        return endproposalSeconds;
    }

    public int getStartSeconds() {
        return startSeconds;
    }
    /**
     * Same scaling as the end value, for example 12 seconds gives 12000 milliseconds.
     */
    public int getStartSecondsMill() {
        return startSeconds*1000;
    }

    public String getStartproposalMinutes() {
        return startproposalMinutes;
    }

    public String getStartproposalSeconds() {
        return startproposalSeconds;
    }

    public void setEndSeconds(int endSeconds) {
        this.endSeconds = endSeconds;
    }

    public void setEndproposalMinutes(String endproposalMinutes) {
        this.endproposalMinutes = endproposalMinutes;
    }

    public void setEndproposalSeconds(String endproposalSeconds) {
        this.endproposalSeconds = endproposalSeconds;
    }

    public void setStartSeconds(int startSeconds) {
        this.startSeconds = startSeconds;
    }

    public void setStartproposalMinutes(String startproposalMinutes) {
        this.startproposalMinutes = startproposalMinutes;
    }

    public void setStartproposalSeconds(String startproposalSeconds) {
        this.startproposalSeconds = startproposalSeconds;
    }
}
