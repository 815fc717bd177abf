/*
 * Groups an account record with the matching user profile info in one object.
 */
package com.evnolia.basic.model.login;

public class UserAcountEntity {

    /**
     * account : UserAcountBean
     * userInfo : UserInfoBean
     */

    public UserAcountBean account;
    public UserInfoBean userInfo;

}
