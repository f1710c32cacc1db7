package app.shoppingcart.checksalepage.shippingitem

import app.cart.item.SalePageCartItem
import com.torlanix.data.model.shoppingcart.v4.SalePageList

/**
 * A line below the purchase threshold; it differs from its base only by reporting type code 17.
 */
class BelowThresholdSalePageItem(salePage: SalePageList, selectedECouponSlaveId: Long, topMargin: Int) : SalePageCartItem(salePage,
        selectedECouponSlaveId, topMargin) {
    /**
     * Code 17 must differ from the sibling items' codes (4, 27, 29), so each stays
     * distinguishable.
     */
    override fun getTypeCode() = 17
}
