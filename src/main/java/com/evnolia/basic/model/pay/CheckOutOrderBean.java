/*
 * Holds what the checkout page works with: the user's coupon record, the SKU being bought and the
 * coupon definition, which toString prints together.
 */
package com.evnolia.basic.model.pay;

import com.evnolia.basic.model.coupon.CouponBean;
import com.evnolia.basic.model.coupon.UserCouponBean;

/**
 * 确认订单页面对象
 */
public class CheckOutOrderBean {
    public UserCouponBean userCoupon;
    public VipListBean sku;
    public CouponBean coupon;

    @Override
    public String toString() {
        return "CheckOutOrderBean{" +
                "userCoupon=" + userCoupon +
                ", sku=" + sku +
                ", coupon=" + coupon +
                '}';
    }
}
