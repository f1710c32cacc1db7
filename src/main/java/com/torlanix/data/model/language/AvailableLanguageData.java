/*
 * Carries the language and currency settings that Gson maps from the JSON keys named in each
 * annotation, and writes them to and reads them from a Parcel. The Parcel constructor reads the
 * six fields in exactly the order writeToParcel writes them, so adding or moving a field means
 * changing both methods together.
 */
package com.torlanix.data.model.language;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 可選擇語系相關資料
 */
public class AvailableLanguageData implements Parcelable {
    @SerializedName("DefaultLanguage")
    public String mDefaultLanguage;
    @SerializedName("LanguageSource")
    public String mLanguageSource;
    /**
     * Boxed, so a value that was never set stays null, and a caller that unboxes it into a boolean
     * then gets a NullPointerException.
     */
    @SerializedName("EnableLanguage")
    public Boolean mIsEnableLanguage;

    @SerializedName("AvailableLanguages")
    public List<String> mAvailableLanguages;

	@SerializedName("AvailableCurrencies")
    public List<String> mAvailableCurrencies;

    @SerializedName("EnableCurrency")
    public Boolean mIsSwitchCurrencyEnable;

    public AvailableLanguageData(Parcel in) {
        mDefaultLanguage = in.readString();
        mLanguageSource = in.readString();
        // readValue pairs with writeValue, which stores a type tag and so keeps a null Boolean
        // null instead of turning it into false.
        mIsEnableLanguage = (Boolean) in.readValue(Boolean.class.getClassLoader());
        // createStringArrayList returns null when writeStringList was given a null list, so either
        // list may be null after unparceling.
        mAvailableLanguages = in.createStringArrayList();
		mAvailableCurrencies = in.createStringArrayList();
        mIsSwitchCurrencyEnable = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    public static final Creator<AvailableLanguageData> CREATOR = new Creator<AvailableLanguageData>() {
        @Override
        public AvailableLanguageData createFromParcel(Parcel in) {
            return new AvailableLanguageData(in);
        }

        @Override
        public AvailableLanguageData[] newArray(int size) {
            return new AvailableLanguageData[size];
        }
    };

    /**
     * Returns the stored list itself, not a copy, so changes the caller makes show up in this
     * object.
     */
    public List<String> getAvailableCurrencies() {
        return mAvailableCurrencies;
    }

    public List<String> getAvailableLanguages() {
        return mAvailableLanguages;
    }

    public String getDefaultLanguage() {
        return this.mDefaultLanguage;
    }

    public String getLanguageSource() {
        return mLanguageSource;
    }

    public Boolean isEnableLanguage() {
        return mIsEnableLanguage;
    }

    public Boolean isSwitchCurrencyEnable() {
        return mIsSwitchCurrencyEnable;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(mDefaultLanguage);
        parcel.writeString(mLanguageSource);
        parcel.writeValue(mIsEnableLanguage);
        parcel.writeStringList(mAvailableLanguages);
        parcel.writeStringList(mAvailableCurrencies);
        parcel.writeValue(mIsSwitchCurrencyEnable);
    }
}
