/*
 * Holds one coupon's details, built from either a coupon-list-page GraphQL result or a sidebar
 * GraphQL result, and flattened to a Parcel for passing between Android components. The list-page
 * constructor fills the name, type, kind, status flags, formatted dates and limits. The sidebar
 * constructor fills only kind, the limits and the enabled flag, and leaves the other fields at
 * their defaults. Base-class fields are written and read first through the super calls, so this
 * class's field order must stay aligned after them.
 */
package com.torlanix.data.model.php;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.torlanix.graphql.api.coupon.CouponListPageQuery;
import com.torlanix.graphql.api.sidebar.Android_getSidebarQuery;

import app.common.api.graphql.type.GraphQLDate;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressWarnings("unused")
public final class PhpCouponElement extends AbstractBaseModel implements Parcelable {

    public String name,store,description,remark,use_start_date,use_end_date,serial_number_origin_type;
    public int count_limit,usage_limit,type_id;
    public boolean isEnabled,user_take_status,user_usage_status;
    public Long user_coupon_id;
    public String kind;

    /**
     * Field order here must match the Parcel constructor exactly, so a new field has to be added
     * at the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.name);
        dest.writeInt(this.count_limit);
        dest.writeInt(this.usage_limit);
        dest.writeString(this.store);
        dest.writeString(this.description);
        dest.writeString(this.remark);
        dest.writeString(this.use_start_date);
        dest.writeString(this.use_end_date);
        dest.writeInt(this.type_id);
        dest.writeString(this.kind);
        // Each boolean is written as one byte, 1 or 0, and is read back as a nonzero test.
        dest.writeByte(isEnabled ? (byte) 1 : (byte) 0);
        dest.writeByte(this.user_take_status ? (byte) 1 : (byte) 0);
        dest.writeByte(this.user_usage_status ? (byte) 1 : (byte) 0);
        // writeValue tags the value's type, so a null user_coupon_id survives the round trip,
        // which writeLong would not allow.
        dest.writeValue(this.user_coupon_id);
        dest.writeString(this.serial_number_origin_type);
    }

    public PhpCouponElement(@NonNull CouponListPageQuery.Coupon coupon) {
        name = coupon.getName();
        type = coupon.getType();
        kind = coupon.getKind();
        // parseBoolean returns true only for the text "true" in any letter case; null or any other
        // text gives false.
        isEnabled = Boolean.parseBoolean(coupon.isEnabled());
        // A null status from the server becomes false instead of failing when it is unboxed.
        user_take_status = coupon.getUserTakeStatus() != null ? coupon.getUserTakeStatus() : false;
        user_usage_status = coupon.getUserUsageStatus() != null ? coupon.getUserUsageStatus() : false;

        // Dates become slash-separated year/month/day text in the device's default time zone; a
        // missing date leaves its field null.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
        if (coupon.getUseStartDate() != null) {
            GraphQLDate useStartDate = coupon.getUseStartDate();
            use_start_date = formatter.format(new Date(useStartDate.getTime()));
        }
        if (coupon.getUseEndDate() != null) {
            GraphQLDate useEndDate = coupon.getUseEndDate();
            use_end_date = formatter.format(new Date(useEndDate.getTime()));
        }

        // If either limit is missing (parseInt(null) throws NumberFormatException) or not numeric,
        // both limits fall back to 0, even when count_limit had already parsed.
        try {
            count_limit = Integer.parseInt(coupon.getCountLimit());
            usage_limit = Integer.parseInt(coupon.getUsageLimit());
        } catch (NumberFormatException e) {
            count_limit = 0;
            usage_limit = 0;
        }
    }

    public PhpCouponElement(@NonNull Android_getSidebarQuery.Coupon coupon) {
        kind = coupon.getKind();

        // A failed parse of either limit also forces isEnabled to false, because the catch resets
        // all three fields.
        try {
            count_limit = Integer.parseInt(coupon.getCountLimit());
            usage_limit = Integer.parseInt(coupon.getUsageLimit());
            isEnabled = Boolean.parseBoolean(coupon.isEnabled());
        } catch (NumberFormatException e) {
            count_limit = 0;
            usage_limit = 0;
            isEnabled = false;
        }
    }

    public static final Parcelable.Creator<PhpCouponElement> CREATOR
            = new Parcelable.Creator<PhpCouponElement>() {
        @Override
        public PhpCouponElement createFromParcel(Parcel in) {
            return new PhpCouponElement(in);
        }

        @Override
        public PhpCouponElement[] newArray(int size) {
            return new PhpCouponElement[size];
        }
    };

    public PhpCouponElement(Parcel in) {
        super(in);
        this.name = in.readString();
        this.count_limit = in.readInt();
        this.usage_limit = in.readInt();
        this.store = in.readString();
        this.description = in.readString();
        this.remark = in.readString();
        this.use_start_date = in.readString();
        this.use_end_date = in.readString();
        this.type_id = in.readInt();
        this.kind = in.readString();
        this.isEnabled = in.readByte() != 0;
        this.user_take_status = in.readByte() != 0;
        this.user_usage_status = in.readByte() != 0;
        this.user_coupon_id = (Long) in.readValue(Long.class.getClassLoader());
        this.serial_number_origin_type = in.readString();
    }

    public PhpCouponElement() {
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
