package app.cart.item

import app.ui.adapter.CartItemWrapper
import com.torlanix.data.model.shoppingcart.v4.SalePageGiftList
import com.torlanix.data.model.shoppingcart.v4.SalePageList
import com.torlanix.data.model.shoppingcart.v4.SalePagePromotionList
import com.torlanix.data.model.shoppingcart.v4.SelectedDeliveryPeriod

/**
 * A cart row for one sale page line: the line's values the screen shows and sends, the e-coupon
 * chosen for the cart and the row's gap above. Each subclass gives the type code of its list (the
 * row's view type); only the quantity-editable ones change the line's quantity.
 */
open class SalePageCartItem(val salePage: SalePageList, val selectedECouponSlaveId: Long, private val topMargin: Int) : CartItemWrapper {
    var promotionReward = false
    var appOnlyPromotion = false

    /**
     * getViewType returns this, so subclasses override it to get a view type of their own instead
     * of 0.
     */
    open fun getTypeCode() = 0

    override fun getViewType() = getTypeCode()

    override fun getTopMargin() = topMargin

    open fun isSelected() = false

    open fun getPromotionList(): List<SalePagePromotionList> = emptyList()

    open fun getGiftList(): List<SalePageGiftList> = emptyList()

    open fun getDeliveryPeriod(): SelectedDeliveryPeriod? = null

    open fun setDeliveryPeriod(deliveryPeriod: SelectedDeliveryPeriod) {}

    /** Whether the row shows its quantity stepper. */
    open fun isDisplayable() = false

    open fun isQuantityEditable() = false

    /**
     * A no-op here, so restoreState does nothing on rows that do not override it.
     */
    open fun setQty(qty: Int) {}

    /**
     * Reads the line directly, so it reflects setQty only where a subclass writes into salePage.
     */
    fun getQty() = salePage.qty

    /** Puts the quantity back after a change the server refused. */
    fun restoreState(qty: Int) = setQty(qty)

    /** The most of the line one may buy (stock and purchase limit). */
    fun getMaxQuantity() = salePage.maxQty

    fun getSalePageId() = salePage.salePageId

    fun getTitle(): String? = salePage.title

    fun getPrice() = salePage.price

    fun getSkuId() = salePage.saleProductSKUId

    fun getSkuName(): String? = salePage.skuPropertyDisplay

    fun getGroupSeq() = salePage.salePageGroupSeq

    /**
     * Exact, case-sensitive match; a null optional type gives false.
     */
    fun isPointsPay() = salePage.optionalTypeDef == "PointsPay"

    fun getOptionalTypeId() = salePage.optionalTypeId
}
