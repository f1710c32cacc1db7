/*
 * Callback with two hooks, one for confirming and one for retrying.
 */
package app.shoppingcart

interface ShoppingCartCallback {
    fun onConfirm()
    fun onRetry()
}
