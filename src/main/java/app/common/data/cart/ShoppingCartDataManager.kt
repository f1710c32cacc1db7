package app.common.data.cart

import app.cart.item.SalePageCartItem
import app.common.config.AppConfig
import com.torlanix.data.model.ecoupon.GiftECouponDetail
import com.torlanix.data.model.shoppingcart.v4.SelectedDeliveryPeriod
import com.torlanix.data.model.shoppingcart.v4.ShippingArea
import com.torlanix.data.model.shoppingcart.v4.ShoppingCartV4
import java.math.BigDecimal

/**
 * The member's cart on this screen: the last cart loaded, where the next one comes from, and the
 * choices the next calculation sends (this object, as JSON, is its body).
 */
class ShoppingCartDataManager {
    /** FromJson shows the cart held, FromServer loads it anew, Recalculate calculates it again. */
    enum class DataSource { FromJson, FromServer, Recalculate }

    /** What the cart is to do when it shows again. */
    enum class Action { Calculate }

    /**
     * Gson skips transient fields, so the data source and the cart held never go into the request
     * body.
     */
    @Transient
    private var dataSource = DataSource.FromServer

    @Transient
    private var shoppingCart: ShoppingCartV4? = null

    var shopId = 0
    var shippingAreaId: Long? = null
    var deliveryTypeId: Int? = null
    var isUseLoyaltyPoint: Boolean? = null
    var loyaltyPoints: BigDecimal? = null
    var loyaltyDiscount: BigDecimal? = null
    /** A gift sale page to take out of the cart. */
    var removeSalePageId: Int? = null
    /** The delivery periods chosen for regular-order SKUs. */
    val selectedDeliveryPeriodList = ArrayList<SelectedDeliveryPeriod>()
    /** A message (string resource) to give with the next cart. */
    var messageResId = 0
    /** The gift coupons as the member chose them (each one's isSelected), for the next calculation. */
    var giftECouponCouponDetailList: List<GiftECouponDetail>? = null

    /** The cart held, under the gift coupon chooser's name. */
    val cartData: ShoppingCartV4? get() = shoppingCart

    /**
     * Call before sending so the body carries the configured shop id instead of 0.
     */
    fun prepareRefresh() {
        shopId = AppConfig.instance.shopId
    }

    fun getShoppingCart() = shoppingCart

    fun setShoppingCart(cart: ShoppingCartV4) {
        shoppingCart = cart
    }

    fun getDataSource() = dataSource

    fun setDataSource(source: DataSource) {
        dataSource = source
    }

    fun setMessageRes(res: Int) {
        messageResId = res
    }

    fun setShippingArea(area: ShippingArea) {
        // Both values come from the same area, so the body always sends them as a pair.
        shippingAreaId = area.id
        deliveryTypeId = area.deliveryTypeId
    }

    fun setUseLoyaltyPoint(isUsed: Boolean) {
        isUseLoyaltyPoint = isUsed
    }

    fun setLoyaltyPointData(points: BigDecimal, discount: BigDecimal) {
        loyaltyPoints = points
        loyaltyDiscount = discount
    }

    /**
     * A line of the sale page groups changed: the delivery period it holds replaces the one chosen
     * before for its SKU, in the cart held and in the choices of the next calculation.
     */
    fun updateItem(item: SalePageCartItem) {
        val period = item.getDeliveryPeriod() ?: return
        // Keeps one period per SKU by dropping the old entry first. Choosing periods for SKU 7
        // twice leaves one entry, the latest.
        selectedDeliveryPeriodList.removeAll { it.saleProductSkuId == period.saleProductSkuId }
        selectedDeliveryPeriodList.add(period)
        // Rewrites the held cart the same way, so the cart shows the new period before
        // recalculating. Does nothing when no cart is held.
        shoppingCart?.shoppingCartData?.let { data ->
            data.selectedDeliveryPeriodList = data.selectedDeliveryPeriodList.orEmpty().filter { it.saleProductSkuId != period.saleProductSkuId } + period
        }
    }

    /** A line of the other lists (sold out, unmapped, ...) left the cart. */
    fun updateExtraItem(item: SalePageCartItem) = forget(item)

    fun removeItem(item: SalePageCartItem) = forget(item)

    /** A gift sale page (by id) to take out of the cart with the next calculation. */
    fun removeItem(salePageId: Long) {
        // The id must fit in an Int, because toInt keeps only the low 32 bits.
        removeSalePageId = salePageId.toInt()
    }

    /** The cart calculates again (with the choices) when it shows. */
    fun recalculate(action: Action) = setDataSource(DataSource.Recalculate)

    private fun forget(item: SalePageCartItem) {
        // Takes the line out of every group list and each extra list, skipping null lists. This
        // touches only the held cart, not the next calculation's choices.
        shoppingCart?.shoppingCartData?.run {
            (salePageGroupList.orEmpty().map { it.salePageList } + listOf(soldoutSalePageList, nonRetailSameCartSalePageList,
                unMappingCheckoutSalePageList, unReachPurchaseExtraAmountThresholdSalePageList, insufficientPointsSalePageList,
                noAvailableCheckoutPeriodSalePageList)).forEach { it?.remove(item.salePage) }
        }
    }
}
