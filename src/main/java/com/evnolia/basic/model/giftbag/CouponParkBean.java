/*
 * Parcels a named coupon pack with its description and the list of coupon ids it holds, writing
 * and reading name, description and couponIds in one fixed order.
 */
package com.evnolia.basic.model.giftbag;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CouponParkBean implements Parcelable {
    public String name;
    public String description;
    public List<String> couponIds;
    public CouponParkBean(Parcel pacel){
        this.name=pacel.readString();
        this.description=pacel.readString();
        // createStringArrayList pairs with writeStringList; a null list written there comes back
        // as null, not as an empty list.
        this.couponIds=pacel.createStringArrayList();
    }
    public static final Creator<CouponParkBean> CREATOR = new Creator<CouponParkBean>() {
        @Override
        public CouponParkBean createFromParcel(Parcel parcel) {
            return new CouponParkBean(parcel);
        }

        @Override
        public CouponParkBean[] newArray(int i) {
            return new CouponParkBean[i];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(description);
        dest.writeStringList(couponIds);
    }
}
