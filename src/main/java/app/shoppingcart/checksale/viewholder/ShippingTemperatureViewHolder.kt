/*
 * Shows the free shipping hint row. Bind casts the wrapper to ShippingHintItem, hides the
 * temperature label, fills the hint from the item's free shipping info and routes layout clicks to
 * the listener.
 */
package app.shoppingcart.checksale.viewholder

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isGone
import app.shoppingcart.R
import app.shoppingcart.checkout.CartItemViewHolder
import app.shoppingcart.checkout.SalePageItemListener
import app.ui.adapter.CartItemWrapper
import app.ui.format.DiscountLimitFactory

class ShippingTemperatureViewHolder(
    itemView: View,
    val listener: SalePageItemListener
) : CartItemViewHolder<CartItemWrapper>(itemView) {

    val temperatureTypeView: TextView = itemView.findViewById(R.id.shipping_temperature_type)
    private val freeShippingHintView: TextView =
        itemView.findViewById(R.id.shoppingcart_salepage_free_shipping_hint)
    private val shippingLayout: LinearLayout = itemView.findViewById(R.id.shipping_layout)

    override fun bind(wrapper: CartItemWrapper) {
        wrapper as ShippingHintItem

        temperatureTypeView.isGone = true
        freeShippingHintView.text = DiscountLimitFactory.getFreeShippingHint(wrapper.freeShippingInfo)
        // A new click listener is made on each bind. It reads the listener through this holder, so
        // it needs no item data.
        shippingLayout.setOnClickListener(ShippingTemperatureClickListener(this))
    }
}
