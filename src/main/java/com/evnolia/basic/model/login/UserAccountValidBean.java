/*
 * Pairs an account entity with a validity time as one value; the constructor sets both public
 * fields together, and toString prints them, with the entity printed through its own toString.
 */
package com.evnolia.basic.model.login;

/**
 * 有效期相关信息
 */
public class UserAccountValidBean {
    public long validTime;
    public UserAcountEntity userAcountEntity;
    public UserAccountValidBean(long validTime, UserAcountEntity userAcountEntity) {
        this.validTime = validTime;
        this.userAcountEntity = userAcountEntity;
    }

    @Override
    public String toString() {
        return "UserAccountValidBean{" +
                "validTime=" + validTime +
                ", userAcountEntity=" + userAcountEntity +
                '}';
    }
}
