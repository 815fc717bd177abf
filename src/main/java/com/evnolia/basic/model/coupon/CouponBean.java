/*
 * Carries a coupon's terms through Android's Parcel mechanism. The Parcel constructor must read
 * the fifteen values in exactly the order writeToParcel writes them, since a Parcel holds no field
 * names; changing one side without the other shifts every later read. CREATOR is the static
 * factory the Parcelable contract uses to rebuild single instances and arrays.
 */
package com.evnolia.basic.model.coupon;

import android.os.Parcel;
import android.os.Parcelable;

public class CouponBean implements Parcelable {

    public int id;
    public String name;
    public String description;
    public String type;
    public String validSkuType;
    public int validShopId;
    public double cashAmount;
    public int discount;
    public double minimumOrderAmount;
    public double maximumDiscountAmount;
    public int expirationDays;
    public String expirationDate;
    /**
     * typeDesc, validSkuTypeDescription and validSkuTypeDesc are three separate fields, each
     * parceled and printed on its own.
     */
    public String typeDesc;
    public String validSkuTypeDescription;
    public String validSkuTypeDesc;

    /**
     * This is the only constructor declared, so the class has no no-argument constructor.
     */
    public CouponBean(Parcel in) {
        id = in.readInt();
        name = in.readString();
        description = in.readString();
        type = in.readString();
        validSkuType = in.readString();
        validShopId = in.readInt();
        // The doubles cashAmount, minimumOrderAmount and maximumDiscountAmount sit at positions 7,
        // 9 and 10. discount between them is an int, so reading it with readDouble would misalign
        // everything after it.
        cashAmount = in.readDouble();
        discount = in.readInt();
        minimumOrderAmount = in.readDouble();
        maximumDiscountAmount = in.readDouble();
        expirationDays = in.readInt();
        expirationDate = in.readString();
        typeDesc = in.readString();
        validSkuTypeDescription = in.readString();
        validSkuTypeDesc = in.readString();
    }

    public static final Creator<CouponBean> CREATOR = new Creator<CouponBean>() {
        @Override
        public CouponBean createFromParcel(Parcel in) {
            return new CouponBean(in);
        }

        @Override
        public CouponBean[] newArray(int size) {
            return new CouponBean[size];
        }
    };

    /**
     * Strings are quoted and numbers are not, and a null string prints as 'null'.
     */
    @Override
    public String toString() {
        return "CouponBean{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", description='" + description + '\'' +
                ", type='" + type + '\'' +
                ", validSkuType='" + validSkuType + '\'' +
                ", validShopId=" + validShopId +
                ", cashAmount=" + cashAmount +
                ", discount=" + discount +
                ", minimumOrderAmount=" + minimumOrderAmount +
                ", maximumDiscountAmount=" + maximumDiscountAmount +
                ", expirationDays=" + expirationDays +
                ", expirationDate='" + expirationDate + '\'' +
                ", typeDesc='" + typeDesc + '\'' +
                ", validSkuTypeDescription='" + validSkuTypeDescription + '\'' +
                ", validSkuTypeDesc='" + validSkuTypeDesc + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(type);
        dest.writeString(validSkuType);
        dest.writeInt(validShopId);
        dest.writeDouble(cashAmount);
        dest.writeInt(discount);
        dest.writeDouble(minimumOrderAmount);
        dest.writeDouble(maximumDiscountAmount);
        dest.writeInt(expirationDays);
        dest.writeString(expirationDate);
        dest.writeString(typeDesc);
        dest.writeString(validSkuTypeDescription);
        dest.writeString(validSkuTypeDesc);
    }

    /**
     * Returns 0, declaring that writeToParcel writes no file descriptors or other special objects.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
