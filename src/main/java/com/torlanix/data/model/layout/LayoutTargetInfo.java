/*
 * Describes what a tap on a layout item leads to, as five strings. It is built by Gson from the
 * annotated JSON keys, by copying a TargetInfoModel, or from a Parcel. writeToParcel and the
 * private Parcel constructor handle the fields in the same order, and CREATOR is the only way code
 * outside this class reaches that constructor.
 */
package com.torlanix.data.model.layout;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import app.core.layout.remote.model.TargetInfoModel;

/**
 * 點擊後動作資訊
 */
public final class LayoutTargetInfo implements Parcelable {
	@SerializedName("TargetType")
	public String mTargetType;
	@SerializedName("TargetId")
	public String mTargetId;
	@SerializedName("TargetProperty")
	public String mTargetProperty;
	@SerializedName("TargetAct")
	public String mTargetAct;
	@SerializedName("TargetPosition")
	public String mTargetPosition;

	public LayoutTargetInfo() {

	}

	/**
	 * Copies the model's five strings one to one; the model itself must not be null.
	 */
	public LayoutTargetInfo(@NonNull TargetInfoModel targetInfo) {
		mTargetType = targetInfo.targetType;
		mTargetId = targetInfo.targetId;
		mTargetProperty = targetInfo.targetProperty;
		mTargetAct = targetInfo.targetAct;
		mTargetPosition = targetInfo.targetPosition;
	}

	private LayoutTargetInfo(Parcel in) {
		mTargetType = in.readString();
		mTargetId = in.readString();
		mTargetProperty = in.readString();
		mTargetAct = in.readString();
		mTargetPosition = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getTargetAct() {
		return mTargetAct;
	}

	public String getTargetId() {
		return mTargetId;
	}

	public String getTargetPosition() {
		return mTargetPosition;
	}

	public String getTargetProperty() {
		return mTargetProperty;
	}

	public String getTargetType() {
		return mTargetType;
	}

	/**
	 * Replaces the target type in place. writeToParcel writes whatever value is current, so the
	 * change carries into any later parcel.
	 */
	public void setTargetType(String targetType) {
		mTargetType = targetType;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeString(mTargetType);
		parcel.writeString(mTargetId);
		parcel.writeString(mTargetProperty);
		parcel.writeString(mTargetAct);
		parcel.writeString(mTargetPosition);
	}

	public static final Parcelable.Creator<LayoutTargetInfo> CREATOR = new Parcelable.Creator<LayoutTargetInfo>() {
		public LayoutTargetInfo createFromParcel(Parcel in) {
			return new LayoutTargetInfo(in);
		}

		public LayoutTargetInfo[] newArray(int size) {
			return new LayoutTargetInfo[size];
		}
	};

}
