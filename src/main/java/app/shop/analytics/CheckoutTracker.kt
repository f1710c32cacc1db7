package app.shop.analytics

import analytics.ecommerce.EcommerceCheckoutTracker
import android.content.Context
import com.torlanix.data.model.shoppingcart.v4.ShoppingCartV4

/** Tracks the start of checkout: the cart as checkout step 1. */
object CheckoutTracker {
    fun trackBeginCheckout(context: Context?, ids: String, items: String, currency: String, totalQty: Int, cart: ShoppingCartV4) {
        // Only the cart goes to the tracker, as step 1.
        EcommerceCheckoutTracker.sendCheckoutEvent(cart, 1)
    }
}
