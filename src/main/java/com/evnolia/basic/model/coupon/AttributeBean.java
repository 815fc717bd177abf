/*
 * Parcelable holder of months and automaticRenewal. writeToParcel and the Parcel constructor must
 * keep the same order, int then byte. The boolean travels as a byte, 1 for true, and any nonzero
 * byte reads back as true.
 */
package com.evnolia.basic.model.coupon;

import android.os.Parcel;
import android.os.Parcelable;

public class AttributeBean implements Parcelable {
    public int months;
    public boolean automaticRenewal;

    public static final Creator<AttributeBean> CREATOR = new Creator<AttributeBean>() {
        @Override
        public AttributeBean createFromParcel(Parcel source) {
            return new AttributeBean(source);
        }

        @Override
        public AttributeBean[] newArray(int size) {
            return new AttributeBean[size];
        }
    };

    public AttributeBean(Parcel in) {
        months = in.readInt();
        automaticRenewal = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(months);
        dest.writeByte((byte) (automaticRenewal ? 1 : 0));
    }
}
