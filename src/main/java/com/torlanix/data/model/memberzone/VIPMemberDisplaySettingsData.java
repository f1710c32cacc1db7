/*
 * Holds seven on/off display flags for a member zone screen and carries them between Android
 * components as a Parcelable. writeToParcel stores each flag as one byte and the Parcel
 * constructor reads them back in the same fixed order, so both lists must change together. CREATOR
 * is how the platform rebuilds an instance.
 */
package com.torlanix.data.model.memberzone;

import android.os.Parcel;
import android.os.Parcelable;

public class VIPMemberDisplaySettingsData implements Parcelable {

    public boolean IsShowTotalTradesSum;
    public boolean IsShowTierTradesSum;
    public boolean IsShowLoyaltyPointInfo;
    public boolean IsShowPointExchangeECoupon;
    /**
     * The true default holds only for the no-argument constructor; the Parcel constructor
     * overwrites it with the stored byte.
     */
    public boolean IsShowVipMemberInfo = true;
    public boolean IsEnableFavoriteLocation;
    public boolean IsShowQuestionInsert = true;

    public VIPMemberDisplaySettingsData() {
    }

    public VIPMemberDisplaySettingsData(Parcel in) {
        // Any nonzero byte reads as true.
        IsShowTotalTradesSum = in.readByte() != 0;
        IsShowTierTradesSum = in.readByte() != 0;
        IsShowLoyaltyPointInfo = in.readByte() != 0;
        IsShowPointExchangeECoupon = in.readByte() != 0;
        IsShowVipMemberInfo = in.readByte() != 0;
        IsEnableFavoriteLocation = in.readByte() != 0;
        IsShowQuestionInsert = in.readByte() != 0;
    }

    public boolean isShowQuestionInsert() {
        return IsShowQuestionInsert;
    }

    @Override
    public int describeContents() {
        // 0 because only plain bytes are written, no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (IsShowTotalTradesSum ? 1 : 0));
        dest.writeByte((byte) (IsShowTierTradesSum ? 1 : 0));
        dest.writeByte((byte) (IsShowLoyaltyPointInfo ? 1 : 0));
        dest.writeByte((byte) (IsShowPointExchangeECoupon ? 1 : 0));
        dest.writeByte((byte) (IsShowVipMemberInfo ? 1 : 0));
        dest.writeByte((byte) (IsEnableFavoriteLocation ? 1 : 0));
        dest.writeByte((byte) (IsShowQuestionInsert ? 1 : 0));
    }

    public static final Creator<VIPMemberDisplaySettingsData> CREATOR = new Creator<VIPMemberDisplaySettingsData>() {
        @Override
        public VIPMemberDisplaySettingsData createFromParcel(Parcel in) {
            return new VIPMemberDisplaySettingsData(in);
        }

        @Override
        public VIPMemberDisplaySettingsData[] newArray(int size) {
            // The array comes back filled with nulls for the caller to populate.
            return new VIPMemberDisplaySettingsData[size];
        }
    };

}
