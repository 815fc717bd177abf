/*
 * Carries a user's body profile (height, weight and birthday), keyed by its own id and a userId.
 */
package com.evnolia.basic.model.login;

public class UserInfoBean {
    public int id;
    public String createTime;
    public String updateTime;
    public int userId;
    public int height;
    public int weight;
    public String birthday;

}
