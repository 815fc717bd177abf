/*
 * Carries a user's held coupon, with userId, couponId, status, source and expiry, through
 * Android's Parcel mechanism. The Parcel constructor reads eleven values in the order
 * writeToParcel writes them, and the two methods must change together.
 */
package com.evnolia.basic.model.coupon;

import android.os.Parcel;
import android.os.Parcelable;

public class UserCouponBean implements Parcelable {

    public int id;
    public int userId;
    public int couponId;
    public String expirationDate;
    public String createTime;
    public String status;
    public String sourceType;
    public int sourceId;
    /**
     * valid and expired are separate flags, and nothing in this class keeps them in step with each
     * other or with expirationDate.
     */
    public boolean valid;
    public boolean expired;
    public String statusDesc;

    public UserCouponBean(Parcel in) {
        id = in.readInt();
        userId = in.readInt();
        couponId = in.readInt();
        expirationDate = in.readString();
        createTime = in.readString();
        status = in.readString();
        sourceType = in.readString();
        sourceId = in.readInt();
        // Booleans are read as bytes, true for any nonzero value. valid comes before expired on
        // both sides, and since both are bytes, swapping the order on one side would silently swap
        // the flags.
        valid = in.readByte() != 0;
        expired = in.readByte() != 0;
        statusDesc = in.readString();
    }

    public static final Creator<UserCouponBean> CREATOR = new Creator<UserCouponBean>() {
        @Override
        public UserCouponBean createFromParcel(Parcel in) {
            return new UserCouponBean(in);
        }

        @Override
        public UserCouponBean[] newArray(int size) {
            return new UserCouponBean[size];
        }
    };

    /**
     * Strings are quoted while ints and booleans are not, and a null string prints as 'null'.
     */
    @Override
    public String toString() {
        return "UserCouponBean{" +
                "id=" + id +
                ", userId=" + userId +
                ", couponId=" + couponId +
                ", expirationDate='" + expirationDate + '\'' +
                ", createTime='" + createTime + '\'' +
                ", status='" + status + '\'' +
                ", sourceType='" + sourceType + '\'' +
                ", sourceId=" + sourceId +
                ", valid=" + valid +
                ", expired=" + expired +
                ", statusDesc='" + statusDesc + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(userId);
        dest.writeInt(couponId);
        dest.writeString(expirationDate);
        dest.writeString(createTime);
        dest.writeString(status);
        dest.writeString(sourceType);
        dest.writeInt(sourceId);
        dest.writeByte((byte) (valid ? 1 : 0));
        dest.writeByte((byte) (expired ? 1 : 0));
        dest.writeString(statusDesc);
    }

    /**
     * Returns 0, since writeToParcel writes no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
