/*
 * Describes one line of an order: the SKU type and id, the quantity, the unit price and a snapshot
 * of the SKU. Each field has a plain getter and setter. The nested SkuSnapshotBean wraps a
 * VipListBean under the key sku, so reaching the product from an item goes through
 * item.skuSnapshot.sku.
 */
package com.evnolia.basic.model.pay;

public class ItemsBean {

    public int id;
    public int orderId;
    public int userId;
    public String skuType;
    public int skuId;
    /**
     * Stays null until set, so check it before calling getSku on it.
     */
    public SkuSnapshotBean skuSnapshot;
    public int quantity;
    public double unitPrice;

    public int getId() {
        return id;
    }

    public int getOrderId() {
        return orderId;
    }

    public int getQuantity() {
        return quantity;
    }

    public int getSkuId() {
        return skuId;
    }

    public SkuSnapshotBean getSkuSnapshot() {
        return skuSnapshot;
    }

    public String getSkuType() {
        return skuType;
    }

    public double getUnitPrice() {
        return unitPrice;
    }

    public int getUserId() {
        return userId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    public void setSkuSnapshot(SkuSnapshotBean skuSnapshot) {
        this.skuSnapshot = skuSnapshot;
    }

    public void setSkuType(String skuType) {
        this.skuType = skuType;
    }

    public void setUnitPrice(double unitPrice) {
        this.unitPrice = unitPrice;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * Prints every field, and skuSnapshot through its own toString, which in turn prints the
     * nested VipListBean.
     */
    @Override
    public String toString() {
        return "ItemsBean{" +
                "id=" + id +
                ", orderId=" + orderId +
                ", userId=" + userId +
                ", skuType='" + skuType + '\'' +
                ", skuId=" + skuId +
                ", skuSnapshot=" + skuSnapshot +
                ", quantity=" + quantity +
                ", unitPrice=" + unitPrice +
                '}';
    }

    /**
     * Static nested class, so it can be created without an enclosing ItemsBean; its only data is
     * the sku field.
     */
    public static class SkuSnapshotBean {
        @Override
        public String toString() {
            return "SkuSnapshotBean{" +
                    "sku=" + sku +
                    '}';
        }

        public VipListBean sku;

        public VipListBean getSku() {
            return sku;
        }

        public void setSku(VipListBean sku) {
            this.sku = sku;
        }

    }
}
