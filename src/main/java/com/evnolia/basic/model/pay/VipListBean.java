/*
 * Describes a purchasable SKU with the same product fields as SkuBean, plus priceDesc and
 * isSelect. It implements Serializable, and its fields are primitives, Strings and an
 * AttributesBean, which is Serializable too, so a whole instance can pass through Java
 * serialization. CheckOutOrderBean, CheckOutOrderModel, VipBean and ItemsBean's SkuSnapshotBean
 * all hold it as their product, so a change to its fields reaches all of them.
 */
package com.evnolia.basic.model.pay;

import java.io.Serializable;

public class VipListBean implements Serializable {

    public int id;
    public String type;
    public int sourceId;
    public String code;
    public String name;
    public String enName;
    public String skuImg;
    public String backgroundImg;
    public String purchaseNotes;
    public String description;
    /**
     * Price is a double while the discounts are floats, so arithmetic that mixes them promotes the
     * float to double.
     */
    public double price;
    /**
     * Floats keep about seven significant digits, so 0.85f prints as 0.85 but widens to
     * 0.8500000238418579 as a double; compare with a tolerance after widening.
     */
    public float firstMonthDiscount;
    public float nextMonthDiscount;
    /**
     * Null until set, so check getAttributes before reading months or automaticRenewal.
     */
    public AttributesBean attributes;
    public String status;
    public int sort;
    public int shopId;
    /**
     * priceDesc has no getter or setter and is read or written through the public field.
     */
    public String priceDesc;
    /**
     * isSelect has no accessor either; a new instance starts with it false, and callers flip it
     * directly.
     */
    public boolean isSelect;

    public AttributesBean getAttributes() {
        return attributes;
    }

    public String getBackgroundImg() {
        return backgroundImg;
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public String getEnName() {
        return enName;
    }

    public float getFirstMonthDiscount() {
        return firstMonthDiscount;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public float getNextMonthDiscount() {
        return nextMonthDiscount;
    }

    public double getPrice() {
        return price;
    }

    public String getPurchaseNotes() {
        return purchaseNotes;
    }

    public int getShopId() {
        return shopId;
    }

    public String getSkuImg() {
        return skuImg;
    }

    public int getSort() {
        return sort;
    }

    public int getSourceId() {
        return sourceId;
    }

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public void setAttributes(AttributesBean attributes) {
        this.attributes = attributes;
    }

    public void setBackgroundImg(String backgroundImg) {
        this.backgroundImg = backgroundImg;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public void setFirstMonthDiscount(float firstMonthDiscount) {
        this.firstMonthDiscount = firstMonthDiscount;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNextMonthDiscount(float nextMonthDiscount) {
        this.nextMonthDiscount = nextMonthDiscount;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setPurchaseNotes(String purchaseNotes) {
        this.purchaseNotes = purchaseNotes;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public void setSkuImg(String skuImg) {
        this.skuImg = skuImg;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Prints all nineteen fields, including priceDesc and isSelect, with String values in quotes
     * and attributes through AttributesBean.toString.
     */
    @Override
    public String toString() {
        return "VipListBean{" +
                "id=" + id +
                ", type='" + type + '\'' +
                ", sourceId=" + sourceId +
                ", code='" + code + '\'' +
                ", name='" + name + '\'' +
                ", enName='" + enName + '\'' +
                ", skuImg='" + skuImg + '\'' +
                ", backgroundImg='" + backgroundImg + '\'' +
                ", purchaseNotes='" + purchaseNotes + '\'' +
                ", description='" + description + '\'' +
                ", price=" + price +
                ", firstMonthDiscount=" + firstMonthDiscount +
                ", nextMonthDiscount=" + nextMonthDiscount +
                ", attributes=" + attributes +
                ", status='" + status + '\'' +
                ", sort=" + sort +
                ", shopId=" + shopId +
                ", priceDesc='" + priceDesc + '\'' +
                ", isSelect=" + isSelect +
                '}';
    }

}
