/*
 * Binds a quantity-editable sale page cart item to the SalePageItemView in its row, passing the
 * listener and the number 25 to setup. The view is looked up once, at construction, and a wrapper
 * of any other type fails the cast at bind.
 */
package app.shoppingcart.salepage.viewholder

import android.view.View
import app.shoppingcart.R
import app.shoppingcart.checkout.SalePageItemListener
import app.shoppingcart.checkout.viewholder.CartItemViewHolder
import app.shoppingcart.checksalepage.shippingitem.QtyEditableSalePageItem
import app.ui.adapter.CartItemWrapper
import com.torlanix.module.shoppingcart.ui.checksalepage.salepage.SalePageItemView

class QtyEditableSalePageViewHolder(
    itemView: View,
    private val mListener: SalePageItemListener
) : CartItemViewHolder(itemView) {

    private val salePageItemView: SalePageItemView =
        itemView.findViewById(R.id.shoppingcart_salepage_item_view)

    override fun bind(wrapper: CartItemWrapper) {
        val salePageItem = wrapper as QtyEditableSalePageItem
        salePageItemView.setup(salePageItem, mListener, 25)
    }
}
