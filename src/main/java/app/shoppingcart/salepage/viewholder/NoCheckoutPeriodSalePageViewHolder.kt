/*
 * Binds a no-checkout-period sale page cart item to the SalePageItemView in its row. It hands
 * setup the item, the shared item listener and the number 27. The view is looked up by id once,
 * when the holder is constructed, and reused for every bind.
 */
package app.shoppingcart.salepage.viewholder

import android.view.View
import app.shoppingcart.R
import app.shoppingcart.checkout.SalePageItemListener
import app.shoppingcart.checkout.viewholder.CartItemViewHolder
import app.shoppingcart.checksalepage.shippingitem.NoCheckoutPeriodSalePageItem
import app.ui.adapter.CartItemWrapper
import com.torlanix.module.shoppingcart.ui.checksalepage.salepage.SalePageItemView

class NoCheckoutPeriodSalePageViewHolder(
    itemView: View,
    private val listener: SalePageItemListener
) : CartItemViewHolder(itemView) {

    private val salePageItemView: SalePageItemView =
        itemView.findViewById(R.id.shoppingcart_salepage_item_view)

    override fun bind(wrapper: CartItemWrapper) {
        // Only NoCheckoutPeriodSalePageItem wrappers may be bound here; any other type throws
        // ClassCastException.
        val salePageItem = wrapper as NoCheckoutPeriodSalePageItem
        salePageItemView.setup(salePageItem, listener, 27)
    }
}
