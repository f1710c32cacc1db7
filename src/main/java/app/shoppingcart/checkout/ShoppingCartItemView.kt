package app.shoppingcart.checkout

import android.os.Bundle
import app.cart.item.SalePageCartItem
import app.ui.adapter.CartItemWrapper

/**
 * Operations the presenter calls to change the cart item list on screen.
 */
interface ShoppingCartItemView {
    fun restoreState(savedInstanceState: Bundle?)
    fun onCartEmpty()
    fun clearItems()
    fun onItemQuantityChanged(item: SalePageCartItem, quantity: Int)
    fun onItemRemoved(item: SalePageCartItem)
    fun onItemAdded(item: SalePageCartItem, position: Int)
    fun onItemSelected(item: SalePageCartItem, position: Int)
    fun onItemChecked(item: SalePageCartItem)
    fun onItemDeleted(item: SalePageCartItem)
    fun insertItem(position: Int, item: CartItemWrapper)
    fun scrollToTop()
    fun notifyDataChanged()
    fun showErrorMessage(resId: Int)
    fun deleteSalePage(salePageId: Int)
    /**
     * Returns the index of the last item with any of the given view types, or -1.
     */
    fun lastIndexOfTypes(vararg itemTypes: Int): Int
}
