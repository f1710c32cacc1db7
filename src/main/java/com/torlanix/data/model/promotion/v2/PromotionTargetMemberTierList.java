/*
 * Names one member tier a promotion is limited to, filled by Gson from "MemberLevelName". It
 * travels as a Parcelable that holds only that string, and PromotionEngineDetail lists these for a
 * promotion.
 */
package com.torlanix.data.model.promotion.v2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/** A member tier a promotion is limited to, by its level name. */
public class PromotionTargetMemberTierList implements Parcelable {
    @SerializedName("MemberLevelName")
    public String memberLevelName;

    public PromotionTargetMemberTierList() {
    }

    /**
     * Reads the single string writeToParcel wrote; a null name comes back as null.
     */
    protected PromotionTargetMemberTierList(Parcel in) {
        memberLevelName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(memberLevelName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds tiers from a parcel; newArray returns an array of nulls of the requested size.
     */
    public static final Creator<PromotionTargetMemberTierList> CREATOR = new Creator<PromotionTargetMemberTierList>() {
        @Override
        public PromotionTargetMemberTierList createFromParcel(Parcel source) {
            return new PromotionTargetMemberTierList(source);
        }

        @Override
        public PromotionTargetMemberTierList[] newArray(int size) {
            return new PromotionTargetMemberTierList[size];
        }
    };
}
