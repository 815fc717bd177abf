/*
 * Serializable step in a course's instruction timeline, holding a name, a cadence value, a seconds
 * value, a suggested time split into minutes and seconds, and a demonstration value. All values
 * are stored and returned unchanged.
 */
package com.evnolia.basic.model.course;

import java.io.Serializable;

public class InstructionBean implements Serializable{

    /**
     * Kept as a string, so numeric checks or sorting on cadence need parsing first.
     */
    public String rpm;
    public String name;
    /**
     * A string, while the suggested time below uses ints; the class never converts between the two
     * forms.
     */
    public String seconds;
    /**
     * Minutes and seconds are held in separate fields; for example 1 and 30 together mean ninety
     * seconds, and nothing here normalises a seconds value of 60 or more.
     */
    public int proposalMinutes;
    public int proposalSeconds;
    /**
     * Stored as free text with no format enforced.
     */
    public String demonstrationValue;

    public String getDemonstrationValue() {
        return demonstrationValue;
    }

    public String getName() {
        return name;
    }

    public int getProposalMinutes() {
        return proposalMinutes;
    }

    public int getProposalSeconds() {
        return proposalSeconds;
    }

    public String getRpm() {
        return rpm;
    }

    public String getSeconds() {
        return seconds;
    }

    public void setDemonstrationValue(String demonstrationValue) {
        this.demonstrationValue = demonstrationValue;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProposalMinutes(int proposalMinutes) {
        this.proposalMinutes = proposalMinutes;
    }

    public void setProposalSeconds(int proposalSeconds) {
        this.proposalSeconds = proposalSeconds;
    }

    public void setRpm(String rpm) {
        this.rpm = rpm;
    }

    public void setSeconds(String seconds) {
        this.seconds = seconds;
    }

    /**
     * Prints all six fields, quoting the string ones.
     */
    @Override
    public String toString() {
        return "InstructionBean{" +
                "rpm='" + rpm + '\'' +
                ", name='" + name + '\'' +
                ", seconds='" + seconds + '\'' +
                ", proposalMinutes=" + proposalMinutes +
                ", proposalSeconds=" + proposalSeconds +
                ", demonstrationValue='" + demonstrationValue + '\'' +
                '}';
    }
}
