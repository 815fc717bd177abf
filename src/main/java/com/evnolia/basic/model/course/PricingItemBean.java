/*
 * Pairs one price with its skuId, and fills each of the four slots in PricingBean.
 */
package com.evnolia.basic.model.course;

import java.io.Serializable;

//课程价格子类
public class PricingItemBean implements Serializable {

    /**
     * Stored as a double, so an amount is a binary fraction and may not hold an exact decimal.
     */
    public double price;
    public int skuId;

    public double getPrice() {
        return price;
    }

    public int getSkuId() {
        return skuId;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    @Override
    public String toString() {
        return "PricingItemBean{" +
                "price=" + price +
                ", skuId=" + skuId +
                '}';
    }
}
