package app.shoppingcart.checksalepage.shippingitem

import app.cart.item.SalePageCartItem
import com.torlanix.data.model.shoppingcart.v4.SalePageList

/**
 * Cart item that differs from its base only by reporting type code 27.
 */
class SalePageItemType27(salePage: SalePageList,
                         shopId: Long, qty: Int) : SalePageCartItem(salePage, shopId, qty) {
    override fun getTypeCode() = 27
}
