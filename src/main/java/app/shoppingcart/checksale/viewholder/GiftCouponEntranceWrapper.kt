package app.shoppingcart.checksale.viewholder

import app.AppEnvironment
import app.ui.adapter.CartItemWrapper
import app.ui.util.UiHelper

/**
 * Feeds GiftCouponEntranceViewHolder; couponCount above zero means coupons are available.
 */
class GiftCouponEntranceWrapper(
    val hasCouponCode: Boolean,
    val isCouponUsed: Boolean,
    val couponCount: Int
) : CartItemWrapper {
    /**
     * 14 dp converted to pixels with the app's display metrics, worked out again on every call.
     */
    override fun getTopMargin() = UiHelper.dpToPx(14f, AppEnvironment.getAppResources().displayMetrics)
    /**
     * Must match the view type the adapter maps to GiftCouponEntranceViewHolder.
     */
    override fun getViewType() = 24

    /**
     * The holder works this state out from the three fields on each bind; the wrapper never stores
     * it.
     */
    enum class GiftCouponState {
        NO_COUPON,
        NO_COUPON_WITH_CODE,
        AVAILABLE
    }
}
