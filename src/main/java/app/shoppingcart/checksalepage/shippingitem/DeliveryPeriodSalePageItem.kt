/*
 * Delivery-period line that reports type code 3, keeps a selected flag fixed at construction and a
 * replaceable delivery period, and writes quantity changes straight into the wrapped sale page.
 */
package app.shoppingcart.checksalepage.shippingitem

import app.cart.item.SalePageCartItem
import com.torlanix.data.model.shoppingcart.v4.SalePageGiftList
import com.torlanix.data.model.shoppingcart.v4.SalePageList
import com.torlanix.data.model.shoppingcart.v4.SalePagePromotionList
import com.torlanix.data.model.shoppingcart.v4.SelectedDeliveryPeriod

/**
 * Delivery-period item with type code 3; the base gets a top margin of 0, and quantity changes go to
 * the sale page.
 */
class DeliveryPeriodSalePageItem(salePage: SalePageList,
                                 selectedECouponSlaveId: Long,
                                 private val selected: Boolean,
                                 private var deliveryPeriod: SelectedDeliveryPeriod?) : SalePageCartItem(salePage,
        selectedECouponSlaveId, 0) {
    private val typeCode = 3

    /**
     * Returns the constant field, so every instance reports 3 whatever the sale page holds.
     */
    override fun getTypeCode() = this.typeCode

    override fun isSelected() = this.selected

    /**
     * Promotions and gifts are read from the wrapped sale page on each call, so changes to it show
     * up here.
     */
    override fun getPromotionList(): List<SalePagePromotionList> = this.salePage.promotionList

    override fun getGiftList(): List<SalePageGiftList> = this.salePage.salePageGiftList

    override fun getDeliveryPeriod() = this.deliveryPeriod

    override fun setQty(qty: Int) {
        salePage.qty = qty
    }

    /**
     * Replaces the period given at construction, which may have been null; getDeliveryPeriod then
     * returns the new value.
     */
    override fun setDeliveryPeriod(deliveryPeriod: SelectedDeliveryPeriod) {
        this.deliveryPeriod = deliveryPeriod
    }

    override fun isDisplayable() = true
}
