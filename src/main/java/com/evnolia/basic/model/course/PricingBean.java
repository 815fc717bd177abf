/*
 * Holds a course's price options as four PricingItemBean slots, one for each pairing of buyer
 * (user or shop) with delivery (live or replay), reachable both as public fields and through
 * getters and setters. The class is Serializable, so each PricingItemBean placed in a slot must be
 * Serializable too for the whole bean to serialize.
 */
package com.evnolia.basic.model.course;

import java.io.Serializable;

//课程价格类
public class PricingBean implements Serializable {

    /**
     * Any slot may be null; toString then prints null for that slot instead of failing.
     */
    public PricingItemBean userLive;  //线上直播
    public PricingItemBean userReplay;  //在线回放
    public PricingItemBean shopLive;  //门店直播
    public PricingItemBean shopReplay;  //门店回放

    public PricingItemBean getShopLive() {
        return shopLive;
    }

    public PricingItemBean getShopReplay() {
        return shopReplay;
    }

    public PricingItemBean getUserLive() {
        return userLive;
    }

    public PricingItemBean getUserReplay() {
        return userReplay;
    }

    public void setShopLive(PricingItemBean shopLive) {
        this.shopLive = shopLive;
    }

    public void setShopReplay(PricingItemBean shopReplay) {
        this.shopReplay = shopReplay;
    }

    public void setUserLive(PricingItemBean userLive) {
        this.userLive = userLive;
    }

    public void setUserReplay(PricingItemBean userReplay) {
        this.userReplay = userReplay;
    }

    @Override
    public String toString() {
        return "PricingBean{" +
                "userLive=" + userLive +
                ", userReplay=" + userReplay +
                ", shopLive=" + shopLive +
                ", shopReplay=" + shopReplay +
                '}';
    }
}
