/*
 * Silent update callback that hands each loaded cart to handleCartResult, the same handling a
 * change callback gets.
 */
package app.coupon.ui.giftchooser

import com.torlanix.data.model.shoppingcart.v4.ShoppingCartV4
import app.coupon.repository.CartUpdateCallback

internal class ShoppingCartUpdateListener(private val owner: GiftCouponListViewModel) : CartUpdateCallback {

    override fun onCartUpdated(shoppingCartV4: ShoppingCartV4) {
        GiftCouponListViewModel.handleCartResult(owner, shoppingCartV4)
    }
}
