package app.shoppingcart.checksalepage.shippingitem

import app.cart.item.SalePageCartItem
import com.torlanix.data.model.shoppingcart.v4.SalePageList

/**
 * A line that cannot be checked out with the retail store items; it differs from its base only by reporting type code 29.
 */
class NonRetailSameCartSalePageItem(salePage: SalePageList, selectedECouponSlaveId: Long, topMargin: Int) : SalePageCartItem(salePage, selectedECouponSlaveId, topMargin) {
    /**
     * Code 29 must stay unique among the sale page items' type codes.
     */
    override fun getTypeCode() = 29
}
