/*
 * Summarises a user's course totals; distance and duration appear both as raw ints and as
 * ready-made strings.
 */
package com.evnolia.basic.model.mine;

public class UserDataCourseEntity {

    public int id;
    public int userId;
    public String distanceKilometers;
    public String durationHours;
    public int times;
    public int calories;
    public int score;
    public int distance;
    public int duration;
}
