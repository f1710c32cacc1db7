package app.shop.module.cart.ui.step.wrapper

import android.app.Activity
import app.ui.adapter.CartItemWrapper
import app.ui.util.dpToPx

/** The row of the items that reach the free-shipping threshold (view type 15). */
class ThresholdBuyExtraWrapper(private val activity: Activity?) : CartItemWrapper {
    /**
     * Neither 15 nor 19 is listed in the adapter's onCreateViewHolder, so both rows draw through
     * TextRowHolder.
     */
    override fun getViewType() = 15

    /**
     * 14dp converted for this screen's density; 0 without an activity.
     */
    override fun getTopMargin() = activity?.let { dpToPx(14f, it.resources.displayMetrics) } ?: 0
}

/** The row of the items that go with the cart (view type 19). */
class BuyExtraWrapper(private val activity: Activity?) : CartItemWrapper {
    override fun getViewType() = 19

    override fun getTopMargin() = activity?.let { dpToPx(14f, it.resources.displayMetrics) } ?: 0
}
