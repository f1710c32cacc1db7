/*
 * Implements the cart repository over a ShoppingCartDataManager for item removal, cached data and
 * recalculation, while loads go through the app environment's cart repository. The two nested
 * classes adapt OnCartLoadedListener to the change and update callbacks. So fetchCart reports
 * through onCartChanged and fetchCartSilently through onCartUpdated.
 */
package app.coupon.ui.giftchooser

import com.torlanix.data.model.shoppingcart.v4.ShoppingCartData
import com.torlanix.data.model.shoppingcart.v4.ShoppingCartV4
import app.AppEnvironment
import app.coupon.repository.CartChangeCallback
import app.coupon.repository.CartUpdateCallback
import app.coupon.repository.ShoppingCartRepository
import app.common.data.cart.OnCartLoadedListener
import app.common.data.cart.ShoppingCartDataManager
import app.common.rx.CompositeDisposableHelper

internal class ShoppingCartDataSource(private val cartManager: ShoppingCartDataManager) : ShoppingCartRepository {

    override fun removeItem(index: Long) {
        cartManager.removeItem(index)
    }

    /**
     * Null when no cart is cached or the cart holds no shopping cart data.
     */
    override fun getCartData(): ShoppingCartData? = cartManager.cartData?.shoppingCartData

    class CartFetchCallbackChange(private val listener: CartChangeCallback) : OnCartLoadedListener {
        override fun onLoaded(shoppingCartV4: ShoppingCartV4) {
            listener.onCartChanged(shoppingCartV4)
        }
    }

    class CartFetchCallbackUpdate(private val listener: CartUpdateCallback) : OnCartLoadedListener {
        override fun onLoaded(shoppingCartV4: ShoppingCartV4) {
            listener.onCartUpdated(shoppingCartV4)
        }
    }

    /**
     * Each fetch passes its own new CompositeDisposableHelper.
     */
    override fun fetchCart(listener: CartChangeCallback) {
        AppEnvironment.getInstance().cartRepository.loadShoppingCart(CompositeDisposableHelper(), CartFetchCallbackChange(listener))
    }

    override fun fetchCartSilently(listener: CartUpdateCallback) {
        AppEnvironment.getInstance().cartRepository.loadShoppingCartSilently(CompositeDisposableHelper(), CartFetchCallbackUpdate(listener))
    }

    override fun recalculate() {
        cartManager.recalculate(ShoppingCartDataManager.Action.Calculate)
    }
}
