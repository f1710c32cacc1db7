/*
 * Carries a server timestamp, filled by Gson from the "timeLong" and "timezone" keys, and passes
 * it between Android components as a Parcelable. The parcel holds the long first, then the zone
 * string.
 */
package com.torlanix.data.model.gson;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A server date: epoch milliseconds plus the zone offset it was written in (such as "+08:00").
 */
public class TorlanixDate implements Parcelable {

    @SerializedName("timeLong")
    public long timeLong;
    @SerializedName("timezone")
    public String timezone;

    public TorlanixDate() {
    }

    /**
     * Reads in the order writeToParcel writes, long then string; changing one order without the
     * other garbles both fields.
     */
    protected TorlanixDate(Parcel in) {
        timeLong = in.readLong();
        timezone = in.readString();
    }

    public long getTimeLong() {
        return timeLong;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(timeLong);
        dest.writeString(timezone);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    public static final Creator<TorlanixDate> CREATOR = new Creator<TorlanixDate>() {
        @Override
        public TorlanixDate createFromParcel(Parcel source) {
            return new TorlanixDate(source);
        }

        @Override
        public TorlanixDate[] newArray(int size) {
            return new TorlanixDate[size];
        }
    };
}
