/*
 * Holds one template item of a layout: texts, link, prices, a picture, a tap target, display type,
 * order, colour and picture size. It is filled by Gson from the annotated JSON keys or converted
 * from a TemplateDataModel, and it crosses components as a Parcel through CREATOR. Converting from
 * the model turns null prices into zero and null numbers into 0, and wraps the nested picture and
 * target models in their own Parcelable types. writeToParcel and the private Parcel constructor
 * must keep all fourteen fields in the same order.
 */
package com.torlanix.data.model.layout;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import app.core.layout.remote.model.TemplateDataModel;

import java.math.BigDecimal;

/**
 * 圖、字型板資料
 */
public final class LayoutTemplateData implements Parcelable {
	@SerializedName("Title")
	public String mTitle;
	@SerializedName("SlaveTitle")
	public String mSlaveTitle;
	@SerializedName("SalePageId")
	public String mSalePageId;
	@SerializedName("Link")
	public String mLink;

	/**
	 * Starts at zero, so an instance made with the no-argument constructor has a price before
	 * anything sets one.
	 */
	@SerializedName("Price")
	public BigDecimal mPrice = BigDecimal.ZERO;
	@SerializedName("SuggestPrice")
	public BigDecimal mSuggestPrice = BigDecimal.ZERO;

	@SerializedName("PicturePath")
	public LayoutPicturePath mPicturePath;

	@SerializedName("TargetInfo")
	public LayoutTargetInfo mTargetInfo;

	@SerializedName("DisplayDef")
	public String mDisplayDef; // 板塊類型

	@SerializedName("Order")
	public int mOrder;

	@SerializedName("Act")
	public String mAct;

	@SerializedName("Color")
	public String mColor;

	@SerializedName("PicHeight")
	public int mPicHeight;

	@SerializedName("PicWidth")
	public int mPicWidth;

	public LayoutTemplateData() {
	}

	public LayoutTemplateData(@NonNull TemplateDataModel templateData) {
		mTitle = templateData.title;
		mSlaveTitle = templateData.slaveTitle;
		mSalePageId = templateData.salePageId;
		mLink = templateData.link;

		// A null price from the model becomes BigDecimal.ZERO, so after this constructor neither
		// getPrice nor getSuggestPrice returns null.
		mPrice = templateData.price != null ? templateData.price : BigDecimal.ZERO;
		mSuggestPrice = templateData.suggestPrice != null ? templateData.suggestPrice : BigDecimal.ZERO;

		// Each nested model is wrapped only when it is present; a null stays null rather than
		// becoming an empty object.
		mPicturePath = templateData.picturePath == null ? null : new LayoutPicturePath(templateData.picturePath);
		mTargetInfo = templateData.targetInfo == null ? null : new LayoutTargetInfo(templateData.targetInfo);
		mDisplayDef = templateData.displayDef;
		// Unboxes the optional number with 0 as the default: an order of null gives 0 and an order
		// of 3 gives 3. Picture height and width below follow the same rule.
		mOrder = templateData.order == null ? 0 : templateData.order;
		mAct = templateData.act;
		mColor = templateData.color;
		mPicHeight = templateData.picHeight == null ? 0 : templateData.picHeight;
		mPicWidth = templateData.picWidth == null ? 0 : templateData.picWidth;
	}

	/**
	 * Reads in exactly the order writeToParcel writes. Both nested objects are read with
	 * readParcelable, which gives back null for a null that was written.
	 */
	private LayoutTemplateData(Parcel in) {
		mTitle = in.readString();
		mSlaveTitle = in.readString();
		mSalePageId = in.readString();
		mLink = in.readString();
		// readValue returns the BigDecimal that writeValue stored with its type tag, and a null
		// that was written comes back as null.
		mPrice = (BigDecimal) in.readValue(BigDecimal.class.getClassLoader());
		mSuggestPrice = (BigDecimal) in.readValue(BigDecimal.class.getClassLoader());
		mPicturePath = in.readParcelable(LayoutPicturePath.class.getClassLoader());
		mTargetInfo = in.readParcelable(LayoutTargetInfo.class.getClassLoader());
		mDisplayDef = in.readString();
		// A plain int, read with readInt to match writeInt, so it can never be null.
		mOrder = in.readInt();
		mAct = in.readString();
		mColor = in.readString();
		mPicHeight = in.readInt();
		mPicWidth = in.readInt();
	}

	public String getAct() {
		return mAct;
	}

	public String getColor() {
		return mColor;
	}

	public String getDisplayDef() {
		return mDisplayDef;
	}

	public String getLink() {
		return mLink;
	}

	public int getOrder() {
		return mOrder;
	}

	public int getPicHeight() {
		return mPicHeight;
	}

	public int getPicWidth() {
		return mPicWidth;
	}

	public LayoutPicturePath getPicturePath() {
		return mPicturePath;
	}

	public BigDecimal getPrice() {
		return mPrice;
	}

	public String getSalePageId() {
		return mSalePageId;
	}

	public String getSlaveTitle() {
		return mSlaveTitle;
	}

	public BigDecimal getSuggestPrice() {
		return mSuggestPrice;
	}

	public LayoutTargetInfo getTargetInfo() {
		return mTargetInfo;
	}

	public String getTitle() {
		return mTitle;
	}

	/**
	 * Replaces the link in place. This is the only setter in the class, though every field is also
	 * public.
	 */
	public void setLink(String link) {
		mLink = link;
	}

	public static final Parcelable.Creator<LayoutTemplateData> CREATOR = new Parcelable.Creator<LayoutTemplateData>() {
		public LayoutTemplateData createFromParcel(Parcel in) {
			return new LayoutTemplateData(in);
		}

		public LayoutTemplateData[] newArray(int size) {
			return new LayoutTemplateData[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel out, final int flags) {
		out.writeString(mTitle);
		out.writeString(mSlaveTitle);
		out.writeString(mSalePageId);
		out.writeString(mLink);
		out.writeValue(mPrice);
		out.writeValue(mSuggestPrice);
		// Both nested objects are written with writeParcelable, which also writes a null (either
		// may be null when the JSON or the remote model lacks it), matching the constructor.
		out.writeParcelable(mPicturePath, flags);
		out.writeParcelable(mTargetInfo, flags);
		out.writeString(mDisplayDef);
		out.writeInt(mOrder);
		out.writeString(mAct);
		out.writeString(mColor);
		out.writeInt(mPicHeight);
		out.writeInt(mPicWidth);
	}
}
