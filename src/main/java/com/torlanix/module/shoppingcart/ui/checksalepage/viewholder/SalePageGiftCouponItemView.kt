/*
 * Shows a gift e-coupon sale page as a cart row, either plainly or with a state line saying the
 * shipping type can't take it. Both setup calls go through show, which rebinds the title, state
 * and delete button on the same inflated layout. The click handlers read the listener at tap time,
 * so it may be set before or after setup; taps before it is set do nothing.
 */
package com.torlanix.module.shoppingcart.ui.checksalepage.viewholder

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.shoppingcart.R
import app.shoppingcart.checkout.SalePageItemListener
import app.shoppingcart.checksale.viewholder.GiftCouponWrapper
import app.shoppingcart.checksale.viewholder.SalePageWrapper
import com.torlanix.data.model.shoppingcart.v4.SalePageList

/** A gift e-coupon's sale page in the cart: its title, a tap opens it, the delete button takes it out. */
class SalePageGiftCouponItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private var listener: SalePageItemListener? = null

    init {
        View.inflate(context, R.layout.shoppingcart_gift_salepage_item, this)
    }

    fun setOnItemClickListener(listener: SalePageItemListener) {
        this.listener = listener
    }

    /**
     * Passes no state, so the state view is hidden.
     */
    fun setupView(wrapper: SalePageWrapper) = show(wrapper.salePageItem, null)

    /** A gift sale page the chosen shipping type can't take. */
    fun setupUnMappingView(wrapper: GiftCouponWrapper) =
        show(wrapper.salePageItem, context.getString(R.string.shoppingcart_state_unmapped_shipping, wrapper.shippingTypeName))

    /**
     * The title is the gift sale page string with the page's title filled in as its argument.
     */
    private fun show(salePage: SalePageList, state: String?) {
        findViewById<TextView>(R.id.gift_salepage_title).apply {
            text = context.getString(R.string.shoppingcart_gift_salepage, salePage.title)
            setOnClickListener { listener?.onSalePageClick(salePage) }
        }
        findViewById<TextView>(R.id.gift_salepage_state).apply {
            text = state
            visibility = if (state == null) View.GONE else View.VISIBLE
        }
        findViewById<View>(R.id.gift_salepage_delete).setOnClickListener { listener?.onSalePageDeleteClick(salePage) }
    }
}
