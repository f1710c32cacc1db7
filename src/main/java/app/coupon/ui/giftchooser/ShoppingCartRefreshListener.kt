/*
 * Cart change callback that passes each loaded cart and its view model to handleCartResult and
 * does nothing else.
 */
package app.coupon.ui.giftchooser

import com.torlanix.data.model.shoppingcart.v4.ShoppingCartV4
import app.coupon.repository.CartChangeCallback

internal class ShoppingCartRefreshListener(private val owner: GiftCouponListViewModel) : CartChangeCallback {

    override fun onCartChanged(shoppingCartV4: ShoppingCartV4) {
        GiftCouponListViewModel.handleCartResult(owner, shoppingCartV4)
    }
}
