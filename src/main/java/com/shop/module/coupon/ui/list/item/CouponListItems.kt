package com.shop.module.coupon.ui.list.item

import com.shop.module.coupon.model.Coupon

/** A row of the coupon list; its view type picks the row's holder and card (see CouponListAdapter). */
fun interface CouponListItem {
    /**
     * As a fun interface, a Kotlin lambda returning the type can stand for an item.
     */
    fun getViewType(): Int
}

/** The line between the list's usable and its used or expired coupons (view type 0). */
class SeparatorItem : CouponListItem {
    override fun getViewType() = 0
}

/** An e-coupon's card (view type 1): [cardState] whether it can be used yet, [cardTag] where it can be used. */
class CouponCardItem(@JvmField val coupon: Coupon, @JvmField val cardState: CardState, @JvmField val cardTag: String) : CouponListItem {
    override fun getViewType() = 1

    enum class CardState { Usable, NotStarted }
}

/** A gift coupon's card: the taken gift's card (view type 2), its simple card (3) or the direct gift card (8). */
class GiftCouponListItem @JvmOverloads constructor(@JvmField val coupon: Coupon, private val viewType: Int = 2) : CouponListItem {
    override fun getViewType() = viewType
}
