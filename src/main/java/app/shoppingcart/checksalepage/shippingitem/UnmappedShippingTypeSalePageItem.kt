package app.shoppingcart.checksalepage.shippingitem

import app.cart.item.SalePageCartItem
import com.torlanix.data.model.shoppingcart.v4.SalePageList

/**
 * Type code 7 item that also carries the shipping type it could not be mapped to.
 */
class UnmappedShippingTypeSalePageItem(salePage: SalePageList, shopId: Long,
                                       val unMappingShippingType: String, qty: Int) : SalePageCartItem(salePage, shopId, qty) {
    override fun getTypeCode() = 7
}
