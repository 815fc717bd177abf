/*
 * Pairs a VipListBean with three prices held as doubles: totalPrice, discountPrice and finalPrice.
 * It has the same sku and price fields as CheckOutOrderModel, without the coupon choice or
 * discountString. Setters store values as given, and toString prints all four fields.
 */
package com.evnolia.basic.model.pay;

public class VipBean {

    /**
     * Null until set; toString then prints sku=null rather than failing.
     */
    public VipListBean sku;
    public double discountPrice;
    public double totalPrice;
    public double finalPrice;

    public double getDiscountPrice() {
        return discountPrice;
    }

    public double getFinalPrice() {
        return finalPrice;
    }

    public VipListBean getSku() {
        return sku;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setDiscountPrice(double discountPrice) {
        this.discountPrice = discountPrice;
    }

    public void setFinalPrice(double finalPrice) {
        this.finalPrice = finalPrice;
    }

    public void setSku(VipListBean sku) {
        this.sku = sku;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }


    @Override
    public String toString() {
        return "VipBean{" +
                "sku=" + sku +
                ", discountPrice=" + discountPrice +
                ", totalPrice=" + totalPrice +
                ", finalPrice=" + finalPrice +
                '}';
    }
}
