package app.shoppingcart.checkout

import android.content.Context
import android.content.DialogInterface
import app.shoppingcart.checkout.loyalty.LoyaltyPointsData
import app.shoppingcart.shippingfooter.ui.CheckoutSummaryView
import app.ui.adapter.CartItemWrapper
import app.cart.item.SalePageCartItem
import com.torlanix.data.model.shoppingcart.v4.SalePageList
import com.torlanix.data.model.shoppingcart.v4.ShoppingCartV4
import java.math.BigDecimal

/**
 * Screen-level operations the checkout presenter drives: totals, dialogs, buttons and loading
 * state.
 */
interface ShoppingCartView {
    fun getContext(): Context?
    fun getShippingView(): CheckoutSummaryView
    fun showMessage(message: String)
    fun showToast(message: String, duration: Int)
    fun refreshView()
    fun showCartChangedMessage()
    fun showApiErrorDialog()
    fun hideLoadingState()
    fun goToNextStep(shoppingCart: ShoppingCartV4)
    fun onPageReady()
    fun showEmptyView()
    fun showCheckoutButton()
    fun showTitle(content: String)
    fun showShippingFee(shippingFee: BigDecimal)
    fun showGrandTotal(grandTotal: BigDecimal)
    fun showTotalPrice(totalPrice: BigDecimal)
    fun showPromotionList(shoppingCart: ShoppingCartV4, promotionList: List<SalePageList>)
    fun showItemList(itemList: ArrayList<CartItemWrapper>)
    fun updateItemQuantity(item: SalePageCartItem, quantity: Int, unitPrice: Int)
    fun showAlert(message: String, listener: DialogInterface.OnClickListener?)
    fun dismissDialog()
    fun showConfirmDialog(message: String, listener: DialogInterface.OnClickListener, closeListener: DialogInterface.OnClickListener)
    fun showPriceSummary()
    /**
     * The listener receives whether points are used, the points to spend and the matching
     * discount, in that order.
     */
    fun showLoyaltyPointDialog(data: LoyaltyPointsData, listener: (Boolean, BigDecimal, BigDecimal) -> Unit)
    fun showDiscountBar()
    fun hideDiscountBar()
    fun hideKeyboard()
    fun showSubmitButton()
    fun hideSubmitButton()
    fun showItemError(item: SalePageCartItem, message: String, position: Int, oldQuantity: Int)
    fun showItemMessage(item: SalePageCartItem, message: String, position: Int, oldQuantity: Int)
    fun showItemDetail(item: SalePageCartItem, position: Int)
    fun showCart(shoppingCart: ShoppingCartV4)
    fun showLoadingState()
    fun hideProgress()
    fun addShippingItem(item: RetailStoreShippingWrapper)
}
/**
 * Same shape as the showLoyaltyPointDialog listener, so LoyaltyPointDataFunction can be passed as
 * one.
 */
typealias LoyaltyPointData = (Boolean, BigDecimal, BigDecimal) -> Unit
