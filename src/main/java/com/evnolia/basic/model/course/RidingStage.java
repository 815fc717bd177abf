/*
 * Describes one stage of a ride as a serializable bean: a name, a suggested time split into minute
 * and second text, and the stage length as an int count of seconds.
 */
package com.evnolia.basic.model.course;

import java.io.Serializable;

/**
 * The two proposal fields are strings while seconds is an int, so no arithmetic or comparison
 * links them here; callers must parse the strings themselves.
 */
public class RidingStage implements Serializable {

    //阶段名称
    public String name;
    //阶段建议时间的分钟数
    public String proposalMinutes;
    //阶段建议时间的秒数
    public String proposalSeconds;
    //阶段时间
    public int seconds;

    public String getName() {
        return name;
    }

    public String getProposalMinutes() {
        return proposalMinutes;
    }

    public String getProposalSeconds() {
        return proposalSeconds;
    }

    public int getSeconds() {
        return seconds;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProposalMinutes(String proposalMinutes) {
        this.proposalMinutes = proposalMinutes;
    }

    public void setProposalSeconds(String proposalSeconds) {
        this.proposalSeconds = proposalSeconds;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }
}
