/*
 * Holds the id and title of one sale page of a discount promotion, filled by Gson from
 * "SalePageId" and "Title". It travels as a Parcelable with the int first and then the string.
 */
package com.torlanix.data.model.promotion.discount;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/** A sale page of a discount promotion. */
public class PromotionDiscountSalePageList implements Parcelable {
    @SerializedName("SalePageId")
    public int salePageId;
    @SerializedName("Title")
    public String title;

    /**
     * Leaves salePageId at 0 and title null until Gson or the caller sets them.
     */
    public PromotionDiscountSalePageList() {
    }

    /**
     * Must read in writeToParcel's order, int then string, or the id and title come back wrong.
     */
    protected PromotionDiscountSalePageList(Parcel in) {
        salePageId = in.readInt();
        title = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(salePageId);
        dest.writeString(title);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PromotionDiscountSalePageList> CREATOR = new Creator<PromotionDiscountSalePageList>() {
        @Override
        public PromotionDiscountSalePageList createFromParcel(Parcel source) {
            return new PromotionDiscountSalePageList(source);
        }

        @Override
        public PromotionDiscountSalePageList[] newArray(int size) {
            return new PromotionDiscountSalePageList[size];
        }
    };
}
