/*
 * Checks that PhpCouponItem takes the coupon, shop and content of a coupon list feed entry, or the
 * dates and coupon of a sidebar feed entry. It also checks that writeToParcel followed by
 * CREATOR.createFromParcel gives the same values back. Each test writes into a fresh Parcel and
 * rewinds it before reading, so any mismatch between write order and read order shows up as wrong
 * fields in the copy.
 */
package com.torlanix.data.model.php;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import com.torlanix.graphql.api.coupon.CouponListPageQuery;
import com.torlanix.graphql.api.sidebar.Android_getSidebarQuery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import app.common.api.graphql.type.GraphQLDate;

/** The store coupon models built from CouponListPageQuery or the sidebar query, and their parcel round trip. */
@RunWith(RobolectricTestRunner.class)
public class PhpCouponItemTest {

    @Test
    public void itemFromTheQueryKeepsItsCouponAndShopThroughAParcel() {
        CouponListPageQuery.Coupon coupon = new CouponListPageQuery.Coupon("CouponListPageCoupon", "Free drink", "1", "store", "TRUE", true, null,
                new GraphQLDate(1700049600000L), null, "100", "x");
        // The feed id arrives as the string "71", and the assertion expects item.id to be the
        // integer 71, so the constructor must convert it.
        PhpCouponItem item = new PhpCouponItem(new CouponListPageQuery.Feed("CouponListPageFeed", "71", coupon,
                new CouponListPageQuery.Shop("CouponListPageShop", 501, "Harbour store"), new CouponListPageQuery.Content("CouponListPageContent", "c-71")));
        // a limit that is no number zeroes both; dates as yyyy/MM/dd; a missing status is false
        assertEquals(Arrays.asList(71, "c-71", "Free drink", true, true, false, "2023/11/15", null, 0, 0), Arrays.asList(item.id, item.content.uuid,
                item.coupon.name, item.coupon.isEnabled, item.coupon.user_take_status, item.coupon.user_usage_status, item.coupon.use_start_date,
                item.coupon.use_end_date, item.coupon.count_limit, item.coupon.usage_limit));

        Parcel parcel = Parcel.obtain();
        item.writeToParcel(parcel, 0);
        // Writing leaves the data position at the end of the parcel, so it must be rewound to zero
        // before createFromParcel reads the fields back in order.
        parcel.setDataPosition(0);
        PhpCouponItem copy = PhpCouponItem.CREATOR.createFromParcel(parcel);
        assertEquals(Arrays.asList("Free drink", "store", "1", true, true, "2023/11/15", 501, "Harbour store"), Arrays.asList(copy.coupon.name,
                copy.coupon.kind, copy.coupon.type, copy.coupon.isEnabled, copy.coupon.user_take_status, copy.coupon.use_start_date, copy.shop.id, copy.shop.name));
        // Nothing in the query supplies user_coupon_id, so it must still be null after the parcel
        // copy.
        assertNull(copy.coupon.user_coupon_id);
    }

    @Test
    public void itemFromTheSidebarHasNoShopAndGoesThroughAParcel() {
        // The sidebar coupon carries its numbers and flag as strings, and the copy below expects
        // count_limit 3, usage_limit 1 and isEnabled true from "3", "1" and "true".
        PhpCouponItem item = new PhpCouponItem(new Android_getSidebarQuery.Feed("SidebarFeed", new GraphQLDate(1700049600000L), new GraphQLDate(1700136000000L),
                new Android_getSidebarQuery.Coupon("SidebarCoupon", "gift", "3", "1", "true")));
        Parcel parcel = Parcel.obtain();
        item.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        PhpCouponItem copy = PhpCouponItem.CREATOR.createFromParcel(parcel);
        assertEquals(Arrays.asList("gift", 3, 1, true), Arrays.asList(copy.coupon.kind, copy.coupon.count_limit, copy.coupon.usage_limit, copy.coupon.isEnabled));
        // The sidebar entry has no shop, so an absent shop must survive the parcel and come back
        // as null.
        assertNull(copy.shop);
    }
}
