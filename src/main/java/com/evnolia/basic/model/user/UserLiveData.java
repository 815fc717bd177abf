/*
 * Holds one user account object as the payload of an event.
 */
package com.evnolia.basic.model.user;

import com.evnolia.basic.model.login.UserAcountBean;

/**
 * livedata模拟的事件总栈对应的model
 */
public class UserLiveData {

    public UserAcountBean user;

}
