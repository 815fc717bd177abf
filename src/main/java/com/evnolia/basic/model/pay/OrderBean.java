/*
 * Holds the header of an order: id and number, the owning user, shop and distributor references,
 * three prices, and a status with a text description. Each field is public with a plain getter and
 * setter and no checks, so any value, including null or negative prices, is stored as given. It
 * has no toString override, so printing an OrderModel shows this object only by class name and
 * hash code.
 */
package com.evnolia.basic.model.pay;

public class OrderBean {

    public String createTime;
    /**
     * discountPrice, finalPrice and totalPrice are separate stored doubles; none is derived from
     * the others here.
     */
    public double discountPrice;
    public int distributorUserId;
    /**
     * Typed as Object rather than String, so reading it as text needs a null check and then a cast
     * or toString.
     */
    public Object distributorUserName;
    public double finalPrice;
    public int id;
    /**
     * The order number is a String, kept apart from the numeric id.
     */
    public String number;
    public int shopId;
    /**
     * Also typed as Object, so it needs the same handling as distributorUserName.
     */
    public Object shopName;
    /**
     * status holds the raw value and statusDesc its display text; neither is checked against a
     * fixed set here.
     */
    public String status;
    public String statusDesc;
    public double totalPrice;
    public int userId;

    public String getCreateTime() {
        return createTime;
    }

    public double getDiscountPrice() {
        return discountPrice;
    }

    public int getDistributorUserId() {
        return distributorUserId;
    }

    public Object getDistributorUserName() {
        return distributorUserName;
    }

    public double getFinalPrice() {
        return finalPrice;
    }

    public int getId() {
        return id;
    }

    public String getNumber() {
        return number;
    }

    public int getShopId() {
        return shopId;
    }

    public Object getShopName() {
        return shopName;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public int getUserId() {
        return userId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDiscountPrice(double discountPrice) {
        this.discountPrice = discountPrice;
    }

    public void setDistributorUserId(int distributorUserId) {
        this.distributorUserId = distributorUserId;
    }

    public void setDistributorUserName(Object distributorUserName) {
        this.distributorUserName = distributorUserName;
    }

    public void setFinalPrice(double finalPrice) {
        this.finalPrice = finalPrice;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public void setShopName(Object shopName) {
        this.shopName = shopName;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
