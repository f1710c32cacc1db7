package com.shop.module.coupon.ui.exchange.list.item

import com.shop.module.coupon.model.Coupon
import com.shop.module.coupon.ui.list.item.CouponListItem

/** A gift coupon the member can take (view type 6), in the [state] of taking it. */
class ExchangeCouponItem(@JvmField val coupon: Coupon, @JvmField val state: State) : CouponListItem {
    /**
     * Must stay distinct from every other list item's type: 0 to 3, 7 and 8.
     */
    override fun getViewType() = 6

    enum class State { Available, Collecting, Collected }
}

/** A used or expired coupon (view type 7). */
class HistoryCouponItem(@JvmField val coupon: Coupon) : CouponListItem {
    override fun getViewType() = 7
}
