/*
 * Describes one shop and carries it through an Android Parcel, nesting a ShopItemLatLngEntity for
 * its coordinates. The Parcel constructor and writeToParcel must list the same fields in the same
 * order and with the same types. Parcel data has no field names, so a mismatch makes later fields
 * read the wrong bytes.
 */
package com.evnolia.basic.model.shop;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 门店信息
 */
public class ShopItemEntity implements Parcelable {
    // 门店id
    public int id;
    // 父Id
    public int parentId;
    // 头头Id
    public int headId;
    // 门店名称
    public String displayName;
    // 门店电话
    public String phoneNumber;
    // 门店地址
    public String address;
    public ShopItemLatLngEntity coordinate;
    //营业时间
    public String openingHours;
    //登录账号
    public String loginName;
    // 门店二维码
    public String qrCodeImage;
    //门店到期时间
    public String subscriptionEndDate;
    public int subscriptionUserLimit;
    // 门店可用积分
    public double points;
    //门店状态
    public String status;
    public boolean enabled;
    public String statusDesc;
    public boolean head;

    /**
     * Reads fields in the same sequence writeToParcel writes them; keep the two methods aligned
     * when adding fields.
     */
    public ShopItemEntity(Parcel in) {
        id = in.readInt();
        parentId = in.readInt();
        headId = in.readInt();
        displayName = in.readString();
        phoneNumber = in.readString();
        address = in.readString();
        // Coordinates are read at this exact position, between address and openingHours, mirroring
        // the write side.
        coordinate = in.readParcelable(ShopItemLatLngEntity.class.getClassLoader());
        openingHours = in.readString();
        loginName = in.readString();
        qrCodeImage = in.readString();
        subscriptionEndDate = in.readString();
        subscriptionUserLimit = in.readInt();
        points = in.readDouble();
        status = in.readString();
        // Booleans travel as one byte: written as 1 or 0 and read back as true for any non-zero
        // value.
        enabled = in.readByte() != 0;
        statusDesc = in.readString();
        head = in.readByte() != 0;
    }

    public static final Creator<ShopItemEntity> CREATOR = new Creator<ShopItemEntity>() {
        @Override
        public ShopItemEntity createFromParcel(Parcel in) {
            return new ShopItemEntity(in);
        }

        @Override
        public ShopItemEntity[] newArray(int size) {
            return new ShopItemEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order here defines the layout that the Parcel constructor above depends on.
        dest.writeInt(id);
        dest.writeInt(parentId);
        dest.writeInt(headId);
        dest.writeString(displayName);
        dest.writeString(phoneNumber);
        dest.writeString(address);
        dest.writeParcelable(coordinate, flags);
        dest.writeString(openingHours);
        dest.writeString(loginName);
        dest.writeString(qrCodeImage);
        dest.writeString(subscriptionEndDate);
        dest.writeInt(subscriptionUserLimit);
        dest.writeDouble(points);
        dest.writeString(status);
        // A boolean is written as one byte, 1 for true and 0 for false, matching the byte read in
        // the constructor.
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeString(statusDesc);
        dest.writeByte((byte) (head ? 1 : 0));
    }
}
