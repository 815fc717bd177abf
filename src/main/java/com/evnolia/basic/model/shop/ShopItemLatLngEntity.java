/*
 * Stores a longitude and latitude pair and moves it through an Android Parcel as two doubles. The
 * longitude is always first and the latitude second on both the read and write side.
 */
package com.evnolia.basic.model.shop;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 门店经纬度
 */
public class ShopItemLatLngEntity implements Parcelable {
    public double lng;
    public double lat;

    /**
     * Reading lat first would swap the two coordinates silently, since Parcel values carry no
     * names.
     */
    public ShopItemLatLngEntity(Parcel in) {
        lng = in.readDouble();
        lat = in.readDouble();
    }

    public static final Creator<ShopItemLatLngEntity> CREATOR = new Creator<ShopItemLatLngEntity>() {
        @Override
        public ShopItemLatLngEntity createFromParcel(Parcel in) {
            return new ShopItemLatLngEntity(in);
        }

        @Override
        public ShopItemLatLngEntity[] newArray(int size) {
            return new ShopItemLatLngEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(lng);
        dest.writeDouble(lat);
    }
}
