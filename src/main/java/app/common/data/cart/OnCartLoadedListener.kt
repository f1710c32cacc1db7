package app.common.data.cart

import com.torlanix.data.model.shoppingcart.v4.ShoppingCartV4

/** Told the cart the server answered. */
interface OnCartLoadedListener {
    /**
     * The response is typed non-null; a missing cart must not be passed here.
     */
    fun onLoaded(response: ShoppingCartV4)
}
