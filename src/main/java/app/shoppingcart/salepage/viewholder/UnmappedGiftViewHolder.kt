/*
 * Shows a gift coupon wrapper in its row's SalePageGiftCouponItemView. The row view is held
 * lazily, but init reads it at construction so the item click listener is attached once. Each bind
 * then only refreshes the view's content through setupUnMappingView.
 */
package app.shoppingcart.salepage.viewholder

import android.view.View
import app.shoppingcart.R
import app.shoppingcart.checkout.SalePageItemListener
import app.shoppingcart.checkout.viewholder.CartItemViewHolder
import app.shoppingcart.checksale.viewholder.GiftCouponWrapper
import app.ui.adapter.CartItemWrapper
import com.torlanix.module.shoppingcart.ui.checksalepage.viewholder.SalePageGiftCouponItemView
import util.lazyView

internal class UnmappedGiftViewHolder(itemView: View, listener: SalePageItemListener) : CartItemViewHolder(itemView) {

    private val giftCouponItemView: Lazy<View> =
        itemView.lazyView(R.id.shoppingcart_salepage_item_view)

    init {
        (giftCouponItemView.value as SalePageGiftCouponItemView)
            .setOnItemClickListener(listener)
    }

    override fun bind(wrapper: CartItemWrapper) {
        // Any wrapper other than GiftCouponWrapper fails this cast.
        val giftCoupon = wrapper as GiftCouponWrapper
        (giftCouponItemView.value as SalePageGiftCouponItemView)
            .setupUnMappingView(giftCoupon)
    }
}
