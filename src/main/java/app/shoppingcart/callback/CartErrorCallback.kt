package app.shoppingcart.callback

/** Told when the cart could not be loaded. */
interface CartErrorCallback {
    /**
     * Called with no cause; the kept cart is left unchanged.
     */
    fun onError()
}
