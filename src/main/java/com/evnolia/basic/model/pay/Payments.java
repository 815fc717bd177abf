/*
 * Two string fields: one payment's method and its status.
 */
package com.evnolia.basic.model.pay;

/**
 * 订单的一笔支付记录
 */
public class Payments {

    public String paymentMethod;
    public String status;
}
