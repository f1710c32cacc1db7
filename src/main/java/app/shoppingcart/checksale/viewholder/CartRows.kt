package app.shoppingcart.checksale.viewholder

import app.shoppingcart.checkout.ECouponUseState
import app.ui.adapter.CartItemWrapper
import com.torlanix.data.model.ecoupon.ECouponCouponDetail
import com.torlanix.data.model.shoppingcart.v4.SalePageList
import com.torlanix.data.model.shoppingcart.v4.ShoppingCartData
import java.math.BigDecimal

/** The heading of the chilled groups (view type 1). */
class TemperatureHeaderItem(val tempTypeDef: String, private val marginTop: Int) : CartItemWrapper {
    /**
     * Every view type in this file must stay unique, so each row kind can be told apart by its
     * type alone.
     */
    override fun getViewType() = 1

    /**
     * The caller supplies the margin, so the same heading can sit at different gaps.
     */
    override fun getTopMargin() = marginTop
}

/** The heading of the frozen groups (view type 2). */
class FreezerHeaderItem(val tempTypeDef: String, private val marginTop: Int) : CartItemWrapper {
    override fun getViewType() = 2

    override fun getTopMargin() = marginTop
}

/** A gift e-coupon's sale page that the chosen shipping type does not take (view type 8). */
class GiftCouponWrapper(val salePageItem: SalePageList, val shippingTypeName: String, private val marginTop: Int) : CartItemWrapper {
    override fun getViewType() = 8

    override fun getTopMargin() = marginTop
}

/** The summary of the cart's totals, last in the list (view type 13). */
class CheckoutHeaderItem(val shoppingCartData: ShoppingCartData, private val marginTop: Int) : CartItemWrapper {
    /**
     * The margin comes from the caller; the totals row itself carries the whole cart data.
     */
    override fun getViewType() = 13

    override fun getTopMargin() = marginTop
}

/** A hint of the shop's shipping types, such as the free-shipping threshold (view type 16). */
class ShippingHintItem(val freeShippingInfo: String, private val marginTop: Int) : CartItemWrapper {
    override fun getViewType() = 16

    override fun getTopMargin() = marginTop
}

/** The e-coupon row: what it offers, the coupon (a ticket), the discount, and how many coupons may be chosen (view type 18). */
class ECouponItem(val state: ECouponUseState, val detail: ECouponCouponDetail?, val discount: BigDecimal, val count: Int = 0) : CartItemWrapper {
    /**
     * count defaults to zero when the caller doesn't say how many coupons may be chosen. detail
     * may be null, so the row must cope without a coupon.
     */
    override fun getViewType() = 18

    /**
     * Always zero, unlike the other rows here, which take their margin from the caller.
     */
    override fun getTopMargin() = 0
}
