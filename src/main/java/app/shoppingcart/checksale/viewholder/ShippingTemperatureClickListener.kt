/*
 * Forwards a click on the shipping layout to the holder's listener and ignores the clicked view.
 */
package app.shoppingcart.checksale.viewholder

import android.view.View

class ShippingTemperatureClickListener(
    private val viewHolder: ShippingTemperatureViewHolder
) : View.OnClickListener {

    override fun onClick(v: View?) {
        viewHolder.listener.onShippingLayoutClick()
    }
}
