/*
 * Keeps the id and name of the shop a coupon belongs to, taken from the shop in the GraphQL coupon
 * list query, and passes them on as a Parcelable with the id written before the name.
 */
package com.torlanix.data.model.php;

import android.os.Parcel;
import android.os.Parcelable;

import com.torlanix.graphql.api.coupon.CouponListPageQuery;

/**
 * The shop a store coupon belongs to.
 */
public final class PhpCouponShopElement implements Parcelable {

    public int id;
    public String name;

    public PhpCouponShopElement(CouponListPageQuery.Shop shop) {
        // getId() can be null, so the unboxing is guarded: a missing id becomes 0 instead of
        // throwing a NullPointerException.
        id = shop.getId() == null ? 0 : shop.getId();
        name = shop.getName();
    }

    /**
     * Reads the int and then the string, the order writeToParcel writes them in.
     */
    private PhpCouponShopElement(Parcel in) {
        id = in.readInt();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PhpCouponShopElement> CREATOR = new Creator<PhpCouponShopElement>() {
        @Override
        public PhpCouponShopElement createFromParcel(Parcel in) {
            return new PhpCouponShopElement(in);
        }

        @Override
        public PhpCouponShopElement[] newArray(int size) {
            return new PhpCouponShopElement[size];
        }
    };
}
