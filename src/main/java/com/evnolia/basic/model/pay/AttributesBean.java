/*
 * Holds a SKU's extra attributes: a month count, points and an automatic renewal flag. It
 * implements Serializable and all its fields are primitives, so it can be serialized as part of
 * VipListBean, which holds it in a field. points has no getter or setter and is read or written
 * through the public field.
 */
package com.evnolia.basic.model.pay;

import java.io.Serializable;

public class AttributesBean implements Serializable {

    public int months;
    public int points;
    public boolean automaticRenewal;

    public int getMonths() {
        return months;
    }

    public boolean isAutomaticRenewal() {
        return automaticRenewal;
    }

    public void setAutomaticRenewal(boolean automaticRenewal) {
        this.automaticRenewal = automaticRenewal;
    }

    public void setMonths(int months) {
        this.months = months;
    }

    @Override
    public String toString() {
        return "AttributesBean{" +
                "months=" + months +
                ", points=" + points +
                ", automaticRenewal=" + automaticRenewal +
                '}';
    }
}
