/*
 * Sale-page line that reports type code 7 and carries its unmapped shipping type as a public
 * string property.
 */
package app.shoppingcart.checksalepage.shippingitem

import app.cart.item.SalePageCartItem
import com.torlanix.data.model.shoppingcart.v4.SalePageList

class UnmappedShippingTypeSalePageItem(salePage: SalePageList, selectedECouponSlaveId: Long,
                                       val unMappingShippingType: String, topMargin: Int) : SalePageCartItem(salePage, selectedECouponSlaveId, topMargin) {
    override fun getTypeCode() = 7
}
