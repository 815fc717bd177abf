/*
 * Pairs a ShopItemEntity with a distance and its text description so the group can be passed
 * through an Android Parcel. The Parcel constructor reads values in exactly the order
 * writeToParcel writes them (shop, distance, description). Adding or reordering a field on one
 * side without the other would shift every later read.
 */
package com.evnolia.basic.model.shop;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 门店信息
 */
public class ShopInfoEntity implements Parcelable {
    public ShopItemEntity shop;
    public double distance;
    public String distanceDescription;

    public ShopInfoEntity(Parcel in) {
        // The nested shop is rebuilt with ShopItemEntity's class loader, so the result depends on
        // that class's own read/write order.
        shop = in.readParcelable(ShopItemEntity.class.getClassLoader());
        distance = in.readDouble();
        distanceDescription = in.readString();
    }

    public static final Creator<ShopInfoEntity> CREATOR = new Creator<ShopInfoEntity>() {
        @Override
        public ShopInfoEntity createFromParcel(Parcel in) {
            return new ShopInfoEntity(in);
        }

        @Override
        public ShopInfoEntity[] newArray(int size) {
            return new ShopInfoEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(shop, flags);
        dest.writeDouble(distance);
        dest.writeString(distanceDescription);
    }
}
