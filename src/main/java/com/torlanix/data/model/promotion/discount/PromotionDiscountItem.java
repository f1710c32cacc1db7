/*
 * Models one discount promotion as Gson reads it from the keys in the SerializedName annotations:
 * its time window, sale pages, targeted member tiers, app-only and engine flags, and display
 * labels. The same fields are flattened to a Parcel so a promotion can travel between Android
 * components. The accessors only read or replace each field.
 */
package com.torlanix.data.model.promotion.discount;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.torlanix.data.model.gson.TorlanixDate;
import com.torlanix.data.model.promotion.v2.PromotionTargetMemberTierList;

import java.util.ArrayList;
import java.util.List;

public class PromotionDiscountItem implements Parcelable {

    @Expose
    @SerializedName("PromotionId")
    public int promotionId;
    @Expose
    @SerializedName("Name")
    public String name;
    @Expose
    @SerializedName("TypeDef")
    public String typeDef;
    @Expose
    @SerializedName("DiscountTypeDef")
    public String discountTypeDef;
    @Expose
    @SerializedName("StartDateTime")
    public TorlanixDate startDateTime;
    @Expose
    @SerializedName("EndDateTime")
    public TorlanixDate endDateTime;
    /**
     * The list starts empty, so a response without this key leaves an empty list rather than null;
     * Gson replaces it when the key is present.
     */
    @Expose
    @SerializedName("SalePageList")
    public List<PromotionDiscountSalePageList> salePageList = new ArrayList<>();
    @Expose
    @SerializedName("PromotionTargetMemberTierList")
    public List<PromotionTargetMemberTierList> memberTierList = new ArrayList<>();
    @Expose
    @SerializedName("IsAPPOnlyPromotion")
    public boolean isAPPOnlyPromotion;
    @Expose
    @SerializedName("IsPromotionEngine")
    public boolean isPromotionEngine;
    @Expose
    @SerializedName("PromotionEngineType")
    public String promotionEngineType;
    /**
     * Unlike the two lists above, this one has no initial value, so it is null when the key is
     * absent.
     */
    @Expose
    @SerializedName("PromotionLabelList")
    public List<String> PromotionLabelList;
    @Expose
    @SerializedName("PromotionTopLabel")
    public String PromotionTopLabel;

    /**
     * Gson uses this no-arg constructor, which leaves both list fields at their empty defaults
     * until keys overwrite them.
     */
    public PromotionDiscountItem() {
    }

    public int getPromotionId() {
        return promotionId;
    }

    public void setPromotionId(int promotionId) {
        this.promotionId = promotionId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTypeDef() {
        return typeDef;
    }

    public void setTypeDef(String typeDef) {
        this.typeDef = typeDef;
    }

    public String getDiscountTypeDef() {
        return discountTypeDef;
    }

    public void setDiscountTypeDef(String discountTypeDef) {
        this.discountTypeDef = discountTypeDef;
    }

    public TorlanixDate getStartDateTime() {
        return startDateTime;
    }

    public void setStartDateTime(TorlanixDate startDateTime) {
        this.startDateTime = startDateTime;
    }

    public TorlanixDate getEndDateTime() {
        return endDateTime;
    }

    public void setEndDateTime(TorlanixDate endDateTime) {
        this.endDateTime = endDateTime;
    }

    public List<PromotionDiscountSalePageList> getSalePageList() {
        return salePageList;
    }

    /**
     * Stores the caller's list itself, so later changes the caller makes to that list show up
     * here.
     */
    public void setSalePageList(List<PromotionDiscountSalePageList> salePageList) {
        this.salePageList = salePageList;
    }

    public List<PromotionTargetMemberTierList> getMemberTierList() {
        return memberTierList;
    }

    public void setMemberTierList(List<PromotionTargetMemberTierList> memberTierList) {
        this.memberTierList = memberTierList;
    }

    public boolean isAPPOnlyPromotion() {
        return isAPPOnlyPromotion;
    }

    public void setAPPOnlyPromotion(boolean APPOnlyPromotion) {
        isAPPOnlyPromotion = APPOnlyPromotion;
    }

    public boolean isPromotionEngine() {
        return isPromotionEngine;
    }

    public void setPromotionEngine(boolean promotionEngine) {
        isPromotionEngine = promotionEngine;
    }

    public String getPromotionEngineType() {
        return promotionEngineType;
    }

    public void setPromotionEngineType(String promotionEngineType) {
        this.promotionEngineType = promotionEngineType;
    }

    public List<String> getPromotionLabelList() { return PromotionLabelList; }

    public void setPromotionLabelList(List<String> promotionLabelList) { PromotionLabelList = promotionLabelList; }

    public String getPromotionTopLabel() { return PromotionTopLabel; }

    public void setPromotionTopLabel(String promotionTopLabel) { PromotionTopLabel = promotionTopLabel; }

    /**
     * Write order must match the Parcel constructor; changing one without the other shifts every
     * later read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.promotionId);
        dest.writeString(this.name);
        dest.writeString(this.typeDef);
        dest.writeString(this.discountTypeDef);
        // writeParcelable records the date's class name before its data, which is why the reader
        // needs a class loader; a null date is written as a null marker and read back as null.
        dest.writeParcelable(this.startDateTime, flags);
        dest.writeParcelable(this.endDateTime, flags);
        // writeTypedList writes a count and then each element without class names. A null list is
        // written as -1, and createTypedArrayList returns null for it, so the empty-list default
        // is not restored.
        dest.writeTypedList(this.salePageList);
        dest.writeTypedList(this.memberTierList);
        // Each flag is one byte, 1 or 0, and is read back as a nonzero test.
        dest.writeByte(this.isAPPOnlyPromotion ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isPromotionEngine ? (byte) 1 : (byte) 0);
        dest.writeString(this.promotionEngineType);
        // A null label list round-trips as null through writeStringList and createStringArrayList.
        dest.writeStringList(this.PromotionLabelList);
        dest.writeString(this.PromotionTopLabel);
    }

    /**
     * Reads exactly in writeToParcel's order. TorlanixDate's class loader is passed so the dates can
     * be rebuilt.
     */
    public PromotionDiscountItem(Parcel in) {
        this.promotionId = in.readInt();
        this.name = in.readString();
        this.typeDef = in.readString();
        this.discountTypeDef = in.readString();
        this.startDateTime = in.readParcelable(TorlanixDate.class.getClassLoader());
        this.endDateTime = in.readParcelable(TorlanixDate.class.getClassLoader());
        this.salePageList = in.createTypedArrayList(PromotionDiscountSalePageList.CREATOR);
        this.memberTierList = in.createTypedArrayList(PromotionTargetMemberTierList.CREATOR);
        this.isAPPOnlyPromotion = in.readByte() != 0;
        this.isPromotionEngine = in.readByte() != 0;
        this.promotionEngineType = in.readString();
        this.PromotionLabelList = in.createStringArrayList();
        this.PromotionTopLabel = in.readString();
    }

    /**
     * Lets Parcel and Intent extras rebuild instances through the Parcel constructor, and sizes
     * arrays for typed reads.
     */
    public static final Creator<PromotionDiscountItem> CREATOR = new Creator<PromotionDiscountItem>() {
        @Override
        public PromotionDiscountItem createFromParcel(Parcel source) {
            return new PromotionDiscountItem(source);
        }

        @Override
        public PromotionDiscountItem[] newArray(int size) {
            return new PromotionDiscountItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
