/*
 * Pairs a coupon with its shop element and with the feed id and content uuid held in base-model
 * fields, built from either a coupon-list-page feed or a sidebar feed. Only the coupon and the
 * shop are written to and read from a Parcel.
 */
package com.torlanix.data.model.php;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.torlanix.graphql.api.coupon.CouponListPageQuery;
import com.torlanix.graphql.api.sidebar.Android_getSidebarQuery;

public final class PhpCouponItem extends AbstractBaseModel implements Parcelable {

	public PhpCouponElement coupon;
	public PhpCouponShopElement shop;

	public PhpCouponElement getCoupon() {
		return coupon;
	}

	public PhpCouponShopElement getShop() {
		return shop;
	}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The coupon is written inline with no type tag, so it must be read back through
        // PhpCouponElement.CREATOR before the shop. The shop goes through writeValue, which
        // records its class and allows null.
        coupon.writeToParcel(dest, flags);
        dest.writeValue(shop);
    }

    public PhpCouponItem(@NonNull CouponListPageQuery.Feed feed) {
        coupon = new PhpCouponElement(feed.getCoupon());
        shop = new PhpCouponShopElement(feed.getShop());

        content = new PhpContentElement();
        content.uuid = feed.getContent().getUuid();

        // A missing or non-numeric feed id leaves id at 0.
        try {
            id = Integer.parseInt(feed.getId());
        } catch (NumberFormatException e) {
            id = 0;
        }
    }

    /**
     * The sidebar feed supplies no shop, so shop stays null; the start and end dates are kept as
     * the toString text of the feed's date values.
     */
    public PhpCouponItem(@NonNull Android_getSidebarQuery.Feed feed) {
        coupon = new PhpCouponElement(feed.getCoupon());

        content = new PhpContentElement();

        start_date = feed.getStartDate().toString();
        end_date = feed.getEndDate().toString();
    }

    public static final Parcelable.Creator<PhpCouponItem> CREATOR
            = new Parcelable.Creator<PhpCouponItem>() {

        public PhpCouponItem createFromParcel(Parcel in) {
            return new PhpCouponItem(in);
        }

        public PhpCouponItem[] newArray(int size) {
            return new PhpCouponItem[size];
        }
    };

    private PhpCouponItem(Parcel in) {
        this.coupon = PhpCouponElement.CREATOR.createFromParcel(in);
        this.shop = (PhpCouponShopElement) in.readValue(PhpCouponShopElement.class.getClassLoader());
    }

    public PhpCouponItem() {}

    @Override
    public int describeContents() {
        return 0;
    }
}
