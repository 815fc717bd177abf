/*
 * Holds the parameters returned for starting a WeChat Pay payment: app and partner ids, prepay id,
 * nonce, package value, sign type, timestamps and signatures. Gson's SerializedName annotation
 * maps the JSON key package, a reserved word in Java, onto the field packageX. The getters and
 * setters use plain field access and store values unchanged.
 */
package com.evnolia.basic.model.pay;

import com.google.gson.annotations.SerializedName;

/**
 * 微信支付返回对象
 */
public class WxPayModel {

    public String appId;
    public String nonceStr;
    public String partnerId;
    public String prepayId;
    /**
     * Without this annotation Gson would look for a JSON key named packageX; getPackageX and
     * setPackageX keep the Java field name.
     */
    @SerializedName("package")
    public String packageX;
    public String signType;
    /**
     * timeStamp and timestamp are separate fields that differ only in letter case; Gson matches
     * keys case-sensitively, so each takes only its own key, and getTimeStamp returns timeStamp
     * alone.
     */
    public String timeStamp;
    public String timestamp;
    public String paySign;
    /**
     * sign has no accessor and is read through the public field; it is kept apart from paySign.
     */
    public String sign;

    public String getAppId() {
        return appId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getPackageX() {
        return packageX;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPaySign() {
        return paySign;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getSignType() {
        return signType;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public void setPackageX(String packageX) {
        this.packageX = packageX;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public void setPaySign(String paySign) {
        this.paySign = paySign;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    /**
     * Prints all ten fields, each quoted, including both timestamp spellings and both signature
     * fields.
     */
    @Override
    public String toString() {
        return "WxPayModel{" +
                "appId='" + appId + '\'' +
                ", nonceStr='" + nonceStr + '\'' +
                ", partnerId='" + partnerId + '\'' +
                ", prepayId='" + prepayId + '\'' +
                ", packageX='" + packageX + '\'' +
                ", signType='" + signType + '\'' +
                ", timeStamp='" + timeStamp + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", paySign='" + paySign + '\'' +
                ", sign='" + sign + '\'' +
                '}';
    }
}
