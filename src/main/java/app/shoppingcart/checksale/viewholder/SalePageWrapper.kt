/*
 * Carries one sale page entry for SalePageGiftCouponViewHolder, as view type 23 without top
 * margin.
 */
package app.shoppingcart.checksale.viewholder

import app.ui.adapter.CartItemWrapper
import com.torlanix.data.model.shoppingcart.v4.SalePageList

class SalePageWrapper(val salePageItem: SalePageList) : CartItemWrapper {
    override fun getViewType() = 23

    override fun getTopMargin() = 0
}
