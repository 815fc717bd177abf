/*
 * Bundles a user's coupon, its SKU, the coupon definition, a final price and display strings, and
 * moves them between Android components as a Parcelable. writeToParcel and the Parcel constructor
 * must agree field by field and in the same order, because a Parcel carries no field names.
 * CREATOR is what the platform calls to rebuild instances.
 */
package com.evnolia.basic.model.giftbag;

import android.os.Parcel;
import android.os.Parcelable;

import com.evnolia.basic.model.coupon.CouponBean;
import com.evnolia.basic.model.coupon.SkuBean;
import com.evnolia.basic.model.coupon.UserCouponBean;

public class CouponDtoBean implements Parcelable {
    public UserCouponBean userCoupon;
    public SkuBean sku;
    public CouponBean coupon;
    public double finalPrice;
    public String couponTypeStr;
    public String expireDateStr;

    /**
     * Reads userCoupon, sku, coupon, finalPrice and couponTypeStr in exactly the order
     * writeToParcel writes them; a new field has to go in at the same position on both sides.
     */
    public CouponDtoBean(Parcel in){
        // Each nested Parcelable is read with its own class's loader, so the platform can find
        // that class's CREATOR.
        this.userCoupon = in.readParcelable(UserCouponBean.class.getClassLoader());
        this.sku= in.readParcelable(SkuBean.class.getClassLoader());
        this.coupon=in.readParcelable(CouponBean.class.getClassLoader());
        this.finalPrice=in.readDouble();
        this.couponTypeStr=in.readString();

    }
    public  static final Parcelable.Creator<CouponDtoBean> CREATOR = new Creator<CouponDtoBean>() {
        @Override
        public CouponDtoBean createFromParcel(Parcel parcel) {
            return new CouponDtoBean(parcel);
        }

        @Override
        public CouponDtoBean[] newArray(int i) {
            return new CouponDtoBean[i];
        }
    };

    @Override
    public String toString() {
        return "CouponDtoBean{" +
                "userCoupon=" + userCoupon +
                ", sku=" + sku +
                ", coupon=" + coupon +
                ", finalPrice=" + finalPrice +
                ", couponTypeStr='" + couponTypeStr + '\'' +
                ", expireDateStr='" + expireDateStr + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(userCoupon,flags);
        dest.writeParcelable(sku,flags);
        dest.writeParcelable(coupon,flags);
        dest.writeDouble(finalPrice);
        dest.writeString(couponTypeStr);

    }
}
