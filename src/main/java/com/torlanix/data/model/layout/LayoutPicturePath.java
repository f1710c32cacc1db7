/*
 * Holds the addresses and update time of one picture. It is filled either by Gson from the
 * annotated JSON keys or by copying a PicturePathModel, and it is passed between components as a
 * Parcel. The four strings are written and read in the same order, so a field added to one Parcel
 * method must go in at the same place in the other.
 */
package com.torlanix.data.model.layout;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import app.core.layout.remote.model.PicturePathModel;

/**
 * 圖片資料
 */
public final class LayoutPicturePath implements Parcelable {
	@SerializedName("FullUrl")
	public String mFullUrl;
	@SerializedName("RootUrl")
	public String mRootUrl;
	@SerializedName("ImagePath")
	public String mImagePath;
	@SerializedName("LastUpdatedTime")
	public String mLastUpdatedTime;

	public LayoutPicturePath() {

	}

	/**
	 * Copies the four fields by reference. The source must not be null, but any of its strings may
	 * be null, and writeString and readString carry a null through unchanged.
	 */
	public LayoutPicturePath(@NonNull PicturePathModel source) {
		mFullUrl = source.fullUrl;
		mRootUrl = source.rootUrl;
		mImagePath = source.imagePath;
		mLastUpdatedTime = source.lastUpdatedTime;
	}

	private LayoutPicturePath(Parcel in) {
		mFullUrl = in.readString();
		mRootUrl = in.readString();
		mImagePath = in.readString();
		mLastUpdatedTime = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getFullUrl() {
		return mFullUrl;
	}

	public String getImagePath() {
		return mImagePath;
	}

	public String getLastUpdatedTime() {
		return mLastUpdatedTime;
	}

	public String getRootUrl() {
		return mRootUrl;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeString(mFullUrl);
		parcel.writeString(mRootUrl);
		parcel.writeString(mImagePath);
		parcel.writeString(mLastUpdatedTime);
	}

	public static final Parcelable.Creator<LayoutPicturePath> CREATOR = new Parcelable.Creator<LayoutPicturePath>() {
		public LayoutPicturePath createFromParcel(Parcel in) {
			return new LayoutPicturePath(in);
		}

		public LayoutPicturePath[] newArray(int size) {
			return new LayoutPicturePath[size];
		}
	};
}
