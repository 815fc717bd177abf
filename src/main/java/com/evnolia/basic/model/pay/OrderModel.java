/*
 * Bundles an order header with its line items and payments. The getters and setters pass the same
 * list references in and out with no copying, so changes made through getItems show up in the
 * model.
 */
package com.evnolia.basic.model.pay;

import java.util.List;

/**
 * 生成订单model
 */
public class OrderModel {

    public OrderBean order;
    public List<ItemsBean> items;
    public List<Payments> payments;

    public List<ItemsBean> getItems() {
        return items;
    }

    public OrderBean getOrder() {
        return order;
    }

    public List<Payments> getPayments() {
        return payments;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    public void setOrder(OrderBean order) {
        this.order = order;
    }

    public void setPayments(List<Payments> payments) {
        this.payments = payments;
    }

    /**
     * Prints the lists through their own toString, which prints each element; a null list prints
     * as null.
     */
    @Override
    public String toString() {
        return "OrderModel{" +
                "order=" + order +
                ", items=" + items +
                ", payments=" + payments +
                '}';
    }
}
