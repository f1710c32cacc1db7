/*
 * Hosts a SalePageGiftCouponItemView. The listener is handed to that view once at construction.
 * Each bind casts the wrapper to SalePageWrapper and lets the item view lay itself out from it.
 */
package app.shoppingcart.checksale.viewholder

import android.view.View
import app.shoppingcart.R
import app.shoppingcart.checkout.CartItemViewHolder
import app.shoppingcart.checkout.SalePageItemListener
import app.ui.adapter.CartItemWrapper
import app.util.bindView
import com.torlanix.module.shoppingcart.ui.checksalepage.viewholder.SalePageGiftCouponItemView

class SalePageGiftCouponViewHolder(itemView: View, listener: SalePageItemListener) : CartItemViewHolder<CartItemWrapper>(itemView) {

    private val salePageItemView: SalePageGiftCouponItemView by itemView.bindView(R.id.shoppingcart_salepage_item_view)

    init {
        salePageItemView.setOnItemClickListener(listener)
    }

    override fun bind(wrapper: CartItemWrapper) {
        // Throws ClassCastException for any other wrapper type.
        val salePageWrapper = wrapper as SalePageWrapper
        salePageItemView.setupView(salePageWrapper)
    }
}
