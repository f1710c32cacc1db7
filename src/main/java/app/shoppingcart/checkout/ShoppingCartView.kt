/*
 * Lists what the cart checkout screen must provide to its presenter: the item list, loading and
 * error states, dialogs, price limit and shipping errors, loyalty points, retail store info, and
 * enabling or moving to the next step. Presenter-side code such as ShippingAreaFinder and
 * LoyaltyPointDataFunction calls refreshView after it changes cart data. The limit errors take the
 * price limit as a BigDecimal.
 */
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

interface ShoppingCartView {
    /**
     * May return null, so callers must handle a screen with no context.
     */
    fun getContext(): Context?
    fun getShippingView(): CheckoutSummaryView
    fun showMessage(message: String)
    fun showToast(message: String, duration: Int)
    fun refreshView()
    fun showCartChangedMessage()
    fun showApiErrorDialog()
    fun hideLoadingState()
    fun goToNextStep(shoppingCart: ShoppingCartV4)
    fun goHome()
    fun showEmptyView()
    fun hideNoSpaceError()
    fun showNextStepHint(message: String)
    fun loadBuyExtras(unReachPurchaseExtraAmount: BigDecimal)
    fun showOverLimitError(priceLimit: BigDecimal)
    fun showUnderLimitError(priceLimit: BigDecimal)
    fun showSoldOutDialog(shoppingCart: ShoppingCartV4, soldOutList: List<SalePageList>)
    fun showItemList(itemList: ArrayList<CartItemWrapper>)
    fun showItemActionDialog(item: SalePageCartItem, type: Int, groupSeq: Int)
    fun showAlert(message: String, listener: DialogInterface.OnClickListener?)
    fun hideBottomError()
    /**
     * Takes separate listeners for the main action and for closing the dialog.
     */
    fun showConfirmDialog(message: String, listener: DialogInterface.OnClickListener, closeListener: DialogInterface.OnClickListener)
    fun hideRetailStoreInfo()
    fun showLoyaltyPoint(data: LoyaltyPointsData, listener: (Boolean, BigDecimal, BigDecimal) -> Unit)
    fun showNoSpaceError()
    fun hideNextStepHint()
    fun showShippingAreaNotSelected()
    fun disableNextStep()
    fun enableNextStep()
    fun requestMoveToFavorite(item: SalePageCartItem, optionalTypeDef: String, optionalTypeId: Int, type: Int)
    fun requestDelete(item: SalePageCartItem, optionalTypeDef: String, optionalTypeId: Int, type: Int)
    /**
     * Receives the item together with the quantity it had before the change.
     */
    fun requestQtyUpdate(item: SalePageCartItem, oldQuantity: Int)
    fun showTopBar(shoppingCart: ShoppingCartV4)
    fun showLoadingState()
    fun showCannotShipAlert()
    fun showRetailStoreInfo(item: RetailStoreShippingWrapper)
}
/**
 * Same shape as the showLoyaltyPoint listener, so LoyaltyPointDataFunction can be passed as
 * one.
 */
typealias LoyaltyPointData = (Boolean, BigDecimal, BigDecimal) -> Unit
