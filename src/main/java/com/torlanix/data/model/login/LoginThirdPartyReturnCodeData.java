/*
 * Holds the session token returned by third-party login, filled by Gson from the JSON key in
 * FIELD_TOKEN and passed between Android components as a Parcelable that carries only that one
 * string.
 */
package com.torlanix.data.model.login;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LoginThirdPartyReturnCodeData implements Parcelable {

    /**
     * The SerializedName annotation below uses this constant, so the JSON key is defined in one
     * place.
     */
    public static final String FIELD_TOKEN = "authSessionToken";

    @SerializedName(FIELD_TOKEN)
    public String mToken;

    public LoginThirdPartyReturnCodeData() {
    }

    public String getToken() {
        return mToken;
    }

    public void setToken(String token) {
        mToken = token;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(mToken);
    }

    public static final Creator<LoginThirdPartyReturnCodeData> CREATOR = new Creator<LoginThirdPartyReturnCodeData>() {
        @Override
        public LoginThirdPartyReturnCodeData createFromParcel(Parcel parcel) {
            return new LoginThirdPartyReturnCodeData(parcel);
        }

        @Override
        public LoginThirdPartyReturnCodeData[] newArray(int i) {
            return new LoginThirdPartyReturnCodeData[i];
        }
    };

    /**
     * Reads back the single string that writeToParcel wrote; a null token round-trips as null.
     */
    public LoginThirdPartyReturnCodeData(Parcel parcel) {
        this.mToken = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
