package app.shoppingcart.checksalepage.shippingitem

import app.cart.item.SalePageCartItem
import com.torlanix.data.model.shoppingcart.v4.SalePageList

/**
 * A sold-out line; it differs from its base only by reporting type code 4.
 */
class SoldOutSalePageItem(salePage: SalePageList, selectedECouponSlaveId: Long, topMargin: Int) : SalePageCartItem(salePage,
        selectedECouponSlaveId, topMargin) {
    /**
     * Code 4 must stay unique among the sibling sale page items' codes.
     */
    override fun getTypeCode() = 4
}
