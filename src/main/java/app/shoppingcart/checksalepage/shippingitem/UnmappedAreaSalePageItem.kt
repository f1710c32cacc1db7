/*
 * Sale-page line that reports type code 28 and carries the display name of its unmapped shipping
 * area as a public property.
 */
package app.shoppingcart.checksalepage.shippingitem

import app.cart.item.SalePageCartItem
import com.torlanix.data.model.shoppingcart.v4.SalePageList

class UnmappedAreaSalePageItem(salePage: SalePageList, selectedECouponSlaveId: Long,
                               val unMappingShippingAreaDisplayName: String, topMargin: Int) : SalePageCartItem(salePage, selectedECouponSlaveId, topMargin) {
    override fun getTypeCode() = 28
}
