package app.coupon.repository

import com.torlanix.data.model.shoppingcart.v4.ShoppingCartData
import com.torlanix.data.model.shoppingcart.v4.ShoppingCartV4

/**
 * The cart as the gift coupon chooser uses it: its data, loads (a silent one calculates it again),
 * taking a line out, and having the cart calculated again when it shows.
 */
interface ShoppingCartRepository {
    fun removeItem(index: Long)

    fun getCartData(): ShoppingCartData?

    /** The cart's data (once a load has answered), under the view model's name. */
    val shoppingCartData: ShoppingCartData get() = getCartData()!!

    fun fetchCart(listener: CartChangeCallback)

    fun fetchCartSilently(listener: CartUpdateCallback)

    /** The listener gets the cart calculated again (asked for when the cart says so). */
    fun addCartUpdateListener(listener: CartUpdateCallback) = fetchCartSilently(listener)

    fun recalculate()
}

/** Told of the cart a load gave. */
interface CartChangeCallback {
    fun onCartChanged(shoppingCartV4: ShoppingCartV4)
}

/** Told of the cart a silent load gave. */
interface CartUpdateCallback {
    fun onCartUpdated(shoppingCartV4: ShoppingCartV4)
}
