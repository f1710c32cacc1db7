package app.shoppingcart.checkout

import android.os.Bundle
import app.cart.item.SalePageCartItem
import app.ui.adapter.CartItemWrapper

/**
 * What the cart screen asks of its presenter: loading the cart and changing its lines.
 */
interface ShoppingCartPresenter {
    /**
     * Takes null when the screen starts fresh rather than being restored.
     */
    fun restoreState(savedInstanceState: Bundle?)
    fun loadCart()
    fun refreshCart()
    /**
     * The type values are passed through as given.
     */
    fun deleteItem(item: SalePageCartItem, type: Int)
    fun onItemRemoved(item: SalePageCartItem)
    fun onItemLeftCart(item: SalePageCartItem, type: Int)
    fun moveItemToFavorite(item: SalePageCartItem, type: Int)
    fun decreaseQty(item: SalePageCartItem)
    fun increaseQty(item: SalePageCartItem)
    /**
     * Puts the wrapper at that position in the cart's rows.
     */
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
