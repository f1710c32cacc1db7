/*
 * Declares the callbacks the cart rows send to the cart screen. Taps on a single line carry its
 * SalePageCartItem, taps on a whole sale page carry its SalePageList, and the picked delivery
 * period comes through the inherited PeriodSelectedListener.
 */
package app.shoppingcart.checkout

import app.cart.item.SalePageCartItem
import app.shoppingcart.deliveryperiod.PeriodSelectedListener
import com.torlanix.data.model.shoppingcart.v4.SalePageList

/** The clicks of the cart's rows, and a delivery period picked for a regular-order line. */
interface SalePageItemListener : PeriodSelectedListener {
    fun onGiftCouponEntranceClick()
    fun onShippingLayoutClick()
    fun onPromotionClick(promotionId: Int, promotionType: String, isMatch: Boolean)
    fun onCheckClick(item: SalePageCartItem)
    fun onDeleteClick(item: SalePageCartItem)
    fun onOptionClick(item: SalePageCartItem)
    fun onIncreaseClick(item: SalePageCartItem)
    fun onDecreaseClick(item: SalePageCartItem)
    fun onSalePageClick(salePage: SalePageList)
    fun onSalePageDeleteClick(salePage: SalePageList)
}
