/*
 * Parcels one gift coupon as nine strings (name, bigTypeface, description, expiration days and
 * date, couponCode, qrCode, createTime and type) so it can be passed between Android components.
 */
package com.evnolia.basic.model.giftbag;

import android.os.Parcel;
import android.os.Parcelable;

public class UserCouponGiftDtoBean implements Parcelable {
    public String name;
    public String bigTypeface;
    public String description;
    public String expirationDays;
    public String couponCode;
    public String qrCode;
    public String expirationDate;
    public String createTime;
    public String type;
    /**
     * All nine fields are strings, so the read order is the only thing that keeps them apart: if
     * two reads here are swapped without swapping the matching writes, each value lands in the
     * other field and nothing fails.
     */
    public UserCouponGiftDtoBean(Parcel parcel){
        this.name=parcel.readString();
        this.bigTypeface=parcel.readString();
        this.description=parcel.readString();
        this.expirationDays=parcel.readString();
        this.couponCode=parcel.readString();
        this.qrCode=parcel.readString();
        this.expirationDate=parcel.readString();
        this.createTime=parcel.readString();
        this.type=parcel.readString();
    }
    public static final Creator<UserCouponGiftDtoBean> CREATOR = new Creator<UserCouponGiftDtoBean>() {
        @Override
        public UserCouponGiftDtoBean createFromParcel(Parcel parcel) {
            return new UserCouponGiftDtoBean(parcel);
        }

        @Override
        public UserCouponGiftDtoBean[] newArray(int i) {
            return new UserCouponGiftDtoBean[i];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the constructor's read order one for one.
        dest.writeString(name);
        dest.writeString(bigTypeface);
        dest.writeString(description);
        dest.writeString(expirationDays);
        dest.writeString(couponCode);
        dest.writeString(qrCode);
        dest.writeString(expirationDate);
        dest.writeString(createTime);
        dest.writeString(type);
    }
}
