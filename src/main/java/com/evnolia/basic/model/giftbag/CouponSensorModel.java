/*
 * Wraps one CouponDtoBean with a title and remarks so the three can travel in a Parcel; the
 * constructor reads title, remarks and coupon in the order writeToParcel writes them.
 */
package com.evnolia.basic.model.giftbag;

import android.os.Parcel;
import android.os.Parcelable;

public class CouponSensorModel implements Parcelable {
    public CouponSensorModel(Parcel pacel){
         this.title=pacel.readString();
         this.remarks=pacel.readString();
         // Because the coupon is nested, CouponDtoBean's own writeToParcel and constructor run
         // inside this one, so its field order must also stay in step.
         this.coupon=pacel.readParcelable(CouponDtoBean.class.getClassLoader());
    }
    public static final Creator<CouponSensorModel> CREATOR = new Creator<CouponSensorModel>() {
        @Override
        public CouponSensorModel createFromParcel(Parcel parcel) {
            return new CouponSensorModel(parcel);
        }

        @Override
        public CouponSensorModel[] newArray(int i) {
            return new CouponSensorModel[i];
        }
    };
    /**
     * These fields are declared after CREATOR, but as instance fields they already exist before
     * the constructor body runs.
     */
    public String title;
    public String remarks;
    public CouponDtoBean coupon;

    @Override
    public String toString() {
        return "CouponSensorModel{" +
                "title='" + title + '\'' +
                ", remarks='" + remarks + '\'' +
                ", coupon=" + coupon +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(remarks);
        dest.writeParcelable(coupon,flags);
    }
}
