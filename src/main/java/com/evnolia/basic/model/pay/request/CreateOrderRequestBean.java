/*
 * Holds the fields of one order-creation request: a SKU, a renewal type, a payment channel, an
 * optional coupon id and shop id, and a random key. The three constructors fill progressively more
 * of these fields, and any field not passed keeps its Java default (0 for the int ids, null for
 * the strings). Every field is public and also has a getter and setter.
 */
package com.evnolia.basic.model.pay.request;

public class CreateOrderRequestBean {

    public String renewType;

    public int shopId;
    //skuid
    public String skuId;
    //优惠券id
    public int userCouponId;
    //支付渠道
    public String channel;
    /**
     * No constructor sets this, so it stays null until setRandomKey is called or the field is
     * assigned directly.
     */
    public String randomKey;

    /**
     * Leaves userCouponId and shopId at 0.
     */
    public CreateOrderRequestBean(String skuId, String renewType, String channel) {
        this.skuId = skuId;
        this.renewType = renewType;
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }

    public String getRandomKey() {
        return randomKey;
    }

    public String getRenewType() {
        return renewType;
    }

    public int getShopId() {
        return shopId;
    }

    public String getSkuId() {
        return skuId;
    }

    public int getUserCouponId() {
        return userCouponId;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setRandomKey(String randomKey) {
        this.randomKey = randomKey;
    }

    public void setRenewType(String renewType) {
        this.renewType = renewType;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public void setUserCouponId(int userCouponId) {
        this.userCouponId = userCouponId;
    }

    /**
     * Same as the three-argument form plus a coupon id; shopId stays 0.
     */
    public CreateOrderRequestBean(String skuId, int userCouponId, String renewType, String channel) {
        this.skuId = skuId;
        this.userCouponId = userCouponId;
        this.renewType = renewType;
        this.channel = channel;
    }

    public CreateOrderRequestBean(String skuId, int userCouponId, int shopId, String renewType, String channel) {
        this.skuId = skuId;
        this.userCouponId = userCouponId;
        this.shopId = shopId;
        this.renewType = renewType;
        this.channel = channel;
    }
}
