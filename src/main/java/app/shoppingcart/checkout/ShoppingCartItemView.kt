package app.shoppingcart.checkout

import android.os.Bundle
import app.cart.item.SalePageCartItem
import app.ui.adapter.CartItemWrapper

/**
 * Operations the presenter calls to change the cart item list on screen.
 */
interface ShoppingCartItemView {
    fun restoreState(savedInstanceState: Bundle?)
    fun loadCart()
    fun refreshCart()
    fun deleteItem(item: SalePageCartItem, type: Int)
    fun onItemRemoved(item: SalePageCartItem)
    fun onItemLeftCart(item: SalePageCartItem, type: Int)
    fun moveItemToFavorite(item: SalePageCartItem, type: Int)
    fun decreaseQty(item: SalePageCartItem)
    fun increaseQty(item: SalePageCartItem)
    fun insertItem(position: Int, item: CartItemWrapper)
    fun proceedToNextStep()
    fun notifyDataChanged()
    fun reloadWithMessage(resId: Int)
    fun deleteSalePage(salePageId: Int)
    /**
     * Returns the index of the last item with any of the given view types, or -1.
     */
    fun lastIndexOfTypes(vararg itemTypes: Int): Int
}
