/*
 * Carries one sku's data, including a nested AttributeBean, through Android's Parcel mechanism.
 * writeToParcel and the Parcel constructor share a fixed order of twelve values, and both must
 * change together.
 */
package com.evnolia.basic.model.coupon;

import android.os.Parcel;
import android.os.Parcelable;

public class SkuBean implements Parcelable {

    public int id;
    public String type;
    public int sourceId;
    public String code;
    public String name;
    public String description;
    public double price;
    public AttributeBean attributes;
    public String status;
    public int sort;
    public String priceDesc;
    public int shopId;

    public static final Creator<SkuBean> CREATOR = new Creator<SkuBean>() {
        @Override
        public SkuBean createFromParcel(Parcel source) {
            return new SkuBean(source);
        }

        @Override
        public SkuBean[] newArray(int size) {
            return new SkuBean[size];
        }
    };

    public SkuBean(Parcel in) {
        id = in.readInt();
        type = in.readString();
        sourceId = in.readInt();
        code = in.readString();
        name = in.readString();
        description = in.readString();
        price = in.readDouble();
        // readParcelable needs AttributeBean's class loader to find the nested class. A null
        // attributes is written as a null marker and reads back as null.
        attributes = in.readParcelable(AttributeBean.class.getClassLoader());
        status = in.readString();
        sort = in.readInt();
        priceDesc = in.readString();
        shopId = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * attributes is printed through its own toString. AttributeBean declares none, so this shows
     * the class name and hash code rather than months and automaticRenewal.
     */
    @Override
    public String toString() {
        return "SkuBean{" +
                "id=" + id +
                ", type='" + type + '\'' +
                ", sourceId=" + sourceId +
                ", code='" + code + '\'' +
                ", name='" + name + '\'' +
                ", description='" + description + '\'' +
                ", price=" + price +
                ", attributes=" + attributes +
                ", status='" + status + '\'' +
                ", sort=" + sort +
                ", priceDesc='" + priceDesc + '\'' +
                ", shopId=" + shopId +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(type);
        dest.writeInt(sourceId);
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeDouble(price);
        // The outer flags pass through unchanged to the nested write, which stores the class name
        // before AttributeBean's own int and byte.
        dest.writeParcelable(attributes, flags);
        dest.writeString(status);
        dest.writeInt(sort);
        dest.writeString(priceDesc);
        dest.writeInt(shopId);
    }
}
