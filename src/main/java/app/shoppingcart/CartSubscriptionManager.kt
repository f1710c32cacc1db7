package app.shoppingcart

import app.common.data.cart.OnCartLoadedListener
import app.common.data.cart.ShoppingCartDataManager
import app.common.rx.CompositeDisposableHelper
import app.shoppingcart.callback.CartErrorCallback

/**
 * Loads the member's cart: [updateShoppingCart] calculates it with the data manager's choices,
 * [refreshShoppingCart] loads it anew; the loads live in [getSubscriptions].
 */
interface CartSubscriptionManager {
    val dataManager: ShoppingCartDataManager

    /**
     * Only this load reports failures; a refresh has no error callback.
     */
    fun updateShoppingCart(listener: OnCartLoadedListener, errorCallback: CartErrorCallback)

    fun refreshShoppingCart(listener: OnCartLoadedListener)

    /**
     * The loads started by updateShoppingCart and refreshShoppingCart are added here.
     */
    fun getSubscriptions(): CompositeDisposableHelper
}
