/*
 * Holds a user's account record as public fields: several open ids, device and app tokens, a
 * token, profile data, points, registration source and a newSignUp flag. It implements
 * Serializable, and every field is a primitive or a String, so an instance can be serialized
 * whole.
 */
package com.evnolia.basic.model.login;

import java.io.Serializable;

public class UserAcountBean implements Serializable {

    public int id;
    public String createTime;
    public String updateTime;
    public String wxOpenId;
    public String wxUnionId;
    public String wxAppOpenId;
    public String wxDistributionOpenId;
    public String deviceToken;
    public String appToken;

    public String token;
    public String name;
    public String avatar;
    public int gender;
    public String phoneNumber;
    public int points;
    public String registerChannel;
    public int sourceId;
    public String sourceType;
    public boolean newSignUp;
}
