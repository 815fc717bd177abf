/*
 * Parcels a gift bag made of a pack description, a tips string and two lists of coupon beans. The
 * two typed lists are written first, then the pack, then tips, and they are read back in that same
 * sequence.
 */
package com.evnolia.basic.model.giftbag;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class UserGiftBagEntity implements Parcelable {

    public CouponParkBean couponPack;
    public String tips;
    public List<UserCouponGiftDtoBean> userCouponGiftDTOList;
    public List<CouponDtoBean> couponDTOList;

    public UserGiftBagEntity(Parcel parcel) {
        // Typed lists are rebuilt directly through each element type's CREATOR, so every element
        // goes through its own Parcel constructor.
        this.userCouponGiftDTOList = parcel.createTypedArrayList(UserCouponGiftDtoBean.CREATOR);
        this.couponDTOList = parcel.createTypedArrayList(CouponDtoBean.CREATOR);
        this.couponPack = parcel.readParcelable(CouponParkBean.class.getClassLoader());
        this.tips = parcel.readString();
    }

    public static final Creator<UserGiftBagEntity> CREATOR = new Creator<UserGiftBagEntity>() {
        @Override
        public UserGiftBagEntity createFromParcel(Parcel parcel) {
            return new UserGiftBagEntity(parcel);
        }

        @Override
        public UserGiftBagEntity[] newArray(int i) {
            return new UserGiftBagEntity[i];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(userCouponGiftDTOList);
        dest.writeTypedList(couponDTOList);
        // couponPack is written with writeParcelable, which records its class name, while
        // writeTypedList writes list elements without one; the reading side uses the matching form
        // for each.
        dest.writeParcelable(couponPack, flags);
        dest.writeString(tips);
    }
}
