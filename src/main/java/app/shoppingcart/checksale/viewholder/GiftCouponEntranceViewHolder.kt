/*
 * Shows the gift coupon entry row. Bind picks one of three states from the wrapper's count and
 * code flags and sets a single line of text. A click on the row goes to the listener without any
 * item data.
 */
package app.shoppingcart.checksale.viewholder

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import app.shoppingcart.R
import app.shoppingcart.checkout.CartItemViewHolder
import app.shoppingcart.checkout.SalePageItemListener
import app.shoppingcart.checksale.viewholder.GiftCouponEntranceWrapper.GiftCouponState
import app.ui.adapter.CartItemWrapper

class GiftCouponEntranceViewHolder(itemView: View, clickListener: SalePageItemListener) : CartItemViewHolder<CartItemWrapper>(itemView) {

    private val giftCouponEntranceLayout = itemView.findViewById<ConstraintLayout>(R.id.giftCouponChooserEntranceLayout)
    private val giftCouponContent = itemView.findViewById<TextView>(R.id.giftCouponContent)
    private val giftCouponNonUsable = itemView.findViewById<TextView>(R.id.noUsableGiftCoupon)

    init {
        // The click listener is attached once here rather than in bind, because it carries no
        // per-item data.
        giftCouponEntranceLayout.setOnClickListener(ClickListener(clickListener))
    }

    override fun bind(wrapper: CartItemWrapper) {
        // Any wrapper other than GiftCouponEntranceWrapper throws ClassCastException here.
        wrapper as GiftCouponEntranceWrapper

        val couponCount = wrapper.couponCount

        // The no-usable label is hidden on every bind, and no path in this method shows it.
        giftCouponNonUsable.isGone = true
        giftCouponContent.text = when (
            val giftCouponState = when {
                wrapper.couponCount > 0 -> GiftCouponState.AVAILABLE
                wrapper.hasCouponCode && !wrapper.isCouponUsed -> GiftCouponState.NO_COUPON_WITH_CODE
                else -> GiftCouponState.NO_COUPON
            }
        ) {
            GiftCouponState.NO_COUPON -> itemView.getResourceString(R.string.shoppingcart_not_use_gift_coupon)
            GiftCouponState.NO_COUPON_WITH_CODE -> itemView.getResourceString(R.string.shoppingcart_key_in_gift_coupon)
            GiftCouponState.AVAILABLE -> String.format(itemView.getResourceString(R.string.shopping_cart_already_use_gift_coupon), couponCount.toString())
        }
    }

    private fun View.getResourceString(stringId: Int): String = context.getString(stringId)

    private class ClickListener(private val clickListener: SalePageItemListener) : View.OnClickListener {
        override fun onClick(view: View) {
            clickListener.onGiftCouponEntranceClick()
        }
    }
}
