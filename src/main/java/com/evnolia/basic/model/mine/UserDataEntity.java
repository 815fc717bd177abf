/*
 * Collects a user's status, image, points, course summary and last-month subscription into one
 * object.
 */
package com.evnolia.basic.model.mine;

public class UserDataEntity {

    public String status;
    public String img;
    public int points;
    public UserDataCourseEntity courseSummary;
    public UserDataLastMonthEntity lastMonthSubscription;


}
