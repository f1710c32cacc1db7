/*
 * Cart callback built from a load consumer. It keeps that consumer's view model and hands each
 * loaded cart to handleCartResult.
 */
package app.coupon.ui.giftchooser

import com.torlanix.data.model.shoppingcart.v4.ShoppingCartV4
import app.coupon.repository.CartChangeCallback

internal class ShoppingCartChangeListener(consumer: GiftCouponLoadConsumer): CartChangeCallback {

    private val owner = consumer.owner

    override fun onCartChanged(shoppingCartV4: ShoppingCartV4) {
        GiftCouponListViewModel.handleCartResult(owner, shoppingCartV4)
    }
}
