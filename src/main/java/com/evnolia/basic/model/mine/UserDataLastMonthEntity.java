/*
 * Holds a subscription record with two separate expiry pairs, videoExpired with
 * videoExpirationDate and expired with expirationDate, each a flag plus a date string.
 */
package com.evnolia.basic.model.mine;

public class UserDataLastMonthEntity {

    public int id;
    public String createTime;
    public String updateTime;
    public int userId;
    public int headShopId;
    public boolean videoExpired;
    public String videoExpirationDate;
    public String displayName;
    public int points;
    public boolean expired;
    public String expirationDate;

}
