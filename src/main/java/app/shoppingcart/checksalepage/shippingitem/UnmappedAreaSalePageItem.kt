package app.shoppingcart.checksalepage.shippingitem

import app.cart.item.SalePageCartItem
import com.torlanix.data.model.shoppingcart.v4.SalePageList

/**
 * Type code 28 item that also carries the display name of the shipping area it could not be mapped
 * to.
 */
class UnmappedAreaSalePageItem(salePage: SalePageList, shopId: Long,
                               val unMappingShippingAreaDisplayName: String, qty: Int) : SalePageCartItem(salePage, shopId, qty) {
    override fun getTypeCode() = 28
}
