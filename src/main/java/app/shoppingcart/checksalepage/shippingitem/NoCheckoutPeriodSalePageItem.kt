package app.shoppingcart.checksalepage.shippingitem

import app.cart.item.SalePageCartItem
import com.torlanix.data.model.shoppingcart.v4.SalePageList

/**
 * A line with no checkout period available now; it differs from its base only by reporting type code 27.
 */
class NoCheckoutPeriodSalePageItem(salePage: SalePageList,
                         selectedECouponSlaveId: Long, topMargin: Int) : SalePageCartItem(salePage, selectedECouponSlaveId, topMargin) {
    /**
     * 27 must match the setup type that NoCheckoutPeriodSalePageViewHolder passes for this item.
     */
    override fun getTypeCode() = 27
}
