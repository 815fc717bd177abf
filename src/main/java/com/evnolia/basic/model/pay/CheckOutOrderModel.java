/*
 * Gathers what the order confirmation screen shows: the SKU, the coupon choice and three prices.
 * Nothing here computes the prices; whoever fills the model sets totalPrice, discountPrice and
 * finalPrice directly.
 */
package com.evnolia.basic.model.pay;

/**
 * 确认订单界面显示数据登记
 */
public class CheckOutOrderModel {
    /**
     * 商品信息
     */
    public VipListBean sku;
    /**
     * 优惠券
     */
    public CheckOutOrderBean couponChosen;
    /**
     * 折扣价格
     */
    public double discountPrice;
    /**
     * 优惠前总价格
     */
    public double totalPrice;
    /**
     * 优惠后最终价格
     */
    public double finalPrice;
    /**
     * Unlike the price fields, discountString is not part of the toString output.
     */
    public String discountString;

    @Override
    public String toString() {
        return "CheckOutOrderModel{" +
                "sku=" + sku +
                ", couponChosen=" + couponChosen +
                ", discountPrice=" + discountPrice +
                ", totalPrice=" + totalPrice +
                ", finalPrice=" + finalPrice +
                '}';
    }
}
