/*
 * Holds one response made of a return code, a message and nested language data, and lets it travel
 * in an Android Parcel. writeToParcel and the Parcel constructor must handle the three fields in
 * the same order, and CREATOR is what the platform calls to rebuild instances.
 */
package com.torlanix.data.model.language;

import android.os.Parcel;
import android.os.Parcelable;

public class AvailableLanguage implements Parcelable {
    public String ReturnCode;
    public AvailableLanguageData Data;
    public String Message;

    public AvailableLanguage(Parcel in) {
        ReturnCode = in.readString();
        // readParcelable returns null when writeToParcel wrote a null Data, so a response without
        // data survives the round trip.
        Data = in.readParcelable(AvailableLanguageData.class.getClassLoader());
        Message = in.readString();
    }

    public static final Creator<AvailableLanguage> CREATOR = new Creator<AvailableLanguage>() {
        @Override
        public AvailableLanguage createFromParcel(Parcel in) {
            return new AvailableLanguage(in);
        }

        @Override
        public AvailableLanguage[] newArray(int size) {
            return new AvailableLanguage[size];
        }
    };

    public AvailableLanguageData getAvailableData() {
        return this.Data;
    }

    public String getMessage() {
        return Message;
    }

    public String getReturnCode() {
        return ReturnCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(ReturnCode);
        parcel.writeParcelable(Data, i);
        parcel.writeString(Message);
    }
}
