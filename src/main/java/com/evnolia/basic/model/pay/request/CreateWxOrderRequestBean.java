/*
 * Carries an order id for a follow-up order request, with the channel fixed to "APP" by its only
 * constructor.
 */
package com.evnolia.basic.model.pay.request;

public class CreateWxOrderRequestBean {

    public String orderId;
    public String channel;

    public CreateWxOrderRequestBean(String orderId) {
        this.orderId = orderId;
        this.channel = "APP";
    }
}
